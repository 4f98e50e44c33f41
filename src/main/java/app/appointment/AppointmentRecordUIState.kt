/*
 * One appointment row of a history section.
 */
package app.appointment

import app.baby.records.IdNameRecord
import java.time.LocalDate
import java.time.LocalDateTime

data class AppointmentRecordUIState(
    val guid: String,
    val sectionDate: LocalDate,
    val date: LocalDateTime,
    val deviceName: String,
    val notes: String?,
    val type: IdNameRecord?,
) {
    /**
     * Empty strings, null notes and type, and the current day and time.
     */
    constructor() : this("", LocalDate.now(), LocalDateTime.now(), "", null, null)
}

typealias AppointmentRecordUiState = AppointmentRecordUIState
