/*
 * Holds what a stacked chart needs to draw: the bottom-axis formatter, one entry list per series,
 * tick spacing and y label count, plus the top of the stacked values.
 */
package app.filter

import app.chart.ChartEntry
import app.format.AxisValueFormatter
import kotlin.math.roundToInt

data class ChartUIState(
    val bottomAxisValueFormatter: AxisValueFormatter,
    val entries: List<List<ChartEntry>>,
    val tickSpacing: Int,
    val yLabelCount: Int
) {
    // Highest sum of the y values found at one index across all series
    val maxStackedValue: Int
        get() {
            // With no series the maximum is 0.
            if (entries.isEmpty()) {
                return 0
            }
            val dates = entries.first().map { it.x }
            var stackedMax = 0.0
            // Indexes come from the first series and every series is read at the same index, so y
            // values [1, 2] and [3, 4] give sums 4 and 6, and the result is 6.
            for (idx in dates.indices) {
                val values = entries.asSequence().map { it[idx] }.map(EntryYSelector)
                stackedMax = maxOf(stackedMax, values.sum().toDouble())
            }
            return stackedMax.roundToInt()
        }
}
