/*
 * Writes the edit UI state back onto the record, saves it in a Room transaction, then syncs with
 * the server.
 */
package app.baby.activity

import app.appointment.AppointmentEditViewModel
import app.baby.feeding.ActivityRecordDao
import androidx.room.CoroutinesRoom
import app.baby.feeding.EntityWriteTask
import app.db.DbQueryUtil
import java.time.LocalDateTime

internal class SaveEditStateJob(
    private val viewModel: AppointmentEditViewModel
) {

    suspend fun save() {
        val state = this.viewModel.getUiState().value

        this.viewModel.getBathRecord().name = state.name
        this.viewModel.getBathRecord().duration = state.duration
        // A missing start time becomes the moment of saving, and empty notes are stored as null,
        // which reverses the loader's null-to-empty mapping.
        this.viewModel.getBathRecord().date = state.startDateTime ?: LocalDateTime.now()
        this.viewModel.getBathRecord().notes = if (state.notes.isEmpty()) null else state.notes

        val dao = this.viewModel.dao as ActivityRecordDao
        // New records are written with code 0 and are not touched. Existing ones are touched
        // first, then written with code 1, as in RefreshWidgetsJob.
        if (state.isNew) {
            CoroutinesRoom.execute(dao.source, true, EntityWriteTask(dao, this.viewModel.getBathRecord(), 0))
        } else {
            this.viewModel.getBathRecord().touch()

            CoroutinesRoom.execute(dao.source, true, EntityWriteTask(dao, this.viewModel.getBathRecord(), 1))
        }

        DbQueryUtil.getSyncManager().runSync(this.viewModel.context().applicationContext)
    }
}
