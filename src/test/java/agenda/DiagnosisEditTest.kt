/*
 * Drives the appointment editor's view model in mode 2 against the database under Robolectric. A
 * new record gets a diagnosis and notes and is saved. It is then reopened by its guid, checked and
 * deleted. Each step blocks on the job the view model returns (loading, save, delete) before
 * reading state. setUp must fill the diagnoses table before any view model exists, because the
 * test looks a diagnosis up by value.
 */
package agenda

import androidx.work.Configuration
import androidx.work.WorkManager
import app.R
import app.appointment.AppointmentEditViewModel
import app.baby.records.IdNameRow
import app.baby.records.record
import app.baby.records.uiState
import app.plist.ValueReader
import com.dd.plist.NSArray
import com.dd.plist.NSDictionary
import com.dd.plist.PropertyListParser
import com.obreno.apps.baby.model.BabyDatabase
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class DiagnosisEditTest {
    private val app = RuntimeEnvironment.getApplication()

    @Before fun setUp() {
        // The manifest's startup provider does not run under Robolectric.
        if (!WorkManager.isInitialized()) WorkManager.initialize(app, Configuration.Builder().build())
        // The diagnoses table as MainActivity loads it.
        IdNameRow.diagnoses = (PropertyListParser.parse(app.resources.openRawResource(R.raw.diagnoses)) as NSArray)
            .array.map { IdNameRow(ValueReader(it as NSDictionary)) }
    }

    /**
     * Builds the editor for guid (null for a new record) and blocks until its loading job ends, so
     * uiState holds the loaded record before the test reads or changes it.
     */
    private fun loaded(guid: String?): AppointmentEditViewModel {
        val vm = AppointmentEditViewModel(app, guid, 2)
        runBlocking { vm.loading.join() }
        return vm
    }

    /**
     * Reads the row straight from the DAO on the IO dispatcher. The !! fails the test when no row
     * has that guid.
     */
    private fun stored(guid: String) =
        runBlocking(Dispatchers.IO) { BabyDatabase.getInstance(app).diagnosisRecordDao().getDiagnosisRecord(guid)!! }

    @Test fun aChosenDiagnosisIsSavedShownAgainAndDeleted() {
        val vm = loaded(null)
        // Value 2 of the table setUp loaded. The reload below expects its name to read Ear
        // infection.
        val earInfection = IdNameRow.fromValue(2)!!
        vm.uiState.update { it.copy(diagnosis = earInfection, notes = "left ear") }
        runBlocking { vm.save().join() }
        val guid = vm.record.guid
        // The stored row keeps the diagnosis by its value, 2, and saving must have queued unique
        // work named sync.
        assertEquals(2, stored(guid).dg1Value)
        assertTrue(WorkManager.getInstance(app).getWorkInfosForUniqueWork("sync").get().isNotEmpty())

        // A second view model on the same guid shows that the diagnosis and notes come back from
        // the database, not from the first model's state.
        val edit = loaded(guid)
        assertEquals("Ear infection", edit.uiState.value.diagnosis!!.recordName)
        assertEquals("left ear", edit.uiState.value.notes)
        runBlocking { edit.delete().join() }
        // Deleting keeps the row and sets isRemoved, so stored still finds it.
        assertTrue(stored(guid).isRemoved)
    }
}
