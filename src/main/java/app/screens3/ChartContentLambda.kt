/*
 * Draws a stacked column chart of five series from a ChartUIState, with a vertical legend that
 * names one mood level per color. The invoke operator reads the column styles from the chart style
 * in effect, rounds the ends of each stack, and builds the entry model and both axes from uiState.
 * It then passes everything to the Vico Chart composable with scrolling turned off, so all columns
 * must fit the available width.
 */
package app.screens3

import android.graphics.Typeface
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.ui3.ChartDefaults
import app.ui.detail.entryModelOf
import app.mood.MoodLevel
import app.filter.ChartUIState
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

class ChartContentLambda(val uiState: ChartUIState, val colors: List<Color>)
 {
     @Composable
    operator fun invoke() {
        // Column styles come from the surrounding chart style, so this must run inside a
        // ProvideChartStyle block (as ColorChips does) to get the intended colors.
        val chartData = currentChartStyle.columnChart.columns
        val view = Modifier.fillMaxSize().padding(all = 16.dp)
        // The last line gets 40 at its first two sides, the first line 40 at its last two.
        val items =
            remember(chartData) { chartData.mapIndexed { index, entry -> LineComponent(entry.color, entry.thicknessDp, Shapes.roundedCornerShape(if (index == chartData.lastIndex) 40 else 0, if (index == chartData.lastIndex) 40 else 0, if (index == 0) 40 else 0, if (index == 0) 40 else 0)) } }
        // Stack mode draws the series on top of each other in one column per x position, which is
        // why only the outer ends of the stack get rounded corners.
        val invoke = columnChart(columns = items, mergeMode = ColumnChart.MergeMode.Stack)
        // Reads only the first five series, so uiState.series must hold at least five; any further
        // series are not drawn.
        val intsListImpl = entryModelOf(this.uiState.series[0], this.uiState.series[1], this.uiState.series[2], this.uiState.series[3], this.uiState.series[4])
        val moodChartStyle = ChartDefaults.axisStyle(this.uiState.maxStackedValue)
        val edgeSpacing = ChartDefaults.chartState(this.uiState)
        val scrollState = rememberChartScrollSpec<ChartEntryModel>(isScrollEnabled = false)
        // One legend item per color; the label comes from MoodLevel.fromIndex for that position
        // and falls back to "N/A" when it returns null.
        val legendItems = this.colors.mapIndexed { index, color ->
            val icon = shapeComponent(Shapes.pillShape, color)
            val maxValue = currentChartStyle.axis
            val componentHeight = textComponent(maxValue.axisLabelColor, 12.sp, typeface = Typeface.DEFAULT_BOLD)
            legendItem(icon, componentHeight, MoodLevel.fromIndex(index)?.label ?: "N/A")
        }
        Chart(chart = invoke, model = intsListImpl, modifier = view, startAxis = moodChartStyle, bottomAxis = edgeSpacing, legend = verticalLegend(legendItems, 8.dp, 10.dp, 4.dp, dimensionsOf(8.dp)), chartScrollSpec = scrollState)
    }
}
