package app.baby.activity

import androidx.startup.AppInitializer
import androidx.work.WorkManagerInitializer
import app.appointment.AppointmentEditViewModel
import app.database.Child
import app.database.Device
import app.timepicker.DurationDateFieldState
import com.obreno.apps.baby.model.BabyDatabase
import database.MultiEntityInsertAdapter
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/** The activity editor (kind 4): name, duration from the picker and note; edit and delete. */
@RunWith(RobolectricTestRunner::class)
class ActivityEditorTest {
    private val app = RuntimeEnvironment.getApplication()

    private fun loaded(editor: AppointmentEditViewModel): AppointmentEditViewModel {
        repeat(100) { if (editor.getUiState().value.startDateTime != null) return editor; Thread.sleep(50) }
        throw AssertionError("the activity was not loaded")
    }

    @Test fun activityIsAddedEditedAndDeleted() {
        AppInitializer.getInstance(app).initializeComponent(WorkManagerInitializer::class.java)
        BabyDatabase::class.java.getDeclaredField("instance").apply { isAccessible = true }.set(null, null)
        val db = BabyDatabase.getInstance(app)
        val child = Child(true, "Ada", 0)
        val device = Device("phone", null, true, null, null)
        runBlocking(Dispatchers.IO) { MultiEntityInsertAdapter(db, 4).insert(child); MultiEntityInsertAdapter(db, 3).insert(device) }

        val adding = loaded(AppointmentEditViewModel(app, null, 4))
        adding.onUpdateName("Bath")
        adding.onEditDuration()
        adding.updateDurationFromDate(DurationDateFieldState(hours = 0, minutes = 25))
        adding.onUpdateNotes("warm")
        assertFalse(adding.uiStateFlow.value.isEditingDuration)
        runBlocking { adding.save().join() }

        val stored = runBlocking(Dispatchers.IO) { db.activityRecordDao().findByGuid(adding.record.guid) }!!
        assertEquals(child.guid, stored.childGUID); assertEquals("Bath", stored.name)
        assertEquals(1500.0, stored.duration!!, 0.0); assertEquals("warm", stored.notes)

        val editing = loaded(AppointmentEditViewModel(app, stored.guid, 4))
        assertFalse(editing.uiStateFlow.value.isNew); assertEquals("Bath", editing.uiStateFlow.value.name)
        editing.eraseDuration()
        runBlocking { editing.save().join() }
        assertEquals(0.0, runBlocking(Dispatchers.IO) { db.activityRecordDao().findByGuid(stored.guid) }!!.duration!!, 0.0)

        runBlocking { editing.delete().join() }
        assertTrue(runBlocking(Dispatchers.IO) { db.activityRecordDao().findByGuid(stored.guid) }!!.isRemoved)
    }
}
