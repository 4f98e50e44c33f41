package app.timer.ui

import android.content.Intent
import feeding.FeedingViewModel

/**
 * SessionCallbacks' kinds on view-model members that stand nowhere (recoverFromError, handleIntent,
 * resetAfterError), moved out of app/timer/ui/SessionCallbacks.kt as they stand; only
 * ListItemsLambda's kind 19 (app/ui/ListItemsCases.kt, not built) constructs one (kind 2). Not built.
 */
internal object SessionCallbackCases {
    /**
     * Creates a delegate closure that recovers from an error.
     */
    fun FeedingViewModel.provideErrorRecovery(): (Throwable) -> Unit = {
        recoverFromError()
    }

    /**
     * Creates a delegate closure for a received intent.
     */
    fun FeedingViewModel.provideIntentHandler(): (Intent) -> Unit = {
        handleIntent()
    }

    /**
     * Creates a delegate closure that resets after an error.
     */
    fun FeedingViewModel.provideErrorReset(): (Throwable) -> Unit = {
        resetAfterError()
    }
}
