package app.compose.content

import android.content.Context
import androidx.activity.compose.setContent
import androidx.navigation.NavHostController
import app.baby.records.GrowthRecord
import app.database.Child
import app.database.Device
import app.growth.GrowthRecordListViewModel
import com.obreno.apps.baby.ActivityScreenTest
import com.obreno.apps.baby.MainActivity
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
import java.time.format.DateTimeFormatter
import java.time.format.FormatStyle

/** The growth history (growth_tracker_history), over the reference tables MainActivity loads. */
@Config(qualifiers = "w400dp-h2000dp")
@RunWith(RobolectricTestRunner::class)
class GrowthHistoryScreenTest : ActivityScreenTest(MainActivity::class.java) {
    private val db = BabyDatabase.getInstance(activity)

    @Test fun eachDayShowsItsMeasurementsWithTheirPercentiles() {
        activity.getSharedPreferences("user_preferences", Context.MODE_PRIVATE).edit()
            .putBoolean("pref_is_metric_weight", true).putBoolean("pref_is_metric_height", true).commit()
        val boy = Child(true, "Ben", 0, LocalDateTime.now().minusMonths(6))
        val device = Device("phone", null, true, null, null)
        val measuredAt = LocalDateTime.now().minusDays(1).withHour(9).withMinute(0)
        runBlocking(Dispatchers.IO) {
            MultiEntityInsertAdapter(db, 4).insert(boy); MultiEntityInsertAdapter(db, 3).insert(device)
            db.growthRecordDao().insertGrowthRecords(
                GrowthRecord(boy.guid, device.guid).apply { date = measuredAt; weight = 7.9; height = 67.0 },
            )
        }

        val screen = Screen(activity)
        activity.setContent { ListScreen.showList(NavHostController(activity), GrowthRecordListViewModel(activity.application)) }
        screen.waitFor(DateTimeFormatter.ofLocalizedDate(FormatStyle.MEDIUM).format(measuredAt.toLocalDate()))
            .waitFor("7.9 kg").waitFor("67 cm")
        // A weight near the median of a boy of six months has a percentile in the middle range.
        val percents = screen.texts().filter { it.endsWith("%") }.map { it.removeSuffix("%").trim().toInt() }
        assertTrue(screen.texts().toString(), percents.size == 2 && percents.all { it in 20..80 })
    }
}
