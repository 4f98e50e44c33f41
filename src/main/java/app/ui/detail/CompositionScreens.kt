/*
 * Renders the diaper tracker's detail screen with Jetpack Compose, driven entirely by state flows
 * collected from DiaperTrackerViewModel. FeedContent collects that state and stacks three parts: a
 * summary card (FeedList), then either a pull-to-refresh list of entries or an empty-state
 * message, then a DetailBar. The card holds per-type counts (TypeSummary and TypeCount) above a
 * row of type buttons (TypeRow and TypeSelector). Each button sends its DiaperType either to
 * vm.onSelect or to an AddEntryHandler. Pulling the list launches vm.sync, and the refresh
 * indicator follows syncState.isRefreshing.
 */
package app.ui.detail

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.wrapContentSize
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.ExperimentalMaterialApi
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Add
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
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.navigation.NavController
import app.baby.feeding.DiaperType
import app.baby.ui.ChildDetails
import app.baby.ui.ChildUiState
import app.baby.ui.DialogState
import app.backup.SyncUIState
import app.diaper.DiaperDaySummary
import app.diaper.DiaperEditState
import app.diaper.DiaperTrackerUiState
import app.diaper.DiaperTrackerViewModel
import app.entry.AddEntryHandler
import app.result.ResultEffect
import app.ui.bar.DetailBar
import app.ui.common.InfoDialog
import kotlinx.coroutines.launch
import app.diaper.date
import app.diaper.isRefreshing
import app.diaper.name
import app.diaper.visible
import app.entry.DiaperAddEntryHandler
import androidx.compose.foundation.layout.IntrinsicSize


/**
 * Shows one of two layouts depending on the type. DRY gets a single 44dp round button that calls
 * only onSelect, so onAdd is never invoked for DRY. Every other type gets a 44dp-high
 * primary-coloured pill holding two 38dp buttons, one that selects and one that adds.
 */
@Composable
fun TypeSelector(modifier: Modifier, type: DiaperType, onSelect: (DiaperType) -> Unit, onAdd: (DiaperType) -> Unit) {
    if (type == DiaperType.DRY) {
        Button(
            onClick = { onSelect(type) },
            modifier = Modifier.size(44.dp),
            shape = CircleShape,
            contentPadding = PaddingValues(0.dp)
        ) {
            ButtonIconLargeContent(type)
        }
    } else {
        Box(
            modifier
                .height(44.dp)
                .clip(RoundedCornerShape(88f))
                .background(MaterialTheme.colorScheme.primary),
            contentAlignment = Alignment.Center
        ) {
            Row(
                Modifier.fillMaxWidth(),
                horizontalArrangement = Arrangement.SpaceEvenly,
                verticalAlignment = Alignment.Top
            ) {
                Button(
                    onClick = { onSelect(type) },
                    modifier = Modifier.size(38.dp),
                    contentPadding = PaddingValues(horizontal = 4.dp)
                ) {
                    ButtonIconTextContent(type)
                }
                // This second button passes the same type to onAdd rather than onSelect, which
                // gives the user a separate add action beside the select action.
                Button(
                    onClick = { onAdd(type) },
                    modifier = Modifier.size(38.dp),
                    contentPadding = PaddingValues(horizontal = 4.dp)
                ) {
                    Icon(Icons.Default.Add, contentDescription = null)
                }
            }
        }
    }
}

/**
 * The pull-refresh APIs come from the Material 1 package and are marked experimental, which is why
 * the opt-in is needed here. The rest of the screen uses Material 3 components.
 */
@OptIn(ExperimentalMaterialApi::class)
@Composable
fun FeedContent(navController: NavController, vm: DiaperTrackerViewModel) {
    val uiState: DiaperTrackerUiState by vm.uiState.collectAsState()
    // Flows collected with an explicit initial value render these defaults on the first frame,
    // before the ViewModel emits anything. uiState, syncState and dialogState are collected
    // without one, so they must already hold a current value.
    val editState: DiaperEditState by vm.editState.collectAsState(DiaperEditState(null, null))
    val summary: DiaperDaySummary by vm.summary.collectAsState(DiaperDaySummary())
    val child: ChildUiState by vm.child.collectAsState(ChildUiState())
    val details by vm.childDetails.collectAsState(ChildDetails())
    val syncState: SyncUIState by vm.syncState.collectAsState()
    val dialogState: DialogState by vm.dialogState.collectAsState()
    val entries by vm.entries.collectAsState(emptyList())
    val coroutineScope = rememberCoroutineScope()
    // Refresh flag follows the sync state
    val refreshing = syncState.isRefreshing
    // The refresh lambda only launches vm.sync in the composition's coroutine scope and returns at
    // once. The spinner stays visible for as long as syncState reports that it is refreshing, not
    // for as long as the lambda runs.
    val pullRefreshState = rememberPullRefreshState(refreshing, { coroutineScope.launch { vm.sync() } })

    // Results that arrive under the "sync" key are forwarded to vm.onSyncResult.
    ResultEffect("sync") { vm.onSyncResult(it) }

    // The dialog stays in composition while dialogState.visible is true. Dismissing it calls back
    // into the ViewModel, so hiding it depends on the ViewModel's next dialogState.
    if (dialogState.visible) {
        InfoDialog { vm.dismissDialog() }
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
            FeedList(
                Modifier.padding(start = 12.dp, end = 12.dp, bottom = 12.dp),
                child, uiState, editState, summary, vm, navController
            )
            // With entries present, the header and list take all remaining height through
            // weight(1f). Pull-to-refresh exists only in this branch, so an empty list cannot be
            // pulled to sync.
            if (entries.isNotEmpty()) {
                DiaperListHeader()
                Box(Modifier.weight(1f).pullRefresh(pullRefreshState)) {
                    LazyColumn(Modifier.fillMaxSize()) {
                        // Each row is given the same child details, so every entry renders against
                        // the one child this screen shows.
                        items(entries) { entry -> DiaperEntryItem(entry, details, navController) }
                    }
                    PullRefreshIndicator(refreshing, pullRefreshState, Modifier.align(Alignment.TopCenter))
                }
            } else {
                // Two equal weighted spacers split the free height, which centres the empty-state
                // text vertically between the card and the bar.
                Spacer(Modifier.weight(1f))
                Text(
                    stringResource(2131820781),
                    Modifier.align(Alignment.CenterHorizontally)
                )
                Spacer(Modifier.weight(1f))
            }
            // The bar sits last in the column, below the weighted content, so it stays at the
            // bottom. Its title fills the child's name into a format string resource. The lambdas,
            // in order, pop back, open the history, summary and settings routes, and open the
            // editor through the ViewModel.
            DetailBar(
                String.format(stringResource(2131821863), child.name),
                uiState.date,
                false,
                false,
                { navController.popBackStack() },
                { navController.navigate("diaper_tracker_history") },
                { navController.navigate("diaper_tracker_summary") },
                { navController.navigate("settings") },
                { vm.openEditor(navController) }
            )
        }
    }
}

/**
 * Draws a 26dp filled circle with the type's icon tinted in the background colour, followed by
 * bold single-line text. That text is the type's format string filled with count, and it ends in
 * an ellipsis when space runs out.
 */
@Composable
fun TypeCount(type: DiaperType, count: Int) {
    Row(
        horizontalArrangement = Arrangement.spacedBy(4.dp),
        verticalAlignment = Alignment.CenterVertically
    ) {
        Box(
            modifier = Modifier
                .padding(2.dp)
                .height(26.dp)
                .aspectRatio(1f)
                .background(MaterialTheme.colorScheme.onSurfaceVariant, CircleShape),
            contentAlignment = Alignment.Center
        ) {
            Icon(
                painter = painterResource(type.iconRes),
                contentDescription = stringResource(type.altTextRes),
                modifier = Modifier.size(20.dp),
                tint = MaterialTheme.colorScheme.background
            )
        }
        Text(
            text = String.format(stringResource(type.textRes), count),
            color = MaterialTheme.colorScheme.onSurfaceVariant,
            fontWeight = FontWeight.Bold,
            maxLines = 1,
            overflow = TextOverflow.Ellipsis,
            style = MaterialTheme.typography.titleMedium
        )
    }
}

@Composable
fun TypeRow(vm: DiaperTrackerViewModel, handler: AddEntryHandler) {
    // The order of this list sets the left-to-right order of the buttons, and weight(1f) gives
    // each selector an equal share of the row's width.
    val all = listOf(DiaperType.DRY, DiaperType.WET, DiaperType.POOPY, DiaperType.MIXED)
    Row(
        modifier = Modifier.fillMaxWidth(),
        horizontalArrangement = Arrangement.spacedBy(8.dp),
        verticalAlignment = Alignment.Top
    ) {
        all.forEach {
            TypeSelector(Modifier.weight(1f), it, { type -> vm.onSelect(type) }, { type -> handler.open(type) })
        }
    }
}

/**
 * Only wet, poopy and mixed counts are shown here. The summary's dry count is not displayed, even
 * though DRY has a button in TypeRow.
 */
@Composable
fun TypeSummary(summary: DiaperDaySummary) {
    Column(
        Modifier.fillMaxSize().padding(horizontal = 16.dp),
        verticalArrangement = Arrangement.Center,
        horizontalAlignment = Alignment.Start
    ) {
        Column(verticalArrangement = Arrangement.spacedBy(4.dp)) {
            TypeCount(DiaperType.WET, summary.wet)
            TypeCount(DiaperType.POOPY, summary.poopy)
            TypeCount(DiaperType.MIXED, summary.mixed)
        }
    }
}

/**
 * Builds the top card of the screen: the day's counts first, then the button row. A
 * DiaperAddEntryHandler is created from the NavController, so the add buttons act through
 * navigation.
 */
@Composable
fun FeedList(modifier: Modifier, state: ChildUiState, uiState: DiaperTrackerUiState, editState: DiaperEditState,
             summary: DiaperDaySummary, vm: DiaperTrackerViewModel, nav: NavController) {
    Card(
        modifier.fillMaxWidth(),
        shape = MaterialTheme.shapes.large,
        colors = CardDefaults.cardColors(containerColor = MaterialTheme.colorScheme.surfaceVariant)
    ) {
        // The summary's column fills what it is given, so the card gives it the rows' own height.
        Column(Modifier.height(IntrinsicSize.Min)) {
        TypeSummary(summary)
        }
        // Quick add per type: select stores a diaper of that type, add opens its editor.
        Box(Modifier.padding(12.dp)) { TypeRow(vm, DiaperAddEntryHandler(nav)) }
    }
}
