package app.billing2

import android.app.Application
import android.util.Log
import com.revenuecat.purchases.CustomerInfo
import com.revenuecat.purchases.Purchases
import com.revenuecat.purchases.PurchasesException
import com.revenuecat.purchases.awaitCustomerInfo

suspend fun SubscriptionViewModel.applyEntitlementsJob(customerInfo: CustomerInfo) {
    // Passes the customer info on to syncExpiration.
    syncExpiration(customerInfo)
}

/**
 * The entitlement check that observeDeviceCountJob runs for each purchase record: the customer
 * info of a configured RevenueCat goes through onReceived. Nothing here configures RevenueCat
 * (there is no key), so nothing is fetched and the launch falls back to DelayedStatusUpdate.
 */
suspend fun SubscriptionViewModel.exitFlagCollector(application: Application) {
    if (!Purchases.isConfigured) return
    try {
        onReceived(Purchases.sharedInstance.awaitCustomerInfo())
    } catch (e: PurchasesException) {
        Log.e("Billing", "Failed to get customer info", e)
    }
}
