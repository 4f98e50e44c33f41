package app.appointment2

import android.content.Intent
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.compose.ui.platform.ViewRootForTest
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getAllSemanticsNodes
import androidx.compose.ui.semantics.getOrNull
import androidx.compose.ui.text.AnnotatedString
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import androidx.navigation.NavController
import app.appointment.AppointmentEditViewModel
import com.obreno.apps.baby.model.BabyDatabase
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** The question editor screen: what is typed is saved by the top bar's save and shown again. */
@RunWith(RobolectricTestRunner::class)
class QuestionEditorScreenTest {
    private val activity = Robolectric.buildActivity(ComponentActivity::class.java).setup().get()

    private fun show(guid: String?): AppointmentEditViewModel {
        val vm = AppointmentEditViewModel(activity.application, guid, 0).also { runBlocking { it.loading.join() } }
        activity.setContent { EditorComponents.showEditorScreen(vm, NavController(activity)) }
        shadowOf(Looper.getMainLooper()).idle()
        return vm
    }

    private fun textFields(): List<SemanticsNode> {
        fun find(view: View): ViewRootForTest? = view as? ViewRootForTest
            ?: (view as? ViewGroup)?.let { group -> (0 until group.childCount).firstNotNullOfOrNull { find(group.getChildAt(it)) } }
        val root = find(activity.window.decorView)!!
        return root.semanticsOwner.getAllSemanticsNodes(mergingEnabled = true).filter { SemanticsActions.SetText in it.config }
    }

    private fun type(field: SemanticsNode, text: String) {
        field.config[SemanticsActions.SetText].action!!(AnnotatedString(text))
        shadowOf(Looper.getMainLooper()).idle()
    }

    @Test fun aQuestionTypedOnTheScreenIsSavedAndShownAgain() {
        val vm = show(null)
        val (question, notes) = textFields()
        type(question, "Is this rash normal?")
        type(notes, "since Monday")
        LocalBroadcastManager.getInstance(activity).sendBroadcast(Intent("top-bar-save"))
        shadowOf(Looper.getMainLooper()).idle()
        val dao = BabyDatabase.getInstance(activity).appointmentQuestionRecordDao()
        val stored = (1..100).firstNotNullOfOrNull { Thread.sleep(50); runBlocking(Dispatchers.IO) { dao.findAppointmentQuestion(vm.question.guid) } }!!
        assertEquals("Is this rash normal?", stored.title)
        assertEquals("since Monday", stored.notes)

        show(stored.guid)
        val shown = textFields().map { it.config.getOrNull(SemanticsProperties.EditableText)?.text }
        assertEquals(listOf("Is this rash normal?", "since Monday"), shown)
    }
}
