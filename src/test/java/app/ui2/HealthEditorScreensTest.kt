package app.ui2

import com.obreno.apps.baby.ActivityScreenTest
import android.content.Intent
import androidx.activity.compose.setContent
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import androidx.navigation.NavHostController
import agenda.currentRecord
import app.R
import app.appointment.AppointmentEditViewModel
import app.baby.records.IdNamePair
import app.baby.records.IdNameRow
import app.baby.records.record
import app.plist.ValueReader
import com.dd.plist.NSArray
import com.dd.plist.NSDictionary
import com.dd.plist.PropertyListParser
import com.obreno.apps.baby.Screen
import com.obreno.apps.baby.model.BabyDatabase
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/** The medication (`medication_add_record`) and diagnosis (`diagnosis_add_record`) editors: the top bar saves what was picked and typed. */
@Config(qualifiers = "w400dp-h2000dp")
@RunWith(RobolectricTestRunner::class)
class HealthEditorScreensTest : ActivityScreenTest() {
    private fun items(raw: Int) = (PropertyListParser.parse(activity.resources.openRawResource(raw)) as NSArray).array.map { ValueReader(it as NSDictionary) }

    private fun <T> stored(read: () -> T?): T =
        (1..100).firstNotNullOfOrNull { Thread.sleep(50); runBlocking(Dispatchers.IO) { read() } }!!

    @Test
    fun aMedicationWithItsDoseAndUnitIsSaved() {
        IdNamePair.dosageUnits = items(R.raw.dosage_units).map { IdNamePair(it) }
        val vm = AppointmentEditViewModel(activity.application, null, 3).also { runBlocking { it.loading.join() } }
        activity.setContent { EditorScreens.EditorScreen(vm, NavHostController(activity)) }
        val screen = Screen(activity).waitFor("Select")
        screen.type(0, "Paracetamol").type(1, "2.5").click("Select").waitFor("mg").click("mg").idle()
        LocalBroadcastManager.getInstance(activity).sendBroadcast(Intent("top-bar-save"))
        screen.idle()
        val dao = BabyDatabase.getInstance(activity).recordRepository()
        val record = stored { dao.getMedicationRecordByGuid(vm.currentRecord.guid) }
        assertEquals("Paracetamol", record.label)
        assertEquals(2.5, record.quantity!!, 1e-9)
        assertEquals(IdNamePair.dosageUnits.first { it.name == "mg" }.id, record.unitId)

        // Opened again, the stored medication can be deleted.
        val edit = AppointmentEditViewModel(activity.application, record.guid, 3).also { runBlocking { it.loading.join() } }
        activity.setContent { EditorScreens.EditorScreen(edit, NavHostController(activity)) }
        Screen(activity).waitFor("Delete").click("Delete")
        assertTrue(stored { dao.getMedicationRecordByGuid(record.guid)?.takeIf { it.isRemoved } }.isRemoved)
    }

    @Test
    fun aDiagnosisPickedFromTheListIsSaved() {
        IdNameRow.diagnoses = items(R.raw.diagnoses).map { IdNameRow(it) }
        val vm = AppointmentEditViewModel(activity.application, null, 2).also { runBlocking { it.loading.join() } }
        activity.setContent { ArchiveScreen(vm, NavHostController(activity)) }
        val screen = Screen(activity).waitFor("Select")
        screen.click("Select").waitFor("Ear infection").click("Ear infection").type(0, "right ear").idle()
        LocalBroadcastManager.getInstance(activity).sendBroadcast(Intent("top-bar-save"))
        screen.idle()
        val dao = BabyDatabase.getInstance(activity).diagnosisRecordDao()
        val record = stored { dao.getDiagnosisRecord(vm.record.guid) }
        assertEquals(IdNameRow.diagnoses.first { it.recordName == "Ear infection" }.recordId, record.dg1Value)
        assertEquals("right ear", record.notes)
    }
}
