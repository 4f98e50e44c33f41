package app.timer.ui

import feeding.FeedingViewModel
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Ends the in-progress record of the given view model on the IO dispatcher.
 */
class TimerStarted(
    /** The view model whose in-progress record is ended. */
    val toPayload: FeedingViewModel
) {
    suspend operator fun invoke() {
        // The work is moved onto the IO dispatcher and then delegated to TimerStopped.
        withContext(Dispatchers.IO) {
            TimerStopped(toPayload).invoke()
        }
    }
}
