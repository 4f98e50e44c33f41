package app.compose.content

import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import app.filter.ChartUIState
import app.growth.AgeGroup
import app.growth.GrowthChartUiState
import app.growth.LastGrowthRecordState
import app.growth.Measurement
import com.patrykandpatrick.vico.compose.axis.horizontal.rememberBottomAxis
import com.patrykandpatrick.vico.compose.axis.vertical.rememberStartAxis
import com.patrykandpatrick.vico.compose.chart.Chart
import com.patrykandpatrick.vico.compose.chart.line.lineChart
import com.patrykandpatrick.vico.core.axis.AxisItemPlacer
import com.patrykandpatrick.vico.core.chart.line.LineChart

/** The latest measurement's rows, as ReportCardContent draws them under its header. */
@Composable
fun LastGrowthRecordState.detailsContent() = detailsContent(this)

/** The chart screen's selections: 0 picks the age group, 1 and 2 the measurement. */
typealias GrowthChartAction = StateUpdateLambda

/** The measurements the age group's charts show, in order. */
fun AgeGroup.measurements(): List<Measurement> = measurements

/**
 * The growth chart: the current measurement's reference percentile curves and, as points, the
 * child's records (uiState.model, drawn with uiState.chartLines), with as many start-axis labels as
 * chartState counts.
 */
@Composable
fun growthChart(uiState: GrowthChartUiState, chartState: ChartUIState) {
    Chart(
        chart = lineChart(lines = uiState.chartLines.filterIsInstance<LineChart.LineSpec>()),
        model = uiState.model,
        startAxis = rememberStartAxis(itemPlacer = AxisItemPlacer.Vertical.default(maxItemCount = chartState.yLabelCount)),
        bottomAxis = rememberBottomAxis(),
        modifier = Modifier.fillMaxHeight().fillMaxWidth(0.85f),
    )
}
