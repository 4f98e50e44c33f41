/*
 * Builds the Compose screen for a child's medication records: a summary card for the selected
 * record, a pull-to-refresh history list, a bottom bar, and optional sync, category and menu
 * overlays. MedicationScreen collects the flows it needs from HealthTrackerViewModel and passes
 * plain state down to the stateless row composables, which draw each label, value and timestamp
 * cell through LabeledField. User actions flow back only as lambdas that call view model methods
 * or navigate, so the composables here keep no data besides the refresh flag, the sheet state and
 * the dialog's CategoryViewModel.
 */
package app.ui2

import app.util.AppUtils
import app.navigation.RouteNavigationAction
import app.alarm.ui.DateStyle
import app.alarm.ui.IconTextButtonRow
import app.alarm.ui.TimeTexts.relativeDateText
import app.theme.AppColors
import android.app.Application
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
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
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.ModalBottomSheet
import androidx.compose.material3.Text
import androidx.compose.material3.rememberModalBottomSheetState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.navigation.NavController
import agenda.HealthTrackerDisplayUIState
import app.baby.ui.ChildUiState
import kotlinx.coroutines.launch
import java.time.Duration
import java.time.LocalDateTime

/**
 * Groups the composables in one object so callers reach them as MedicationScreens members; the
 * object itself holds no state.
 */
object MedicationScreens {

    @OptIn(ExperimentalMaterialApi::class, ExperimentalMaterial3Api::class)
    @Composable
    fun MedicationScreen(
        navController: NavController,
        viewModel: HealthTrackerViewModel
    ) {
        val uiState by viewModel.uiState.collectAsState()
        // records, child and recordListState take an initial value, so the first frame draws an
        // empty list, a default ChildUiState and a default RecordListState before their flows
        // emit; the other collectors read StateFlows from their current value.
        val records by viewModel.healthTrackerRecords.collectAsState(initial = emptyList())
        val selectedRecord by viewModel.selectedRecord.collectAsState()
        val categoryDialog by viewModel.categoryDialog.collectAsState()
        val child by viewModel.child.collectAsState(initial = ChildUiState())
        val recordListState by viewModel.recordListState.collectAsState(initial = RecordListState())
        val syncDialog by viewModel.syncDialog.collectAsState()
        val syncState by viewModel.syncState.collectAsState()
        val refreshScope = rememberCoroutineScope()
        // The sync state seeds the refresh indicator and keeps it in step as syncing changes
        val isRefreshing = remember { mutableStateOf(syncState.isSyncing) }
        LaunchedEffect(syncState.isSyncing) { isRefreshing.value = syncState.isSyncing }
        val pullRefreshState = rememberPullRefreshState(
            isRefreshing.value,
            {
                // The refresh runs in a scope tied to this composition, so leaving the screen
                // cancels it. The flag is set first so the spinner shows at once, and the finally
                // block resets it from the sync state, even if refresh throws, rather than forcing
                // false, so a sync still running keeps the indicator visible.
                refreshScope.launch {
                    isRefreshing.value = true
                    try {
                        viewModel.refresh()
                    } finally {
                        // syncState is a delegated property, so this reads the state's value when
                        // refresh ends, not the one current when the lambda was built.
                        isRefreshing.value = syncState.isSyncing
                    }
                }
            }
        )

        // A "sync" event starts a sync through the view model; the sync dialog below appears only
        // while syncDialog.visible is true, and dismissing it goes back to the view model.
        ListenForEvent("sync") { viewModel.sync() }

        if (syncDialog.visible) {
            SyncDialog { viewModel.dismissSyncDialog() }
        }

        if (categoryDialog.visible) {
            // The dialog gets its own CategoryViewModel for the MEDICATION record type; because it
            // is remembered inside this if, closing the dialog drops it and reopening builds a
            // fresh one. Dismiss and save still go to the screen's view model, not the dialog's.
            val application = LocalContext.current.applicationContext as Application
            val categoryViewModel = remember(application) { CategoryViewModel(application, RecordType.MEDICATION) }
            CategoryDialog(
                categoryViewModel,
                { viewModel.dismissCategoryDialog() },
                { viewModel.saveCategory() }
            )
        }

        // Sheet state and scope are created outside the if, so they outlive each opening and
        // closing of the menu; the sheet exists only while uiState.showMenu is true, dismissing it
        // calls closeMenu, and the empty dragHandle lambda draws no handle.
        val sheetState = rememberModalBottomSheetState()
        val sheetScope = rememberCoroutineScope()
        if (uiState.showMenu) {
            ModalBottomSheet(
                onDismissRequest = { viewModel.closeMenu() },
                sheetState = sheetState,
                dragHandle = { }
            ) {
                MenuSheetContent(navController, sheetScope, sheetState, viewModel)
            }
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
                    .wrapContentSize(Alignment.Center)
            ) {
                // The card shows whether or not the history list has entries.
                ItemCard(selectedRecord, child) { viewModel.onCardClick() }
                if (records.isNotEmpty()) {
                    // weight(1f) gives the list all height left between card and bottom bar, which
                    // keeps the bar at the bottom; pull-to-refresh is attached only here, so the
                    // empty state cannot be pulled to refresh.
                    Box(
                        modifier = Modifier
                            .weight(1f)
                            .pullRefresh(pullRefreshState)
                    ) {
                        LazyColumn(modifier = Modifier.fillMaxSize()) {
                            // Each row gets the same recordListState.showsDevice flag and
                            // navigates to that record's edit route when clicked.
                            items(records) { record ->
                                HistoryEntryRow(record, recordListState.showsDevice) { navController.navigate(editRoute(record)) }
                            }
                        }
                        PullRefreshIndicator(
                            isRefreshing.value,
                            pullRefreshState,
                            Modifier.align(Alignment.TopCenter)
                        )
                    }
                } else {
                    // Two equal weights split the free space, so with 200dp free the text gets
                    // 100dp above and 100dp below and sits centred vertically.
                    Spacer(modifier = Modifier.weight(1f))
                    Text(
                        stringResource(R.string.no_records),
                        modifier = Modifier.align(Alignment.CenterHorizontally)
                    )
                    Spacer(modifier = Modifier.weight(1f))
                }
                // The child's name fills the title's format placeholder; the leading action
                // opens the history and the trailing one the trends summary.
                BottomBar(
                    String.format(stringResource(R.string.child_records_title), child.name),
                    uiState.leadingAction,
                    uiState.trailingAction,
                    RouteNavigationAction(navController, 15),
                    RouteNavigationAction(navController, 16),
                    { viewModel.openMenu() }
                )
            }
        }
    }

    @Composable
    fun DetailsContent(state: HealthTrackerDisplayUIState) {
        // Stacks the three rows in fixed order, each divider padded 12dp above so it sits clear of
        // the cells over it.
        Column(
            modifier = Modifier,
            horizontalAlignment = Alignment.Start
        ) {
            SummaryRow(state)
            HorizontalDivider(modifier = Modifier.padding(top = 12.dp))
            ValueRow(state)
            HorizontalDivider(modifier = Modifier.padding(top = 12.dp))
            MetricsRow(state)
        }
    }
    @Composable
    fun ItemCard(state: HealthTrackerDisplayUIState, child: ChildUiState, onClick: () -> Unit) {
        // The card fills the width less 16dp on each side and leaves a 16dp gap below before the
        // list.
        Card(
            modifier = Modifier
                .fillMaxWidth()
                .padding(start = 16.dp, end = 16.dp, bottom = 16.dp),
            shape = MaterialTheme.shapes.large,
            colors = CardDefaults.cardColors(containerColor = MaterialTheme.colorScheme.surfaceVariant)
        ) {
            DetailsContent(state)
        }
    }

    @Composable
    fun SummaryRow(state: HealthTrackerDisplayUIState) {
        Row(
            modifier = Modifier,
            horizontalArrangement = Arrangement.SpaceBetween,
            verticalAlignment = Alignment.Top
        ) {
            // Weights 2 and 1 split the row in thirds: on a 300dp row the medication cell gets
            // 200dp and the right cell 100dp. The right cell passes no timestamp, so it shows only
            // label and value, end aligned.
            LabeledField(
                R.string.medication,
                state.medication,
                state.medicationDate,
                modifier = Modifier.weight(2f)
            )
            LabeledField(
                R.string.child,
                state.record?.recordName,
                null,
                modifier = Modifier.weight(1f),
                horizontalAlignment = Alignment.End
            )
        }
    }

    @Composable
    fun ValueRow(state: HealthTrackerDisplayUIState) {
        Row(
            modifier = Modifier,
            horizontalArrangement = Arrangement.SpaceBetween,
            verticalAlignment = Alignment.Top
        ) {
            // With a single weighted cell the ratio has nothing to compare against and the cell
            // takes the whole row; a missing diagnosis shows LabeledField's dash.
            LabeledField(
                R.string.diagnosis,
                state.diagnosis?.recordName,
                state.symptomDate,
                modifier = Modifier.weight(2f)
            )
        }
    }

    @Composable
    fun MetricsRow(state: HealthTrackerDisplayUIState) {
        val locale = LocalContext.current
        Row(
            modifier = Modifier,
            horizontalArrangement = Arrangement.SpaceBetween,
            verticalAlignment = Alignment.Top
        ) {
            // Temperature is formatted only when present, otherwise LabeledField shows its dash;
            // the formatter gets the Context held in locale.
            LabeledField(
                R.string.temperature,
                state.temperature?.let { AppUtils.formatTemperature(it, locale) },
                state.temperatureDate,
                modifier = Modifier.weight(2f)
            )
            // The duration column appears only when temperatureDuration is non-null; without it
            // the temperature cell, weighted alone, takes the full row.
            state.temperatureDuration?.let { duration ->
                Column(
                    modifier = Modifier
                        .padding(top = 12.dp)
                        .weight(1f),
                    horizontalAlignment = Alignment.End
                ) {
                    Text(
                        stringResource(R.string.duration),
                        maxLines = 1,
                        overflow = TextOverflow.Ellipsis,
                        fontWeight = FontWeight.Bold,
                        style = MaterialTheme.typography.titleSmall
                    )
                    // The duration is converted with toLong and treated as seconds;
                    // formatElapsedTime returns a unit and values, where the unit picks a string
                    // resource and the values fill its format arguments through the spread
                    // operator.
                    val formattedDuration = AppUtils.formatElapsedTime(Duration.ofSeconds(duration.toLong()), null, 0L, false)
                    Text(
                        stringResource(
                            AppUtils.getStringResourceId(locale, formattedDuration.unit),
                            *formattedDuration.values
                        ),
                        maxLines = 1,
                        overflow = TextOverflow.Ellipsis,
                        modifier = Modifier.padding(top = 4.dp),
                        fontWeight = FontWeight.Bold
                    )
                    // This line is nested inside the duration column, so it shows only when both
                    // temperatureDuration and highestTemperature are present.
                    state.highestTemperature?.let { temp ->
                        Text(
                            stringResource(R.string.highest_temperature) + " " + AppUtils.formatTemperature(temp, LocalContext.current),
                            maxLines = 1,
                            overflow = TextOverflow.Ellipsis,
                            modifier = Modifier.padding(top = 4.dp),
                            color = AppColors.getTextSecondary(),
                            style = MaterialTheme.typography.bodySmall
                        )
                    }
                }
            }
        }
    }

    /**
     * Draws one cell: a primary-coloured label, the bold value, then an optional relative date,
     * with label and value each capped at one line and ellipsized. The caller's modifier comes
     * first and the 12dp top padding is chained after it, so weights set by the caller still
     * apply.
     */
    @Composable
    fun LabeledField(
        labelResId: Int,
        value: String?,
        timestamp: LocalDateTime? = null,
        modifier: Modifier,
        horizontalAlignment: Alignment.Horizontal = Alignment.Start
    ) {
        Column(
            modifier = modifier.padding(top = 12.dp),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = horizontalAlignment
        ) {
            Text(
                stringResource(labelResId),
                color = MaterialTheme.colorScheme.primary,
                maxLines = 1,
                overflow = TextOverflow.Ellipsis,
                fontWeight = FontWeight.Bold,
                style = MaterialTheme.typography.bodyMedium
            )
            // A null value shows a double dash, so an empty cell never renders blank.
            Text(
                value ?: "––",
                modifier = Modifier.padding(top = 4.dp),
                maxLines = 1,
                overflow = TextOverflow.Ellipsis,
                fontWeight = FontWeight.Bold
            )
            // Without a timestamp no date line is drawn, so such cells end after the value.
            timestamp?.let {
                relativeDateText(it, DateStyle.SMALL, true)
            }
        }
    }

    @Composable
    fun MenuList(navController: NavController, menuState: MenuState) {
        // Four menu rows in fixed order with a divider between each pair; the 32dp spacer leaves
        // room below the last row inside the sheet.
        Column(
            modifier = Modifier,
            horizontalAlignment = Alignment.Start
        ) {
            IconTextButtonRow(R.drawable.list, R.string.titles_records) {

            }
            HorizontalDivider()
            IconTextButtonRow(R.drawable.medication, R.string.titles_medication) {

            }
            HorizontalDivider()
            IconTextButtonRow(R.drawable.atom, R.string.menu_generator) {

            }
            HorizontalDivider()
            IconTextButtonRow(R.drawable.emergency, R.string.menu_disclaimer) {

            }
            Spacer(modifier = Modifier.height(32.dp))
        }
    }
}
