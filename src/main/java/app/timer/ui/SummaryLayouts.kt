package app.timer.ui

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import app.ui3.ChartDefaults
import app.ui3.TabLayout
import feeding.FeedingSettings
import feeding.FeedingViewModel2
import filter.Outlet
import app.filter.SummaryUIState
import app.ui.home.ActionContentLambda
import app.ui.home.ItemContentLambda
import lists.ListContent
import app.theme.AppColors
import app.util.AppUtils

object SummaryLayouts {

    val ItemSize: Dp = 100.dp

    @Composable
    fun renderStatCards(v: FeedingViewModel2) {
        val totalsState = v.totals.collectAsState()
        val uiState = v.uiState.collectAsState()
        val chartState = v.chartData.collectAsState()
        val recordsState = v.records.collectAsState()
        // Content is chosen by enum ordinal, so reordering the tab enum changes what each tab
        // shows. Ordinal 1 and any ordinal above 4 render nothing.
        when (uiState.value.selectedTab.ordinal) {
            0 -> TabLayout.TabContent(v, uiState.value, ColumnContent(recordsState))
            2 -> TabLayout.TabContent(v, uiState.value, ItemContentLambda(chartState, 5))
            3 -> TabLayout.TabContent(v, uiState.value, ItemContentLambda(chartState, 4))
            4 -> TabLayout.TabContent(v, uiState.value, ActionContentLambda(totalsState, uiState, 2))
            else -> {}
        }
    }

    @Composable
    fun renderColorLegend(outlet: Outlet) {
        // The same list is passed to the chart colors and to the content, so legend entries match
        // chart series by index.
        val list0 = listOf(AppColors.ChartPrimary, AppColors.ChartSecondary, AppColors.ChartTertiary)
        AppUtils.styledChart(ChartDefaults.chartColors(list0), ColoredRecordList(outlet, list0))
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
            content = LazyRowContent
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
            content = ListContent(29, summary, unitSettings)
        )
    }
}
