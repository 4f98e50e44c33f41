/*
 * Immutable state of the activity edit screen; the defaults describe a new, empty record with zero
 * duration and no start time.
 */
package app.baby.activity

import java.time.LocalDateTime

data class ActivityRecordEditUIState(
    val isEditingDuration: Boolean = false,
    val startDateTime: LocalDateTime? = null,
    val notes: String = "",
    val isNew: Boolean = true,
    val name: String = "",
    val recent: List<ActivityRecordUIState> = emptyList(),
    val duration: Double = 0.0,
)
