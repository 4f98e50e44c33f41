package app.baby.ui3

import com.obreno.apps.baby.ActivityScreenTest
import androidx.activity.compose.setContent
import app.baby.feeding.DiaperRecord
import app.database.Child
import app.database.Device
import app.schedule.SleepChartDay
import app.theme.AppColors
import com.obreno.apps.baby.Screen
import com.obreno.apps.baby.model.BabyDatabase
import database.MultiEntityInsertAdapter
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import java.time.LocalDate
import java.time.format.DateTimeFormatter

/** The pattern chart (`pattern_chart`): the last week's days, each record a band in its two-hour slot. */
@RunWith(RobolectricTestRunner::class)
class PatternChartScreenTest : ActivityScreenTest() {
    @Test fun aDiaperOfTodayIsABandInItsSlotOfTheWeek() {
        val db = BabyDatabase.getInstance(activity.application)
        val child = Child(true, "Ada", 1); val device = Device("phone", null, true, null, null)
        val at = LocalDate.now().atTime(9, 0)
        runBlocking(Dispatchers.IO) {
            MultiEntityInsertAdapter(db, 4).insert(child); MultiEntityInsertAdapter(db, 3).insert(device)
            MultiEntityInsertAdapter(db, 20).insert(DiaperRecord(child.guid, device.guid).apply { date = at })
        }
        val vm = BabyViewModel(activity.application)
        activity.setContent { HomeScreen(vm) }

        val label = DateTimeFormatter.ofPattern("MMM d")
        val screen = Screen(activity).waitFor(label.format(LocalDate.now())).waitFor(label.format(LocalDate.now().minusDays(6)))
        assertEquals(LocalDate.now(), lastDay(vm, screen, LocalDate.now()))
        val days = vm.chartStateFlow.value.days
        assertEquals(7, days.size)
        // 09:00 to 09:15 is the first eighth of the second half of the 08:00 slot.
        val band = (days.last().periods[4] as SleepChartDay).cells.single { it.color == AppColors.t0 }
        assertEquals(0.5f, band.start, 0.001f); assertEquals(0.625f, band.end, 0.001f)
    }

    @Test fun previousStepsTheChartBackOneWeek() {
        val vm = BabyViewModel(activity.application)
        activity.setContent { HomeScreen(vm) }
        val today = LocalDate.now()
        val screen = Screen(activity).waitFor("Last week")
        assertEquals(today, lastDay(vm, screen, today))
        // The previous button stands before the range, the only text with the year in it.
        screen.clickBefore(today.year.toString()).waitFor(DateTimeFormatter.ofPattern("MMM d").format(today.minusDays(13)))
        assertEquals(today.minusDays(7), lastDay(vm, screen, today.minusDays(7)))
    }

    /** The chart's days load in the background, after the range label shows: waits for the week ending [want]. */
    private fun lastDay(vm: BabyViewModel, screen: Screen, want: LocalDate): LocalDate? {
        repeat(100) { vm.chartStateFlow.value.days.lastOrNull()?.date.let { if (it == want) return it }; screen.idle() }
        return vm.chartStateFlow.value.days.lastOrNull()?.date
    }
}
