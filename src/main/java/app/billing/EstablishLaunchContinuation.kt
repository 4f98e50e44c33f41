/*
 * Runs establishConnection on the IO dispatcher and suspends the caller until the result is
 * handled.
 */
package app.billing

import com.android.billingclient.api.BillingResult
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun establishLaunch(result: BillingResult, manager: PurchaseProcessor) {
    return withContext(Dispatchers.IO) { establishConnection(result, manager) }
}
