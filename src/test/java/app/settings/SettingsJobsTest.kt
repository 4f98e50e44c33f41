package app.settings

import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import androidx.work.WorkManager
import android.content.Intent
import android.net.Uri
import app.R
import app.baby.feeding.DiaperRecord
import app.baby.feeding.FeedingRecord
import app.database.Child
import app.db.DbQueryUtil
import app.diary.Diary
import com.dd.plist.NSDictionary
import com.dd.plist.PropertyListParser
import com.obreno.apps.baby.MainActivity
import database.MultiEntityInsertAdapter
import org.junit.Assert.assertTrue
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import java.io.File
import java.net.URI
import app.database.AppPurchaseInfo
import app.database.Device
import app.database.TagWriteCallable
import app.logs.LogRepository
import app.profile.PreferenceStore
import app.sync.ServiceFactory
import app.util.AppUtils
import com.obreno.apps.baby.MainScreenTest
import com.obreno.apps.baby.Screen
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import com.obreno.apps.baby.QueuedSync
import org.junit.Before
import org.junit.Test
import androidx.core.content.FileProvider
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowLooper
import stubs.syncserver.SyncServer
import java.util.concurrent.TimeUnit

/** The settings jobs, each from the main screen through the app's own navigation. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w411dp-h891dp")
class SettingsJobsTest : MainScreenTest() {
    private fun <T> stored(read: suspend () -> T?): T =
        (1..200).firstNotNullOfOrNull { runBlocking(Dispatchers.IO) { read() } ?: run { Thread.sleep(25); ShadowLooper.idleMainLooper(25, TimeUnit.MILLISECONDS); null } }!!

    /** The settings list, through the home's top bar or the diaper tracker's bottom bar. */
    private fun settings(trial: Boolean = true, fromDiaperBar: Boolean = false): Screen {
        val screen = start(trial)
        if (fromDiaperBar) screen.click("Tools").waitFor("Diapers").click("Diapers").waitFor("Ada's diapers")
        (1..100).firstNotNullOf { screen.idle().nodes().firstOrNull { "Settings" in it.config.getOrNull(SemanticsProperties.ContentDescription).orEmpty() && SemanticsActions.OnClick in it.config } }
            .config[SemanticsActions.OnClick].action!!.invoke()
        return screen.waitFor("App members")
    }

    /** Turns the switch that follows [label]. */
    private fun toggle(screen: Screen, label: String) {
        val node = screen.waitFor(label).nodes().first { n -> n.config.getOrNull(SemanticsProperties.Text).orEmpty().any { label in it.text } }
        val row = node.parent!!.children
        row.drop(row.indexOfFirst { it.id == node.id }).first { SemanticsProperties.ToggleableState in it.config }.config[SemanticsActions.OnClick].action!!()
    }

    /** Scrolls the list down by [px]. */
    private fun scroll(screen: Screen, px: Float = 2000f) {
        screen.nodes().first { SemanticsActions.ScrollBy in it.config }.config[SemanticsActions.ScrollBy].action!!(0f, px)
        ShadowLooper.idleMainLooper()
    }

    @Test
    fun theListShowsTheSharingPinAndLeavingTheAppClearsTheDevice() {
        runBlocking(Dispatchers.IO) { db.babyDao().saveApp(AppPurchaseInfo(pin = "4711")) }
        PreferenceStore.getInstance().putStringPreference(RuntimeEnvironment.getApplication(), "pref_device_guid", "device-1")
        val screen = settings(trial = false, fromDiaperBar = true).waitFor("PIN").waitFor("4711")
        // a person leaves after the launch's one-second check (DelayedStatusUpdate), which stores no row once one exists
        scroll(screen.idle().idle().idle())
        // the list ends with the app's version and build
        screen.waitFor("Version").waitFor("1.7 (155)")
        screen.waitFor("Manage data").click("Manage data").waitFor("Leave the app?").clickButton("Leave")
        // every table is emptied: the child and the account's row with its PIN
        stored { if (db.babyDao().getCurrentChild() == null) true else null }
        assertNull(runBlocking(Dispatchers.IO) { db.babyDao().app })
        assertNull(PreferenceStore.getInstance().getStringPreference(activity, "pref_device_guid"))
    }

    @Test
    fun theWeightUnitSwitchMakesWeightsShowInKilograms() {
        // Robolectric's locale is en-US: imperial units until a switch is turned on.
        assertEquals("4.41 lb", AppUtils.formatWeight(2.0, activity))
        val screen = settings().click("Measurement units")
        toggle(screen, "Weight in kg")
        stored { PreferenceStore.getInstance().getBooleanPreferenceOrDefault(activity, "pref_is_metric_weight", false).takeIf { it } }
        assertEquals("2 kg", AppUtils.formatWeight(2.0, activity))
        // the other units keep their setting
        assertEquals("1 in", AppUtils.formatHeight(2.54, activity))
    }

    @Test
    fun appMembersListsTheOtherDevicesAndSavesThisDevicesName() {
        val screen = settings()
        runBlocking(Dispatchers.IO) { TagWriteCallable(db.babyDao(), Device("Partner's phone", null, false, null, null).apply { guid = "other" }, 0).call() }
        screen.click("App members").waitFor("Partner's phone").type(0, "Kitchen tablet")
        screen.nodes().first { SemanticsActions.OnImeAction in it.config }.config[SemanticsActions.OnImeAction].action!!()
        assertEquals("Kitchen tablet", stored { db.babyDao().getCurrentDevice()?.nickname })
    }

    private fun runQueuedSync() = QueuedSync.run(RuntimeEnvironment.getApplication())

    /** The sync server stand-in; the app builds its sync service once per process, so a later test's server takes the same port. */
    private fun withServer(job: () -> Unit) {
        val server = SyncServer.start(System.getProperty(ServiceFactory.BASE_URL_PROPERTY)?.let { URI(it).port } ?: 0)
        System.setProperty(ServiceFactory.BASE_URL_PROPERTY, server.baseUrl())
        runBlocking(Dispatchers.IO) { LogRepository.instance.value.loadLogs(RuntimeEnvironment.getApplication()) }
        try { job() } finally { server.stop() }
    }

    /** Syncs with the server as the app does after a save. */
    private fun sync() {
        runBlocking(Dispatchers.IO) { DbQueryUtil.syncManager().runSync(RuntimeEnvironment.getApplication()) }
        runQueuedSync()
    }

    /** FileProvider keeps each authority's roots for the process: drop those of an earlier test's files folder. */
    @Before
    fun forgetFileProviderRoots() {
        (FileProvider::class.java.getDeclaredField("sCache").apply { isAccessible = true }.get(null) as HashMap<*, *>).clear()
    }

    /** The intent the app handed to the system last. */
    private fun startedIntent(): Intent = (1..100).firstNotNullOf { Screen(activity).idle(); shadowOf(activity).nextStartedActivity }

    @Test
    fun backUpNowSendsTheRecordsToTheServer() = withServer {
        val screen = settings()
        runBlocking(Dispatchers.IO) {
            val dao = db.babyDao()
            repeat(2) { db.diaperRecordDao().insertionAdapter.insert(DiaperRecord(dao.getCurrentChild()!!.guid, dao.getCurrentDevice()!!.guid).apply { type = 1 }) }
        }
        screen.click("Backup and restore").waitFor("2 records not yet backed up").click("Back up now")
        runQueuedSync()
        screen.waitFor("Everything is backed up.").waitFor("Completed")
    }

    @Test
    @Config(qualifiers = "w411dp-h1400dp")
    fun restoreBringsBackARecordLostHere() = withServer {
        // The server holds two diapers from another device (this install had none yet when it sent
        // them: the server answers a device with what the others sent); one is then lost here.
        runBlocking(Dispatchers.IO) { repeat(2) { db.diaperRecordDao().insertionAdapter.insert(DiaperRecord(null, null).apply { type = 1 }) } }
        sync()
        val diapers = { runBlocking(Dispatchers.IO) { db.query("SELECT COUNT(*) FROM DiaperRecord", null).use { c -> c.moveToFirst(); c.getInt(0) } } }
        runBlocking(Dispatchers.IO) { db.openHelper.writableDatabase.execSQL("DELETE FROM DiaperRecord WHERE rowid = (SELECT MIN(rowid) FROM DiaperRecord)") }
        val screen = settings().click("Backup and restore").waitFor("1 records").clickButton("Restore").idle()
        runQueuedSync()
        stored { diapers().takeIf { it == 2 } }
        screen.waitFor("2 records")
    }

    @Test
    fun theBackupCardsHelpShowsTheBackupHelp() {
        val screen = settings().click("Backup and restore").waitFor("Back up now")
        // the card's info button: the only button with neither text nor description
        screen.nodes().first { n -> SemanticsActions.OnClick in n.config && listOf(SemanticsProperties.Text, SemanticsProperties.ContentDescription, SemanticsProperties.ToggleableState).none { it in n.config } }
            .config[SemanticsActions.OnClick].action!!()
        screen.waitFor(activity.getString(R.string.backup_restore_info_2))
    }

    @Test
    fun theLastSyncCardsHelpShowsHowJoiningWorks() {
        val screen = settings().click("Sync status").waitFor("Last sync")
        // the second card's info button (the first is the backup card's)
        screen.nodes().last { n -> SemanticsActions.OnClick in n.config && listOf(SemanticsProperties.Text, SemanticsProperties.ContentDescription, SemanticsProperties.ToggleableState).none { it in n.config } }
            .config[SemanticsActions.OnClick].action!!()
        screen.waitFor(activity.getString(R.string.card_how_it_works_title))
    }

    @Test
    fun joiningWithAPinBringsTheAccountsChildInsteadOfThisOne() = withServer {
        // Another family's install syncs its child Ava; the server gives that account a PIN.
        val ava = Child(true, "Ava", 1)
        runBlocking(Dispatchers.IO) { MultiEntityInsertAdapter(db, 4).insert(ava); db.diaryDao().insertionAdapterOfDiary.insert(Diary(ava.guid)) }
        sync()
        val pin = runBlocking(Dispatchers.IO) { db.babyDao().app!!.pin!! }
        runBlocking(Dispatchers.IO) { db.clearAllTables() }
        PreferenceStore.getInstance().getPreferences(RuntimeEnvironment.getApplication()).edit().clear().commit()
        val screen = settings().click("Join a family account").waitFor("Sign in").type(0, pin).clickButton("Sign in").waitFor("Joining")
        runQueuedSync()
        stored { runBlocking(Dispatchers.IO) { db.babyDao().allChildren }.takeIf { c -> c.map { it.firstName } == listOf("Ava") } }
        // the screen closes, back to the settings list
        screen.waitFor("App members")
    }

    @Test
    fun exportSharesACsvFileOfTheRecords() {
        val screen = settings()
        runBlocking(Dispatchers.IO) {
            val dao = db.babyDao()
            db.feedingDao().insertRecords(FeedingRecord(dao.getCurrentChild()!!.guid, dao.getCurrentDevice()!!.guid).apply { foodName = "Carrot" })
        }
        screen.click("Export all records as CSV files")
        val send = startedIntent().getParcelableExtra(Intent.EXTRA_INTENT, Intent::class.java)!!
        // one kind of record: one file, sent alone
        assertEquals(Intent.ACTION_SEND, send.action)
        assertEquals("feeding.csv", send.getParcelableExtra(Intent.EXTRA_STREAM, Uri::class.java)!!.lastPathSegment)
        assertTrue(File(activity.cacheDir, "export/feeding.csv").readLines()[1].contains(",Carrot,"))
    }

    @Test
    fun sendFeedbackMailsTheDiagnostics() {
        // MainActivity loads the More tab's notices (R.raw.notices) as it starts.
        Robolectric.buildActivity(MainActivity::class.java).create().destroy()
        val screen = start().click("More")
        if (runCatching { screen.waitFor("Send feedback") }.isFailure) screen.click("More")
        screen.click("Send feedback")
        val mail = startedIntent().getParcelableExtra(Intent.EXTRA_INTENT, Intent::class.java)!!
        assertEquals("message/rfc822", mail.type)
        assertEquals(activity.getString(R.string.conf_email_app_report), mail.getStringArrayExtra(Intent.EXTRA_EMAIL)!![0])
        assertTrue((PropertyListParser.parse(File(activity.cacheDir, "diagnostics/diagnostics.plist")) as NSDictionary).containsKey("app"))
    }

    @Test
    fun theSyncScreenShowsTheTimeOfTheLastSync() {
        val screen = settings()
        PreferenceStore.putDateTimePreference(activity, "pref_last_sync", java.time.LocalDateTime.of(2026, 3, 5, 9, 30))
        screen.click("Sync status").waitFor("Last sync").waitFor("Mar 05 at 09:30")
    }

    @Test
    fun theSyncStatusRowOpensTheSyncScreenWhoseSyncNowStartsASync() {
        settings().click("Sync status").waitFor("Last sync").clickButton("Sync now").waitFor("Check for changes manually")
        stored { WorkManager.getInstance(activity).getWorkInfosForUniqueWork("sync").get().takeIf { it.isNotEmpty() } }
    }
}
