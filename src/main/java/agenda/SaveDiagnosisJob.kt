/*
 * Copies the chosen diagnosis, the date and the notes from the edit state into the editor's
 * record, writes it in a Room transaction and then starts a sync.
 */
package agenda

import androidx.room.CoroutinesRoom
import androidx.room.RoomDatabase

import android.app.Application
import app.appointment.AppointmentEditViewModel
import app.baby.records.dao
import app.baby.records.record
import app.baby.records.uiState
import app.baby.records.DaoWriteCallable
import app.baby.records.IdNameRow
import app.sync.SyncManager
import java.time.LocalDateTime

suspend fun saveDiagnosis(editor: AppointmentEditViewModel, diagnosis: IdNameRow) {
    val record = editor.record
    record.dg1Value = diagnosis.recordId
    val state = editor.uiState.value
    // A cleared date falls back to the current time when the record is saved.
    record.date = state.dateTime ?: LocalDateTime.now()
    val notes = state.notes
    // Empty notes are stored as null, which loadDiagnosisEdit turns back into an empty string.
    record.notes = notes.ifEmpty { null }
    val dao = editor.dao
    // the callable's last argument selects the write for a new or an existing record
    if (state.isNew) {
        CoroutinesRoom.execute(dao.database as RoomDatabase, true, DaoWriteCallable(dao, record, 0))
    } else {
        record.touch()
        CoroutinesRoom.execute(dao.database as RoomDatabase, true, DaoWriteCallable(dao, record, 1))
    }
    SyncManager.instance.runSync(editor.getApplication<Application>().applicationContext)
}
