package app.timer.ui

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import app.ui3.ChartDefaults
import app.ui3.TabLayout
import feeding.FeedingSettings
import feeding.FeedingViewModel2
import app.filter.ChartUIState as Outlet
import app.baby.ui.ChartPeriod
import app.filter.ChartMode
import app.filter.SummaryUIState
import java.text.NumberFormat
import app.theme.AppColors
import app.util.AppUtils

object SummaryLayouts {

    val ItemSize: Dp = 100.dp

    @Composable
    fun renderStatCards(v: FeedingViewModel2) {
        val totalsState = v.overviewStateFlow.collectAsState()
        val uiState = v.summaryStateFlow.collectAsState()
        val chartState = v.chartStateFlow2.collectAsState()
        val recordsState = v.chartStateFlow.collectAsState()
        // Choosing a period rebuilds only the chart, so the totals and the pattern are collected again
        // (the view model collects them on its own at the start and on the previous/next arrows).
        var shownPeriod by remember { mutableStateOf<ChartPeriod?>(null) }
        LaunchedEffect(uiState.value.period) {
            if (shownPeriod != null) v.reload()
            shownPeriod = uiState.value.period
        }
        // Content is chosen by enum ordinal, so reordering the tab enum changes what each tab
        // shows. The feedings tab is read at its own ordinal; other ordinals render nothing.
        when (uiState.value.view.ordinal) {
            0 -> TabLayout.TabContent(v, uiState.value, ColumnContent(recordsState))
            // The view's series are rebuilt off the main thread after the tab changes: the five
            // feedings series are drawn once they stand (the amounts view leaves three).
            ChartMode.FEEDINGS.ordinal -> TabLayout.TabContent(v, uiState.value) {
                if (chartState.value.entries.size == 5) renderColorLegendWide(chartState.value)
            }
            3 -> TabLayout.TabContent(v, uiState.value) { renderColorLegend(chartState.value) }
            4 -> TabLayout.TabContent(v, uiState.value) { renderColumn(totalsState.value, uiState.value) }
            else -> {}
        }
    }

    @Composable
    fun renderColorLegend(outlet: Outlet) {
        // The same list is passed to the chart colors and to the content, so legend entries match
        // chart series by index.
        val list0 = listOf(AppColors.ChartPrimary, AppColors.ChartSecondary, AppColors.ChartTertiary)
        AppUtils.styledChart(ChartDefaults.chartColors(list0)) { ColoredRecordList(outlet, list0) }
    }

    @Composable
    fun renderHorizontalList() {
        // Only start padding is set, so the row has no padding on its end side.
        LazyRow(
            modifier = Modifier
                .fillMaxWidth()
                .padding(start = 16.dp, top = 12.dp, bottom = 12.dp),
            horizontalArrangement = Arrangement.spacedBy(16.dp),
            verticalAlignment = Alignment.CenterVertically,
            content = LAZY_ROW_CONTENT
        )
    }

    @Composable
    fun renderColorLegendWide(outlet: Outlet) {
        // Five colors are paired the same way as in the three-color legend. Both lists must stay
        // identical for the indices to line up.
        val list0 = listOf(
            AppColors.ChartPrimary,
            AppColors.ChartSecondary,
            AppColors.ChartTertiary,
            AppColors.ChartQuaternary,
            AppColors.ChartQuinary
        )
        AppUtils.styledChart(ChartDefaults.chartColors(list0), ColorLegendContent(outlet, list0))
    }

    @Composable
    fun renderColumn(summary: FeedingSettings, unitSettings: SummaryUIState) {
        LazyColumn(
            modifier = Modifier.fillMaxWidth(),
            content = { item(content = TotalsSummaryItem(summary, NumberFormat.getInstance(), unitSettings)) }
        )
    }
}
