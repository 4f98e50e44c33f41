/*
 * Backs the nighttime sleep range editor. Its state starts from SleepTimes' current night start
 * and end. Each setter writes its preference first and then copies the new value into the state
 * flow. Like the units screen, it reuses the shared PreferenceStore instance.
 */
package app.backup

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import app.profile.PreferenceStore
import app.sleep.SleepTimes
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import java.time.LocalDateTime

class NighttimeSleepRangeEditViewModel(application: Application) : AndroidViewModel(application) {
    val preferences: PreferenceStore =
        PreferenceStore.sBackupInstance?.let { it }
            ?: PreferenceStore(28)
                .also { PreferenceStore.sBackupInstance = it }

    /**
     * The now() values are only placeholders. init replaces them before the constructor returns,
     * so no collector sees them.
     */
    val state: MutableStateFlow<NighttimeSleepRangeEditUIState> =
        MutableStateFlow(
            NighttimeSleepRangeEditUIState(
                startDateTime = LocalDateTime.now(),
                endDateTime = LocalDateTime.now()
            )
        )

    val uiState: StateFlow<NighttimeSleepRangeEditUIState> = state.asStateFlow()

    val app: Application = application

    init {
        // Both bounds come from SleepTimes relative to the current moment, and the two now() calls
        // may differ slightly.
        val startDateTime: LocalDateTime = SleepTimes.nighttimeStart(application, LocalDateTime.now())
        val endDateTime: LocalDateTime = SleepTimes.nighttimeEnd(application, LocalDateTime.now())
        state.value = NighttimeSleepRangeEditUIState(
            startDateTime = startDateTime,
            endDateTime = endDateTime
        )
    }

    /** Stores the night's start under pref_nighttime_start (its time of day counts) and shows it. */
    fun setStart(start: LocalDateTime) {
        PreferenceStore.putDateTimePreference(app, "pref_nighttime_start", start)
        state.update { it.copy(startDateTime = start) }
    }

    /** Stores the night's end (the day's start) under pref_nighttime_end and shows it. */
    fun setEnd(end: LocalDateTime) {
        PreferenceStore.putDateTimePreference(app, "pref_nighttime_end", end)
        state.update { it.copy(endDateTime = end) }
    }
}
