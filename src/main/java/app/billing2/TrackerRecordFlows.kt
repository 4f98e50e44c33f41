package app.billing2

import app.baby.feeding.PumpingRecord
import app.baby.feeding.PumpingRecordWithDevice
import app.chart.ChartMath
import app.pumping.LastPumpingRecordState
import app.pumping.PumpingRecordUIState
import java.time.LocalDateTime
import java.time.format.DateTimeFormatter
import java.time.format.FormatStyle

/**
 * [DeviceCountFlow]'s pumping modes, for the records of the last days (newest first):
 * 17 the last pumping session, 18 the pumping rows.
 */
@Suppress("UNCHECKED_CAST")
internal fun trackerRecordState(mode: Int, value: Any?): Any = when (mode) {
    17 -> (value as List<Any>).firstOrNull()?.let { pumpingRecordOf(it) }?.let { record ->
        // Missing amounts count as 0: left 60, right null and amount 15 give 75.
        val total = (record.amount ?: 0.0) + (record.leftAmount ?: 0.0) + (record.rightAmount ?: 0.0)
        LastPumpingRecordState(record.date, total, record.duration ?: 0.0, record.notes)
    } ?: LastPumpingRecordState()
    18 -> (value as List<Any>).map { toPumpingItem(it) }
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
