package app.appointment

import agenda.currentRecord
import android.app.Application
import android.content.Intent
import app.baby.feeding.SleepRecord
import app.sleep.activityRecord
import app.sleep.updateDateRange
import app.ui.datetime.PickerCallback
import java.time.LocalDateTime
import androidx.startup.AppInitializer
import androidx.work.WorkManagerInitializer
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.update
import org.junit.Before
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import agenda.dao as medicationDao
import agenda.uiState as medicationState
import app.sleep.dao as sleepDao
import app.sleep.uiState as sleepState

/**
 * The record editor for a timed record (sleep, kind 10) and one with a list value (medication,
 * kind 3): a new record is saved, loaded again by its guid, changed and saved over.
 */
@RunWith(RobolectricTestRunner::class)
class AppointmentEditViewModelTest {
    private val app: Application = RuntimeEnvironment.getApplication()

    /** What the manifest's startup provider does when the app starts: the saves schedule a sync. */
    @Before
    fun startWorkManager() {
        AppInitializer.getInstance(app).initializeComponent(WorkManagerInitializer::class.java)
    }

    /** The editor once the load its constructor starts has set the form's date. */
    private fun editor(guid: String?, kind: Int): AppointmentEditViewModel {
        val editor = AppointmentEditViewModel(app, guid, kind)
        repeat(100) {
            val loaded = if (kind == 3) editor.medicationState.value.dateTime != null
            else editor.sleepState.value.startDateTime != null
            if (loaded) return editor
            Thread.sleep(50)
        }
        throw AssertionError("kind $kind: record $guid was not loaded")
    }

    /** The sleep screen's save (top-bar intent) writes on the view model's scope; wait for the row. */
    private fun savedSleep(editor: AppointmentEditViewModel, until: (SleepRecord) -> Boolean): SleepRecord {
        val guid = editor.activityRecord.guid
        PickerCallback(editor, 0)(Intent())
        repeat(100) {
            runBlocking(Dispatchers.IO) { editor.sleepDao.getRecordByGuid(guid) }?.takeIf(until)?.let { return it }
            Thread.sleep(50)
        }
        throw AssertionError("sleep record $guid was not saved")
    }

    @Test
    fun sleepRecordIsCreatedLoadedChangedAndSaved() {
        val start = LocalDateTime.of(2026, 3, 1, 13, 0)
        val end = LocalDateTime.of(2026, 3, 1, 14, 30)
        val adding = editor(null, 10)
        adding.updateDateRange(start = start, end = end, notes = "nap")
        val created = savedSleep(adding) { true }
        assertEquals(start, created.date)
        assertEquals(end, created.startTime)

        val editing = editor(created.guid, 10)
        val loaded = editing.sleepState.value
        assertFalse(loaded.isNew)
        assertEquals(start, loaded.startDateTime)
        assertEquals(end, loaded.endDateTime)
        assertEquals("nap", loaded.notes)

        editing.updateDateRange(end = end.plusHours(1), notes = "")
        val changed = savedSleep(editing) { it.notes == null }
        assertEquals(end.plusHours(1), changed.startTime)
    }

    @Test
    fun medicationRecordIsCreatedLoadedChangedAndSaved() {
        val time = LocalDateTime.of(2026, 3, 2, 8, 15)
        val adding = editor(null, 3)
        adding.medicationState.update { it.copy(dateTime = time, label = "Drops", quantityText = "2.5") }
        runBlocking { adding.save().join() }
        val guid = adding.currentRecord.guid

        val editing = editor(guid, 3)
        val loaded = editing.medicationState.value
        assertFalse(loaded.isNew)
        assertEquals("Drops", loaded.label)
        assertEquals("2.5", loaded.quantityText)
        assertEquals(time, loaded.dateTime)

        editing.medicationState.update { it.copy(quantityText = "3", notes = "after food") }
        runBlocking { editing.save().join() }
        val stored = runBlocking(Dispatchers.IO) { editing.medicationDao.getMedicationRecordByGuid(guid) }
        assertNotNull(stored)
        stored!!
        assertEquals(3.0, stored.quantity!!, 0.0)
        assertEquals("after food", stored.notes)
        assertEquals("Drops", stored.label)
    }
}
