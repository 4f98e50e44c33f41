/*
 * Soft-deletes the record being edited: it flags the record as removed, touches it, writes it in a
 * Room transaction, then syncs. The list queries filter on isRemoved = 0, so the record drops out
 * of them.
 */
package app.baby.activity

import app.appointment.AppointmentEditViewModel
import app.baby.feeding.ActivityRecordDao
import androidx.room.CoroutinesRoom
import app.baby.feeding.EntityWriteTask
import app.db.DbQueryUtil

internal class RefreshWidgetsJob(
    private val viewModel: AppointmentEditViewModel
) {

    suspend fun run() {


        this.viewModel.getBathRecord().isRemoved = true
        this.viewModel.getBathRecord().touch()

        val record = this.viewModel.getBathRecord()
        val dao = this.viewModel.dao as ActivityRecordDao
        CoroutinesRoom.execute(dao.source, true, EntityWriteTask(dao, record, 1))

        DbQueryUtil.getSyncManager().runSync(this.viewModel.context().applicationContext)
    }
}
