package app.appointment

import app.baby.records.IdNameRecord
import java.time.LocalDateTime

/** The appointment editor's form (AppointmentEditViewModel kind 1): date, type and notes. */
data class AppointmentRecordEditUiState(
    val dateTime: LocalDateTime? = null,
    val notes: String = "",
    val type: IdNameRecord? = null,
    val isNew: Boolean = true,
)
