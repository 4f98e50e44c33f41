/*
 * Runs loadPurchases on the IO dispatcher, passing the manager, result and list through unchanged.
 */
package app.billing

import com.android.billingclient.api.BillingResult
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun purchaseLoad(manager: PurchaseProcessor, result: BillingResult, list: List<Any>) {
    return withContext(Dispatchers.IO) { loadPurchases(manager, result, list) }
}
