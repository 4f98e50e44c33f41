/*
 * Display row for one listed pumping record, keeping date and time strings beside raw amounts,
 * duration and side flags.
 */
package app.pumping

import java.time.LocalDate

data class PumpingRecordUIState(
    val guid: String,
    val sectionDate: LocalDate,
    val date: String,
    val deviceName: String,
    val startTime: String,
    val duration: Double,
    val isDoublePumpMode: Boolean,
    val amount: Double,
    val isLeftUsed: Boolean,
    val isRightUsed: Boolean,
    val leftAmount: Double,
    val rightAmount: Double,
    val notes: String?,
)
