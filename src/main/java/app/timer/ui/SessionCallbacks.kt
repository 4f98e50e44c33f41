package app.timer.ui

import androidx.lifecycle.viewModelScope
import app.baby.feeding.FeedingType
import app.collection.getFeedingType
import feeding.FeedingViewModel
import feeding.SessionFlusher
import feeding.SessionSaver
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
        currentRecord?.let { r ->
            r.notes = note
            r.touch()
            viewModelScope.launch(Dispatchers.IO) {
                SessionSaver(this@provideNotesUpdater).save(r)
            }
        }
    }

    /**
     * Creates a delegate closure for saving the session start time.
     * Times in the future are ignored.
     */
    fun FeedingViewModel.provideSessionSaver(): (LocalDateTime) -> Unit = { date ->
        if (!date.isAfter(LocalDateTime.now())) {
            // With no currentRecord, the picked time is dropped.
            currentRecord?.let { r ->
                // Whole seconds between the new and the old start time
                val seconds = (Duration.between(date, r.date).toMillis() / 1000).toDouble()
                // Bottle records adjust only the bottle counters. Other records adjust the left
                // side if leftStartDate is set, otherwise the right side. If neither is set, only
                // startTime changes.
                if (getFeedingType(r) == FeedingType.BOTTLE) {
                    if (r.bottlePaused == true) {
                        // A missing counter counts as 0.0 before the shift is added.
                        r.bottleDuration = (r.bottleDuration ?: 0.0) + seconds
                    } else if (r.bottleStartDate == date) {
                        r.bottleStartDate = date
                    } else {
                        r.bottleDuration = (r.bottleDuration ?: 0.0) + seconds
                    }
                } else {
                    if (r.leftStartDate != null) {
                        if (r.leftPaused == true) {
                            r.leftDuration = (r.leftDuration ?: 0.0) + seconds
                        } else if (r.leftStartDate == date) {
                            r.leftStartDate = date
                        } else {
                            r.leftDuration = (r.leftDuration ?: 0.0) + seconds
                        }
                    } else if (r.rightStartDate != null) {
                        if (r.rightPaused == true) {
                            r.rightDuration = (r.rightDuration ?: 0.0) + seconds
                        } else if (r.rightStartDate == date) {
                            r.rightStartDate = date
                        } else {
                            r.rightDuration = (r.rightDuration ?: 0.0) + seconds
                        }
                    }
                }
                // This must follow the delta computation, which reads the old date. Run
                // earlier, the shift would always be zero.
                r.date = date
                // The write runs on the IO dispatcher in viewModelScope. The in-memory record is
                // already changed before this save runs.
                viewModelScope.launch(Dispatchers.IO) {
                    SessionFlusher(this@provideSessionSaver).flush(r)
                }
            }
        }
    }

    /**
     * Creates a delegate closure that refreshes after a time was picked.
     */
    fun FeedingViewModel.provideTimeRefresher(): (LocalDateTime) -> Unit = {
        viewModelScope.launch { refresh() }
    }
}
