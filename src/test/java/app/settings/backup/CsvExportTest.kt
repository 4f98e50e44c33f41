package app.settings.backup

import android.content.Intent
import android.net.Uri
import androidx.activity.compose.setContent
import androidx.navigation.NavHostController
import app.backup.SettingsViewModel
import app.baby.feeding.FeedingRecord
import app.baby.feeding.SleepRecord
import app.database.Child
import app.database.Device
import com.obreno.apps.baby.ActivityScreenTest
import com.obreno.apps.baby.Screen
import com.obreno.apps.baby.model.BabyDatabase
import database.MultiEntityInsertAdapter
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowLooper
import java.io.File
import java.time.LocalDateTime

/** The settings list's CSV export: a file for each kind of record that has records, shared in one intent. */
@Config(qualifiers = "h2000dp")
@RunWith(RobolectricTestRunner::class)
class CsvExportTest : ActivityScreenTest() {

    @Test
    fun exportWritesAFilePerKindOfRecordAndSharesThem() {
        val db = BabyDatabase.getInstance(activity.application)
        val child = Child(true, "Ada", 1); val device = Device("phone", null, true, null, null)
        val carrot = FeedingRecord(child.guid, device.guid).apply { date = LocalDateTime.of(2026, 3, 1, 9, 30); foodName = "Carrot" }
        val removed = FeedingRecord(child.guid, device.guid).apply { date = LocalDateTime.of(2026, 3, 2, 9, 30); foodName = "Pear"; isRemoved = true }
        val nap = SleepRecord(child.guid, device.guid).apply { date = LocalDateTime.of(2026, 3, 1, 13, 0); notes = "nap" }
        runBlocking(Dispatchers.IO) {
            db.clearAllTables()
            MultiEntityInsertAdapter(db, 4).insert(child); MultiEntityInsertAdapter(db, 3).insert(device)
            db.feedingDao().insertRecords(carrot, removed)
            MultiEntityInsertAdapter(db, 24).insert(nap)
        }
        val vm = SettingsViewModel(activity.application)
        activity.setContent { showLazyList(vm, NavHostController(activity)) }

        Screen(activity).waitFor("Export all records as CSV files").click("Export all records as CSV files")
        var chooser: Intent? = null
        repeat(200) {
            if (chooser == null) { Thread.sleep(50); ShadowLooper.idleMainLooper(); chooser = shadowOf(activity).nextStartedActivity }
        }
        assertNotNull(chooser)
        assertEquals(Intent.ACTION_CHOOSER, chooser!!.action)
        val send = chooser!!.getParcelableExtra(Intent.EXTRA_INTENT, Intent::class.java)!!
        assertEquals(Intent.ACTION_SEND_MULTIPLE, send.action)
        assertEquals("Baby Tracker export", send.getStringExtra(Intent.EXTRA_SUBJECT))
        val streams = send.getParcelableArrayListExtra(Intent.EXTRA_STREAM, Uri::class.java)!!
        assertEquals(listOf("feeding.csv", "sleep.csv"), streams.mapNotNull { it.lastPathSegment }.sorted())

        val dir = File(activity.cacheDir, "export")
        val feeding = File(dir, "feeding.csv").readLines()
        assertEquals(2, feeding.size)
        assertTrue(feeding[0], feeding[0].startsWith("Date,Time,Left duration"))
        assertTrue(feeding[1], feeding[1].contains(",Carrot,"))
        val sleep = File(dir, "sleep.csv").readLines()
        assertEquals(2, sleep.size)
        assertTrue(sleep[1], sleep[1].endsWith(",nap"))
    }
}
