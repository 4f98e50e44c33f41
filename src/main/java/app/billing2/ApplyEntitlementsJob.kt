package app.billing2

import com.revenuecat.purchases.CustomerInfo

suspend fun SubscriptionViewModel.applyEntitlementsJob(customerInfo: CustomerInfo) {
    // Passes the customer info on to syncExpiration.
    syncExpiration(customerInfo)
}
