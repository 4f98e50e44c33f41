/*
 * Drives the appointment editor through DetailCallbacks, the int-indexed callbacks its screen
 * uses. One test picks a type, a time, a date and notes, then saves, reloads by guid and deletes.
 * The other checks that tapping the chosen type again clears it, so saving writes nothing. The
 * appointment types are loaded from the raw plist before each test, because the type callback
 * takes entries of that list.
 */
package app.appointment

import android.app.Application
import app.R
import app.appointment2.DetailCallbacks
import app.baby.records.AppointmentRecord
import app.baby.records.IdNameRecord
import app.plist.ValueReader
import com.dd.plist.NSArray
import com.dd.plist.NSDictionary
import com.dd.plist.PropertyListParser
import com.obreno.apps.baby.model.BabyDatabase
import java.time.LocalDate
import java.time.LocalDateTime
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/** The appointment editor (AppointmentEditViewModel kind 1) through its screen's callbacks. */
@RunWith(RobolectricTestRunner::class)
class AppointmentRecordEditTest {
    private val app: Application = RuntimeEnvironment.getApplication()

    @Before fun appointmentTypes() {
        // The appointment types as MainActivity loads them.
        IdNameRecord.appointmentTypes = (PropertyListParser.parse(app.resources.openRawResource(R.raw.appointment_types)) as NSArray)
            .array.map { IdNameRecord(ValueReader(it as NSDictionary)) }
    }

    /**
     * Joins the load started by the constructor, so the state is ready on return without polling.
     */
    private fun loaded(guid: String?) = AppointmentEditViewModel(app, guid, 1).also { runBlocking { it.loading.join() } }

    private fun stored(guid: String) =
        runBlocking(Dispatchers.IO) { BabyDatabase.getInstance(app).appointmentDao().getAppointmentByGuid(guid) }

    /** The top-bar save launches on the view model's scope; wait for the row. */
    private fun savedBy(vm: AppointmentEditViewModel, until: (AppointmentRecord) -> Boolean) =
        (1..100).firstNotNullOfOrNull { Thread.sleep(50); stored(vm.sleepRecord.guid)?.takeIf(until) }

    @Test fun anAppointmentOfAChosenTypeIsSavedShownAgainAndDeleted() {
        // Picks the type with id 3, the one the test calls vaccination.
        val vaccination = IdNameRecord.appointmentTypes.first { it.id == 3 }
        val vm = loaded(null)
        // The saved date takes its day from the LocalDate callback and its time of day from the
        // LocalDateTime one, so day 6 plus 09:30 gives the date checked below.
        DetailCallbacks(vm, 2)(vaccination)
        DetailCallbacks(vm, 4)(LocalDateTime.of(2026, 5, 4, 9, 30))
        DetailCallbacks(vm, 3)(LocalDate.of(2026, 5, 6))
        DetailCallbacks(vm, 0)("bring the booklet")
        // Passing null to this callback saves. The save runs on the view model's scope, so savedBy
        // polls for the row.
        DetailCallbacks(vm, 1)(null)
        val saved = savedBy(vm) { true }!!
        assertEquals(3, saved.count)
        assertEquals(LocalDateTime.of(2026, 5, 6, 9, 30), saved.date)
        assertEquals("bring the booklet", saved.notes)

        val edit = loaded(saved.guid)
        assertEquals(vaccination, edit.uiState.value.type)
        assertEquals("bring the booklet", edit.uiState.value.notes)
        // Delete keeps the row but marks it isRemoved, so the lookup below still returns it.
        runBlocking { edit.delete().join() }
        assertTrue(stored(saved.guid)!!.isRemoved)
    }

    @Test fun theSameTypeTappedTwiceIsClearedAndNothingIsSaved() {
        val vm = loaded(null)
        val checkup = IdNameRecord.appointmentTypes.first()
        DetailCallbacks(vm, 2)(checkup)
        DetailCallbacks(vm, 2)(checkup)
        // A second tap on the same type clears the selection back to null.
        assertNull(vm.uiState.value.type)
        DetailCallbacks(vm, 1)(null)
        // Gives any save 300 ms to write before checking that no row exists under the editor's
        // guid.
        Thread.sleep(300)
        assertNull(stored(vm.sleepRecord.guid))
    }
}
