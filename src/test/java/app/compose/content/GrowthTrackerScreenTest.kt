package app.compose.content

import android.content.Context
import androidx.activity.compose.setContent
import androidx.navigation.NavHostController
import app.baby.records.GrowthRecord
import app.database.Child
import app.database.Device
import app.growth.GrowthChartViewModel
import app.growth.GrowthViewModel
import com.obreno.apps.baby.ActivityScreenTest
import com.obreno.apps.baby.MainActivity
import com.obreno.apps.baby.Screen
import com.obreno.apps.baby.model.BabyDatabase
import database.MultiEntityInsertAdapter
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import java.time.LocalDateTime

/**
 * The growth tracker (growth_tracker) and its chart (growth_tracker_chart), called as their routes
 * call them, over the reference tables MainActivity loads.
 */
@Config(qualifiers = "w400dp-h2000dp")
@RunWith(RobolectricTestRunner::class)
class GrowthTrackerScreenTest : ActivityScreenTest(MainActivity::class.java) {
    private val db = BabyDatabase.getInstance(activity)

    @Before fun twoMeasurementsOfBen() {
        activity.getSharedPreferences("user_preferences", Context.MODE_PRIVATE).edit()
            .putBoolean("pref_is_metric_weight", true).putBoolean("pref_is_metric_height", true).commit()
        val boy = Child(true, "Ben", 0, LocalDateTime.now().minusMonths(6))
        val device = Device("phone", null, true, null, null)
        fun record(daysAgo: Long, kg: Double) =
            GrowthRecord(boy.guid, device.guid).apply { date = LocalDateTime.now().minusDays(daysAgo); weight = kg }
        runBlocking(Dispatchers.IO) {
            MultiEntityInsertAdapter(db, 4).insert(boy); MultiEntityInsertAdapter(db, 3).insert(device)
            db.growthRecordDao().insertGrowthRecords(record(30, 7.0), record(1, 7.9))
        }
    }

    @Test fun theTrackerShowsTheLastMeasurementWithItsChange() {
        val screen = Screen(activity)
        activity.setContent { mainScreen(NavHostController(activity), GrowthViewModel(activity.application)) }
        screen.waitFor("Ben's growth").waitFor("7.9 kg").waitFor("+0.9 kg")
        // The weight of a boy of six months near the median has its percentile in the card.
        assertTrue(screen.texts().toString(), screen.texts().any { it.endsWith("%") })
    }

    @Test fun theChartShowsTheInfantPercentilesAndTheChildsOnesOnTheirTab() {
        val screen = Screen(activity)
        activity.setContent { growthScreen(GrowthChartViewModel(activity.application)) }
        // The infant WHO curves run from the 0.1st to the 99.9th percentile, over weight, height and head.
        screen.waitFor("Infant").waitFor("Head").waitFor("99.9")
        screen.click("Child").idle()
        // A child's chart has the nine CDC percentiles and no head circumference.
        screen.waitFor("97")
        assertFalse(screen.texts().toString(), screen.texts().contains("99.9") || screen.texts().contains("Head"))
    }
}
