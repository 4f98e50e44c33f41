package app.appointment2

import android.content.Intent
import android.os.Looper
import android.view.View
import android.view.ViewGroup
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
import app.R
import com.obreno.apps.baby.ActivityScreenTest
import app.appointment.AppointmentEditViewModel
import app.appointment.sleepRecord
import app.baby.records.AppointmentRecord
import app.baby.records.IdNameRecord
import app.plist.ValueReader
import com.dd.plist.NSArray
import com.dd.plist.NSDictionary
import com.dd.plist.PropertyListParser
import com.obreno.apps.baby.model.BabyDatabase
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import app.appointment2.SummaryScreens.showTopBarAndList

/** The appointment editor screen: a type picked from the list and notes typed are saved by the top bar. */
// A tall screen, so that the lazy list composes all its rows.
@Config(qualifiers = "w400dp-h2000dp")
@RunWith(RobolectricTestRunner::class)
class AppointmentEditorScreenTest : ActivityScreenTest() {

    private fun show(guid: String?): AppointmentEditViewModel {
        val vm = AppointmentEditViewModel(activity.application, guid, 1).also { runBlocking { it.loading.join() } }
        activity.setContent { showTopBarAndList(vm, NavController(activity)) }
        shadowOf(Looper.getMainLooper()).idle()
        return vm
    }

    private fun nodes(): List<SemanticsNode> {
        fun find(view: View): ViewRootForTest? = view as? ViewRootForTest
            ?: (view as? ViewGroup)?.let { group -> (0 until group.childCount).firstNotNullOfOrNull { find(group.getChildAt(it)) } }
        return find(activity.window.decorView)!!.semanticsOwner.getAllSemanticsNodes(mergingEnabled = true)
    }

    private fun SemanticsNode.texts() = config.getOrNull(SemanticsProperties.Text).orEmpty().map { it.text }

    @Test fun aPickedTypeAndNotesAreSavedAndShownAgain() {
        // The appointment types as MainActivity loads them.
        IdNameRecord.appointmentTypes = (PropertyListParser.parse(activity.resources.openRawResource(R.raw.appointment_types)) as NSArray)
            .array.map { IdNameRecord(ValueReader(it as NSDictionary)) }
        val vm = show(null)
        nodes().first { "Vaccination" in it.texts() }.config[SemanticsActions.OnClick].action!!()
        nodes().first { SemanticsActions.SetText in it.config }.config[SemanticsActions.SetText].action!!(AnnotatedString("6-month shots"))
        shadowOf(Looper.getMainLooper()).idle()
        LocalBroadcastManager.getInstance(activity).sendBroadcast(Intent("top-bar-save"))
        shadowOf(Looper.getMainLooper()).idle()
        val dao = BabyDatabase.getInstance(activity).appointmentDao()
        val stored = (1..100).firstNotNullOfOrNull { Thread.sleep(50); runBlocking(Dispatchers.IO) { dao.getAppointmentByGuid(vm.sleepRecord.guid) } }!!
        assertEquals(3, stored.count)
        assertEquals("6-month shots", stored.notes)

        show(stored.guid)
        val shown = nodes()
        val vaccinationRow = shown.first { "Vaccination" in it.texts() }
        assertTrue(vaccinationRow.config.getOrNull(SemanticsProperties.ContentDescription).orEmpty().contains("Selected"))
        assertEquals("6-month shots", shown.firstNotNullOf { it.config.getOrNull(SemanticsProperties.EditableText) }.text)
    }

    @Test fun aStoredAppointmentChangedOnTheScreenIsSavedOverAndDeleted() {
        IdNameRecord.appointmentTypes = (PropertyListParser.parse(activity.resources.openRawResource(R.raw.appointment_types)) as NSArray)
            .array.map { IdNameRecord(ValueReader(it as NSDictionary)) }
        val dao = BabyDatabase.getInstance(activity).appointmentDao()
        val appointment = AppointmentRecord(null, null).apply { count = 3; notes = "6-month shots" }
        runBlocking(Dispatchers.IO) { dao.insert(appointment) }
        val vm = show(appointment.guid)
        val checkup = IdNameRecord.appointmentTypes.first { it.id != 3 }
        nodes().first { checkup.name in it.texts() }.config[SemanticsActions.OnClick].action!!()
        shadowOf(Looper.getMainLooper()).idle()
        LocalBroadcastManager.getInstance(activity).sendBroadcast(Intent("top-bar-save"))
        shadowOf(Looper.getMainLooper()).idle()
        val changed = (1..100).firstNotNullOf { Thread.sleep(50); runBlocking(Dispatchers.IO) { dao.getAppointmentByGuid(appointment.guid) }?.takeIf { it.count == checkup.id } }
        assertEquals("6-month shots", changed.notes)

        runBlocking { vm.delete().join() }
        assertTrue(runBlocking(Dispatchers.IO) { dao.getAppointmentByGuid(appointment.guid) }!!.isRemoved)
    }
}
