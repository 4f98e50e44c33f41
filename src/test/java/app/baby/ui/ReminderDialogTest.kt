/*
 * Uses `RecordViewModel` in its pumping reminder mode over one stored pumping session. The first
 * `scheduleReminder` call sets an alarm, which the Robolectric `AlarmManager` shadow records.
 * Calling it again with the same interval cancels the alarm and removes the stored reminder.
 * `until` idles the main looper between checks, so state posted there can arrive.
 */
package app.baby.ui

import android.app.AlarmManager
import android.content.Context
import android.os.Looper
import app.baby.feeding.PumpingRecord
import app.database.Child
import app.database.Device
import com.obreno.apps.baby.model.BabyDatabase
import database.MultiEntityInsertAdapter
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.time.LocalDateTime
import java.time.ZoneId

/** The reminder dialog (RecordViewModel's reminder mode) of the pumping tracker: set from the last session, then cancelled. */
@RunWith(RobolectricTestRunner::class)
class ReminderDialogTest {
    private val app = RuntimeEnvironment.getApplication()
    private val alarms = app.getSystemService(Context.ALARM_SERVICE) as AlarmManager

    /**
     * Polls up to 200 times, 25 ms apart, idling the main looper each time; if the condition never
     * holds, it throws with the given message.
     */
    private fun until(what: String, done: () -> Boolean) {
        repeat(200) { shadowOf(Looper.getMainLooper()).idle(); if (done()) return; Thread.sleep(25) }
        throw AssertionError(what)
    }

    @Test fun reminderIsSetFromTheLastSessionAndTheSameIntervalCancelsIt() {
        val db = BabyDatabase.getInstance(app)
        val child = Child(true, "Ada", 1); val device = Device("phone", null, true, null, null)
        val last = LocalDateTime.of(2026, 3, 1, 7, 30)
        runBlocking(Dispatchers.IO) {
            MultiEntityInsertAdapter(db, 4).insert(child); MultiEntityInsertAdapter(db, 3).insert(device)
            db.pumpingRecordStore().insertRecords(PumpingRecord(child.guid, device.guid).apply { date = last; amount = 90.0 })
        }
        val dialog = RecordViewModel(app, Category.PUMPING)
        // In this mode `uiState` holds a `ReminderAlertUIState`, so the test casts it on every
        // read.
        @Suppress("UNCHECKED_CAST") val state = { dialog.uiState.value as ReminderAlertUIState }
        // The dialog must first show the 07:30 session, since the reminder is timed from it.
        until("the last session was not shown") { state().type == Category.PUMPING && state().lastRecordDate == last }

        dialog.scheduleReminder(IntervalOption.THREE, last.plusHours(3), app)
        // Three hours after 07:30 gives 10:30 local time; the alarm's trigger time is that moment
        // in epoch milliseconds, using the system zone.
        assertEquals(last.plusHours(3).atZone(ZoneId.systemDefault()).toInstant().toEpochMilli(), shadowOf(alarms).nextScheduledAlarm!!.triggerAtTime)
        until("the reminder was not stored") { state().selectedInterval == IntervalOption.THREE }

        // picking the same interval again cancels the alarm and forgets the reminder
        dialog.scheduleReminder(IntervalOption.THREE, last.plusHours(3), app)
        assertNull(shadowOf(alarms).nextScheduledAlarm)
        until("the reminder was not removed") { state().selectedInterval == null }
        // The first value from the stored reminder query for pumping is null, so the reminder row
        // itself is gone.
        assertNull(runBlocking(Dispatchers.IO) { db.reminderHelper().loadByAlertType(Category.PUMPING).first() })
    }
}
