/*
 * Pumping-statistics screens: ModeContent collects the view model's stats, summary and chart
 * flows, then picks a body by the ordinal of the summary's view and wraps it in TabLayout. Ordinal
 * 1 draws a four-color legend chart, 3 a one-color chart and 4 the summary list, and any other
 * view draws nothing. ColorLegend and TipsBox differ only in their color list.
 */
package app.ui.screens3

import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.unit.dp
import app.theme.AppColors
import app.filter.ChartUIState
import app.pumping.PumpingStats
import app.pumping.PumpingStatsViewModel
import app.ui3.ChartDefaults
import app.ui3.TabLayout
import app.util.AppUtils
import java.text.NumberFormat

@Composable
fun ModeContent(viewModel: PumpingStatsViewModel) {
    val statsState   = viewModel.statsFlow.collectAsState()
    val summaryState = viewModel.summaryStateFlow.collectAsState()
    val chartState   = viewModel.chartFlow.collectAsState()
    val summary      = summaryState.value

    // Only the views at ordinals 1, 3 and 4 show a tab here
    when (summary.view.ordinal) {
        1    -> TabLayout(viewModel, summary) { ColorLegend(chartState.value) }
        3    -> TabLayout(viewModel, summary) { TipsBox(chartState.value) }
        4    -> TabLayout(viewModel, summary) { SummaryList(statsState.value) }
        else -> Unit
    }
}
@Composable
fun ColorLegend(state: ChartUIState) {

    // The same list feeds both the chart colors and LegendChart, so the order of the series
    // matches the order of the colors.
    val colorsList = listOf(AppColors.CHART_YELLOW, AppColors.CHART_RED,
        AppColors.CHART_BLUE, AppColors.CHART_GREEN
    )

   val colors = ChartDefaults.chartColors(colorsList)

    AppUtils.styledChart(colors) {
        LegendChart(state, colorsList)
    }
}

@Composable
fun SummaryList(stats: PumpingStats) {
    val context = LocalContext.current
    // The format follows the default locale and is rebuilt on each composition, and then only the
    // count uses it.
    val numberFormat = NumberFormat.getNumberInstance()
    // One lazy item holds the whole summary, so the list composes it as a single unit and not card
    // by card.
    LazyColumn(modifier = Modifier.fillMaxWidth()) {
        item {
            SummaryItemContent(
                summary = stats,
                context = context,
                numberFormat = numberFormat
            )
        }
    }
}

@Composable
fun TipsBox(state: ChartUIState) {
    val colorsList = listOf(AppColors.CHART_YELLOW)
    val colors = ChartDefaults.chartColors(colorsList)

    AppUtils.styledChart(colors) {
        LegendChart(state, colorsList)
    }
}
