/*
 * Renders the model's entries as a padded column chart styled from the current chart theme. Each
 * themed column gets a marker 16 wide in its colour and shape, and the axis is sized from the
 * model's largest stacked value.
 */
package app.ui.datetime

import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import app.chart.ModifierRenderer2
import app.chart.component.MarkerRenderer
import app.chart.entry.TypeLookup
import app.collection.rememberChartState
import app.coroutine.NetworkUtils
import app.filter.ChartUIState
import app.ui3.ChartDefaults
import app.util.AppUtils

@Composable
fun PaddedListContent(model: ChartUIState) {

    val legends = AppUtils.currentChartStyle().columnChart.columns
    val modifier = Modifier
        .fillMaxSize()
        .padding(16.dp)
    // Copies of the styled components, each drawn 16 wide
    val markerRenderers = remember(legends) {
        // Keying remember on legends means these are rebuilt only when the theme's list of columns
        // changes.
        legends.map { legend -> MarkerRenderer(legend.color, 16f, legend.shape) }
    }
    // All entries go in as one series, wrapped as a single-element array holding the entry list.
    val entryModel = TypeLookup.entryModelOf(arrayOf(model.entries.toList()))
    ModifierRenderer2.render(
        chartState = rememberChartState(markerRenderers),
        model = entryModel,
        modifier = modifier,
        axisStyle = ChartDefaults.axisStyle(model.maxStackedValue()),
        decorations = ChartDefaults.chartState(model),
        networkStateHolder = NetworkUtils.rememberStateHolder()
    )
}
