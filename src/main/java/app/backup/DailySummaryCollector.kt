/*
 * Turns sleep and pumping records into one section per calendar day for display. Each function
 * first keeps only the records whose timestamp the view model's range contains. It then takes the
 * distinct dates of those records in ascending order and regathers each day's records from the
 * filtered list. Sleep sections carry the day's summed duration as formatted elapsed text. Pumping
 * sections carry a record count, the day's total amount and a list item built from each record.
 */
package app.backup

import app.baby.feeding.PumpingRecordWithDevice
import app.baby.feeding.SleepRecordWithDevice
import app.chart.ChartMath
import app.pumping.DayTotals
import app.pumping.PumpingSectionUIState
import app.pumping.PumpingTrackerViewModel
import app.sleep.SleepHistoryViewModel
import app.sleep.SleepSection
import app.util.AppUtils
import java.time.LocalDate
import java.time.format.DateTimeFormatter
import java.time.format.FormatStyle

/**
 * Groups the sleep records inside the view model's range into per-day sections
 * with the summed duration of each day.
 */
internal fun dailySleepSummaries(
    source: SleepHistoryViewModel,
    sleepList: List<SleepRecordWithDevice>
): List<SleepSection> {
    // Filtering first means the list of days and each day's records come from the same in-range
    // set, so a day outside the range never gets a section.
    val inRange = sleepList.filter {
        source.range.contains(it.record.timestamp)
    }
    return inRange
        .mapNotNull { it.record.timestamp?.toLocalDate() }
        .distinct()
        .sorted()
        .map { day ->
            val dayRecords = inRange.filter {
                (it.record.timestamp?.toLocalDate() ?: LocalDate.now()) == day
            }
            // A record whose mapped duration is null adds zero. The sum is treated as seconds,
            // e.g. 3600.5 + 1800.0 = 5400.5.
            val totalSecs = dayRecords.sumOf { it.record.mapDuration() ?: 0.0 }
            // toLong drops the fraction, so 5400.5 becomes a Duration of 5400 seconds before it is
            // formatted.
            val duration = java.time.Duration.ofSeconds(totalSecs.toLong())
            SleepSection(
                date = day,
                duration = AppUtils.formatElapsedTime(duration, null, 0L, false),
                items = dayRecords
            )
        }
}

/**
 * Groups the pumping records inside the view model's range into per-day sections
 * with the day's totals split by side.
 */
internal fun dailyPumpingSummaries(
    source: PumpingTrackerViewModel,
    pumpingList: List<PumpingRecordWithDevice>
): List<PumpingSectionUIState> {
    val inRange = pumpingList.filter {
        source.range.contains(it.record.timestamp)
    }
    return inRange
        .mapNotNull { it.record.timestamp?.toLocalDate() }
        .distinct()
        .sorted()
        .map { day ->
            val dayRecords = inRange.filter {
                (it.record.timestamp?.toLocalDate() ?: LocalDate.now()) == day
            }
            // Starts from an empty DayTotals. Every record adds its amount to total and to exactly
            // one of the side buckets below.
            val totals = dayRecords.fold(DayTotals()) { acc, r ->
                val record = r.record
                // With split amounts, left and right are added separately and a null side counts
                // as zero, e.g. 40 left and 30 right add 40, 30 and 70 to total.
                if (ChartMath.hasSplitAmounts(record)) {
                    val l = record.leftAmount ?: 0.0
                    val r2 = record.rightAmount ?: 0.0
                    acc.copy(
                        total = acc.total + l + r2,
                        left = acc.left + l,
                        right = acc.right + r2
                    )
                } else {
                    // Otherwise the single amount is booked by its side flags, with null flags
                    // counting as false: only left, only right, both, or neither. For example, 50
                    // with both flags set adds 50 to both and to total.
                    val amt = record.amount ?: 0.0
                    val hasL = record.isLeft == true
                    val hasR = record.isRight == true
                    acc.copy(
                        total = acc.total + amt,
                        left = acc.left + if (hasL && !hasR) amt else 0.0,
                        right = acc.right + if (hasR && !hasL) amt else 0.0,
                        both = acc.both + if (hasL && hasR) amt else 0.0,
                        unsided = acc.unsided + if (!hasL && !hasR) amt else 0.0
                    )
                }
            }
            // The medium localized style makes the shown date follow the device locale.
            val displayDate = day.format(DateTimeFormatter.ofLocalizedDate(FormatStyle.MEDIUM))
            PumpingSectionUIState(
                displayDate = displayDate,
                date = day,
                count = dayRecords.size,
                displayTotal = totals.total,
                items = dayRecords.map { it.buildListItem() }
            )
        }
}
