/*
 * Form state for editing a sleep record, with endDateTime defaulting to construction time.
 */
package app.sleep

import java.time.LocalDateTime

data class SleepRecordEditUIState(
    val startDateTime: LocalDateTime? = null, val endDateTime: LocalDateTime = LocalDateTime.now(),
    val notes: String = "",
    val isNew: Boolean = true,
    val errorMessage: Int? = null
)
