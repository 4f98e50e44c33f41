/*
 * Runs retryConnection on the IO dispatcher until the retry starts or is abandoned.
 */
package app.billing

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun retryLaunch(manager: PurchaseProcessor) {
    return withContext(Dispatchers.IO) { retryConnection(manager) }
}
