/*
 * Reminder screen state. Only isOpen has a default; every other field must be passed.
 */
package app.baby.ui

import java.time.LocalDateTime

data class ReminderAlertUIState(
    val isOpen: Boolean = false,
    val type: Category,
    val lastRecordDate: LocalDateTime?,
    val selectedInterval: IntervalOption?,
    val date: LocalDateTime?
)
