package app.collection

import androidx.compose.ui.graphics.Color
import app.baby.feeding.FeedingRecord
import app.chart.ChartMath
import app.schedule.ChartPoint
import app.theme.AppColors
import java.time.LocalDateTime

/**
 * The band of a feeding inside the slot [from]..[to]: from its date to its end date (or, without
 * one, its date plus the left, right and bottle durations), in [color] or the feeding colour; null
 * when the feeding does not touch the slot.
 */
fun createPatternRange(record: FeedingRecord, from: LocalDateTime, to: LocalDateTime, color: Color?): ChartPoint? {
    val start = record.date ?: return null
    val seconds = (record.leftDuration ?: 0.0) + (record.rightDuration ?: 0.0) + (record.bottleDuration ?: 0.0)
    val end = record.endDate ?: start.plusSeconds(seconds.toLong())
    return ChartMath.rangeBar(start, end, from, to, color ?: AppColors.feedingColor)
}
