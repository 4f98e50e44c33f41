package app.alarm.ui

import androidx.compose.runtime.Composable
import java.time.LocalDate
import java.time.LocalDateTime

/** The date field as a button: DateFields.DateField. */
@Composable
fun DateField(date: LocalDate, onDateSelected: (LocalDate) -> Unit) =
    DateFields.DateField(date = date, onDateSelected = onDateSelected)

/** The time field: TimeBlock.TimeField. */
@Composable
fun TimeField(time: LocalDateTime, onTimeSelected: (LocalDateTime) -> Unit) = TimeBlock.TimeField(time, onTimeSelected)
