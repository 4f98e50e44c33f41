/*
 * Turns a stored activity and its device into the row state the list shows, filling missing values
 * with defaults: now for the date, "N/A" for the device name, an empty name and a zero duration.
 */
package app.support

import app.baby.activity.ActivityRecordUIState
import app.baby.feeding.ActivityRecordWithDevice
import java.time.LocalDateTime
import java.time.format.DateTimeFormatter
import java.time.format.FormatStyle

// The activity row mapper (moved out of RecordMappers.kt, whose other mappers do not build yet).
fun ActivityRecordWithDevice.toDisplayEntity(): ActivityRecordUIState {
    // A null record throws here, before any field is read.
    val record = this.record!!
    // The section day and the short start time both come from this value, so an undated record is
    // shown under today.
    val timestamp =  record.date ?: LocalDateTime.now()
    return ActivityRecordUIState(
        guid = record.guid,
        sectionDate = timestamp.toLocalDate(),
        date = record.date ?: LocalDateTime.now(),
        deviceName = this.device.name ?: "N/A",
        startTime = timestamp.format(DateTimeFormatter.ofLocalizedTime(FormatStyle.SHORT)),
        notes = record.notes,
        name = record.name ?: "",
        duration = record.duration ?: 0.0,
    )
}
