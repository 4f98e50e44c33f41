/*
 * Shows the feeding tracker's main content with a real FeedingViewModel and database and checks
 * that its list holds today's feedings but not yesterday's. open stores the child, the device and
 * any given records, then sets the content with a new NavHostController and returns a Screen over
 * the activity. Two helpers support the checks: stored reads every feeding row by its guid, and
 * until polls a condition with the main looper running between tries.
 */
package app.timer.ui

import androidx.activity.compose.setContent
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import androidx.navigation.NavHostController
import app.baby.feeding.FeedingRecord
import app.database.AppPurchaseInfo
import app.database.Child
import app.database.Device
import com.obreno.apps.baby.ActivityScreenTest
import com.obreno.apps.baby.Screen
import com.obreno.apps.baby.model.BabyDatabase
import database.MultiEntityInsertAdapter
import feeding.FeedingViewModel
import java.time.LocalDateTime
import java.time.format.DateTimeFormatter
import java.time.format.FormatStyle
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowAlarmManager
import org.robolectric.shadows.ShadowLooper

/** The feeding tracker (FeedingScreens.MainNavContent) with its real view model and database. */
@Config(qualifiers = "w400dp-h2000dp")
@RunWith(RobolectricTestRunner::class)
class FeedingTrackerScreenTest : ActivityScreenTest() {
    private val app = activity.application
    private val db = BabyDatabase.getInstance(app)
    private val child = Child(true, "Ada", 1)
    private val device = Device("phone", null, true, null, null)

    private fun open(vararg records: FeedingRecord): Screen {
        runBlocking(Dispatchers.IO) {
            MultiEntityInsertAdapter(db, 4).insert(child); MultiEntityInsertAdapter(db, 3).insert(device)
            // With no records given, the insert is skipped.
            if (records.isNotEmpty()) db.feedingDao().insertRecords(*records)
        }
        activity.setContent { FeedingScreens.MainNavContent(NavHostController(activity), FeedingViewModel(app)) }
        return Screen(activity)
    }

    // every feeding row, running ones too
    private fun stored() = runBlocking(Dispatchers.IO) {
        // The cursor is closed by use; each position is visited in turn to collect the guid
        // column.
        val guids = db.query("SELECT guid FROM FeedingRecord", null).use { c -> List(c.count) { c.moveToPosition(it); c.getString(0) } }
        guids.map { db.feedingDao().getRecordByGuid(it)!! }
    }

    private fun until(what: String, done: () -> Boolean) {
        // Up to 200 rounds of a 25 ms sleep and 25 ms of main looper, about 5 s, before the
        // AssertionError named by what.
        repeat(200) { if (done()) return; Thread.sleep(25); ShadowLooper.idleMainLooper(25, TimeUnit.MILLISECONDS) }
        throw AssertionError(what)
    }

    @Test fun theListShowsTodaysFeedingsOnly() {
        // withHour(0) keeps the minutes, so at 14:37 this is 00:42 today; 600 s on the left shows
        // as Left 10:00.
        val today = FeedingRecord(child.guid, device.guid).apply { date = LocalDateTime.now().withHour(0).plusMinutes(5); leftDuration = 600.0 }
        // 420 s on the right would read Right 7:00, which must not be listed.
        val yesterday = FeedingRecord(child.guid, device.guid).apply { date = LocalDateTime.now().minusDays(1); rightDuration = 420.0 }
        val screen = open(today, yesterday).waitFor("Left 10:00")
        assertFalse(screen.texts().any { "Right 7:00" in it })
    }
}
