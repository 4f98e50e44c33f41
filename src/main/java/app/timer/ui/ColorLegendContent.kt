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
import app.alarm.ui.TypeLookup
import app.chart.ColumnComponent
import app.chart.LegendShapes
import app.filter.ChartUIState
import app.support.SharedHelpers
import app.ui3.ChartDefaults
import app.util.AppUtils
import app.util.rememberChartState
import ui.compose.style.ComposeStyles

/**
 * Returns a composable lambda for the caller to invoke later. uiState.stageEntries must hold at
 * least five entries, since indices 0 to 4 are read directly.
 */
fun ColorLegendContent(uiState: ChartUIState, colors: List<Color>): @Composable () -> Unit = {
    val chartStyle = AppUtils.currentChartStyle().columnChart.columns
    val modifier = Modifier
        .fillMaxSize()
        .padding(16.dp)
    val axisStyle = remember(chartStyle) {
        // Builds one column component per chart column style and rebuilds only when chartStyle
        // changes.
        chartStyle.map { ColumnComponent(it.color, 16f, it.shape) }
    }
    val axisHolder = rememberChartState(axisStyle)
    val chartArrangement = TypeLookup.entryModelOf(
        uiState.stageEntries[0],
        uiState.stageEntries[1],
        uiState.stageEntries[2],
        uiState.stageEntries[3],
        uiState.stageEntries[4]
    )
    val axisStyle2 = ChartDefaults.axisStyle(uiState.maxStackedValue())
    val chartState = ChartDefaults.chartState(uiState)
    val stateHolder = NetworkUtils.rememberStateHolder()
    val legendItems = colors.mapIndexed { index, color ->
        val entryStyle = ComposeStyles.rememberTintedStyle(LegendShapes.defaultShape, color)
        // Every legend label uses the same bold paint in the axis label colour at 12sp.
        val entryLabelPaint = ComposeStyles.rememberTextPaint(
            AppUtils.currentChartStyle().axis.labelColor,
            12.sp,
            0,
            null,
            null,
            Typeface.DEFAULT_BOLD,
            null
        )
        // Indices 0 to 4 map to the five stage labels; any extra colour gets the cancel label.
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
        // The legend holds one entry per colour, so its length follows colors, not stageEntries.
        TypeLookup.legendItem(entryStyle, entryLabelPaint, label)
    }
    val shape = TypeLookup.verticalLegend(
        legendItems,
        8.dp,
        10.dp,
        4.dp,
        SharedHelpers.paddingOf(8.dp)
    )
    ModifierRenderer2.render(
        axisHolder,
        chartArrangement,
        modifier,
        axisStyle2,
        chartState,
        shape,
        stateHolder
    )
}
