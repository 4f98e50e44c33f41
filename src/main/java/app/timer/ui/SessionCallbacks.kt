package app.timer.ui

import android.content.Intent
import androidx.lifecycle.viewModelScope
import app.baby.feeding.FeedingType
import app.collection.type
import feeding.FeedingViewModel
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import java.time.Duration
import java.time.LocalDateTime

/**
 * Builds closures over a FeedingViewModel to be handed out as callbacks.
 */
internal object SessionCallbacks {
    /**
     * Creates a delegate closure for updating notes.
     */
    fun FeedingViewModel.provideNotesUpdater(): (String) -> Unit = { note ->
        lastRecord?.let { r ->
            r.notes = note
            r.save()
            viewModelScope.launch(Dispatchers.IO) {
                r.save()
            }
        }
    }

    /**
     * Creates a delegate closure for saving the session start time.
     * Times in the future are ignored.
     */
    fun FeedingViewModel.provideSessionSaver(): (LocalDateTime) -> Unit = { date ->
        if (!date.isAfter(LocalDateTime.now())) {
            // With no lastRecord, the picked time is dropped.
            lastRecord?.let { r ->
                // Whole seconds between the new and the old start time
                val seconds = (Duration.between(date, r.startTime).toMillis() / 1000).toDouble()
                // Bottle records adjust only the bottle counters. Other records adjust the left
                // side if leftStart is set, otherwise the right side. If neither is set, only
                // startTime changes.
                if (r.type == FeedingType.BOTTLE) {
                    if (r.bottleActive == true) {
                        // A missing counter counts as 0.0 before the shift is added.
                        r.bottleSeconds = (r.bottleSeconds ?: 0.0) + seconds
                    } else if (r.bottleStart == date) {
                        r.bottleStart = date
                    } else {
                        r.bottleSeconds = (r.bottleSeconds ?: 0.0) + seconds
                    }
                } else {
                    if (r.leftStart != null) {
                        if (r.leftActive == true) {
                            r.leftSeconds = (r.leftSeconds ?: 0.0) + seconds
                        } else if (r.leftStart == date) {
                            r.leftStart = date
                        } else {
                            r.leftSeconds = (r.leftSeconds ?: 0.0) + seconds
                        }
                    } else if (r.rightStart != null) {
                        if (r.rightActive == true) {
                            r.rightSeconds = (r.rightSeconds ?: 0.0) + seconds
                        } else if (r.rightStart == date) {
                            r.rightStart = date
                        } else {
                            r.rightSeconds = (r.rightSeconds ?: 0.0) + seconds
                        }
                    }
                }
                // This must follow the delta computation, which reads the old startTime. Run
                // earlier, the shift would always be zero.
                r.startTime = date
                // The write runs on the IO dispatcher in viewModelScope. The in-memory record is
                // already changed before this save runs.
                viewModelScope.launch(Dispatchers.IO) {
                    r.save()
                }
            }
        }
    }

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
     * Creates a delegate closure that refreshes after a time was picked.
     */
    fun FeedingViewModel.provideTimeRefresher(): (LocalDateTime) -> Unit = {
        refresh()
    }

    /**
     * Creates a delegate closure that resets after an error.
     */
    fun FeedingViewModel.provideErrorReset(): (Throwable) -> Unit = {
        resetAfterError()
    }
}
