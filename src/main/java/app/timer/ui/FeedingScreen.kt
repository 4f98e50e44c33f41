package app.timer.ui

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import app.R
import app.alarm.ui.TimelineScreen
import app.alarm.ui.TotalsText
import app.baby.ui.ChartPeriod
import app.filter.ChartMode
import app.filter.ChartUIState
import app.ui3.ChartDefaults
import app.ui3.TabLayout
import app.util.AppUtils
import com.patrykandpatrick.vico.compose.chart.Chart
import com.patrykandpatrick.vico.compose.chart.column.columnChart
import com.patrykandpatrick.vico.compose.style.ProvideChartStyle
import com.patrykandpatrick.vico.core.chart.column.ColumnChart
import com.patrykandpatrick.vico.core.entry.FloatEntry
import com.patrykandpatrick.vico.core.entry.entryModelOf
import feeding.FeedingOverviewUIState
import feeding.FeedingViewModel2

/**
 * The feeding summary (route feeding_tracker_summary): the period bar and the view tabs of
 * [TabLayout] over the chosen view: the feeding pattern, the feedings or bottle amounts per day as
 * stacked columns, or the period's totals.
 */
@Composable
fun FeedingScreen(viewModel: FeedingViewModel2) {
    val summary by viewModel.summaryStateFlow.collectAsState()
    val overview by viewModel.overviewStateFlow.collectAsState()
    val chart by viewModel.chartStateFlow2.collectAsState()
    val pattern by viewModel.chartStateFlow.collectAsState()
    // Choosing a period rebuilds only the chart, so the totals and the pattern are collected again
    // (the view model collects them on its own at the start and on the previous/next arrows).
    var shownPeriod by remember { mutableStateOf<ChartPeriod?>(null) }
    LaunchedEffect(summary.period) {
        if (shownPeriod != null) viewModel.reload()
        shownPeriod = summary.period
    }
    TabLayout(viewModel, summary) {
        when (summary.view) {
            ChartMode.PATTERN -> TimelineScreen(pattern)
            ChartMode.FEEDINGS, ChartMode.AMOUNT -> FeedingChart(chart)
            else -> FeedingTotals(overview)
        }
    }
}

/** The series' colours, in the view model's series order. */
private val seriesColors = listOf(Color(0xFF3949AB), Color(0xFF4FC3F7), Color(0xFFFFB300), Color(0xFF43A047), Color(0xFFE53935))

/**
 * Stacked columns, a column a day: five series (both sides, left, right, bottle, solids) in the
 * feedings view, three (breast milk, formula, other) for the amounts; a legend below.
 */
@Composable
private fun FeedingChart(chart: ChartUIState) {
    val labels = if (chart.entries.size == 5) {
        listOf(R.string.feeding_totals_combined, R.string.feeding_totals_left, R.string.feeding_totals_right, R.string.bottle_feed, R.string.feeding_type_solids)
    } else {
        listOf(R.string.feeding_breast_milk, R.string.feeding_formula, R.string.feeding_totals_other)
    }
    val colors = seriesColors.take(chart.entries.size)
    Column(Modifier.fillMaxSize().padding(16.dp)) {
        // Vico draws no model without points; the legend still shows.
        if (chart.entries.any { it.isNotEmpty() }) {
            ProvideChartStyle(ChartDefaults.chartStyle(colors)) {
                Chart(
                    chart = columnChart(mergeMode = ColumnChart.MergeMode.Stack),
                    model = entryModelOf(*chart.entries.map { series -> series.map { FloatEntry(it.x, it.y) } }.toTypedArray()),
                    startAxis = ChartDefaults.axisStyle(chart.maxStackedValue),
                    bottomAxis = ChartDefaults.bottomAxis(chart),
                    modifier = Modifier.weight(1f).fillMaxWidth(),
                )
            }
        } else {
            Box(Modifier.weight(1f))
        }
        labels.zip(colors).forEach { (label, color) ->
            Row(verticalAlignment = Alignment.CenterVertically, horizontalArrangement = Arrangement.spacedBy(8.dp)) {
                Box(Modifier.size(8.dp).background(color))
                Text(stringResource(label), style = MaterialTheme.typography.bodySmall)
            }
        }
    }
}

/** The period's totals: counts, breast durations, bottle amounts and the averages. */
@Composable
private fun FeedingTotals(overview: FeedingOverviewUIState) {
    val context = LocalContext.current
    fun amount(ml: Double) = AppUtils.formatAmount(ml, context, true)
    LazyColumn(Modifier.fillMaxSize()) {
        item {
            TotalRow(stringResource(R.string.feeding_totals_feedings)) { Text(overview.totalFeedingCount.toString()) }
            TotalRow(stringResource(R.string.breast_feed)) { Text(overview.breastFeedingCount.toString()) }
            TotalRow(stringResource(R.string.feeding_totals_left)) { TotalsText(overview.leftFeedingDuration) }
            TotalRow(stringResource(R.string.feeding_totals_right)) { TotalsText(overview.rightFeedingDuration) }
            TotalRow(stringResource(R.string.feeding_totals_combined)) { TotalsText(overview.totalFeedingDuration) }
            TotalRow(stringResource(R.string.bottle_feed)) { Text(overview.bottleFeedingCount.toString()) }
            TotalRow(stringResource(R.string.feeding_totals_volume)) { Text(amount(overview.bottleFeedingAmount)) }
            TotalRow(stringResource(R.string.feeding_breast_milk)) { Text(amount(overview.bottleBreastMilkAmount)) }
            TotalRow(stringResource(R.string.feeding_formula)) { Text(amount(overview.bottleFormulaMilkAmount)) }
            TotalRow(stringResource(R.string.average)) { Text(amount(overview.averageBottleAmount)) }
            TotalRow(stringResource(R.string.feeding_type_solids)) { Text(overview.solidFeedingCount.toString()) }
            TotalRow(stringResource(R.string.feeding_average_interval)) { TotalsText(overview.averageFeedingInterval) }
        }
    }
}

/** One total: its label, then its value at the end. */
@Composable
private fun TotalRow(label: String, value: @Composable () -> Unit) {
    Row(Modifier.fillMaxWidth().padding(horizontal = 16.dp, vertical = 12.dp), verticalAlignment = Alignment.CenterVertically) {
        Text(label, Modifier.weight(1f))
        value()
    }
    HorizontalDivider()
}
