package app.ui.datetime

import app.baby.feeding.SleepRecordWithDevice
import app.sleep.SleepRecordUIState
import app.util.AppUtils
import java.time.Duration
import java.time.LocalDateTime

/** Builds the sleep history's row states from the stored records (ItemsLambda's sleep kind). */
object TypeLookup {
    /**
     * The row of [item]: a sleep starts at the record's date and ends at its startTime (the field
     * the sleep timer's end writes; an open record ends at its start). [next] is the record listed
     * after it, the earlier sleep: the time between that one's end and this one's start is the time
     * awake; none without an earlier sleep or when the two overlap.
     */
    fun createItem(item: SleepRecordWithDevice, next: SleepRecordWithDevice?): SleepRecordUIState {
        val record = item.record
        val start = record.date ?: LocalDateTime.now()
        val end = record.startTime ?: start
        val awake = next?.record?.startTime
            ?.let { earlierEnd -> Duration.between(earlierEnd, start) }
            ?.takeIf { !it.isNegative }
            ?.let { AppUtils.formatElapsedTime(it, null, 0L, false) }
        return SleepRecordUIState(
            guid = record.guid,
            sectionDate = start.toLocalDate(),
            date = start,
            endDate = end,
            awakeDuration = awake,
            deviceName = item.device?.name ?: "",
            notes = record.notes,
        )
    }
}
