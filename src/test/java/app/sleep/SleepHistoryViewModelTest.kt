/*
 * Checks the sleep history view model against a real database under Robolectric. It clears the
 * tables and stores a child and a device, then one ended sleep and one still running, and reads
 * the view model's flows. The overview flow must hold only the ended sleep. The summary state must
 * keep its period index in step with its period while showPrevious and setPeriod move it.
 */
package app.sleep

import app.baby.feeding.SleepRecord
import app.baby.ui.ChartPeriod
import app.database.Child
import app.database.Device
import com.obreno.apps.baby.model.BabyDatabase
import database.MultiEntityInsertAdapter
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import java.time.LocalDateTime

@RunWith(RobolectricTestRunner::class)
class SleepHistoryViewModelTest {
    /**
     * The whole test runs on the IO dispatcher, so the database calls and the flow reads happen
     * off the main thread.
     */
    @Test fun historyListsEndedSleepsAndStepsThroughPeriods() = runBlocking(Dispatchers.IO) {
        val app = RuntimeEnvironment.getApplication()
        val db = BabyDatabase.getInstance(app)
        val child = Child(true, "Ada", 1); val device = Device("phone", null, true, null, null)
        db.clearAllTables()
        MultiEntityInsertAdapter(db, 4).insert(child); MultiEntityInsertAdapter(db, 3).insert(device)
        val night = SleepRecord(child.guid, device.guid).apply {
            // A sleep spans from date to startTime, so this one began ten hours ago and ended two
            // hours ago; the running one below has no startTime.
            date = LocalDateTime.now().minusHours(10); startTime = LocalDateTime.now().minusHours(2)
        }
        val running = SleepRecord(child.guid, device.guid).apply { date = LocalDateTime.now().minusMinutes(30) }
        db.sleepRecordDao().insertRecords(night, running)

        val vm = SleepHistoryViewModel(app)
        // the sleep still running is not in the history
        assertEquals(listOf(night.guid), vm.overviewFlow.first().map { it.record.guid })

        // the period selector starts on the period shown, the last week
        assertEquals(ChartPeriod.entries.indexOf(vm.summaryFlow.value.period), vm.summaryFlow.value.periodIndex)
        val shown = vm.summaryFlow.value.dateInterval!!
        vm.showPrevious()
        val before = vm.summaryFlow.value.dateInterval!!
        // showPrevious moves the interval back by one week, and the test expects its end points in
        // milliseconds: 7 × 24 × 3600 × 1000 = 604,800,000 between the two.
        assertEquals(7 * 24 * 3600 * 1000L, shown.toDate - before.toDate)

        vm.setPeriod(ChartPeriod.LAST52WEEKS)
        assertEquals(ChartPeriod.LAST52WEEKS, vm.summaryFlow.value.period)
        assertEquals(ChartPeriod.entries.indexOf(ChartPeriod.LAST52WEEKS), vm.summaryFlow.value.periodIndex)
    }
}
