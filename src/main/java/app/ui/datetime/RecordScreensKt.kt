/*
 * Composables for the sleep overview screen. ContentForStatus collects four flows from
 * SleepOverviewViewModel and uses the detail state's chart mode to pick the body that TabLayout
 * wraps. SleepSummaryContent resolves the summary's string resources and the current time, then
 * passes them to a lazy list. ChipRow lays out a horizontal chip row and TopBar draws a chart.
 */
package app.ui.datetime

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import app.sleep.SleepOverviewViewModel
import app.sleep.SleepSummaryUIState
import app.filter.ChartUIState
import app.filter.ChartMode
import app.ui3.ChartDefaults
import app.ui3.TabLayout
import app.util.AppUtils
import app.theme.AppColors
import app.time.toDisplayTime
import app.time.toDisplayTimeZone
import java.time.LocalDateTime
import java.time.format.DateTimeFormatter
import java.time.format.FormatStyle

val DefaultIconSize = 100.dp

@Composable
fun ContentForStatus(viewModel: SleepOverviewViewModel) {
    val summaryState = viewModel.summaryFlow.collectAsState()
    val dataState = viewModel.detailState.collectAsState()
    val yearState = viewModel.chartFlow.collectAsState()
    val typeState = viewModel.itemsState.collectAsState()
    // Dispatch is on the view: the pattern, the hours per day and the overview; other views
    // render nothing.
    when (dataState.value.view) {
        // typeState is passed as the State object, not its value, so ColumnContentLambda does the
        // reading itself.
        ChartMode.PATTERN -> TabLayout(viewModel, dataState.value) { ColumnContentLambda(typeState, it) }
        ChartMode.TOTALS -> TabLayout(viewModel, dataState.value) { TopBar(yearState.value) }
        ChartMode.SLEEP_OVERVIEW -> TabLayout(viewModel, dataState.value) { SleepOverviewContent(summaryState.value) }
        else -> {}
    }
}
@Composable
fun ChipRow() {
    LazyRow(
        modifier = Modifier.fillMaxWidth().padding(start = 16.dp, top = 12.dp, bottom = 12.dp),
        horizontalArrangement = Arrangement.spacedBy(16.dp),
        verticalAlignment = Alignment.CenterVertically,
        content = ChipRowItems,
    )
}
@Composable
fun SleepSummaryContent(summary: SleepSummaryUIState, expanded: Boolean) {
    val ctx = LocalContext.current
    val avgString = summary.averageIntervalBetweenSleep
    // resName is turned into a resource id through the context, and args are spread in as format
    // arguments. For example, a "%1$d h" resource with args [3] yields "3 h".
    val avgIntervalString = stringResource(AppUtils.getStringResourceId(ctx, avgString.resName), *avgString.args)
    val avgDayDuration = summary.averageDayDuration
    val avgDayDurationString = stringResource(AppUtils.getStringResourceId(ctx, avgDayDuration.resName), *avgDayDuration.args)
    val avgNightDuration = summary.averageNightDuration
    val avgNightDurationString = stringResource(AppUtils.getStringResourceId(ctx, avgNightDuration.resName), *avgNightDuration.args)
    // Each time is read from LocalDateTime.now() during composition. It shows the time of the last
    // recomposition and does not tick on its own.
    val updated = DateTimeFormatter.ofLocalizedTime(FormatStyle.SHORT).format(toDisplayTime(ctx, LocalDateTime.now()))
    // A separate now() call converted with toDisplayTimeZone, so the two values can differ by zone
    // as well as by the moment read.
    val updated2 = DateTimeFormatter.ofLocalizedTime(FormatStyle.SHORT).format(toDisplayTimeZone(ctx, LocalDateTime.now()))
    LazyColumn(
        modifier = Modifier.fillMaxWidth(),
        content = SleepSummaryListContent(avgIntervalString, summary, ctx, expanded, avgDayDurationString, updated, updated2, avgNightDurationString),
    )
}
@Composable
fun TopBar(state: ChartUIState) {
    // The chart is styled with a single primary color and with colors taken from fieldColors for
    // the given chart state.
    AppUtils.styledChart(ChartDefaults.chartColors(listOf(AppColors.ChartPrimary)), fieldColors(state))
}
