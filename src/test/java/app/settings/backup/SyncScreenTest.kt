/*
 * Fills the database with a given number of diaper records and shows the sync status screen
 * against a local stub sync server. It then follows the screen's texts: the unsynced count, the
 * state after Sync now, and the backed-up message once the queued sync has run. Texts and clicks
 * come from the unmerged semantics tree, found by walking the activity's view tree down to each
 * Compose root. Each wait polls that tree while advancing the main looper.
 */
package app.settings.backup

import android.app.Application
import android.view.View
import android.view.ViewGroup
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.compose.ui.platform.ViewRootForTest
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import androidx.navigation.compose.rememberNavController
import app.backup.BackupViewModel
import app.baby.feeding.DiaperRecord
import app.logs.LogRepository
import app.sync.ServiceFactory
import com.obreno.apps.baby.model.BabyDatabase
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import com.obreno.apps.baby.QueuedSync
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowLooper
import stubs.syncserver.SyncServer
import java.util.concurrent.TimeUnit

/** The sync status screen (`sharing`): what is backed up, and "Sync now" sending the rest. */
@RunWith(RobolectricTestRunner::class)
class SyncScreenTest {
    private val context: Application = RuntimeEnvironment.getApplication()
    // The app builds its sync service once per process: a later test's server takes the same port.
    private val server = SyncServer.start(System.getProperty(ServiceFactory.BASE_URL_PROPERTY)?.let { java.net.URI(it).port } ?: 0)

    @After
    fun stop() = server.stop()

    /**
     * Gathers texts from every Compose root under the view, depth first.
     */
    private fun texts(view: View): List<String> = when (view) {
        is ViewRootForTest -> collect(view.semanticsOwner.unmergedRootSemanticsNode)
        is ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
        else -> emptyList()
    }

    /**
     * A node's own texts come before its children's, in tree order.
     */
    private fun collect(node: SemanticsNode): List<String> =
        node.config.getOrNull(SemanticsProperties.Text).orEmpty().map { it.text } +
            node.children.flatMap { collect(it) }

    /** Taps the clickable node that shows [text]. */
    private fun click(view: View, text: String) {
        // Children are searched first, so the deepest clickable node showing the text is chosen
        // over its clickable ancestors.
        fun find(node: SemanticsNode): SemanticsNode? =
            node.children.firstNotNullOfOrNull { find(it) }
                ?: node.takeIf { it.config.getOrNull(SemanticsActions.OnClick) != null && text in collect(it) }
        fun roots(v: View): List<SemanticsNode> = when (v) {
            is ViewRootForTest -> listOf(v.semanticsOwner.unmergedRootSemanticsNode)
            is ViewGroup -> (0 until v.childCount).flatMap { roots(v.getChildAt(it)) }
            else -> emptyList()
        }
        // firstNotNullOf throws when no root holds such a node.
        roots(view).firstNotNullOf { find(it) }.config[SemanticsActions.OnClick].action!!.invoke()
    }

    private fun runQueuedSync() = QueuedSync.run(context)

    private fun showScreen(records: Int): View {
        // Must be set before the sync service is built, so the screen's syncs reach this server.
        System.setProperty(ServiceFactory.BASE_URL_PROPERTY, server.baseUrl())
        val database = BabyDatabase.getInstance(context)
        runBlocking(Dispatchers.IO) {
            LogRepository.instance.value.loadLogs(context)
            // Each record gets type 1. The count sets the number the screen reports as not backed
            // up, so 3 here gives "3 records".
            repeat(records) { database.diaperRecordDao().insertionAdapter.insert(DiaperRecord(null, null).apply { type = 1 }) }
        }
        val activity = Robolectric.buildActivity(ComponentActivity::class.java).setup().get()
        // Built outside setContent, so recomposition keeps this one view model.
        val viewModel = BackupViewModel(context)
        activity.setContent { SyncScreen(viewModel, rememberNavController()) }
        return activity.window.decorView
    }

    /**
     * Polls up to seconds × 10 times, each a 50 ms sleep plus 50 ms of looper time, so the default
     * of 20 gives 200 tries. It returns the last texts seen either way, so the caller's assert
     * message prints them.
     */
    private fun awaitText(view: View, text: String, seconds: Int = 20): List<String> {
        var shown = texts(view)
        repeat(seconds * 10) {
            if (text in shown) return shown
            Thread.sleep(50)
            ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS)
            shown = texts(view)
        }
        return shown
    }

    @Test
    fun showsWhatIsNotBackedUpAndSyncNowSendsIt() {
        val root = showScreen(3)
        var shown = awaitText(root, "3 records not yet backed up")
        assertTrue(shown.toString(), "3 records" in shown)
        assertTrue(shown.toString(), "3 records not yet backed up" in shown)

        click(root, "Sync now")
        shown = awaitText(root, "Check for changes manually")
        assertTrue(shown.toString(), "Check for changes manually" in shown)
        // The sync the button queued runs here, after which the screen is expected to show that
        // everything is backed up.
        runQueuedSync()
        shown = awaitText(root, "Everything is backed up.")
        assertTrue(shown.toString(), "Everything is backed up." in shown)
    }
}
