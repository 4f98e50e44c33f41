package app.chart

import androidx.compose.ui.graphics.Color
import com.patrykandpatrick.vico.compose.style.ChartStyle
import com.patrykandpatrick.vico.core.chart.line.LineChart
import com.patrykandpatrick.vico.core.component.shape.LineComponent

/*
 * The parts of a chart style (Vico's ChartStyle) under the names the app's chart defaults build
 * them with.
 */

/** The axes' colours: labels, guidelines and the axis line. */
fun ChartColors(labelColor: Color, guidelineColor: Color, lineColor: Color): ChartStyle.Axis =
    ChartStyle.Axis(axisLabelColor = labelColor, axisGuidelineColor = guidelineColor, axisLineColor = lineColor)

/** The column chart's columns, one per series. */
fun ChartMarkers(markers: List<LineComponent>): ChartStyle.ColumnChart = ChartStyle.ColumnChart(columns = markers)

/** The line chart's lines, one per series. */
fun ChartSeries(lines: List<LineChart.LineSpec>): ChartStyle.LineChart = ChartStyle.LineChart(lines = lines)

/** The marker shown on a touched entry, in Vico's default sizes. */
fun ChartLegend(): ChartStyle.Marker = ChartStyle.Marker()
