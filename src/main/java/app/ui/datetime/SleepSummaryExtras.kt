package app.ui.datetime

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.unit.dp
import app.R
import app.alarm.ui.InfoCard
import app.baby.ui3.PatternChartUiState
import app.filter.ChartUIState
import app.sleep.SleepOverviewState
import app.sleep.SleepOverviewViewModel
import app.theme.AppColors
import app.ui.detail.ChartContent
import kotlinx.coroutines.flow.StateFlow

/* The names the sleep summary (RecordScreensKt.kt) calls. */

/** The summary's period and tab (the base's summary state). */
val SleepOverviewViewModel.detailState get() = summaryStateFlow

/** The sleep pattern: each day's two-hour blocks (the base's pattern chart state). */
val SleepOverviewViewModel.itemsState: StateFlow<PatternChartUiState> get() = chartStateFlow

/** The height of the overview's max/min row. */
val ItemWidth = 72.dp

/** The overview's list: its cards (ItemListBuilder) under the name SleepSummaryContent calls. */
typealias SleepSummaryListContent = ItemListBuilder

/** The pattern's chip row: the sleep legend. */
val ChipRowItems: LazyListScope.() -> Unit = { item { ItemRowContent() } }

/** The hours slept per day as a column chart, drawn in the style TopBar provides. */
fun fieldColors(state: ChartUIState): @Composable () -> Unit = {
    ChartContent(state, listOf(AppColors.ChartPrimary))
}

/** The pattern tab, for the collected (read-only) pattern state. */
@Composable
fun ColumnContentLambda(itemsState: State<PatternChartUiState>, modifier: Modifier) =
    ColumnContentLambda(mutableStateOf(itemsState.value), modifier)

/** The overview tab: the view model's sleep figures, each a formatted duration, and the counts. */
@Composable
fun SleepOverviewContent(state: SleepOverviewState) {
    val context = LocalContext.current
    LazyColumn(Modifier.fillMaxWidth()) {
        item {
            InfoCard(R.string.total, count = state.overviewTotalSleepTime.format(context), useTransparentBackground = true)
            InfoCard(R.string.average, count = state.sleepTimeAverage.format(context), useTransparentBackground = true)
            InfoCard(R.string.day_average, count = state.totalAverage.format(context), useTransparentBackground = true)
            InfoCard(R.string.sleep_count, count = state.sleepCount.toString(), useTransparentBackground = true)
            InfoCard(R.string.wake_up_count, count = state.wakeUpCount.toString(), useTransparentBackground = true)
        }
    }
}
