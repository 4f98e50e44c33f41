package app.billing2

import app.baby.feeding.PumpingRecord
import app.baby.feeding.PumpingRecordWithDevice
import app.baby.feeding.SleepRecordWithDevice
import app.chart.ChartMath
import app.pumping.LastPumpingRecordState
import app.pumping.PumpingRecordUIState
import app.sleep.LastSleepRecordState
import app.sleep.SleepRecordUIState
import app.util.AppUtils
import app.util.TotalsKind
import java.time.Duration
import java.time.LocalDateTime
import java.time.format.DateTimeFormatter
import java.time.format.FormatStyle

/**
 * [DeviceCountFlow]'s timer-tracker modes, for the records of the last days (newest first):
 * 17 the last pumping session, 18 the pumping rows, 19 the last sleep, 20 the sleep rows.
 */
@Suppress("UNCHECKED_CAST")
internal fun trackerRecordState(mode: Int, value: Any?): Any = when (mode) {
    17 -> (value as List<Any>).firstOrNull()?.let { pumpingRecordOf(it) }?.let { record ->
        // Missing amounts count as 0: left 60, right null and amount 15 give 75.
        val total = (record.amount ?: 0.0) + (record.leftAmount ?: 0.0) + (record.rightAmount ?: 0.0)
        LastPumpingRecordState(record.date, total, record.duration ?: 0.0, record.notes)
    } ?: LastPumpingRecordState()
    18 -> (value as List<Any>).map { toPumpingItem(it) }
    19 -> (value as List<SleepRecordWithDevice>).firstOrNull()?.record?.let { record ->
        val start = record.date ?: LocalDateTime.now()
        // An open sleep counts up to now; the end date is the record's startTime column.
        val seconds = Duration.between(start, record.startTime ?: LocalDateTime.now()).seconds.coerceAtLeast(0)
        LastSleepRecordState(record.notes, "%02d:%02d:%02d".format(seconds / 3600, seconds % 3600 / 60, seconds % 60), start)
    } ?: LastSleepRecordState()
    20 -> (value as List<SleepRecordWithDevice>).let { records ->
        // Each sleep is paired with the one before it in time, the next in the list.
        records.mapIndexed { index, item -> toSleepItem(item, records.getOrNull(index + 1)) }
    }
    else -> throw IllegalArgumentException("DeviceCountFlow mode $mode")
}

private fun pumpingRecordOf(row: Any): PumpingRecord =
    if (row is PumpingRecordWithDevice) row.record else row as PumpingRecord

/**
 * A pumping session as a row of the tracker's list: the day as e.g. "Mar 5", the time in the
 * locale's short style, the amount of both sides where they are split, else the single amount.
 */
fun toPumpingItem(row: Any): PumpingRecordUIState {
    val record = pumpingRecordOf(row)
    val time = record.date ?: LocalDateTime.now()
    val split = ChartMath.isSplit(record)
    return PumpingRecordUIState(
        guid = record.guid,
        sectionDate = time.toLocalDate(),
        date = time.format(DateTimeFormatter.ofPattern("MMM d")),
        deviceName = (row as? PumpingRecordWithDevice)?.device?.name ?: "",
        startTime = time.format(DateTimeFormatter.ofLocalizedTime(FormatStyle.SHORT)),
        duration = record.duration ?: 0.0,
        isDoublePumpMode = split,
        amount = if (split) (record.leftAmount ?: 0.0) + (record.rightAmount ?: 0.0) else record.amount ?: 0.0,
        isLeftUsed = record.isLeft ?: false,
        isRightUsed = record.isRight ?: false,
        leftAmount = record.leftAmount ?: 0.0,
        rightAmount = record.rightAmount ?: 0.0,
        notes = record.notes,
    )
}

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
