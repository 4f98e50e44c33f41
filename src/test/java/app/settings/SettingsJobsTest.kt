package app.settings

import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import androidx.work.WorkManager
import app.baby.feeding.DiaperRecord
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
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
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

    /** The settings list, through the diaper tracker's bottom bar (the main screen has no top bar). */
    private fun settings(trial: Boolean = true): Screen {
        val screen = start(trial).click("Tools").waitFor("Diapers").click("Diapers").waitFor("Ada's diapers")
        screen.nodes().first { "Settings" in it.config.getOrNull(SemanticsProperties.ContentDescription).orEmpty() && SemanticsActions.OnClick in it.config }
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
        PreferenceStore.getInstance().putStringPreference(activity, "pref_device_guid", "device-1")
        val screen = settings(trial = false).waitFor("PIN").waitFor("4711")
        scroll(screen)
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

    private fun runQueuedSync() = QueuedSync.run(activity)

    @Test
    fun backUpNowSendsTheRecordsToTheServer() {
        val server = SyncServer.start(0)
        try {
            System.setProperty(ServiceFactory.BASE_URL_PROPERTY, server.baseUrl())
            runBlocking(Dispatchers.IO) {
                LogRepository.instance.value.loadLogs(activity)
            }
            val screen = settings()
            runBlocking(Dispatchers.IO) {
                val dao = db.babyDao()
                repeat(2) { db.diaperRecordDao().insertionAdapter.insert(DiaperRecord(dao.getCurrentChild()!!.guid, dao.getCurrentDevice()!!.guid).apply { type = 1 }) }
            }
            screen.click("Backup and restore").waitFor("not yet backed up").click("Back up now")
            runQueuedSync()
            screen.waitFor("Everything is backed up.")
            screen.waitFor("Completed")
        } finally {
            server.stop()
        }
    }

    @Test
    fun theSyncStatusRowOpensTheSyncScreenWhoseSyncNowStartsASync() {
        settings().click("Sync status").waitFor("Last sync").clickButton("Sync now").waitFor("Check for changes manually")
        stored { WorkManager.getInstance(activity).getWorkInfosForUniqueWork("sync").get().takeIf { it.isNotEmpty() } }
    }
}
