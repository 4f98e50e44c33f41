/*
 * Chooses what the diaper detail screen shows, based on the summary state: a stacked chart or a
 * totals list, each inside the same scaffold. The three view model flows are collected as state,
 * so a new emission recomposes the screen. The chart path first provides a chart style built from
 * three theme colors.
 */
package app.ui.detail

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.Modifier
import app.diaper.DiaperViewModel
import app.diaper.TotalsUiState
import app.ui.ListItemsLambda
import app.filter.ChartUIState
import app.filter.SummaryUIState
import app.ui3.ChartDefaults
import app.ui3.TabLayout as SummaryScaffold
import app.theme.bedTime
import app.theme.lights
import app.theme.wakeTime
import com.patrykandpatrick.vico.compose.style.ProvideChartStyle
import java.text.NumberFormat

@Composable
fun DiaperDetailScreen(viewModel: DiaperViewModel) {
    val totals by viewModel.totals.collectAsState()
    val summary by viewModel.summaryStateFlow.collectAsState()
    val chartData by viewModel.charts.collectAsState()
    // The summary type decides whether the chart or the totals list is shown
    when (summary.view.ordinal) {
        // Ordinal 1 shows the chart and ordinal 4 shows the totals. Every other ordinal renders
        // nothing, so reordering the enum changes which view appears.
        1 -> SummaryScaffold(viewModel, summary) {
            EntryRenderer(chartData)
        }

        4 -> SummaryScaffold(viewModel, summary) {
            StatsList(totals, summary)
        }

        else -> {}
    }
}

@Composable
fun StatsList(stats: TotalsUiState, state: SummaryUIState) {
    // This uses the default locale's number format and creates a new instance on each
    // recomposition.
    val numberFormat = NumberFormat.getNumberInstance()
    LazyColumn(modifier = Modifier.fillMaxWidth(), content = ListItemsLambda(stats, numberFormat, state, 18))
}

@Composable
fun EntryRenderer(chartData: ChartUIState) {
    // The same list feeds both the style and the legend, so segment colors and legend labels line
    // up by index.
    val segmentColors = listOf(bedTime, lights, wakeTime)
    ProvideChartStyle(ChartDefaults.chartStyle(segmentColors)) {
        ChartContent(chartData, segmentColors)
    }
}
