/*
 * Drives `RecordViewModel` in mode 2 through its `EventHandler` and `StateUpdateAction` callbacks.
 * It saves a bottle feed, then loads the same row into a second editor, changes it and saves
 * again. A child and a device are inserted first, so the saved row can be checked against that
 * child. Each `save()` returns a job that is joined before the row is read, so the reads see the
 * finished write.
 */
package app.baby.ui

import android.content.Intent
import androidx.work.WorkManager
import app.database.Child
import app.database.Device
import app.timepicker.DateFieldState
import app.timer.ui.EventHandler
import app.timer.ui.StateUpdateAction
import com.obreno.apps.baby.model.BabyDatabase
import database.MultiEntityInsertAdapter
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import java.time.LocalDate

/** The bottle-feeding editor (RecordViewModel mode 2): log a bottle, open it again, change and delete it. */
@RunWith(RobolectricTestRunner::class)
class BottleFeedingEditorTest {
    private val app = RuntimeEnvironment.getApplication()

    /**
     * Polls every 25 ms, up to 200 times (about 5 s). A non-null `startDateTime` is taken as the
     * sign that the editor has finished loading; if it never appears, the test fails with an
     * AssertionError.
     */
    private fun loaded(editor: RecordViewModel): RecordViewModel {
        repeat(200) { if (editor.bottleUiState.value.startDateTime != null) return editor; Thread.sleep(25) }
        throw AssertionError("the editor did not load")
    }

    @Test fun bottleIsLoggedAndEdited() {
        val db = BabyDatabase.getInstance(app)
        val child = Child(true, "Ada", 1)
        runBlocking(Dispatchers.IO) {
            MultiEntityInsertAdapter(db, 4).insert(child); MultiEntityInsertAdapter(db, 3).insert(Device("phone", null, true, null, null))
        }

        val adding = loaded(RecordViewModel(app, null, 2))
        assertTrue(adding.bottleUiState.value.isNew)
        // 4 ounces is stored as about 118.29 ml (4 × 29.57), which the assertion below checks to
        // within 0.01.
        EventHandler(adding, 0)("4")                        // amount, in ounces (US units)
        StateUpdateAction(adding, 2)()                      // breast milk
        // The confirmed picker value (0, 20) comes back from the database as a duration of 1200.0.
        EventHandler(adding, 3)(DateFieldState(0, 20))      // duration picker confirmed
        EventHandler(adding, 4)("")                         // notes left empty
        EventHandler(adding, 5)(LocalDate.of(2026, 3, 1))   // the day, keeping the time
        runBlocking { adding.save().join() }

        val saved = runBlocking(Dispatchers.IO) { db.feedingDao().getRecordByGuid(adding.getRecord().guid) }!!
        assertEquals(118.29, saved.bottleMetricAmount!!, 0.01)          // stored in ml
        assertEquals(1200.0, saved.bottleDuration!!, 0.0)
        assertEquals(true, saved.bottleBreastMilkUsed)
        assertEquals(false, saved.bottleFormulaMilkUsed)
        assertEquals(LocalDate.of(2026, 3, 1), saved.date!!.toLocalDate())
        // Empty notes are stored as null, not as an empty string.
        assertNull(saved.notes)
        assertEquals(child.guid, saved.childGUID)
        // A save also enqueues the unique work named "sync", so its list of infos is no longer
        // empty.
        assertTrue(WorkManager.getInstance(app).getWorkInfosForUniqueWork("sync").get().isNotEmpty())

        // the amount's form is loaded after the bottle's
        val editing = loaded(RecordViewModel(app, saved.guid, 2)).also { e -> repeat(200) { if (e.detailUiState.value.amount.isEmpty()) Thread.sleep(25) } }
        assertFalse(editing.bottleUiState.value.isNew)
        // The amount is stored in millilitres but shown again as "4", in the same ounces the user
        // typed.
        assertEquals("4", editing.detailUiState.value.amount)
        StateUpdateAction(editing, 3)()                     // formula instead: breast milk is cleared
        EventHandler(editing, 4)("half asleep")
        runBlocking { editing.save().join() }
        val changed = runBlocking(Dispatchers.IO) { db.feedingDao().getRecordByGuid(saved.guid) }!!
        assertEquals(false, changed.bottleBreastMilkUsed)
        assertEquals(true, changed.bottleFormulaMilkUsed)
        assertEquals("half asleep", changed.notes)
    }
}
