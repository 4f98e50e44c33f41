package app.screens3

import app.chart.ChartEntry
import app.filter.ChartUIState

/** The mood chart's series, one per mood, as the chart state holds them. */
val ChartUIState.series: List<List<ChartEntry>> get() = entries
