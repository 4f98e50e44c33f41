package app.billing

import com.android.billingclient.api.BillingClientStateListener
import com.android.billingclient.api.BillingResult
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/**
 * Follows the Play Billing connection of [manager]: a finished setup goes on to the product and
 * purchase queries whatever its response code, and each disconnect schedules a retry. (The billing
 * role of app.database.ObjectWrapper, which merges it with unrelated ones.)
 */
class BillingConnectionListener(private val manager: PurchaseProcessor) : BillingClientStateListener {
    override fun onBillingServiceDisconnected() {
        CoroutineScope(Dispatchers.IO).launch { retryLaunch(manager) }
    }

    override fun onBillingSetupFinished(billingResult: BillingResult) {
        CoroutineScope(Dispatchers.IO).launch { establishLaunch(billingResult, manager) }
    }
}
