package app.screens3

import androidx.activity.compose.setContent
import app.baby.feeding.PumpingRecord
import app.database.Child
import app.database.Device
import app.pumping.PumpingStatsViewModel
import app.ui.screens3.ModeContent
import com.obreno.apps.baby.ActivityScreenTest
import com.obreno.apps.baby.Screen
import com.obreno.apps.baby.model.BabyDatabase
import database.MultiEntityInsertAdapter
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import java.time.LocalDateTime
import java.util.Collections

/** The pumping summary (`pumping_tracker_summary`), called as its route calls it: the amount chart, then the overview tab's figures. */
@Config(qualifiers = "w400dp-h3000dp")
@RunWith(RobolectricTestRunner::class)
class PumpingSummaryScreenTest : ActivityScreenTest() {
    @Test fun theOverviewTabShowsTheWeeksFiguresBySide() {
        val db = BabyDatabase.getInstance(activity)
        val child = Child(true, "Ada", 0); val device = Device("phone", null, true, null, null)
        runBlocking(Dispatchers.IO) {
            MultiEntityInsertAdapter(db, 4).insert(child); MultiEntityInsertAdapter(db, 3).insert(device)
            db.pumpingRecordStore().insertRecords(
                PumpingRecord(child.guid, device.guid).apply { date = LocalDateTime.now().minusDays(1); amount = 60.0; isLeft = true },
                PumpingRecord(child.guid, device.guid).apply { date = LocalDateTime.now().minusDays(2); amount = 60.0; isLeft = true },
            )
        }
        activity.setContent { ModeContent(PumpingStatsViewModel(activity.application)) }
        val screen = Screen(activity).waitFor("Overview").idle()
        screen.click("Overview").waitFor("Total count").waitFor("Most common").waitFor("Daily average")
        // Left only, 120 ml in US units: the total, the most common and average session (60 ml), a seventh a day.
        val left = listOf("Total volume", "4.1 oz", "2 oz", "Most common", "2 oz", "Average", "0.6 oz", "Daily average")
        assertTrue(screen.texts().toString(), Collections.indexOfSubList(screen.texts(), left) >= 0)
    }
}
