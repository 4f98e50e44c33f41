package app.settings.backup

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import android.view.View
import android.view.ViewGroup
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.compose.material3.Text
import androidx.compose.ui.platform.ViewRootForTest
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import androidx.navigation.compose.NavHost
import androidx.navigation.compose.composable
import androidx.navigation.compose.rememberNavController
import app.backup.SettingsViewModel
import app.database.AppPurchaseInfo
import app.profile.PreferenceStore
import com.obreno.apps.baby.model.BabyDatabase
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowLooper

/** The settings list: its rows, the sharing PIN, opening a setting, and leaving the app. */
// tall enough for every row of the list to be composed
@Config(qualifiers = "h2000dp")
@RunWith(RobolectricTestRunner::class)
class SettingsListTest {
    private val app = RuntimeEnvironment.getApplication()

    @Before
    fun emptyDatabase() {
        runBlocking(Dispatchers.IO) { BabyDatabase.getInstance(app).clearAllTables() }
    }

    /** The activity's window and the dialogs' windows (the leave-app dialog is one). */
    private fun nodes(root: View): List<SemanticsNode> =
        (listOf(root) + ShadowDialog.getShownDialogs().filter { it.isShowing }.map { it.window!!.decorView }).flatMap { viewNodes(it) }

    private fun viewNodes(view: View): List<SemanticsNode> = when (view) {
        is ViewRootForTest -> all(view.semanticsOwner.unmergedRootSemanticsNode)
        is ViewGroup -> (0 until view.childCount).flatMap { viewNodes(view.getChildAt(it)) }
        else -> emptyList()
    }

    private fun all(node: SemanticsNode): List<SemanticsNode> = listOf(node) + node.children.flatMap { all(it) }

    private fun texts(root: View) = nodes(root).map { n -> n.config.getOrNull(SemanticsProperties.Text).orEmpty().joinToString { it.text } }

    private fun click(root: View, label: String) {
        var n: SemanticsNode? = nodes(root).first { it.config.getOrNull(SemanticsProperties.Text).orEmpty().joinToString { t -> t.text } == label }
        while (n != null && n.config.getOrNull(SemanticsActions.OnClick) == null) n = n.parent
        n!!.config[SemanticsActions.OnClick].action!!.invoke()
        ShadowLooper.idleMainLooper()
    }

    private fun waitFor(root: View, label: String) {
        repeat(100) {
            if (label in texts(root)) return
            Thread.sleep(20)
            ShadowLooper.idleMainLooper()
        }
        assertTrue("$label in ${texts(root)}", label in texts(root))
    }

    @Test
    fun showsThePinOpensASettingAndLeavesTheApp() {
        val db = BabyDatabase.getInstance(app)
        runBlocking(Dispatchers.IO) { db.babyDao().saveApp(AppPurchaseInfo(pin = "4711")) }
        PreferenceStore.getInstance().putStringPreference(app, "pref_device_guid", "device-1")

        val activity = Robolectric.buildActivity(ComponentActivity::class.java).setup().get()
        val vm = SettingsViewModel(activity.application)
        activity.setContent {
            val nav = rememberNavController()
            NavHost(nav, "settings") {
                composable("settings") { showLazyList(vm, nav) }
                composable("app_members") { Text("members screen") }
            }
        }
        ShadowLooper.idleMainLooper()
        val root = activity.window.decorView
        waitFor(root, "4711")
        assertTrue(texts(root).toString(), texts(root).containsAll(listOf("PIN", "Backup and restore", "Measurement units", "When the sleep timer stops")))

        var leftApp = false
        LocalBroadcastManager.getInstance(app).registerReceiver(object : BroadcastReceiver() {
            override fun onReceive(context: Context, intent: Intent) { leftApp = true }
        }, IntentFilter("leave-app"))
        click(root, "Manage data")
        waitFor(root, "Leave the app?")
        click(root, "Leave")
        val row = { runBlocking(Dispatchers.IO) { db.babyDao().app } }
        repeat(100) { if (row() != null) Thread.sleep(20) }
        assertNull(row())
        assertNull(PreferenceStore.getInstance().getStringPreference(app, "pref_device_guid"))
        assertEquals(false, vm.uiState.value.showLeaveAppDialog)
        repeat(100) { if (!leftApp) { Thread.sleep(20); ShadowLooper.idleMainLooper() } }
        assertTrue("leave-app broadcast", leftApp)

        click(root, "App members")
        waitFor(root, "members screen")
    }
}
