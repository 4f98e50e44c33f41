package app.ui.screens3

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
import app.R
import app.filter.ChartUIState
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
import com.patrykandpatrick.vico.core.entry.ChartEntryModel
import app.ui.detail.entryModelOf

/** The legend of the pumping amount chart, in the view model's series order (left, right, both, neither). */
private val sideLabels = listOf(R.string.pumping_left_only, R.string.pumping_right_only, R.string.pumping_left_and_right, R.string.consistency_none)

/**
 * The pumping summary's chart: the day columns of [state], its series stacked in the chart style's
 * colours ([colors], the ones the enclosing styledChart set). With more than one series (the
 * amounts by side) a legend names them; the counts' single series has none.
 */
@Composable
fun LegendChart(state: ChartUIState, colors: List<Color>) {
    val columns = currentChartStyle.columnChart.columns
    // Rounded columns, 16 dp wide, in the styled colours.
    val stacked = remember(columns) {
        columns.map { LineComponent(it.color, 16f, Shapes.roundedCornerShape(40, 40, 0, 0)) }
    }
    val series = state.entries.ifEmpty { listOf(emptyList()) }
    val legend = if (state.entries.size > 1) {
        verticalLegend(
            items = colors.take(sideLabels.size).mapIndexed { index, color ->
                legendItem(
                    icon = shapeComponent(Shapes.pillShape, color),
                    label = textComponent(color = currentChartStyle.axis.axisLabelColor, textSize = 12.sp, typeface = Typeface.DEFAULT_BOLD),
                    labelText = stringResource(sideLabels[index]),
                )
            },
            iconSize = 8.dp,
            iconPadding = 10.dp,
            spacing = 4.dp,
            padding = dimensionsOf(8.dp),
        )
    } else null
    Chart(
        chart = columnChart(columns = stacked, mergeMode = ColumnChart.MergeMode.Stack),
        model = entryModelOf(*series.toTypedArray()),
        modifier = Modifier.fillMaxSize().padding(16.dp),
        startAxis = ChartDefaults.axisStyle(state.maxStackedValue),
        bottomAxis = ChartDefaults.chartState(state),
        legend = legend,
        chartScrollSpec = rememberChartScrollSpec<ChartEntryModel>(isScrollEnabled = false),
    )
}
