/*
 * Flags the editor's current record as removed, calls touch() on it, writes it through the DAO in
 * a Room transaction and then starts a sync.
 */
package agenda

import androidx.room.CoroutinesRoom
import androidx.room.RoomDatabase

import android.app.Application
import app.appointment.AppointmentEditViewModel
import app.baby.records.dao
import app.baby.records.record
import app.baby.records.DaoWriteCallable
import app.sync.SyncManager

suspend fun completeRecord(editor: AppointmentEditViewModel) {
    val record = editor.record
    record.isRemoved = true
    record.touch()
    // Uses the same write mode, 1, that saveDiagnosis uses for an existing record.
    CoroutinesRoom.execute(editor.dao.database as RoomDatabase, true, DaoWriteCallable(editor.dao, record, 1))
    SyncManager.instance.runSync(editor.getApplication<Application>().applicationContext)
}
