package app.settings.backup

import androidx.activity.compose.setContent
import androidx.navigation.NavHostController
import app.backup.BackupViewModel
import app.baby.feeding.DiaperRecord
import app.logs.LogRepository
import app.sync.ServiceFactory
import com.obreno.apps.baby.ActivityScreenTest
import com.obreno.apps.baby.Screen
import com.obreno.apps.baby.model.BabyDatabase
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import com.obreno.apps.baby.QueuedSync
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import stubs.syncserver.SyncServer

/** The backup screen's Restore: a record lost on this device comes back from the server. */
// tall enough for the list to lay out the Restore button below the cards and the switch
@Config(qualifiers = "w411dp-h1400dp")
@RunWith(RobolectricTestRunner::class)
class RestoreTest : ActivityScreenTest() {
    private val app = activity.application
    private val server = SyncServer.start(0)

    @After
    fun stop() = server.stop()

    private fun runQueuedSync() = QueuedSync.run(app)

    @Test
    fun restoreBringsBackARecordLostHere() {
        System.setProperty(ServiceFactory.BASE_URL_PROPERTY, server.baseUrl())
        val db = BabyDatabase.getInstance(app)
        runBlocking(Dispatchers.IO) {
            LogRepository.instance.value.loadLogs(app)
            repeat(2) { db.diaperRecordDao().insertionAdapter.insert(DiaperRecord(null, null).apply { type = 1 }) }
        }
        activity.setContent { LazyListScreen(BackupViewModel(app), NavHostController(activity)) }
        val screen = Screen(activity).waitFor("2 records not yet backed up").click("Back up now")
        runQueuedSync()
        screen.waitFor("Everything is backed up.")
        runBlocking(Dispatchers.IO) {
            db.openHelper.writableDatabase.execSQL("DELETE FROM DiaperRecord WHERE rowid = (SELECT MIN(rowid) FROM DiaperRecord)")
        }
        val diapers = { runBlocking(Dispatchers.IO) { db.query("SELECT COUNT(*) FROM DiaperRecord", null).use { c -> c.moveToFirst(); c.getInt(0) } } }
        assertEquals(1, diapers())

        // The restore forgets the last sync time, so the server answers with all it holds.
        screen.click("Restore").idle()
        runQueuedSync()
        repeat(50) { if (diapers() < 2) Thread.sleep(100) }
        assertEquals(2, diapers())
    }
}
