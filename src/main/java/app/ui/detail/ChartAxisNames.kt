package app.ui.detail

import app.filter.ChartUIState

/** The start axis' label count of a stacked chart: its highest stacked value. */
fun ChartUIState.axisFormat(): Int = maxStackedValue

/** A chart model of these series (the app's entries as Vico's FloatEntry). */
fun entryModelOf(vararg series: List<app.chart.ChartEntry>): com.patrykandpatrick.vico.core.entry.ChartEntryModel =
    com.patrykandpatrick.vico.core.entry.entryModelOf(
        *series.map { entries -> entries.map { com.patrykandpatrick.vico.core.entry.FloatEntry(it.x, it.y) } }.toTypedArray()
    )
