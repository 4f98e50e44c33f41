package app.settings.backup

import com.obreno.apps.baby.ActivityScreenTest
import androidx.activity.compose.setContent
import app.backup.NighttimeSleepRangeEditViewModel
import app.profile.PreferenceStore
import com.obreno.apps.baby.Screen
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import java.time.LocalTime

/** The night-time range (`night_time_sleep`): the stored start shows, a time confirmed in its picker is stored. */
@RunWith(RobolectricTestRunner::class)
class SleepTimeSettingsTest : ActivityScreenTest() {
    @Test fun theStoredStartShowsAndAConfirmedEndIsStored() {
        PreferenceStore.putDateTimePreference(activity, "pref_nighttime_start", LocalTime.of(20, 30).atDate(java.time.LocalDate.now()))
        activity.setContent { SleepTimeSettings(NighttimeSleepRangeEditViewModel(activity.application)) }
        // the stored start shows; the end, unset, shows 07:00 and is stored once confirmed in its picker
        Screen(activity).waitFor("Night starts").waitFor("8:30").click("7:00").waitFor("OK").click("OK").idle()
        assertEquals(LocalTime.of(7, 0), PreferenceStore.getDateTimePreference(activity, "pref_nighttime_end")!!.toLocalTime())
    }
}
