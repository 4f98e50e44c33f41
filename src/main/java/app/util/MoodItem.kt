package app.util

import app.baby.feeding.MoodRecordWithDevice
import app.intent.EntryUiState
import java.time.LocalDateTime
import java.time.format.DateTimeFormatter
import java.time.format.FormatStyle
import lookup.TypeLookup

/**
 * A mood history row (EntryRows.EntryRow) of a mood record: its day and time, the device, the mood's
 * length, the mood and the note. A missing time counts as now.
 */
fun toMoodItem(item: MoodRecordWithDevice): EntryUiState {
    val record = item.record
    val date = record.date ?: LocalDateTime.now()
    return EntryUiState(
        guid = record.guid,
        date = date,
        detail = item.device.name ?: "",
        summary = DateTimeFormatter.ofLocalizedTime(FormatStyle.SHORT).format(date),
        amount = record.duration,
        item = EntryUiState.Item(TypeLookup.findByValue(record.moodId).name),
        note = record.notes,
    )
}
