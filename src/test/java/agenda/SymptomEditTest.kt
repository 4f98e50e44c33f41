/*
 * Exercises the symptom editor end to end. An entry of several symptoms is stored as one record
 * per symptom, all sharing the entry's date, and exactly one of them is marked primary and carries
 * the notes. The tests drive the view model only through EditorCallbacks with numeric kinds: 5
 * toggles a symptom, 2 sets the notes and 3 saves. Saving is asynchronous, so the tests then poll
 * the DAO until the expected rows appear. An entry is found again both by its date and by the
 * primary record's guid.
 */
package agenda

import androidx.work.Configuration
import androidx.work.WorkManager
import app.R
import app.baby.records.NamedItem
import app.baby.records.SymptomRecord
import app.baby.ui2.BabyRecordViewModel
import app.plist.ValueReader
import app.ui2.EditorCallbacks
import com.dd.plist.NSArray
import com.dd.plist.NSDictionary
import com.dd.plist.PropertyListParser
import com.obreno.apps.baby.model.BabyDatabase
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config

/** The symptom editor (symptom_add_record, symptom_edit_record): BabyRecordViewModel mode 1 and the screen's callbacks. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "en-rUS")
class SymptomEditTest {
    private val app = RuntimeEnvironment.getApplication()
    private val dao get() = BabyDatabase.getInstance(app).symptomDao()

    @Before fun setUp() {
        if (!WorkManager.isInitialized()) WorkManager.initialize(app, Configuration.Builder().build())
        NamedItem.symptoms = (PropertyListParser.parse(app.resources.openRawResource(R.raw.symptoms)) as NSArray)
            .array.map { NamedItem(ValueReader(it as NSDictionary)) }
    }

    /**
     * Calls what every 10 ms for up to 5 seconds and returns its first non-null result. Null means
     * not ready yet, and running out of time fails the test.
     */
    private fun <T> waitFor(what: () -> T?): T {
        val until = System.currentTimeMillis() + 5000
        while (System.currentTimeMillis() < until) { what()?.let { return it }; Thread.sleep(10) }
        throw AssertionError("timed out")
    }

    /**
     * Mode 1 is the symptom editor. A new or loaded entry counts as ready once stateHolder has a
     * dateTime.
     */
    private fun editor(guid: String?) = BabyRecordViewModel(app, guid, 1).also { vm -> waitFor<Any> { vm.stateHolder.value.dateTime } }

    /**
     * All live records whose date equals the editor's dateTime. This is how the rows of one entry
     * are gathered here.
     */
    private fun stored(vm: BabyRecordViewModel): List<SymptomRecord> = runBlocking(Dispatchers.IO) { dao.getByDate(vm.stateHolder.value.dateTime) }

    /** Adds an entry of two symptoms with notes through the top-bar save; returns the primary record. */
    private fun added(): SymptomRecord {
        val vm = editor(null)
        // The first two symptoms of the list setUp loaded. Only their ids and identity are
        // compared, never their names.
        val (fever, cough) = NamedItem.symptoms.take(2)
        EditorCallbacks(vm, 5)(fever)
        EditorCallbacks(vm, 5)(cough)
        EditorCallbacks(vm, 2)("worse at night")
        EditorCallbacks(vm, 3)(null)
        // Waits until both rows exist, one per selected symptom, each holding its symptom's id in
        // severity.
        val records = waitFor { stored(vm).takeIf { it.size == 2 } }
        assertEquals(setOf(fever.id, cough.id), records.map { it.severity }.toSet())
        return records.single { it.isPrimary }
    }

    @Test fun editingLoadsTheEntryAndASymptomDeselectedIsStoredAsRemoved() {
        val primary = added()
        val vm = editor(primary.guid)
        val (fever, cough) = NamedItem.symptoms.take(2)
        assertFalse(vm.stateHolder.value.isNew)
        // Reloading by the primary guid brings back the whole entry, with the symptoms in the
        // order they were picked, and the notes.
        assertEquals(listOf(fever, cough), vm.stateHolder.value.symptoms)
        assertEquals("worse at night", vm.stateHolder.value.notes)

        // Toggling fever off and saving must leave one live row for the entry.
        EditorCallbacks(vm, 5)(fever)
        EditorCallbacks(vm, 3)(null)
        // The removed record is written first, then the kept one becomes the primary record.
        val left = waitFor { stored(vm).singleOrNull()?.takeIf { it.isPrimary } }
        assertEquals(cough.id, left.severity)
        assertEquals("worse at night", left.notes)
        // The deselected fever record was the old primary. It stays in the table flagged
        // isRemoved, while the date query above no longer returns it.
        val removed = runBlocking(Dispatchers.IO) { dao.getByGuid(primary.guid)!! }
        assertTrue(removed.isRemoved)
    }

    @Test fun replacingEverySymptomKeepsTheNotesOnTheNewPrimaryRecord() {
        val primary = added()
        val vm = editor(primary.guid)
        val (fever, cough, third) = NamedItem.symptoms.take(3)
        // Both original symptoms are toggled off and a third on, so no original record survives;
        // the new record must take over primary and the notes.
        EditorCallbacks(vm, 5)(fever)
        EditorCallbacks(vm, 5)(cough)
        EditorCallbacks(vm, 5)(third)
        EditorCallbacks(vm, 3)(null)
        val left = waitFor { stored(vm).singleOrNull()?.takeIf { it.severity == third.id } }
        assertTrue(left.isPrimary)
        assertEquals("worse at night", left.notes)
    }

    @Test fun deletingAnEntryMarksAllItsRecordsRemoved() {
        val primary = added()
        val vm = editor(primary.guid)
        // Deleting the whole entry: afterwards the date query finds nothing, while the primary row
        // remains, marked removed.
        runBlocking(Dispatchers.IO) { updateItems(vm) }
        assertTrue(stored(vm).isEmpty())
        assertTrue(runBlocking(Dispatchers.IO) { dao.getByGuid(primary.guid)!!.isRemoved })
    }
}
