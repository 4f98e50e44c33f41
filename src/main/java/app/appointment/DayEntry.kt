package app.appointment

import java.time.LocalDate

/** One month of the appointment history: its first day, its label ("MMM yyyy") and its appointments. */
data class DayEntry(
    val date: LocalDate,
    val label: String,
    val entries: List<AppointmentRecordUIState>,
)
