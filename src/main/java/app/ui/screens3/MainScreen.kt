/*
 * Builds the pumping tracker's main screen from PumpingViewModel state. MainScreen turns the view
 * model's flows into Compose state and shows the sync, reminder and detail dialogs whenever their
 * flags say so. Below the dialogs it lays out a column: the timer card, then the record list with
 * pull-to-refresh or an empty-state message, then a summary. User actions go back to the view
 * model or to the NavController. BorderedBox and ChoiceRow are building blocks for the timer area;
 * ChoiceRow switches between one start button and a pair of buttons once the timer is running.
 */
package app.ui.screens3

import android.app.Application
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.wrapContentSize
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.ExperimentalMaterialApi
import androidx.compose.material.pullrefresh.PullRefreshIndicator
import androidx.compose.material.pullrefresh.pullRefresh
import androidx.compose.material.pullrefresh.rememberPullRefreshState
import androidx.compose.material3.Button
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.rememberUpdatedState
import app.screens.ListBuilderContent
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.res.vectorResource
import androidx.compose.ui.unit.dp
import androidx.navigation.NavController
import app.R
import app.baby.ui.ChildUiState
import common.DetailState
import app.baby.ui.Category as DialogState
import common.ReminderFactory
import detail.DetailDialog
import app.result.ResultEffect as KeyedEffect
import factory.DetailViewModelFactory
import kotlinx.coroutines.launch
import app.pumping.LastPumpingRecordState
import app.pumping.PumpingTimerRecordState
import app.pumping.PumpingViewModel
import reminder.ReminderDialog
import summary.DistanceSummary
import app.ui.common.InfoDialog as SyncDialog
import app.diaper.isRefreshing

/**
 * Puts TimerCard in a full-width card. It collects childFlow itself and shows a default
 * ChildUiState until that flow emits, so callers pass only the timer and last-record state.
 */
@Composable
fun ScreenScaffold(
    viewModel: PumpingViewModel,
    lastRecord: LastPumpingRecordState,
    timerState: PumpingTimerRecordState,
    modifier: Modifier,
) {
    val child by viewModel.childFlow.collectAsState(ChildUiState())

    Card(
        modifier = modifier.fillMaxWidth(),
        shape = MaterialTheme.shapes.d,
        colors = CardDefaults.cardColors(containerColor = MaterialTheme.colorScheme.r),
    ) {
        TimerCard(timerState, lastRecord, child, viewModel)
    }
}

/**
 * Flows collected with an initial value show that default until they first emit. Flows collected
 * without one are read as StateFlows and start from their current value.
 */
@OptIn(ExperimentalMaterialApi::class)
@Composable
fun MainScreen(navController: NavController, viewModel: PumpingViewModel) {

    val latestDetail by viewModel.detailFlow.collectAsState()
    val timerState by viewModel.lastRecordFlow.collectAsState(PumpingTimerRecordState())
    val lastRecord by viewModel.recordsSince.collectAsState(LastPumpingRecordState())
    val child by viewModel.childFlow.collectAsState(ChildUiState())
    val shouldShowReminder by viewModel.alertDialogFlow.collectAsState()
    val shouldShowSyncing by viewModel.syncFlow.collectAsState()
    val latestAmount by viewModel.amountFlow.collectAsState()
    val cacheList by viewModel.recentRecords.collectAsState(emptyList())
    val flushList by viewModel.detailState.collectAsState(initial = DetailState())
    val refreshState by viewModel.refreshFlow.collectAsState()
    val scope = rememberCoroutineScope()
    // Read from the current refresh status on every composition.
    val isRefreshing = refreshState.isRefreshing
    // The refresh runs in the composition's coroutine scope, so it is cancelled if MainScreen
    // leaves composition. The spinner only follows refreshFlow, so it stays visible until the view
    // model reports that refreshing has ended.
    val pullRefreshState = rememberPullRefreshState(
        isRefreshing,
        onRefresh = { scope.launch { viewModel.refresh() } },
    )

    // Starts viewModel.sync() through KeyedEffect under the constant key "sync".
    KeyedEffect("sync") { viewModel.sync() }

    // Each dialog stays on screen while its isVisible flag is true. Closing it depends on the view
    // model's dismiss methods changing that flag.
    if (shouldShowSyncing.isVisible) SyncDialog { viewModel.dismissSync() }

    if (shouldShowReminder.isVisible) {
        ReminderDialog(
            ReminderFactory(LocalContext.current.applicationContext as Application, DialogState.PUMPING),
            {},
            { viewModel.dismissReminder() },
        )
    }

    if (latestAmount.isVisible) {
        // The detail dialog gets a factory for the itemId held in latestAmount. Its confirm and
        // dismiss callbacks go back to the view model.
        DetailDialog(
            DetailViewModelFactory(
                LocalContext.current.applicationContext as Application,
                latestAmount.itemId,
            ),
            { viewModel.confirmDetail() },
            { viewModel.dismissDetail() },
        )
    }

    Column(
        Modifier
            .fillMaxSize()
            .wrapContentSize(Alignment.Center),
        Arrangement.Top,
        Alignment.Start,
    ) {
        ScreenScaffold(
            viewModel,
            lastRecord,
            timerState,
            Modifier.padding(start = 12.dp, end = 12.dp, bottom = 12.dp),
        )

        // Both branches take the leftover height with weight(1f), so the summary stays at the
        // bottom. In the empty branch, two equal spacers split the spare space. With 400dp free,
        // each spacer gets about 200dp minus half the text height, which centres the message
        // vertically.
        if (cacheList.isNotEmpty()) {
            ListHeader()
            Box(
                Modifier
                    .weight(1f)
                    .pullRefresh(pullRefreshState),
                Alignment.TopStart,
            ) {
                // rememberUpdatedState wraps both lists in State objects that are refreshed on
                // each recomposition, so the list builder always reads the latest records and
                // detail state.
                LazyColumn(Modifier.fillMaxSize(), content = ListBuilderContent(rememberUpdatedState(cacheList), rememberUpdatedState(flushList), navController, 19))

                // The indicator is drawn after the list in the same Box, so it sits on top of the
                // list at the top centre.
                PullRefreshIndicator(isRefreshing, pullRefreshState, Modifier.align(Alignment.TopCenter))
            }
        } else {
            Spacer(Modifier.weight(1f))
            Text(
                stringResource(R.string.log_diaper_no_data_yet),
                Modifier.align(Alignment.CenterHorizontally)
            )

            Spacer(Modifier.weight(1f))
        }
        // The child's first name is put into the home_card_question format string. Until childFlow
        // emits, the name comes from the default ChildUiState. The route strings must match
        // destinations in the navigation graph.
        DistanceSummary(
            String.format(stringResource(R.string.home_card_question), child.firstName),
            latestDetail.emailBody,
            hasActiveAlert = latestDetail.hasActiveAlert,
            onNavigateUp = { navController.navigateUp() },
            onNavigateBack = { navController.popBackStack() },
            onHistory = { navController.navigate("pumping_tracker_history") },
            onSummary = { navController.navigate("pumping_tracker_summary") },
            onAlertClick = { viewModel.openAlert() },
            onChildClick = { viewModel.onChildClick(navController) },
        )
    }
}

/**
 * A fixed 130dp square card around LastRecordContent, with a 1dp border in the s scheme colour at
 * 20% alpha and 12dp rounded corners.
 */
@Composable
fun BorderedBox(lastRecord: LastPumpingRecordState) {
    Card(
        modifier = Modifier
            .size(130.dp)
            .border(
                1.dp,
                MaterialTheme.colorScheme.s.copy(alpha = .2f),
                RoundedCornerShape(12.dp)
            ),
        colors = CardDefaults.cardColors(containerColor = MaterialTheme.colorScheme.r),
    ) {
        LastRecordContent(lastRecord)
    }
}

/**
 * Before the timer starts, one full-width button calls leftCallback. After it starts, the icon
 * button calls leftAction and the text button calls rightCallback, sharing the width 0.5 to 1. For
 * example, in a 312dp row the 12dp gap leaves 300dp, split into 100dp and 200dp.
 */
@Composable
fun ChoiceRow(
    timerState: PumpingTimerRecordState,
    leftCallback: () -> Unit,
    leftAction: () -> Unit,
    rightCallback: () -> Unit,
) {
    if (timerState.isStarted()) {
        Row(Modifier.fillMaxWidth(), Arrangement.spacedBy(12.dp), Alignment.Top) {
            // A paused timer shows the right-side double arrow; a running timer shows the
            // left-side one.
            val innerVector = if (timerState.isPaused) {
                R.drawable.ic_double_arrow_right_side_24
            } else {
                R.drawable.ic_double_arrow_left_side_24
            }
            Button(
                onClick = { leftAction() },
                modifier = Modifier
                    .weight(.5f)
                    .height(44.dp),
            ) {
                // With a null content description, accessibility services do not announce this
                // icon.
                Icon(ImageVector.vectorResource(innerVector), null)
            }

            Button(
                onClick = { rightCallback() },
                modifier = Modifier
                    .weight(1f)
                    .height(44.dp),
            ) {
                TextButtonContent(this)
            }
        }
    } else Button(
        onClick = { leftCallback() },
        modifier = Modifier
            .fillMaxWidth()
            .height(44.dp),
    ) {
        ButtonLabel(this)
    }
}
