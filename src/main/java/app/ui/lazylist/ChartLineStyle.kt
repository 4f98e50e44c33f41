package app.ui.lazylist

import com.patrykandpatrick.vico.core.chart.line.LineChart
import com.patrykandpatrick.vico.core.component.shape.shader.DynamicShader

/** A line of a line chart (Vico's LineSpec): its colour and the shader filling the area under it. */
fun ChartStyle(lineColor: Int, fill: DynamicShader): LineChart.LineSpec =
    LineChart.LineSpec(lineColor = lineColor, lineBackgroundShader = fill)
