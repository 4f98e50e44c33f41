package app.backup

import app.baby.feeding.PumpingRecord
import app.baby.feeding.PumpingRecordWithDevice
import app.baby.feeding.SleepRecord
import app.baby.ui.DateInterval
import app.chart.ChartMath
import app.photo.RemoteRecord
import app.pumping.PumpingRecordUIState
import app.sleep.SleepHistoryViewModel
import app.util.AppUtils
import java.time.LocalDateTime
import java.time.format.DateTimeFormatter
import java.time.format.FormatStyle

/*
 * The names DailySummaryCollector.kt reads the records and view models by, joined to the members
 * that hold them.
 */

/** A record's time stamp: its date (when it started). */
internal val RemoteRecord.timestamp: LocalDateTime? get() = date

/** The sleep history's shown range: its state's interval, or the whole chosen day where it has none (DAY). */
internal val SleepHistoryViewModel.range: DateInterval
    get() {
        val state = summaryFlow.value
        val interval = state.dateInterval
        return if (interval != null) {
            DateInterval(AppUtils.toLocalDateTime2(java.util.Date(interval.fromDate)), AppUtils.toLocalDateTime2(java.util.Date(interval.toDate)))
        } else {
            DateInterval(state.date.atStartOfDay(), state.date.atTime(23, 59, 59))
        }
    }

/** A sleep's length in seconds: from its date to its end (the startTime column); null while open. */
internal fun SleepRecord.mapDuration(): Double? {
    val start = date ?: return null
    val end = startTime ?: return null
    return java.time.Duration.between(start, end).seconds.toDouble()
}

/** A split pumping record holds its left and right amounts apart. */
internal fun ChartMath.hasSplitAmounts(record: PumpingRecord): Boolean = isSplit(record)

/** The history's row of a pumping session. */
fun PumpingRecordWithDevice.buildListItem(): PumpingRecordUIState {
    val record = this.record
    val recordedAt = record.date ?: LocalDateTime.now()

    val dateOnly = recordedAt.format(DateTimeFormatter.ofPattern("MMM d"))
    val formattedTime = recordedAt.format(DateTimeFormatter.ofLocalizedTime(FormatStyle.SHORT))

    // Missing numeric and flag fields show as 0.0 and false.
    return PumpingRecordUIState(
        guid = record.guid,
        sectionDate = recordedAt.toLocalDate(),
        date = dateOnly,
        deviceName = device.name ?: "N/A",
        startTime = formattedTime,
        amount = record.amount ?: 0.0,
        isDoublePumpMode = ChartMath.isSplit(record),
        duration = record.duration ?: 0.0,
        isLeftUsed = record.isLeft ?: false,
        isRightUsed = record.isRight ?: false,
        leftAmount = record.leftAmount ?: 0.0,
        rightAmount = record.rightAmount ?: 0.0,
        notes = record.notes,
    )
}
