package actions

import androidx.activity.compose.setContent
import androidx.navigation.NavHostController
import app.baby.feeding.PumpingRecord
import app.database.Child
import app.database.Device
import app.pumping.PumpingTrackerViewModel
import com.obreno.apps.baby.ActivityScreenTest
import com.obreno.apps.baby.Screen
import com.obreno.apps.baby.model.BabyDatabase
import database.MultiEntityInsertAdapter
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import java.time.LocalDate
import java.time.format.DateTimeFormatter
import java.time.format.FormatStyle

/** The pumping history (`pumping_tracker_history`), called as its route calls it. */
@RunWith(RobolectricTestRunner::class)
class PumpingHistoryScreenTest : ActivityScreenTest() {
    @Test fun theWeeksSessionsShowADayASection() {
        val db = BabyDatabase.getInstance(activity)
        val child = Child(true, "Ada", 1); val device = Device("phone", null, true, null, null)
        val day = LocalDate.now().minusDays(2)
        runBlocking(Dispatchers.IO) {
            MultiEntityInsertAdapter(db, 4).insert(child); MultiEntityInsertAdapter(db, 3).insert(device)
            db.pumpingRecordStore().insertRecords(
                PumpingRecord(child.guid, device.guid).apply { date = day.atTime(7, 41); amount = 120.0; isLeft = true },
                // three weeks back: outside the last week
                PumpingRecord(child.guid, device.guid).apply { date = day.minusDays(21).atTime(5, 3); amount = 90.0 },
            )
        }
        activity.setContent {
            PumpingTrackerScreens.PumpingTrackerContent(NavHostController(activity), PumpingTrackerViewModel(activity.application))
        }
        val screen = Screen(activity)
            .waitFor(day.format(DateTimeFormatter.ofLocalizedDate(FormatStyle.MEDIUM)))
            .waitFor("7:41")
            .waitFor("Left only")
        assertFalse(screen.texts().toString(), screen.texts().any { "5:03" in it })
    }
}
