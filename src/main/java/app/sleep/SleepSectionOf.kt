package app.sleep

import app.baby.feeding.SleepRecordWithDevice
import app.util.AppUtils
import app.util.TotalsKind
import java.time.Duration
import java.time.LocalDateTime
import app.util.ResourceText
import java.time.LocalDate

/**
 * A sleep history section as DailySummaryCollector builds it: the day, its summed [duration] and
 * its records (newest first), each row with the time awake since the sleep after it in the list.
 */
fun SleepSection(date: LocalDate, duration: ResourceText, items: List<SleepRecordWithDevice>): SleepSection =
    SleepSection(date, duration, ArrayList(items.mapIndexed { i, item -> toSleepItem(item, items.getOrNull(i + 1)) }))

/**
 * A sleep as a row of the tracker's list, with the time awake since [previous] (the sleep before
 * it) ended; none when there is no earlier sleep or it has not ended.
 */
fun toSleepItem(item: SleepRecordWithDevice, previous: SleepRecordWithDevice?): SleepRecordUIState {
    val record = item.record
    val start = record.date ?: LocalDateTime.now()
    val awake = previous?.record?.startTime?.let { end ->
        AppUtils.formatDuration(Duration.between(end, start).seconds, TotalsKind.TOTALS)
    }
    return SleepRecordUIState(
        guid = record.guid,
        sectionDate = start.toLocalDate(),
        date = start,
        endDate = record.startTime ?: LocalDateTime.now(),
        awakeDuration = awake,
        deviceName = item.device?.name ?: "",
        notes = record.notes,
    )
}
