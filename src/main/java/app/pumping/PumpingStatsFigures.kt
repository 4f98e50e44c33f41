package app.pumping

import app.baby.feeding.PumpingRecord
import app.chart.ChartMath

/**
 * These stats with the summary's per-side figures from the range's [records] and its number of
 * [days]: the most common amount of a session (the larger one on a tie, 0 when none) and the
 * side's total a day. The sides are split as the loader sums them: a split record gives its left
 * and right amounts, a single amount goes to the left or right when only that side was used, or to
 * both when both were.
 */
internal fun PumpingStats.withDailyFigures(records: List<PumpingRecord>, days: Int): PumpingStats {
    val left = records.mapNotNull {
        if (ChartMath.isSplit(it)) it.leftAmount else if (it.isLeft == true && it.isRight != true) it.amount else null
    }
    val right = records.mapNotNull {
        if (ChartMath.isSplit(it)) it.rightAmount else if (it.isRight == true && it.isLeft != true) it.amount else null
    }
    val both = records.filter { !ChartMath.isSplit(it) && it.isLeft == true && it.isRight == true }.mapNotNull { it.amount }
    val perDay = days.coerceAtLeast(1)
    return copy(
        leftMode = mostCommon(left),
        rightMode = mostCommon(right),
        bothMode = mostCommon(both),
        leftDayAverage = leftTotal / perDay,
        rightDayAverage = rightTotal / perDay,
        bothDayAverage = amount / perDay,
    )
}

private fun mostCommon(values: List<Double>): Double =
    values.groupingBy { it }.eachCount().entries
        .maxWithOrNull(compareBy<Map.Entry<Double, Int>> { it.value }.thenBy { it.key })?.key ?: 0.0
