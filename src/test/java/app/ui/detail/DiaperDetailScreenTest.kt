package app.ui.detail

import androidx.activity.compose.setContent
import app.baby.feeding.DiaperRecord
import app.baby.feeding.DiaperType
import app.database.Child
import app.database.Device
import app.diaper.DiaperViewModel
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

/** The diaper summary's totals view: the week's counts by type and the most frequent hour of a change. */
@Config(qualifiers = "w400dp-h3000dp")
@RunWith(RobolectricTestRunner::class)
class DiaperDetailScreenTest : ActivityScreenTest() {
    @Test fun theTotalsShowTheWeeksDiapers() {
        val db = BabyDatabase.getInstance(activity.application)
        runBlocking(Dispatchers.IO) {
            val child = Child(true, "Ada", 0)
            val device = Device("phone", null, true, null, null)
            MultiEntityInsertAdapter(db, 4).insert(child)
            MultiEntityInsertAdapter(db, 3).insert(device)
            val morning = LocalDateTime.now().minusDays(1).withHour(9).withMinute(30)
            listOf(DiaperType.WET to morning, DiaperType.WET to morning.plusMinutes(10), DiaperType.POOPY to morning.withHour(15))
                .forEach { (type, at) ->
                    MultiEntityInsertAdapter(db, 20).insert(DiaperRecord(child.guid, device.guid).apply { this.type = type.code; date = at })
                }
        }
        activity.setContent { DiaperDetailScreen(DiaperViewModel(activity.application)) }
        // The Overview tab holds the totals list (the first tab, Totals, the chart).
        val screen = Screen(activity).waitFor("Overview").click("Overview").waitFor("Total diapers").waitFor("Most frequent hour")
        val texts = screen.texts()
        // Three diapers in all, two wet at nine o'clock: the most frequent hour is 9, the least 15.
        assertTrue(texts.toString(), "3" in texts && "2" in texts && "9" in texts && "15" in texts)
    }
}
