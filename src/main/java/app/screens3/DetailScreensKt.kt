/*
 * Picks the detail content for the current summary view and wraps it in the shared tab host:
 * either a formatted list of mood rows or a stacked color chart. DetailScreen collects three view
 * model flows as state, so each emission recomposes the screen and routes again by the view's
 * ordinal.
 */
package app.screens3

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.Modifier
import app.ui3.TabLayout as ChartHost
import app.ui3.ChartDefaults
import com.patrykandpatrick.vico.compose.style.ProvideChartStyle
import app.intent.MoodOverviewViewModel
import app.intent.MoodSummaryUiState
import app.theme.FifthSeriesColor
import app.theme.FirstSeriesColor
import app.theme.FourthSeriesColor
import app.theme.SecondSeriesColor
import app.theme.ThirdSeriesColor
import app.filter.ChartUIState
import java.text.NumberFormat

@Composable
fun DetailScreen(viewModel: MoodOverviewViewModel) {
    val moodSummaryState by viewModel.totalsFlow.collectAsState()
    val summaryState by viewModel.summaryStateFlow.collectAsState()
    val dayRecords by viewModel.moodSummaryFlow.collectAsState()

    // Only ordinals 1 and 4 render anything; any other view leaves the screen empty.
    when (summaryState.view.ordinal) {
        1 -> ChartHost(
                viewModel,
                summaryState
            ) { NumberList(moodSummary = dayRecords) }
        4 -> ChartHost(
                viewModel,
                summaryState
            ) { ColorChips(chartState = moodSummaryState) }
        else -> { }
    }
}

@Composable
fun NumberList(moodSummary: MoodSummaryUiState) {
    // Uses the default locale and is handed to the row content through DispatchLambda slot 0.
    val numberInstance: NumberFormat = NumberFormat.getNumberInstance()
    LazyColumn(
        modifier = Modifier.fillMaxWidth(),
        content = DispatchLambda(0, moodSummary, numberInstance) as LazyListScope.() -> Unit
    )
}

@Composable
fun ColorChips(chartState: ChartUIState) {
    // A color's position in this list gives its legend item a mood label, so the order must match
    // MoodLevel indices.
    val colors = listOf(
        FirstSeriesColor,
        SecondSeriesColor,
        ThirdSeriesColor,
        FourthSeriesColor,
        FifthSeriesColor
    )
    ProvideChartStyle(ChartDefaults.chartStyle(colors)) {
        ChartContentLambda(chartState, colors)()
    }
}
