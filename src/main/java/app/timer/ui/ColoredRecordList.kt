/*
 * Draws a non-scrolling column chart of the first three series in the chart state, with a vertical
 * legend beside it. Column looks come from the current chart style and are rebuilt only when that
 * style's column list changes, while both axes come from ChartDefaults. The legend is built from
 * the colors list, with one pill-shaped icon per color, labelled by its position in the list.
 */
package app.timer.ui

import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import android.graphics.Typeface
import app.filter.ChartUIState
import com.patrykandpatrick.vico.core.component.shape.Shapes
import com.patrykandpatrick.vico.core.component.shape.LineComponent
import app.ui3.ChartDefaults
import app.R
import com.patrykandpatrick.vico.compose.component.shapeComponent
import com.patrykandpatrick.vico.compose.component.textComponent
import com.patrykandpatrick.vico.compose.dimensions.dimensionsOf
import com.patrykandpatrick.vico.compose.legend.legendItem
import com.patrykandpatrick.vico.compose.legend.verticalLegend
import com.patrykandpatrick.vico.core.entry.ChartEntryModel
import app.util.AppUtils
import com.patrykandpatrick.vico.compose.chart.scroll.rememberChartScrollSpec
import com.patrykandpatrick.vico.compose.chart.column.columnChart
import app.support.SharedHelpers
import com.patrykandpatrick.vico.compose.chart.Chart
import app.ui.detail.entryModelOf
import com.patrykandpatrick.vico.compose.style.currentChartStyle

@Composable
fun ColoredRecordList(
    state: ChartUIState,
    colors: List<Color>
) {
    val columns = currentChartStyle.columnChart.columns
    // Rebuild the column components with a fixed 16f thickness, keeping color and shape
    val markers = remember(columns) {
        // Recomputed only when the columns list instance changes, so recomposition otherwise
        // reuses the same components.
        columns.map { column ->
            LineComponent(column.color, 16f, column.shape)
        }
    }
    val chartState = columnChart(columns = markers)
    // Needs at least three series in state, and any series past index 2 is never charted.
    val model = entryModelOf(state.series[0], state.series[1], state.series[2])

    val bgSize = ChartDefaults.startAxis()
    val xRenderer = ChartDefaults.bottomAxis(state)
    // Scrolling is switched off, so the chart cannot be panned horizontally.
    val trendRenderer = rememberChartScrollSpec<ChartEntryModel>(isScrollEnabled = false)

    // The legend length follows colors, not the series. With four colors the fourth item gets the
    // R.string.empty label, and with two colors the third series has no legend entry.
    val headers = colors.mapIndexed { index, color ->
        val header = shapeComponent(Shapes.pillShape, color)
        // Every item builds the same bold 12sp label style in the axis label color.
        val numberStyle = textComponent(
            currentChartStyle.axis.axisLabelColor,
            12.sp,
            typeface = Typeface.DEFAULT_BOLD
        )
        val textRes = when (index) {
            0 -> R.string.totalActivity
            1 -> R.string.totalBottle
            2 -> R.string.totalDiaper
            else -> R.string.empty
        }
        legendItem(header, numberStyle, stringResource(textRes))
    }

    Chart(
        chart = chartState,
        model = model,
        modifier = Modifier.fillMaxSize().padding(16.dp),
        startAxis = bgSize,
        bottomAxis = xRenderer,
        legend = verticalLegend(
            items = headers,
            iconSize = 8.dp,
            iconPadding = 10.dp,
            spacing = 4.dp,
            padding = dimensionsOf(8.dp)
        ),
        chartScrollSpec = trendRenderer
    )

}
