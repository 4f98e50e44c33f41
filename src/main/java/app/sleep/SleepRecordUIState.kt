/*
 * One sleep record row shown under sectionDate, with an optional awake duration and device name.
 */
package app.sleep

import java.time.LocalDate
import java.time.LocalDateTime
import app.util.ResourceText as Duration2

data class SleepRecordUIState(
    val guid: String,
    val sectionDate: LocalDate,
    val date: LocalDateTime,
    val endDate: LocalDateTime,
    val awakeDuration: Duration2?,
    val deviceName: String,
    val notes: String?
)
