/*
 * Draws a stacked column chart with a vertical legend, using the Vico chart library. Column styles
 * come from the chart style already in composition and are rebuilt with rounded outer ends, so
 * each stack reads as one rounded bar. Three series from the chart state go into one entry model.
 * Each legend item pairs a color from segmentColors with the SeriesType label at the same index.
 */
package app.ui.detail

import android.graphics.Typeface
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.filter.ChartUIState
import app.model.SeriesType
import app.ui3.ChartDefaults
import com.patrykandpatrick.vico.compose.chart.Chart
import com.patrykandpatrick.vico.compose.chart.column.columnChart
import com.patrykandpatrick.vico.compose.chart.scroll.rememberChartScrollSpec
import com.patrykandpatrick.vico.compose.component.shapeComponent
import com.patrykandpatrick.vico.compose.component.textComponent
import com.patrykandpatrick.vico.compose.dimensions.dimensionsOf
import com.patrykandpatrick.vico.compose.legend.legendItem
import com.patrykandpatrick.vico.compose.legend.verticalLegend
import com.patrykandpatrick.vico.compose.style.currentChartStyle
import com.patrykandpatrick.vico.core.chart.column.ColumnChart
import com.patrykandpatrick.vico.core.component.shape.LineComponent
import com.patrykandpatrick.vico.core.component.shape.Shapes
import com.patrykandpatrick.vico.core.entry.entryModelOf

@Composable
internal fun ChartContent(
    chartData: ChartUIState,
    segmentColors: List<Color>,
) {
    // These columns come from whatever chart style is current in composition, so the caller's
    // ProvideChartStyle sets their colors and thickness.
    val columns = currentChartStyle.columnChart.columns
    val modifier = Modifier.fillMaxSize().padding(16.dp)
    // Stacked columns: round the top of the last segment and the bottom of the first one
    val stackedColumns = remember(columns) {
        // With three columns, index 2 gets 40 percent on its top corners, index 0 gets 40 percent
        // on its bottom corners, and index 1 stays square. A single column gets both.
        columns.mapIndexed { index, column ->
            val topPercent = if (index == columns.lastIndex) 40 else 0
            val bottomPercent = if (index == 0) 40 else 0
            LineComponent(
                column.color,
                column.thicknessDp,
                Shapes.roundedCornerShape(topPercent, topPercent, bottomPercent, bottomPercent)
            )
        }
    }
    val chart = columnChart(
        columns = stackedColumns,
        mergeMode = ColumnChart.MergeMode.Stack
    )
    // The chart state must hold at least three series; any series after the third is not drawn.
    val model = entryModelOf(
        chartData.entries[0],
        chartData.entries[1],
        chartData.entries[2]
    )
    val startAxis = ChartDefaults.chartColors(chartData.axisFormat())
    val bottomAxis = ChartDefaults.axisStyle(chartData)
    // Scrolling is off, so the whole range is laid out in the visible width.
    val scrollSpec = rememberChartScrollSpec<com.patrykandpatrick.vico.core.entry.ChartEntryModel>(isScrollEnabled = false)
    // The legend length follows segmentColors, not the number of series, and index n takes its
    // label from SeriesType.fromIndex(n).
    val legendItems = segmentColors.mapIndexed { index, color ->
        legendItem(
            icon = shapeComponent(Shapes.pillShape, color),
            label = textComponent(
                color = currentChartStyle.axis.axisLabelColor,
                textSize = 12.sp,
                typeface = Typeface.DEFAULT_BOLD
            ),
            labelText = stringResource(SeriesType.fromIndex(index).labelRes)
        )
    }
    Chart(
        chart = chart,
        model = model,
        modifier = modifier,
        startAxis = startAxis,
        bottomAxis = bottomAxis,
        legend = verticalLegend(
            items = legendItems,
            iconSize = 8.dp,
            iconPadding = 10.dp,
            spacing = 4.dp,
            padding = dimensionsOf(8.dp)
        ),
        chartScrollSpec = scrollSpec,
    )
}
