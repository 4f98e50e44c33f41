/*
 * Composables for the growth screen. mainScreen collects the view model's flows into Compose state
 * and lays out a summary card, then either a pull-to-refresh list of growth records or a prompt
 * when there are none, then a feedback bar. summaryCard wraps record content in a card.
 * detailsContent turns the latest record into three statRow entries, each showing a measurement,
 * its signed change and a percentile badge.
 */
package app.compose.content

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.wrapContentSize
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.ExperimentalMaterialApi
import androidx.compose.material.pullrefresh.PullRefreshIndicator
import androidx.compose.material.pullrefresh.pullRefresh
import androidx.compose.material.pullrefresh.rememberPullRefreshState
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.Divider
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import app.R
import app.baby.ui.ChildUiState
import app.baby.ui.DisplayOptions
import app.ui.common.InfoDialog
import app.growth.headCircumference
import app.growth.headCircumferenceChange
import app.growth.headCircumferencePercentile
import app.growth.isActive
import app.growth.isShown
import app.growth.length
import app.growth.lengthChange
import app.growth.lengthPercentile
import app.diaper.name
import kotlinx.coroutines.launch
import app.feedback.FeedbackBar
import app.feedback.EmailSender
import app.growth.GrowthViewModel
import app.growth.LastGrowthRecordState
import app.json.decoding.DispatchLambda
import androidx.navigation.NavController
import app.navigation.RouteNavigationAction
import app.ui.home.RefreshLauncher
import app.theme.AppColors
import app.scheduler.ScrollLambdaHolder
import app.util.AppUtils.formatHeight as formatLength
import app.util.AppUtils.formatWeight
import java.text.DecimalFormat
import java.text.NumberFormat
import kotlin.math.abs

/**
 * Card summarizing the latest growth record.
 */
@Composable
fun summaryCard(record: LastGrowthRecordState, child: ChildUiState, dispatch: () -> Unit) {
    Card(
        Modifier
            .fillMaxWidth()
            .padding(start = 16.dp, top = 0.dp, end = 16.dp, bottom = 16.dp),
        shape = MaterialTheme.shapes.large,
        colors = CardDefaults.cardColors(containerColor = MaterialTheme.colorScheme.surfaceVariant))
    {
        // ReportCardContent(...) is invoked with `this`, which is the Card's ColumnScope, so its
        // result is applied inside the card's column.
        ReportCardContent(record, dispatch, child)(this)
    }
}

/**
 * Row with a title, two lines of text and a percent badge at the end.
 */
@Composable
fun statRow(
    titleRes: Int,
    value: String?,
    note: String,
    percent: Double?
) {
    Row(
        modifier = Modifier
            .fillMaxWidth(),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.Top
    ) {
        Column(
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            // The title is limited to one line, so a long localized title is cut off rather than
            // pushing the rest of the row down.
            Text(

                text = stringResource(id = titleRes),
                style = MaterialTheme.typography.titleSmall,
                color = MaterialTheme.colorScheme.primary,
                fontWeight = FontWeight.Bold,
                maxLines = 1,
                modifier = Modifier
                    .padding(bottom = 6.dp)
            )
            Row(verticalAlignment = Alignment.CenterVertically) {
                Column(verticalArrangement = Arrangement.spacedBy(3.dp), horizontalAlignment = Alignment.Start)
                {
                    // The note is drawn in the larger bold style above the value. detailsContent
                    // passes the current measurement as the note and the change as the value.
                    Text(
                        text = note,
                        modifier = Modifier
                            .padding(end = 6.dp),
                        fontWeight = FontWeight.Bold,
                        style = MaterialTheme.typography.titleLarge
                    )
                    // A null value is shown as two dashes, so the row keeps its height even when
                    // there is no data.
                    Text(
                        text = value ?: "––",
                        color = AppColors.textColor(),
                        modifier = Modifier
                            .padding(start = 1.dp),
                        style = MaterialTheme.typography.bodyMedium
                    )
                }
                // The weighted spacer takes up all the free width, which pushes the percent badge
                // to the row's end.
                Spacer(modifier = Modifier.weight(1f))
                // A null or NaN percent becomes two dashes. Otherwise the locale's percent format
                // multiplies by 100 and rounds to a whole percent. For example, 0.456 becomes
                // "46%" in an English locale.
                val pctFormatted = if (percent != null && !percent.isNaN()) NumberFormat.getPercentInstance().format(percent) else "––"
                // The badge has a fixed width, so the badges in every row line up. Text that does
                // not fit is ellipsized by the Text below.
                Box(
                    modifier = Modifier
                        .clip(RoundedCornerShape(8.dp))
                        .width(68.dp) // Reserve some width for percent
                        .background(MaterialTheme.colorScheme.secondaryContainer)
                ) {
                    Text(
                        pctFormatted,
                        color = MaterialTheme.colorScheme.onSecondaryContainer,
                        style = MaterialTheme.typography.titleMedium,
                        overflow = TextOverflow.Ellipsis,
                        maxLines = 1,
                        modifier = Modifier
                            .padding(8.dp,6.dp)
                            .align(Alignment.Center)
                    )
                }
            }
        }
    }
}

@Composable
fun emptyState() {
    Text(stringResource(R.string.last_measurement_no_data), Modifier.padding(16.dp))
}

/**
 * Growth screen: summary card, the records list with pull to refresh, and the bottom bar.
 */
@OptIn(ExperimentalMaterialApi::class)
@Composable
fun mainScreen(
    navController: NavController,
    viewModel: GrowthViewModel
) {
    // Each flow is collected here, so mainScreen recomposes when any of them emits. The initial
    // values are used before the first emission.
    val searchState by viewModel.searchFlow.collectAsState()
    val report by viewModel.export.uiState.collectAsState()
    val latestGrowthRecordState by viewModel.latestState
        .collectAsState(initial = LastGrowthRecordState())
    // Kept as State objects, the list content reads them itself
    val growthRecords = viewModel.recordStates
        .collectAsState(initial = emptyList())
    val uiState by viewModel.childState.collectAsState(
        initial = ChildUiState()
    )
    val displayOptions = viewModel.displayOptions
        .collectAsState(initial = DisplayOptions())
    val toastState by viewModel.toast.collectAsState()
    val syncState by viewModel.syncStatus.collectAsState()
    val scope = rememberCoroutineScope()
    // The same flag drives both the pull-refresh state and the indicator, so the spinner follows
    // the sync status rather than the gesture.
    val isRefreshing = syncState.isSyncing
    val refreshState = rememberPullRefreshState(isRefreshing, RefreshLauncher(scope, viewModel))

    RefreshLauncher("sync") { viewModel.refresh() }

    // The dialog stays in composition only while toastState.isShown is true. Its dismiss callback
    // hands control back to the view model through hideDialog.
    if (toastState.isShown) {
        InfoDialog { viewModel.hideDialog() }
    }

        Column(
            modifier = Modifier
                .fillMaxSize()
                .background(MaterialTheme.colorScheme.background)
                .wrapContentSize(Alignment.Center),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            Column(
                modifier = Modifier
                    .fillMaxSize()
                    .wrapContentSize(Alignment.Center),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start
            ) {
                // Card displaying latest growth data
                summaryCard(
                    latestGrowthRecordState,
                    child = uiState,
                    dispatch = DispatchLambda(7, viewModel, navController))


                // Reading growthRecords.value here subscribes this composable to list changes, so
                // it switches between the list and the prompt when the list becomes empty or
                // non-empty.
                if (growthRecords.value.isNotEmpty()) {
                    // List of growth records
                    InsertCallable.ListHeader()
                    // weight(1f) gives the list all the height left between the summary card and
                    // the feedback bar. pullRefresh attaches the gesture to this whole box.
                    Box(
                        modifier = Modifier
                            .weight(1f)
                            .pullRefresh(refreshState)
                    ) {
                        // The list body comes from ScrollLambdaHolder, which receives the State
                        // objects themselves rather than their values.
                        LazyColumn(
                            Modifier.fillMaxSize(),
                            content = ScrollLambdaHolder(growthRecords, displayOptions, navController, 4))
                        // The indicator is declared after the LazyColumn, so the Box draws it on
                        // top of the list, centred at the top.
                        PullRefreshIndicator(
                            isRefreshing,
                            refreshState,
                            Modifier.align(Alignment.TopCenter))
                    }
                }
                else {
                    // No data, guide user in the right direction
                    Spacer(modifier = Modifier.weight(1f))
                    // The two equal-weight spacers split the free height evenly, which centres the
                    // prompt vertically between the card and the bar.
                    Text(
                        text = stringResource(R.string.last_measurement_prompt),
                        modifier = Modifier.align(Alignment.CenterHorizontally)
                    )
                    Spacer(modifier = Modifier.weight(1f))
                }
                // The title is formatted from the growthparty string with the child's name. The
                // same formatted string is passed again to EmailSender together with
                // report.emailBody.
                FeedbackBar(
                    String.format(stringResource(R.string.growthparty), uiState.name),
                    searchState.isActive,
                    RouteNavigationAction(navController, 12),
                    RouteNavigationAction(navController, 13),
                    RouteNavigationAction(navController, 14),
                    EmailSender(report.emailBody, String.format(stringResource(R.string.growthparty), uiState.name), LocalContext.current, 3))
            }
        }
}

/**
 * Latest weight, length and head circumference rows with their changes and percentiles.
 */
@Composable
fun detailsContent(record: LastGrowthRecordState) {
    // In this pattern, positives get a "+" prefix and negatives get only the "-" prefix from the
    // second subpattern. Setting the maximum fraction digits to 1 also lowers the pattern's
    // minimum of 2 to 1. As a result, 2.36 formats as "+2.4" and -1.04 as "-1.0".
    val format = DecimalFormat("+#,##0.00;-#")
    format.maximumFractionDigits = 1
    val emptyText = stringResource(R.string.empty)
    val ctx = LocalContext.current

    // The sign is added here and formatWeight only gets the absolute value, so the unit formatting
    // sees the magnitude alone. A change of zero gets "+". For example, -0.3 becomes "-" followed
    // by formatWeight(0.3).
    var weightString =
        if (record.weightChange == null) emptyText
        else {
            val sign = if (record.weightChange < 0) "-" else "+"
            sign + formatWeight(abs(record.weightChange), ctx)
        }

    var weightValue =  weightString

    // Length and head-circumference changes use the DecimalFormat above and carry no unit text. A
    // null change falls back to the empty string resource.
    var bmiValue = record.lengthChange?.let { format.format(it) } ?: emptyText
    var stuff = record.headCircumferenceChange?.let { format.format(it) } ?: emptyText
    Column(
        Modifier
            .fillMaxWidth()
            .padding(top = 16.dp),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        // Arguments follow statRow's order: the change is passed as value (the small line), the
        // current weight as note (the large line), and the percentile as the badge.
        statRow(
            R.string.latest_weight,
            weightValue,
            record.weight?.let { formatWeight(it, ctx) } ?: emptyText,
            record.weightPercentile)
        Divider(Modifier.padding(vertical = 12.dp))
        // The length row formats its reading with formatLength, which is AppUtils.formatHeight
        // imported under another name.
        statRow(R.string.latest_length,
            bmiValue,
            record.length?.let { formatLength(it, ctx) } ?: emptyText,
            record.lengthPercentile)
        Divider(Modifier.padding(vertical = 12.dp))
        // The head circumference is also formatted with formatLength, so it uses the same unit as
        // length.
        statRow(R.string.latest_head_circumference,
                stuff,
                record.headCircumference?.let { formatLength(it, ctx) } ?: emptyText,
                record.headCircumferencePercentile)
    }
}
