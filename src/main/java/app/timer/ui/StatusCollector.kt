package app.timer.ui

import feeding.FeedingViewModel

/**
 * Ends the in-progress record of the given view model.
 */
class TimerStopped(
    /** The view model whose in-progress record is ended. */
    val toPayload: FeedingViewModel
) {
    /**
     * This runs on the caller's dispatcher and switches no context.
     */
    suspend operator fun invoke() {
        toPayload.endInProgressRecord()
    }
}
