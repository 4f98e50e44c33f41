package app.sleep

import app.filter.ChartUIState

import app.chart.ChartEntry
import app.format.AxisValueFormatter

/*
 * The chart state under the names the sleep summary uses: legend labels the bottom axis,
 * visibleRecords is the tick spacing (a label every n days) and total the y label count.
 */

fun ChartUIState(
    legend: AxisValueFormatter,
    entries: List<List<ChartEntry>>,
    visibleRecords: Int,
    total: Int,
): ChartUIState = ChartUIState(bottomAxisValueFormatter = legend, entries = entries, tickSpacing = visibleRecords, yLabelCount = total)

fun ChartUIState.copy(entries: List<List<ChartEntry>> = this.entries, visibleRecords: Int): ChartUIState =
    copy(entries = entries, tickSpacing = visibleRecords)
