/*
 * Drives the pumping editor (RecordViewModel) and the amount dialog (DetailDialog) end to end
 * against the Room database under Robolectric. VolumeActionHandler calls stand in for user input.
 * Each test then reads the stored PumpingRecord back by guid on Dispatchers.IO to check what was
 * saved. Editors load asynchronously, so loaded polls until the UI state has a start time before
 * any handler is called. amountDialog seeds a timed session with no amount and hosts the dialog in
 * a ComponentActivity. It waits until a saved amount appears in the database, then tears the
 * activity down.
 */
package app.pumping

import app.baby.feeding.PumpingRecord
import app.baby.ui.RecordViewModel
import app.database.Child
import app.database.Device
import app.timepicker.DateFieldState
import app.ui.screens3.VolumeActionHandler
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import com.obreno.apps.baby.Screen
import detail.DetailDialog
import factory.DetailViewModelFactory
import org.robolectric.Robolectric
import androidx.work.WorkManager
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
import org.robolectric.shadows.ShadowLooper
import java.util.concurrent.TimeUnit
import java.time.LocalDateTime

/** The pumping editor (RecordViewModel mode 3): log a double-pump session, reopen it as one amount, delete it. */
@RunWith(RobolectricTestRunner::class)
class PumpingEditorTest {
    private val app = RuntimeEnvironment.getApplication()

    /**
     * The cast fails with ClassCastException if the view model is not in its pumping mode.
     */
    private fun state(editor: RecordViewModel) = editor.uiState.value as PumpingRecordEditUIState
    /**
     * dataSource is read as a StateFlow, and its current value is cast to the pumping detail
     * state.
     */
    private fun details(editor: RecordViewModel) = editor.dataSource.let { (it as kotlinx.coroutines.flow.StateFlow<*>).value as PumpingDetailUIState }

    private fun loaded(editor: RecordViewModel): RecordViewModel {
        // Polls up to 200 times, 25 ms apart, so about five seconds pass before the AssertionError
        // below.
        repeat(200) { if (state(editor).startDateTime != null) return editor; Thread.sleep(25) }
        throw AssertionError("the editor did not load")
    }

    @Test fun pumpingIsLoggedEditedAndDeleted() {
        val db = BabyDatabase.getInstance(app)
        val child = Child(true, "Ada", 1)
        runBlocking(Dispatchers.IO) {
            MultiEntityInsertAdapter(db, 4).insert(child); MultiEntityInsertAdapter(db, 3).insert(Device("phone", null, true, null, null))
        }
        val at = LocalDateTime.of(2026, 3, 1, 7, 30)

        val adding = loaded(RecordViewModel(app, null, 3))
        assertTrue(state(adding).isNew)
        VolumeActionHandler(adding, 7)(null)                    // double pump
        VolumeActionHandler(adding, 5)("2")                     // left, in ounces (US units)
        VolumeActionHandler(adding, 6)("3")                     // right
        // 2 oz + 3 oz = 5 US fluid ounces, held in millilitres: 5 × 29.5735 ≈ 147.87.
        assertEquals(147.87, details(adding).leftAmountValue + details(adding).rightAmountValue, 0.01)
        // The picker's 0 and 25 are stored as a duration of 1500, that is 25 × 60.
        VolumeActionHandler(adding, 3)(DateFieldState(0, 25))   // duration picker confirmed
        VolumeActionHandler(adding, 9)(at)
        // join waits for the save's coroutine, so the read below sees the stored row.
        runBlocking { adding.save().join() }

        val saved = runBlocking(Dispatchers.IO) { db.pumpingRecordStore().getRecordByGuid(adding.selectedRecord.guid) }!!
        assertEquals(59.15, saved.leftAmount!!, 0.01)
        assertEquals(88.72, saved.rightAmount!!, 0.01)
        // In double-pump mode only the two sides are stored; amount stays null.
        assertNull(saved.amount)
        assertEquals(1500.0, saved.duration!!, 0.0)
        assertEquals(at, saved.date)
        assertEquals(child.guid, saved.childGUID)
        // A save enqueues the unique work named sync.
        assertTrue(WorkManager.getInstance(app).getWorkInfosForUniqueWork("sync").get().isNotEmpty())

        // A non-null guid makes the view model load that record, so isNew is false.
        val editing = loaded(RecordViewModel(app, saved.guid, 3))
        assertFalse(state(editing).isNew)
        assertTrue(details(editing).isDoublePumpMode)
        assertEquals("2", details(editing).leftAmount)
        // Leaving double-pump mode nulls leftAmount and rightAmount, and the 5 entered next
        // becomes the single amount (147.87 ml).
        VolumeActionHandler(editing, 7)(null)                   // back to one amount: the sides are cleared
        VolumeActionHandler(editing, 4)("5")
        VolumeActionHandler(editing, 0)("both sides")
        runBlocking { editing.save().join() }
        val changed = runBlocking(Dispatchers.IO) { db.pumpingRecordStore().getRecordByGuid(saved.guid) }!!
        assertNull(changed.leftAmount)
        assertNull(changed.rightAmount)
        assertEquals(147.87, changed.amount!!, 0.01)
        assertEquals("both sides", changed.notes)
        // A fresh editor on the same record opens in single mode, because only amount is now set.
        assertFalse(details(loaded(RecordViewModel(app, saved.guid, 3))).isDoublePumpMode)

        runBlocking { editing.delete(null).join() }
        // A delete keeps the row and sets isRemoved, so getRecordByGuid still returns it.
        assertTrue(runBlocking(Dispatchers.IO) { db.pumpingRecordStore().getRecordByGuid(saved.guid) }!!.isRemoved)
    }

    @Test fun aNewSessionOpensInThePumpModeOfTheLastSessionOfTheYear() {
        val db = BabyDatabase.getInstance(app)
        val child = Child(true, "Ada", 1); val device = Device("phone", null, true, null, null)
        runBlocking(Dispatchers.IO) { MultiEntityInsertAdapter(db, 4).insert(child); MultiEntityInsertAdapter(db, 3).insert(device) }
        // A split session sets only leftAmount. That one side is enough for a new editor to open
        // in double-pump mode.
        fun session(daysAgo: Long, split: Boolean) = runBlocking(Dispatchers.IO) {
            db.pumpingRecordStore().insertRecords(PumpingRecord(child.guid, device.guid).apply {
                date = LocalDateTime.now().minusDays(daysAgo); if (split) leftAmount = 60.0 else amount = 60.0
            })
        }
        session(400, split = true)      // more than a year ago: not looked at
        assertFalse(details(loaded(RecordViewModel(app, null, 3))).isDoublePumpMode)
        session(3, split = true)
        // The session from 3 days ago is the newest inside the year, and it is split.
        assertTrue(details(loaded(RecordViewModel(app, null, 3))).isDoublePumpMode)
        session(1, split = false)       // the newest session decides
        assertFalse(details(loaded(RecordViewModel(app, null, 3))).isDoublePumpMode)
    }

    /** The amount dialog after a timed session (DetailDialog), over the session and, if given, one the day before. */
    private fun amountDialog(before: ((PumpingRecord) -> Unit)?, fill: (Screen) -> Unit): PumpingRecord {
        val db = BabyDatabase.getInstance(app)
        val child = Child(true, "Ada", 1); val device = Device("phone", null, true, null, null)
        // A session timed 20 minutes ago with a duration of 1200 and no amount, so the dialog has
        // an amount to ask for.
        val session = PumpingRecord(child.guid, device.guid).apply { date = LocalDateTime.now().minusMinutes(20); duration = 1200.0 }
        runBlocking(Dispatchers.IO) {
            MultiEntityInsertAdapter(db, 4).insert(child); MultiEntityInsertAdapter(db, 3).insert(device)
            db.pumpingRecordStore().insertRecords(session)
            // The optional record one day back is shaped by before, for example given a
            // leftAmount, which sets the dialog's mode.
            before?.let { db.pumpingRecordStore().insertRecords(PumpingRecord(child.guid, device.guid).apply { date = LocalDateTime.now().minusDays(1); it(this) }) }
        }
        val controller = Robolectric.buildActivity(ComponentActivity::class.java).setup()
        // DetailViewModelFactory is keyed by the session's guid, so the dialog edits that record;
        // both callbacks do nothing.
        controller.get().setContent { DetailDialog(DetailViewModelFactory(app, session.guid), {}, {}) }
        fill(Screen(controller.get()).waitFor("Pumping details"))
        // Polls the database up to 200 times, 25 ms apart, until the dialog's save writes an
        // amount or a left amount. If that never happens, firstNotNullOfOrNull returns null and
        // the !! throws.
        val saved = (0 until 200).firstNotNullOfOrNull {
            runBlocking(Dispatchers.IO) { db.pumpingRecordStore().getRecordByGuid(session.guid) }!!.takeIf { it.amount != null || it.leftAmount != null } ?: run { Thread.sleep(25); null }
        }!!
        controller.pause().stop().destroy()
        // Runs the main-thread tasks posted during teardown before the record is returned.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS)
        return saved
    }

    @Test fun theAmountDialogOpensInTheModeOfTheSessionBeforeAndStoresEachSide() {
        // The day-before record has a left amount, so the dialog opens in double-pump mode.
        val saved = amountDialog({ it.leftAmount = 60.0 }) { screen ->
            // Double pump, as the day before: the two sides' total and a field for each side.
            screen.waitFor("0 oz").type(0, "2").type(1, "3").waitFor("5 oz").clickButton("Save")
        }
        // The typed 2 and 3 are ounces: 2 × 29.5735 ≈ 59.15 and 3 × 29.5735 ≈ 88.72.
        assertEquals(59.15, saved.leftAmount!!, 0.01)
        assertEquals(88.72, saved.rightAmount!!, 0.01)
        assertNull(saved.amount)
    }

    @Test fun theAmountDialogsSideButtonsMarkTheSidesUsed() {
        val saved = amountDialog(null) { screen ->
            screen.type(0, "4").clickButton("Right").idle().clickButton("Save")
        }
        // 4 oz × 29.5735 ≈ 118.29 ml, stored as one amount because the day before had no split
        // session.
        assertEquals(118.29, saved.amount!!, 0.01)
        assertEquals(true, saved.isRight)
        // Only the tapped side is set; the other side stays null rather than false.
        assertNull(saved.isLeft)
    }
}
