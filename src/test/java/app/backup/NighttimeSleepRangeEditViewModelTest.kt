/*
 * Builds the night-sleep range editor's view model twice, before and after both preferences are
 * stored, because each instance reads them when it is created; with nothing stored it falls back
 * to 19:00 to 07:00.
 */
package app.backup

import android.app.Application
import org.robolectric.RuntimeEnvironment
import app.profile.PreferenceStore
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import java.time.LocalDateTime
import java.time.LocalTime

@RunWith(RobolectricTestRunner::class)
class NighttimeSleepRangeEditViewModelTest {
    @Test fun showsTheStoredNightRangeOrTheDefault() {
        val app = RuntimeEnvironment.getApplication()
        val unset = NighttimeSleepRangeEditViewModel(app).uiState.value
        assertEquals(LocalTime.of(19, 0), unset.startDateTime.toLocalTime())
        assertEquals(LocalTime.of(7, 0), unset.endDateTime.toLocalTime())

        // Only the time of day is compared, so the stored date does not matter; the end, 06:15,
        // lies before the start, so the range runs over midnight.
        PreferenceStore.putDateTimePreference(app, "pref_nighttime_start", LocalDateTime.of(2024, 1, 1, 20, 30))
        PreferenceStore.putDateTimePreference(app, "pref_nighttime_end", LocalDateTime.of(2024, 1, 1, 6, 15))
        val stored = NighttimeSleepRangeEditViewModel(app).uiState.value
        assertEquals(LocalTime.of(20, 30), stored.startDateTime.toLocalTime())
        assertEquals(LocalTime.of(6, 15), stored.endDateTime.toLocalTime())
    }
}
