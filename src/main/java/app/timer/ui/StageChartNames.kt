package app.timer.ui

import app.filter.ChartUIState
import app.chart.ChartEntry

/** The stage chart's series (one per stage), as the chart state holds them. */
val ChartUIState.stageEntries: List<List<ChartEntry>> get() = entries

/** The highest sum of the series at one index (the start axis' top). */
fun ChartUIState.maxStackedValue(): Int = maxStackedValue

/** The chart's series, as the totals chart reads them. */
val ChartUIState.series: List<List<ChartEntry>> get() = entries
