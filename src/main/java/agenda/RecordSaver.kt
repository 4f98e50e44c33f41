/*
 * Flags the view model's current record as removed and touched, writes it back through a write
 * task inside a Room transaction, then runs the form renderer synchronously.
 */
package agenda

import androidx.room.CoroutinesRoom
import app.appointment.AppointmentEditViewModel
import app.baby.records.RecordRepository
import app.baby.records.WriteTask
import app.db.DbQueryUtil

internal suspend fun saveRecord(
    viewModel: AppointmentEditViewModel
) {
    val record = viewModel.getTemperatureRecord()
    record.isRemoved = true
    record.touch()
    val savedRecord = viewModel.getTemperatureRecord()
    val records = viewModel.dao as RecordRepository
    // Mode 1 writes the flagged record over the stored one
    CoroutinesRoom.execute(records.database, true, WriteTask(records, savedRecord, 1))
    DbQueryUtil.formRenderer().runSync(viewModel.application().applicationContext)
}
