/*
 * Copies the editor state's label, quantity, unit, date and notes onto the current record, writes
 * it in a Room transaction, then runs the form renderer synchronously.
 */
package agenda

import androidx.room.CoroutinesRoom
import app.appointment.AppointmentEditViewModel
import app.baby.records.RecordRepository
import app.baby.records.WriteTask
import app.db.DbQueryUtil
import java.time.LocalDateTime

internal suspend fun updateRecord(
    viewModel: AppointmentEditViewModel,
    quantity: Double?
) {
    val record = viewModel.getTemperatureRecord()
    record.label = viewModel.uiState.value.label
    record.quantity = quantity
    record.unitId = viewModel.uiState.value.unit?.id
    record.date = viewModel.uiState.value.dateTime
        ?: LocalDateTime.now()
    // An empty notes string is stored as null, so clearing the field removes the stored notes.
    viewModel.uiState.value.notes.takeIf(String::isNotEmpty).also {
        record.notes = it
    }

    val records = viewModel.dao as RecordRepository
    // New records are inserted (mode 0), existing ones written over (mode 1)
    if (viewModel.uiState.value.isNew) {
        CoroutinesRoom.execute(records.database, true, WriteTask(records, record, 0))
    } else {
        // Only existing records are touched before the write, while new records are inserted as
        // they are.
        viewModel.getTemperatureRecord().touch()
        CoroutinesRoom.execute(records.database, true, WriteTask(records, record, 1))
    }

    DbQueryUtil.formRenderer().runSync(viewModel.application().applicationContext)
}
