package app.billing

import com.android.billingclient.api.BillingClient.BillingResponseCode
import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.Purchase
import com.android.billingclient.api.PurchasesUpdatedListener
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/**
 * Hands each purchase update from Play Billing to the processor, off the caller's thread.
 */
class PurchaseUpdateListener(private val manager: PurchaseProcessor) : PurchasesUpdatedListener {
    override fun onPurchasesUpdated(result: BillingResult, purchases: MutableList<Purchase>?) {
        CoroutineScope(Dispatchers.IO).launch {
            purchaseLoad(manager, result, purchases ?: emptyList())
        }
    }
}

/**
 * Records every purchase of a successful update; any other result is only logged.
 */
suspend fun loadPurchases(manager: PurchaseProcessor, result: BillingResult, list: List<Any>) {
    if (result.responseCode != BillingResponseCode.OK) {
        manager.logger?.recordAlert("Purchase update failed: $result", manager.context)
        return
    }
    for (purchase in list) {
        manager.handlePurchase(purchase as Purchase)
    }
}
