package app.appointment

import app.baby.records.AppointmentQuestionRecordWithDevice
import app.baby.records.AppointmentRecordWithDevice
import app.support.SharedHelpers
import java.time.LocalDateTime

/** The question list's rows; a question without a date counts as asked now. */
fun questionRows(records: List<AppointmentQuestionRecordWithDevice>): List<AppointmentQuestionUiState> =
    records.map {
        val date = it.record.date ?: LocalDateTime.now()
        AppointmentQuestionUiState(
            it.record.guid, date.toLocalDate(), date, it.device.name, it.record.notes, it.record.title, it.record.flagged
        )
    }

/** The appointments to come as their rows show them; a device without a name shows "N/A". */
fun appointmentRows(records: List<AppointmentRecordWithDevice>): List<AppointmentRecordUIState> =
    records.map {
        val date = it.record.date ?: LocalDateTime.now()
        AppointmentRecordUIState(
            it.record.guid, date.toLocalDate(), date, it.device.name ?: "N/A", it.record.notes, SharedHelpers.findByValue(it.record.count)
        )
    }
