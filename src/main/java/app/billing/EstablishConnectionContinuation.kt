/*
 * Handles the result of a billing connection attempt. A failure is only logged. A success is
 * logged, then details are requested for one one-time product and one subscription, and then
 * existing purchases are queried.
 */
package app.billing

import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.QueryProductDetailsParams
import kotlinx.coroutines.runBlocking

suspend fun establishConnection(result: BillingResult, manager: PurchaseProcessor) {
    // Response code 0 is the billing library's OK code. Any other code logs the whole result and
    // queries nothing.
    if (result.responseCode != 0) {
        val logger = manager.logger
        logger?.recordAlert("Failed to establish connection: $result", manager.context)
    } else {
        val logger = manager.logger
        logger?.recordAlert("Established connection", manager.context)
        val item = QueryProductDetailsParams.Product.newBuilder()
                .setProductId("com.obreno.sb.life")
                .setProductType(BillingClient.SkuType.INAPP)
        val paramsList = listOf(item.build())
        val subItem = QueryProductDetailsParams.Product.newBuilder()
                .setProductId("com.obreno.sb.premium")
                .setProductType(BillingClient.SkuType.SUBS)
        val paramsSub = listOf(subItem.build())
        val inApp = QueryProductDetailsParams.newBuilder().setProductList(paramsList).build()
        val subs = QueryProductDetailsParams.newBuilder().setProductList(paramsSub).build()
        val billingClient = manager.billingClient
        // Both queries run asynchronously and independently. Each callback gets the manager plus 1
        // for in-app or 2 for subscriptions.
        billingClient.queryProductDetailsAsync(inApp, PurchaseCallback(manager, 1))
        billingClient.queryProductDetailsAsync(subs, PurchaseCallback(manager, 2))
        // Blocks this thread until the purchase query on the IO dispatcher finishes. The
        // product-details callbacks may still be pending.
        runBlocking { reconnectLaunch(manager) }
    }
}
