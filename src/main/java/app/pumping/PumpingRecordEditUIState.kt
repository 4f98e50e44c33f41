/*
 * Holds the edit screen's start time, duration, notes, new-record flag and flags for editing the
 * amount and duration.
 */
package app.pumping

import java.time.LocalDateTime

data class PumpingRecordEditUIState(
    val startDateTime: LocalDateTime? = null,
    val duration: Double = 0.0,
    val notes: String = "",
    val isNew: Boolean = true,
    val isEditingAmount: Boolean = false,
    val isEditingDuration: Boolean = false,
)
