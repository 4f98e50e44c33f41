package feeding

import android.app.Application
import androidx.startup.AppInitializer
import androidx.work.WorkManagerInitializer
import app.appointment.AppointmentEditViewModel
import app.database.Child
import app.database.Device
import com.obreno.apps.baby.model.BabyDatabase
import database.MultiEntityInsertAdapter
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import java.time.LocalDateTime

/** The breast-feeding editor (kind 6): a new feeding is logged, then opened again and changed. */
@RunWith(RobolectricTestRunner::class)
class BreastFeedingEditorTest {
    private val app: Application = RuntimeEnvironment.getApplication()

    private fun loaded(editor: AppointmentEditViewModel): AppointmentEditViewModel {
        repeat(200) { if (editor.uiState.value.startDateTime != null) return editor; Thread.sleep(25) }
        throw AssertionError("the editor did not load")
    }

    @Test fun breastFeedingIsLoggedAndEdited() {
        AppInitializer.getInstance(app).initializeComponent(WorkManagerInitializer::class.java)
        val db = BabyDatabase.getInstance(app)
        val child = Child(true, "Ada", 1); val device = Device("phone", null, true, null, null)
        runBlocking(Dispatchers.IO) { db.clearAllTables(); MultiEntityInsertAdapter(db, 4).insert(child); MultiEntityInsertAdapter(db, 3).insert(device) }

        val start = LocalDateTime.of(2026, 3, 1, 6, 0)
        val adding = loaded(AppointmentEditViewModel(app, null, 6))
        adding.uiState.update { it.copy(startDateTime = start, leftDuration = 600.0, rightDuration = 0.0, notes = "") }
        runBlocking { adding.save().join() }
        val saved = runBlocking(Dispatchers.IO) { db.feedingDao().getRecordByGuid(adding.feedRecord.guid) }!!
        assertEquals(start, saved.date)
        assertEquals(600.0, saved.leftDuration!!, 0.0)
        // an unused side is stored as absent, and empty notes as none
        assertNull(saved.rightDuration)
        assertNull(saved.notes)
        assertEquals(child.guid, saved.childGUID)

        val editing = loaded(AppointmentEditViewModel(app, saved.guid, 6))
        assertFalse(editing.uiState.value.isNew)
        assertEquals(600.0, editing.uiState.value.leftDuration, 0.0)
        editing.uiState.update { it.copy(rightDuration = 300.0, notes = "sleepy") }
        runBlocking { editing.save().join() }
        val changed = runBlocking(Dispatchers.IO) { db.feedingDao().getRecordByGuid(saved.guid) }!!
        assertEquals(300.0, changed.rightDuration!!, 0.0)
        assertEquals("sleepy", changed.notes)
    }
}
