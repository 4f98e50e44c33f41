/*
 * Snapshot of a pumping session; the defaults mean no date, zero amount and zero duration.
 */
package app.pumping

import java.time.LocalDateTime

data class LastPumpingRecordState(
    val date: LocalDateTime? = null,
    val amount: Double = 0.0,
    val duration: Double = 0.0,
    val notes: String? = null,
)
