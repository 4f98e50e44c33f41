/*
 * Fills the edit view model's record with the type id, time (now if unset) and notes, inserts or
 * updates it by isNew, then syncs.
 */
package app.appointment

import android.app.Application
import app.baby.records.IdNameRecord
import app.baby.records.QuestionWriteTask
import androidx.room.CoroutinesRoom.Companion.execute
import app.db.DbQueryUtil.syncManager
import java.time.LocalDateTime

class AppointmentSaveAction(
    private val viewModel: AppointmentEditViewModel,
    private val type: IdNameRecord,
) {
    suspend fun save() {
        val record = viewModel.sleepRecord
        record.count = type.id
        record.date = viewModel.uiState.value.dateTime ?: LocalDateTime.now()
        record.notes = viewModel.uiState.value.notes.takeIf { it.isNotEmpty() }

        val dao = viewModel.dao
        if (viewModel.uiState.value.isNew) {
            execute(dao.database, true, QuestionWriteTask(dao, record, 0))
        } else {
            // Only updates are touched; a new record is written as built.
            record.touch()
            execute(dao.database, true, QuestionWriteTask(dao, record, 1))
        }

        // execute suspends until the write finishes, so the sync starts after the row is stored.
        syncManager().runSync(viewModel.getApplication<Application>().applicationContext)
    }
}
