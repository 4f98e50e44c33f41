/*
 * Display row for one activity record.
 */
package app.baby.activity

import java.time.LocalDate
import java.time.LocalDateTime

data class ActivityRecordUIState(
    val guid: String,
    val sectionDate: LocalDate,
    val date: LocalDateTime,
    val deviceName: String,
    val startTime: String,
    val notes: String?,
    val name: String,
    val duration: Double?
) {
    /**
     * Convenience constructor for placeholder rows: guid and device name are empty, notes are
     * null, and the section date is today.
     */
    constructor(
        time: LocalDateTime = LocalDateTime.now(), startTime: String = "", name: String = "", duration: Double? = null
    ) : this("", LocalDate.now(), time, "", startTime, null, name, duration)
}
