/*
 * Renders a non-scrolling stacked column chart of five stage series with a vertical legend,
 * returned as a composable lambda for the caller to invoke. Column styles come from the current
 * chart style, while legend swatches come from the colors argument, so bars and legend only match
 * when the caller passes colors in the same order as the theme's columns. ChartDefaults builds
 * both axes from the UI state, and the start axis is sized by its largest stacked value.
 */
package app.timer.ui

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
import app.ui.detail.entryModelOf
import com.patrykandpatrick.vico.core.component.shape.LineComponent
import com.patrykandpatrick.vico.core.component.shape.Shapes
import app.filter.ChartUIState
import app.support.SharedHelpers
import app.ui3.ChartDefaults
import app.R
import com.patrykandpatrick.vico.compose.chart.Chart
import com.patrykandpatrick.vico.compose.chart.scroll.rememberChartScrollSpec
import com.patrykandpatrick.vico.compose.component.shapeComponent
import com.patrykandpatrick.vico.compose.component.textComponent
import com.patrykandpatrick.vico.compose.dimensions.dimensionsOf
import com.patrykandpatrick.vico.compose.legend.legendItem
import com.patrykandpatrick.vico.compose.legend.verticalLegend
import com.patrykandpatrick.vico.core.chart.column.ColumnChart
import com.patrykandpatrick.vico.core.entry.ChartEntryModel
import app.util.AppUtils
import com.patrykandpatrick.vico.compose.chart.column.columnChart
import com.patrykandpatrick.vico.compose.style.currentChartStyle

/**
 * Not itself composable: it returns a lambda, so every remember, style lookup and stringResource
 * call below runs only when that lambda is invoked inside composition. uiState.stageEntries must
 * hold at least five series, because indices 0 to 4 are read directly.
 */
fun ColorLegendContent(uiState: ChartUIState, colors: List<Color>): @Composable () -> Unit = {
    val chartStyle = currentChartStyle.columnChart.columns
    val modifier = Modifier
        .fillMaxSize()
        .padding(16.dp)
    val axisStyle = remember(chartStyle) {
        // Each themed column is redrawn 16 pixels thick, keeping its color and shape. Keying on
        // chartStyle means the list is rebuilt only when the theme changes.
        chartStyle.map { LineComponent(it.color, 16f, it.shape) }
    }
    val axisHolder = columnChart(columns = axisStyle, mergeMode = ColumnChart.MergeMode.Stack)
    val chartArrangement = entryModelOf(
        uiState.stageEntries[0],
        uiState.stageEntries[1],
        uiState.stageEntries[2],
        uiState.stageEntries[3],
        uiState.stageEntries[4]
    )
    val axisStyle2 = ChartDefaults.axisStyle(uiState.maxStackedValue())
    val chartState = ChartDefaults.chartState(uiState)
    val stateHolder = rememberChartScrollSpec<ChartEntryModel>(isScrollEnabled = false)
    val legendItems = colors.mapIndexed { index, color ->
        val entryStyle = shapeComponent(Shapes.pillShape, color)
        // Legend labels reuse the axis label color, in bold at 12sp, so they match the axis text.
        val entryLabelPaint = textComponent(
            currentChartStyle.axis.axisLabelColor,
            12.sp,
            typeface = Typeface.DEFAULT_BOLD,
        )
        // The legend position picks the stage name, so the first five colors map to stages one to
        // five in order.
        val label = stringResource(
            when (index) {
                0 -> R.string.stage_1
                1 -> R.string.stage_2
                2 -> R.string.stage_3
                3 -> R.string.stage_4
                4 -> R.string.stage_5
                else -> R.string.cancel
            }
        )
        legendItem(entryStyle, entryLabelPaint, label)
    }
    val shape = verticalLegend(
        legendItems,
        8.dp,
        10.dp,
        4.dp,
        dimensionsOf(8.dp)
    )
    Chart(
        chart = axisHolder,
        model = chartArrangement,
        modifier = modifier,
        startAxis = axisStyle2,
        bottomAxis = chartState,
        legend = shape,
        chartScrollSpec = stateHolder
    )
}
