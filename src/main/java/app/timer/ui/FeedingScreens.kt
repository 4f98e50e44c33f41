/*
 * Builds the feeding home screen in Compose from a FeedingViewModel. MainNavContent collects the
 * view model's flows into state, shows the dialogs and bottom sheets those flows mark visible, and
 * lays out a card for the current feeding, then the record list or an empty message, then a bottom
 * bar. Sheets close by running their hide animation first and only then clearing the view model's
 * flag, so the flag and the animation stay in step. FeedingListScreen wraps FeedingTypeScreen in a
 * card, and FeedingTypeScreen picks what the card shows from the timer state. ModeSelectionButtons
 * is the add sheet's menu.
 */
package app.timer.ui

import android.app.Application
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.wrapContentSize
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.material.ExperimentalMaterialApi
import androidx.compose.material.pullrefresh.PullRefreshIndicator
import androidx.compose.material.pullrefresh.pullRefresh
import androidx.compose.material.pullrefresh.rememberPullRefreshState
import androidx.compose.material3.BottomSheetDefaults
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.ModalBottomSheet
import androidx.compose.material3.Text
import androidx.compose.material3.rememberModalBottomSheetState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.navigation.NavHostController
import app.alarm.ui.IconTextButtonRow
import app.alarm.ui.ReminderDialog
import app.baby.feeding.FeedingType
import app.baby.ui.ChildUiState
import app.baby.ui.DisplaySettings
import app.baby.ui.ReminderType
import app.baby.ui.ReminderViewModel
import app.common.ui.FeedingBottomBar
import app.dialog.InfoDialog
import app.dialog.NoteDialog
import app.note.NoteViewModelFactory
import feeding.FeedingTimerRecordState
import feeding.FeedingViewModel
import feeding.LastFeedingRecordState
import app.ui.home.RefreshLauncher
import kotlinx.coroutines.launch
import feeding.isActive
import feeding.isActionEnabled
import feeding.isAddSheetVisible
import feeding.isOptionsSheetVisible
import feeding.name
import app.ui.detail.DispatchLambda

object FeedingScreens {

@OptIn(ExperimentalMaterialApi::class, ExperimentalMaterial3Api::class)
@Composable
fun MainNavContent(
    navController: NavHostController,
    viewModel: FeedingViewModel,
) {
    val uiState by viewModel.uiState.collectAsState()
    // The initial values cover the first frame, before the flows emit, so until records arrive the
    // empty message is shown instead of the list.
    val records by viewModel.records.collectAsState(initial = emptyList())
    val timerState by viewModel.timerState.collectAsState(initial = FeedingTimerRecordState())
    val lastRecordState by viewModel.lastRecord.collectAsState(initial = LastFeedingRecordState())
    val childState by viewModel.childState.collectAsState(initial = ChildUiState())
    val displaySettings by viewModel.displaySettings.collectAsState(initial = DisplaySettings())
    val syncState by viewModel.syncState.collectAsState()
    val infoDialog by viewModel.infoDialog.collectAsState()
    val reminderDialog by viewModel.reminderDialog.collectAsState()
    val noteDialog by viewModel.noteDialog.collectAsState()
    // Coroutines launched from this scope are cancelled when MainNavContent leaves composition, so
    // a refresh in flight does not outlive the screen.
    val refreshScope = rememberCoroutineScope()
    // Taken from the current sync state on every composition.
    val isRefreshing = syncState.isSyncing
    // The indicator's spinning is driven only by isRefreshing, so it stops when the sync state
    // reports syncing done, not when refresh() returns.
    val pullRefreshState = rememberPullRefreshState(
        isRefreshing,
        onRefresh = { refreshScope.launch { viewModel.refresh() } },
    )

    RefreshLauncher("sync") { viewModel.sync() }

    if (infoDialog.isVisible) {
        InfoDialog { viewModel.dismissInfoDialog() }
    }
    if (reminderDialog.isVisible) {
        // The as-cast throws ClassCastException if the application context is not an Application.
        val application = LocalContext.current.applicationContext as Application
        // remember keyed on application keeps one ReminderViewModel while the dialog stays
        // visible; closing the dialog drops it, so reopening builds a fresh one.
        ReminderDialog(
            remember(application) { ReminderViewModel(application, ReminderType.FEEDING) },
            { viewModel.dismissReminderDialog() },
            { viewModel.saveReminder() },
        )
    }
    if (noteDialog.isVisible) {
        // The factory is built again on each recomposition while the dialog is visible, from the
        // dialog's current argument.
        val application = LocalContext.current.applicationContext as Application
        // The running feeding's notes are stored through SessionCallbacks' notes updater.
        NoteDialog(NoteViewModelFactory(application, noteDialog.argument, 7), with(SessionCallbacks) { viewModel.provideNotesUpdater() }) {
            viewModel.dismissNoteDialog()
        }
    }

    // Both sheet states are remembered outside the if blocks, so they persist while the sheets are
    // hidden and can be reused when shown again.
    val addSheetState = rememberModalBottomSheetState()
    val sheetScope = rememberCoroutineScope()
    if (uiState.isAddSheetVisible) {
        ModalBottomSheet(
            onDismissRequest = { viewModel.hideAddSheet() },
            sheetState = addSheetState,
            dragHandle = { BottomSheetDefaults.DragHandle() },
        ) {
            ModeSelectionButtons(navController, viewModel) {
                // invokeOnCompletion also runs when the hide coroutine is cancelled, so the view
                // model flag is cleared even if the animation is interrupted.
                sheetScope.launch { addSheetState.hide() }
                    .invokeOnCompletion { viewModel.hideAddSheet() }
            }
        }
    }
    val optionsSheetState = rememberModalBottomSheetState()
    if (uiState.isOptionsSheetVisible) {
        ModalBottomSheet(
            onDismissRequest = { viewModel.hideOptionsSheet() },
            sheetState = optionsSheetState,
            dragHandle = { BottomSheetDefaults.DragHandle() },
        ) {
            FeedingOptionsSheet(viewModel, navController) {
                sheetScope.launch { optionsSheetState.hide() }
                    .invokeOnCompletion { viewModel.hideOptionsSheet() }
            }
        }
    }

    // A feeding started while the sleep timer runs, with the stop-sleep-timer setting on ask
    // (SleepTimerBehaviorHandler): the sheet asks whether to end the sleep.
    if (uiState.isShowingSleepBottomSheet) {
        // Dismissing this sheet without choosing counts as answering false.
        ModalBottomSheet(onDismissRequest = { viewModel.answerSleepTimer(false) }) {
            app.sleeptimer.sleepTimerOptions { stop -> viewModel.answerSleepTimer(stop) }
        }
    }
    // A start denied by the paywall check (addRecord's showDialog) shows the purchase prompt.
    if (viewModel.dialogFlow.collectAsState().value.isVisible) {
        app.db.DbQueryUtil.MessageDialog(onDismiss = RecordActions(viewModel, 7))
    }

    // fillMaxSize followed by wrapContentSize centers the column's content inside the full screen.
    Column(
        modifier = Modifier
            .fillMaxSize()
            .wrapContentSize(Alignment.Center),
    ) {
        // The card is always shown, above the list or the empty message.
        FeedingListScreen(
            viewModel = viewModel,
            timerState = timerState,
            lastRecordState = lastRecordState,
            modifier = Modifier.padding(start = 12.dp, end = 12.dp, bottom = 12.dp),
            onAction = RecordActions(viewModel, 0),
        )
        // Pull-to-refresh is attached only to the list, so with no records there is no pull
        // gesture.
        if (records.isNotEmpty()) {
            RecordsHeader()
            // weight(1f) gives the list all the height left between the card and the bottom bar.
            Box(
                modifier = Modifier
                    .weight(1f)
                    .pullRefresh(pullRefreshState),
            ) {
                LazyColumn(modifier = Modifier.fillMaxSize()) {
                    items(records) { record ->
                        FeedingRecordItem(record, displaySettings, navController)
                    }
                }
                PullRefreshIndicator(
                    isRefreshing,
                    pullRefreshState,
                    Modifier.align(Alignment.TopCenter),
                )
            }
        } else {
            // Two equal-weight spacers split the free height evenly, centering the message
            // vertically.
            Spacer(Modifier.weight(1f))
            Text(
                text = stringResource(2131820781),
                modifier = Modifier.align(Alignment.CenterHorizontally),
            )
            Spacer(Modifier.weight(1f))
        }
        // String.format uses the default locale to put the child's name into the title.
        FeedingBottomBar(
            title = String.format(stringResource(2131821914), childState.name),
            isTimerRunning = uiState.isTimerRunning,
            isActionEnabled = uiState.isActionEnabled,
            onBack = { navController.navigateUp() },
            onSettings = { navController.navigate(Routes.SETTINGS) },
            onAddClick = { viewModel.showAddSheet() },
            onMenuClick = { viewModel.showOptionsSheet() },
        )
    }
}

/** Menu of feeding modes; each entry closes the sheet and opens its screen. */
@Composable
fun ModeSelectionButtons(
    navController: NavHostController,
    viewModel: FeedingViewModel? = null,
    hideSheet: () -> Unit,
) {
    // Every entry calls hideSheet before navigating, so the sheet starts closing as the new screen
    // opens.
    Column {
        IconTextButtonRow(2131230928, 2131821905) {
            hideSheet()
            navController.navigate(Routes.PUMPING)
        }
        HorizontalDivider()
        IconTextButtonRow(2131231011, R.string.feeding_type_timer) {
            hideSheet()
            navController.navigate(Routes.FEEDING_TIMER)
        }
        HorizontalDivider()
        IconTextButtonRow(2131230967, R.string.feeding_type_manual) {
            hideSheet()
            navController.navigate(Routes.FEEDING_MANUAL)
        }
        // Solid food is added behind the paywall check (app.ui.detail.DispatchLambda's case 6).
        if (viewModel != null) {
            HorizontalDivider()
            IconTextButtonRow(R.drawable.ic_baseline_restaurant_24, R.string.feeding_type_solids) {
                hideSheet()
                DispatchLambda(6, viewModel, navController)()
            }
        }
        // Bottom spacing keeps the last entry clear of the sheet's lower edge.
        Spacer(Modifier.height(32.dp))
    }
}

@Composable
fun FeedingListScreen(
    viewModel: FeedingViewModel,
    timerState: FeedingTimerRecordState,
    lastRecordState: LastFeedingRecordState,
    modifier: Modifier,
    onAction: () -> Unit,
) {
    val childState by viewModel.childState.collectAsState(initial = ChildUiState())

    Card(
        modifier = modifier.fillMaxWidth(),
        shape = MaterialTheme.shapes.large,
        colors = CardDefaults.cardColors(containerColor = MaterialTheme.colorScheme.surfaceVariant),
    ) {
        // spacedBy(8.dp) puts an 8 dp gap between the column's children.
        Column(
            modifier = Modifier.padding(12.dp),
            verticalArrangement = Arrangement.spacedBy(8.dp),
        ) {
            FeedingTypeScreen(
                viewModel = viewModel,
                timerState = timerState,
                lastRecordState = lastRecordState,
                onAction = onAction,
            )
        }
    }
}

/** Shows the running breast or bottle feeding, otherwise the timer row. */
@Composable
fun FeedingTypeScreen(
    viewModel: FeedingViewModel,
    timerState: FeedingTimerRecordState,
    lastRecordState: LastFeedingRecordState,
    onAction: () -> Unit,
) {
    val type = timerState.type
    val isActive = timerState.isActive
    // Both the type and isActive must match; a BOTTLE state with isActive false falls through to
    // the last-feeding summary, as does any type other than BREAST or BOTTLE.
    if (type == FeedingType.BREAST && isActive) {
        FeedingRecordScreen(viewModel, timerState, lastRecordState)
    } else if (type == FeedingType.BOTTLE && isActive) {
        // Display and controls are stacked in the caller's Column, which spaces them 8 dp apart.
        TimerScreens.timerDisplay(timerState, lastRecordState, LockedTotalProvider(timerState, 1))
        TimerScreens.timerControls(viewModel, timerState)
    } else {
        // The else branch shows when no breast or bottle feeding is running: the last feeding's
        // time, then the timer row that can start one.
        Text(stringResource(R.string.last_feeding), style = MaterialTheme.typography.titleMedium)
        showLastRecordTime(lastRecordState)
        TimerRows.TimerRow(viewModel, timerState, lastRecordState, onAction)
    }
}
}
