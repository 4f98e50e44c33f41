/*
 * Waits ten seconds, then runs DelayedStatusUpdate in viewModelScope on IO, as its own job rather
 * than a child of the caller.
 */
package app.billing2

import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

suspend fun SubscriptionViewModel.delayedRefreshJob() {
    delay(10000)
    viewModelScope.launch(Dispatchers.IO) {
        DelayedStatusUpdate(this@delayedRefreshJob).invoke(this)
    }
}
