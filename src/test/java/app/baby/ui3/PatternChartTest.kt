package app.baby.ui3

import android.app.Application
import androidx.compose.ui.graphics.Color
import app.baby.feeding.FeedingRecord
import app.baby.feeding.SleepRecord
import app.database.Child
import app.database.Device
import app.schedule.ChartPoint
import app.schedule.PatternDay
import app.schedule.SleepChartDay
import app.theme.AppColors
import com.obreno.apps.baby.model.BabyDatabase
import database.MultiEntityInsertAdapter
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/**
 * The pattern chart's view model: each day of the range in two-hour slots, each slot one band per
 * record (feedings first, then sleeps), placed as fractions of the slot.
 */
@RunWith(RobolectricTestRunner::class)
class PatternChartTest {
    private val app: Application = RuntimeEnvironment.getApplication()

    @Test
    fun feedingAndSleepBandsFallInTheirSlots() {
        val vm = BabyViewModel(app)
        // the chart's first load, of the empty database, ends before the records are stored
        repeat(400) { if (vm.chartStateFlow.value.days.isEmpty()) Thread.sleep(50) }
        val day = vm.range.enumerateDays().first().toLocalDate()
        val db = BabyDatabase.getInstance(app)
        val child = Child(true, "Ada", 1); val device = Device("phone", null, true, null, null)
        runBlocking(Dispatchers.IO) {
        MultiEntityInsertAdapter(db, 4).insert(child); MultiEntityInsertAdapter(db, 3).insert(device)
        db.feedingDao().insertRecords(FeedingRecord(child.guid, device.guid).apply {
            date = day.atTime(9, 30); endDate = day.atTime(10, 0)
        })
        // a sleep runs from its date to its startTime
        db.sleepRecordDao().insertRecords(SleepRecord(child.guid, device.guid).apply {
            date = day.atTime(13, 0); startTime = day.atTime(14, 0)
        })
        }
        vm.reload()

        var slots: List<*> = emptyList<Any>()
        repeat(400) {
            if (slots.isNotEmpty()) return@repeat
            val found = vm.chartStateFlow.value.days.firstOrNull { (it as PatternDay).date == day } as PatternDay?
            if (found != null && (found.periods[4] as SleepChartDay).cells.size == 2) slots = found.periods else Thread.sleep(50)
        }
        assertEquals(12, slots.size)
        val none = ChartPoint(0f, 0f, Color.Transparent)
        // 08:00-10:00: the feeding from 09:30 fills the last quarter; the sleep is not there
        assertEquals(listOf(ChartPoint(0.75f, 1f, AppColors.feedingColor), none), (slots[4] as SleepChartDay).cells)
        // 12:00-14:00: the sleep from 13:00 fills the second half
        assertEquals(listOf(none, ChartPoint(0.5f, 1f, AppColors.sleepColor)), (slots[6] as SleepChartDay).cells)
        assertEquals(listOf(none, none), (slots[0] as SleepChartDay).cells)
    }
}
