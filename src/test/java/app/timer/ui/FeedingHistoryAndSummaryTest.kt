package app.timer.ui

import androidx.activity.compose.setContent
import androidx.navigation.NavHostController
import app.baby.feeding.FeedingRecord
import app.database.Child
import app.database.Device
import app.util.AppUtils
import com.obreno.apps.baby.ActivityScreenTest
import com.obreno.apps.baby.Screen
import com.obreno.apps.baby.model.BabyDatabase
import database.MultiEntityInsertAdapter
import feeding.FeedingTrackerViewModel
import feeding.FeedingViewModel2
import java.time.LocalDateTime
import java.time.format.DateTimeFormatter
import java.time.format.FormatStyle
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/** The feeding history (RecordsScreen) and summary (FeedingScreen) as their routes call them, with the real view models and database. */
@Config(qualifiers = "w400dp-h2000dp")
@RunWith(RobolectricTestRunner::class)
class FeedingHistoryAndSummaryTest : ActivityScreenTest() {
    private val app = activity.application
    private val db = BabyDatabase.getInstance(app)
    private val child = Child(true, "Ada", 1)
    private val device = Device("phone", null, true, null, null)

    private fun store(vararg records: FeedingRecord) = runBlocking(Dispatchers.IO) {
        MultiEntityInsertAdapter(db, 4).insert(child); MultiEntityInsertAdapter(db, 3).insert(device)
        db.feedingDao().insertRecords(*records)
    }

    @Test fun theHistoryShowsTheFeedingsOfThePeriodOnly() {
        val recent = FeedingRecord(child.guid, device.guid).apply { date = LocalDateTime.now().minusDays(1); leftDuration = 600.0 }
        val old = FeedingRecord(child.guid, device.guid).apply { date = LocalDateTime.now().minusDays(30); rightDuration = 420.0 }
        store(recent, old)
        activity.setContent { RecordsScreen.RecordsContent(NavHostController(activity), FeedingTrackerViewModel(app)) }

        val day = DateTimeFormatter.ofLocalizedDate(FormatStyle.MEDIUM)
        val screen = Screen(activity).waitFor(day.format(recent.date))
        // the last week (the history's first period) leaves out the feeding of a month ago
        assertFalse(screen.texts().any { day.format(old.date) in it })
    }

    @Test fun theSummaryTotalsTheBottlesOfThePeriod() {
        val now = LocalDateTime.now()
        store(
            FeedingRecord(child.guid, device.guid).apply { date = now.minusHours(3); bottleMetricAmount = 120.0; bottleBreastMilkUsed = true },
            FeedingRecord(child.guid, device.guid).apply { date = now.minusHours(1); bottleMetricAmount = 60.0; bottleFormulaMilkUsed = true },
        )
        activity.setContent { FeedingScreen(FeedingViewModel2(app)) }

        Screen(activity).waitFor("Overview").click("Overview")
            .waitFor(AppUtils.formatAmount(180.0, app, true))
    }
}
