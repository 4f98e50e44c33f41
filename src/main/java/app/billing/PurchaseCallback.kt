package app.billing

import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.ProductDetails
import com.android.billingclient.api.ProductDetailsResponseListener
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/**
 * Receives the product details queried on connection: [kind] 1 is the lifetime in-app product,
 * 2 the subscription. The details are logged and kept for the purchase flow.
 */
class PurchaseCallback(private val manager: PurchaseProcessor, private val kind: Int) :
    ProductDetailsResponseListener {
    override fun onProductDetailsResponse(result: BillingResult, details: MutableList<ProductDetails>) {
        details.firstOrNull()?.let { manager.productDetails[kind] = it }
        CoroutineScope(Dispatchers.IO).launch {
            manager.logger?.recordAlert("Product details ($kind): $result $details", manager.context)
        }
    }
}
