/*
 * Stores three bottle feedings, two for today and one for yesterday, then builds FeedingViewModel2
 * and waits until chartStateFlow2 publishes three series. The test then checks that each amount
 * lands on its own day's point in the matching milk series, converted with AppUtils.mlToFlOz.
 */
package feeding

import app.baby.feeding.FeedingRecord
import app.database.Child
import app.database.Device
import app.util.AppUtils
import com.obreno.apps.baby.model.BabyDatabase
import database.MultiEntityInsertAdapter
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import java.time.LocalDateTime

@RunWith(RobolectricTestRunner::class)
class FeedingSummaryChartTest {
    @Test fun bottleAmountsArePlottedOnTheirDay() {
        val app = RuntimeEnvironment.getApplication()
        val db = BabyDatabase.getInstance(app)
        val child = Child(true, "Ada", 1); val device = Device("phone", null, true, null, null)
        // Setting the time to one minute past midnight keeps today and today plus one minute on
        // the same day, and minusDays(1) puts the third record on the previous day.
        val today = LocalDateTime.now().withHour(0).withMinute(1)
        val breastMilk = FeedingRecord(child.guid, device.guid).apply { date = today; bottleMetricAmount = 120.0; bottleBreastMilkUsed = true }
        val formula = FeedingRecord(child.guid, device.guid).apply { date = today.plusMinutes(1); bottleMetricAmount = 90.0; bottleFormulaMilkUsed = true }
        val yesterday = FeedingRecord(child.guid, device.guid).apply { date = today.minusDays(1); bottleMetricAmount = 60.0; bottleFormulaMilkUsed = true }
        runBlocking(Dispatchers.IO) {
            db.clearAllTables()
            MultiEntityInsertAdapter(db, 4).insert(child); MultiEntityInsertAdapter(db, 3).insert(device)
            db.feedingDao().insertRecords(breastMilk, formula, yesterday)
        }

        val vm = FeedingViewModel2(app)
        val deadline = System.currentTimeMillis() + 10_000
        // The loop waits up to ten seconds for three series. If they never arrive, the
        // destructuring below throws on the missing component.
        while (vm.chartStateFlow2.value.entries.size != 3 && System.currentTimeMillis() < deadline) Thread.sleep(20)

        // the last week, a point a day, today last: breast milk, formula and other bottle series
        val (breast, formulaSeries, other) = vm.chartStateFlow2.value.entries
        assertEquals(7, breast.size)
        // Expected values go through the same mlToFlOz conversion the app applies, so the test
        // does not depend on which unit that produces. last() is today's point.
        assertEquals(AppUtils.mlToFlOz(120.0, app).toFloat(), breast.last().y, 0.001f)
        assertEquals(AppUtils.mlToFlOz(90.0, app).toFloat(), formulaSeries.last().y, 0.001f)
        // With seven points and today last, index 5 is yesterday, where the 60 ml formula feeding
        // belongs.
        assertEquals(AppUtils.mlToFlOz(60.0, app).toFloat(), formulaSeries[5].y, 0.001f)
        // Each record sets either the breast-milk or the formula flag, so nothing should reach the
        // third series.
        assertEquals(0f, other.sumOf { it.y.toDouble() }.toFloat(), 0f)
    }
}
