package app.alarm.ui

import android.content.Intent
import android.view.View
import android.view.ViewGroup
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.compose.runtime.snapshots.Snapshot
import androidx.compose.ui.platform.ViewRootForTest
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import androidx.compose.ui.text.AnnotatedString
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import androidx.navigation.compose.rememberNavController
import app.baby.ui.ChildEditViewModel
import app.database.Child
import app.database.Gender
import app.diary.DiaryState
import com.obreno.apps.baby.model.BabyDatabase
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.After
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowLooper
import java.util.concurrent.TimeUnit

/** add_child and edit_child: the screen as the routes call it, with the app's database. */
@RunWith(RobolectricTestRunner::class)
class ProfileScreenTest {
    private val controller = Robolectric.buildActivity(ComponentActivity::class.java).setup()
    private val activity = controller.get()
    private val dao = BabyDatabase.getInstance(activity.application).babyDao()

    @Before
    fun start() {
        // What the app's start does: the diary hints from raw diary_hints.
        DiaryState.instances.clear()
        DiaryState.instances.add(DiaryState().apply { id = 1; entry = "{name} was born" })
    }

    @After
    fun end() {
        // Compose's main-thread dispatcher outlives the test: leave it nothing pending.
        controller.pause().stop().destroy()
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS)
    }

    private fun nodes(view: View): List<SemanticsNode> = when (view) {
        is ViewRootForTest -> all(view.semanticsOwner.unmergedRootSemanticsNode)
        is ViewGroup -> (0 until view.childCount).flatMap { nodes(view.getChildAt(it)) }
        else -> emptyList()
    }

    private fun all(node: SemanticsNode): List<SemanticsNode> = listOf(node) + node.children.flatMap { all(it) }

    private fun texts() = nodes(activity.window.decorView).flatMap { node ->
        node.config.getOrNull(SemanticsProperties.Text).orEmpty().map { it.text } +
            listOfNotNull(node.config.getOrNull(SemanticsProperties.EditableText)?.text)
    }

    private fun until(what: String, done: () -> Boolean) {
        repeat(50) {
            if (done()) return
            // As compose's test rule does when it waits: the state written on other threads reaches
            // the composition.
            Snapshot.sendApplyNotifications()
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS)
            Thread.sleep(20)
        }
        throw AssertionError("$what; the screen shows ${texts()}")
    }

    private fun children() = runBlocking(Dispatchers.IO) { dao.allChildren }

    private fun show(guid: String?, welcome: Boolean) = activity.setContent {
        ProfileScreen(ChildEditViewModel(guid, activity.application), rememberNavController(), welcome)
    }

    @Test
    fun enteringANameAndSavingStoresTheChild() {
        show(null, true)
        // The birthday row shows once the view model has loaded the new child (today's date).
        until("the form shows") { "Date" in texts() }
        val field = nodes(activity.window.decorView).first { SemanticsActions.SetText in it.config }
        field.config[SemanticsActions.SetText].action!!(AnnotatedString("Ada"))
        until("the name shows") { "Ada" in texts() }

        // The top bar's save button sends this broadcast.
        LocalBroadcastManager.getInstance(activity).sendBroadcast(Intent("top-bar-save"))
        until("the child is stored") { children().any { it.firstName == "Ada" } }
        assertEquals(1, children().size)
    }

    @Test
    fun editingShowsTheChildAndDeleteRemovesItOnceThereAreTwo() {
        val ada = Child(true, "Ada", Gender.FEMALE.value, null)
        runBlocking(Dispatchers.IO) {
            dao.saveChild(ada)
            dao.saveChild(Child(false, "Bo", Gender.MALE.value, null))
        }
        show(ada.guid, false)
        until("the delete button shows") { "Ada" in texts() && "Delete" in texts() }

        val delete = nodes(activity.window.decorView).first { node ->
            SemanticsActions.OnClick in node.config &&
                all(node).any { it.config.getOrNull(SemanticsProperties.Text).orEmpty().any { t -> t.text == "Delete" } }
        }
        delete.config[SemanticsActions.OnClick].action!!()
        // Removed children leave the list of children.
        until("the child is removed") { children().map { it.firstName } == listOf("Bo") }
    }
}
