package app.ui.datetime

import androidx.activity.compose.setContent
import app.sleep.SleepOverviewViewModel
import com.obreno.apps.baby.ActivityScreenTest
import com.obreno.apps.baby.Screen
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/** The sleep summary (ContentForStatus, as the sleep_tracker_summary route calls it): its views and the overview's figures. */
@Config(qualifiers = "w400dp-h2000dp")
@RunWith(RobolectricTestRunner::class)
class SleepSummaryScreenTest : ActivityScreenTest() {
    @Test fun theSummaryShowsItsViewsAndTheOverviewShowsTheSleepFigures() {
        activity.setContent { ContentForStatus(SleepOverviewViewModel(activity.application)) }
        val screen = Screen(activity).waitFor("Pattern").waitFor("Totals").waitFor("Overview")
        screen.click("Overview").waitFor("Sleeps").waitFor("Wake-ups")
    }
}
