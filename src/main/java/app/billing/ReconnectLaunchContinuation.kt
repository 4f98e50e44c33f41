/*
 * Runs reconnect on the IO dispatcher and suspends until it finishes.
 */
package app.billing

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun reconnectLaunch(manager: PurchaseProcessor) {
    return withContext(Dispatchers.IO) { reconnect(manager) }
}
