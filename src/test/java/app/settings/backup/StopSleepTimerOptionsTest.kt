package app.settings.backup

import com.obreno.apps.baby.ActivityScreenTest
import androidx.activity.compose.setContent
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import app.backup.StopSleepTimerBehaviorViewModel
import app.profile.PreferenceStore
import com.obreno.apps.baby.Screen
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** The `stop_sleep_timer` setting: a tapped row is stored and marked. */
@RunWith(RobolectricTestRunner::class)
class StopSleepTimerOptionsTest : ActivityScreenTest() {
    @Test fun theTappedChoiceIsStoredAndMarked() {
        activity.setContent { showOptionsList(StopSleepTimerBehaviorViewModel(activity.application)) }
        val screen = Screen(activity).waitFor("Ask every time").click("Never").idle()
        assertEquals(2, PreferenceStore.getIntPreference(activity, "pref_sleep_timer_behavior"))
        // the row holding the one check mark
        val marked = screen.nodes().single { "Selected" in it.config.getOrNull(SemanticsProperties.ContentDescription).orEmpty() }
        assertEquals("Never", marked.config[SemanticsProperties.Text].single().text)
    }
}
