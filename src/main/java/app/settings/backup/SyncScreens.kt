/*
 * Renders the backup and sync settings screen with Compose, driven by a BackupViewModel.
 * SyncScreen collects three flows (record counts, batch progress and sync settings) and asks the
 * view model once to refresh counts and progress. It then passes these values to
 * BackupProgressCard and LastSyncCard inside a lazy list. Each card's button calls back into the
 * view model: the progress card's button runs the action returned by BackupRestoreAction, and the
 * last-sync card's button calls startSync. While the settings' syncState is anything other than
 * NONE, SyncStatusView is emitted after the list to show an icon and message for the running or
 * finished operation.
 */
package app.settings.backup

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.res.vectorResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp

import java.time.format.DateTimeFormatter

import app.alarm.ui.showCard
import app.backup.BackupUiState
import app.backup.BackupViewModel
import app.backup.SyncUIState
import app.baby.ui.BackupMode
import app.baby.ui.BackupScope
import app.baby.ui.BatchSyncUIState
import androidx.navigation.NavController
import androidx.compose.material3.Button as AppButton
import app.theme.AppColors
import androidx.compose.material3.IconButton as AppIconButton
import app.scope.AppText
import app.scope.ColorsLocal
import androidx.compose.material3.Divider
import app.scope.PainterImage
import app.scope.TypographyLocal
import app.scope.VectorImage

/**
 * Holds no state of its own and recomposes whenever any of the three collected values changes;
 * collectAsState with no argument exists only for a StateFlow, so progress and settings always
 * have a value from the first frame.
 */
@Composable
fun SyncScreen(viewModel: BackupViewModel, navController: NavController){
    // Only this flow needs an initial value, so the card shows zero counts until the
    // first emission. Progress and settings are read from their current state.
    val counts = viewModel.counts.collectAsState(initial = 0 to 0)
    val progress =  viewModel.progress.collectAsState()
    val settings = viewModel.settings.collectAsState()
    // A LaunchedEffect keyed by a constant starts once when SyncScreen enters composition, is not
    // restarted on recomposition, and is cancelled when the screen leaves composition.
    LaunchedEffect("sync") {
        viewModel.updateCounts()
    }
    // A separate effect with the same key, launched as its own coroutine, so nothing here makes
    // updateProgress wait for updateCounts to finish.
    LaunchedEffect("sync") {
        viewModel.updateProgress()
    }
    LazyColumn {
        item {
            Column {
                // BackupRestoreAction(viewModel, 0) returns a function, and the trailing ()
                // invokes it; both happen inside the click lambda, so they run anew on each click
                // rather than once at composition.
                BackupProgressCard(counts.value, navController) {
                    BackupRestoreAction(viewModel, 0)()
                }
            }
        }
        item {
            Column {
                // The card reads only lastSync from the settings value, while progress supplies
                // the BatchSyncUIState whose shouldDisplay flag gates the batch card.
                LastSyncCard(
                    syncState = settings.value,
                    batchSyncState = progress.value,
                    navigator = navController){
                    viewModel.startSync()
                }
            }
        }
    }
    // Checked on every recomposition, so the status view disappears as soon as the settings flow
    // reports NONE again; it is emitted after the LazyColumn in whatever layout calls SyncScreen.
    if(settings.value.syncState != BackupScope.NONE) {
        SyncStatusView(settings.value.syncState, settings.value.backupSyncType)
    }
}

@Composable
fun SyncStatusView(scope: BackupScope, backupSyncType: BackupMode){
    // Padding is applied before clip and background, so with width 300.dp and aspect ratio 1 the
    // visible rounded card is 300 - 2 × 48 = 204 dp square, pinned to the top centre by this
    // Column.
    Column(
        modifier = Modifier
            .fillMaxSize(),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.CenterHorizontally

    ) {
        // --- Card Container ---
        Box(
            modifier = Modifier
                .width(300.dp)
                .aspectRatio(1f)
                .padding(48.dp)
                .clip(RoundedCornerShape(16.dp))
                .background(ColorsLocal.current.cardBackground.copy(alpha = 0.95f)),
            contentAlignment = Alignment.Center
        ) {
            Column(
                verticalArrangement = Arrangement.spacedBy(22.dp),
                horizontalAlignment = Alignment.CenterHorizontally
            ) {
                // Icon of the current scope
                if (scope.imageRes != null) {
                    // Drawn only when the scope has an icon resource; the message below is chosen
                    // independently and can still show without it.
                    VectorImage(
                        ImageVector.vectorResource(scope.imageRes!!),
                        contentDescription = null,
                        modifier = Modifier.size(48.dp),
                        tint = ColorsLocal.current.accent
                    )
                }
                // Text Content
                val textRes = when (scope) {
                    // The outer when has no else, so it must cover every BackupScope value and
                    // adding one fails compilation until it is handled here; for SYNC and BACKUP
                    // the text depends on the mode, and any mode other than AUTO or MANUAL gives
                    // null.
                    BackupScope.SYNC -> {
                        when(backupSyncType){
                            BackupMode.AUTO -> R.string.auto_check_for_new_changes
                            BackupMode.MANUAL -> R.string.manual_check_for_changes
                            else -> null
                        }
                    }
                    BackupScope.RESTORE -> R.string.restoring_from_google_drive
                    BackupScope.BACKUP -> {
                        when(backupSyncType){
                            BackupMode.AUTO -> R.string.auto_check_for_local_changes
                            BackupMode.MANUAL -> R.string.manual_backup_from_local_files
                            else -> null
                        }
                    }
                    BackupScope.NONE -> null
                    // The backup and restore that "Back up now" runs, and how it ended.
                    BackupScope.IN_PROGRESS -> if (backupSyncType == BackupMode.RESTORE) R.string.restoring_from_google_drive else R.string.sync_status_syncing
                    // SUCCESS and FAILURE ignore the mode and show the same text whichever
                    // operation ended.
                    BackupScope.SUCCESS -> R.string.completed
                    BackupScope.FAILURE -> R.string.backup_failed
                }
                // A null textRes leaves the card with only the icon, or empty when the scope has
                // no icon either.
                if (textRes != null) {
                    AppText(
                        text =  stringResource(textRes),
                        color = ColorsLocal.current.accent,
                        style = TypographyLocal.current.labelStyle
                    )
                }
            }
        }
    }
}

/**
 * Reads counts as (total, synced). Before the counts flow first emits, SyncScreen passes 0 to 0,
 * so total equals synced and the card briefly reports everything as backed up.
 */
@Composable
fun BackupProgressCard(
    counts: Pair<Int, Int>,
    navigator: NavController,
    backupClick: () -> Unit
) {
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .padding(horizontal = 16.dp),
        verticalArrangement = Arrangement.spacedBy(6.dp),
        horizontalAlignment = Alignment.Start
    ) {
        Row(
            horizontalArrangement = Arrangement.spacedBy(8.dp),
            verticalAlignment = Alignment.CenterVertically
        ) {
            AppText(
                text = stringResource(R.string.onboarding_backup_progress),
                fontWeight = FontWeight.Bold,
                style = TypographyLocal.current.labelStyle
            )
            // The status dot takes the backedUp colour only when total equals synced, e.g. 10 and
            // 10; with 10 and 7 it takes the muted colour.
            Box(
                Modifier
                    .size(20.dp)
                    .clip(CircleShape)
                    .background(
                        if (counts.totalCount() == counts.syncedCount()) AppColors.backedUp
                        else ColorsLocal.current.muted
                    )
            )
            // The weighted spacer takes the remaining row width, which pushes the info button to
            // the end of the row.
            Spacer(Modifier.weight(1f))
            AppIconButton(
                onClick = {
                    navigator.navigate("backup_help")
                }
            ) {
                PainterImage(
                    painterResource(id = R.drawable.ic_info),
                    contentDescription = null
                )
            }
        }
        // The resource string is a format pattern filled with the total count; String.format
        // applies the default locale.
        AppText(
            text = "${String.format(stringResource(R.string.onboarding_number_of_elements), counts.totalCount())}",
            fontWeight = FontWeight.Bold,
            style = TypographyLocal.current.bodyStyle
        )
        if(counts.totalCount() == counts.syncedCount()) {
            AppText(
                stringResource(R.string.onboarding_backedup),
                style = TypographyLocal.current.bodyStyle
            )
        } else {
            // The unsynced count is total minus synced, e.g. 10 total and 7 synced gives 3.
            val str = "${String.format(stringResource(R.string.onboarding_unsynced_elements), counts.totalCount() - counts.syncedCount())}"
            Row(horizontalArrangement = Arrangement.Start, verticalAlignment = Alignment.Top){
                PainterImage(
                    painterResource(id = R.drawable.icon_error),
                    modifier = Modifier
                        .padding(end = 12.dp)
                        .size(18.dp),
                    tint = AppColors.pending,
                    contentDescription = null
                )
                AppText(
                    str,
                    style = TypographyLocal.current.bodyStyle
                )
            }
        }
    }
    // The button and divider are emitted outside the padded Column, directly in the caller's
    // layout (the item's Column in SyncScreen), below the card content.
    AppButton(onClick = {
        backupClick()
    }, modifier = Modifier.padding(16.dp)) {
        AppText(stringResource(R.string.backup_now))
    }
    Divider()
}

/**
 * Shows the last sync time, an optional batch progress card, and a sync button; syncState
 * contributes only lastSync, and batchSyncState goes whole to showCard.
 */
@Composable
fun LastSyncCard(syncState : SyncUIState, batchSyncState : BatchSyncUIState, navigator: NavController, backupClick: () -> Unit) {
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .padding(horizontal = 16.dp),
        verticalArrangement = Arrangement.spacedBy(6.dp),
        horizontalAlignment = Alignment.Start
    ) {
        Row(
            modifier = Modifier.padding(top = 16.dp), horizontalArrangement = Arrangement.spacedBy(8.dp),
            verticalAlignment = Alignment.CenterVertically
        ) {
            Column(
                Modifier.padding(bottom = 8.dp),
                verticalArrangement = Arrangement.Top, horizontalAlignment = Alignment.Start
            ) {
                AppText(
                    text = stringResource(R.string.onboarding_last_sync_title),
                    fontWeight = FontWeight.Bold,
                    style = TypographyLocal.current.labelStyle
                )
                AppText(
                    stringResource(R.string.last_sync_desc),
                    style = TypographyLocal.current.captionStyle
                )
            }
            Spacer(Modifier.weight(1f))
            // Opens the restore help route, whereas the backup card's info button opens
            // backup_help.
            AppIconButton(
                onClick = {
                    navigator.navigate("restore_help")
                }
            ) {
                PainterImage(
                    painterResource(id = R.drawable.ic_info),
                    contentDescription = null
                )
            }
        }
        // The label always shows; the time under it uses the pattern MMM dd 'at' hh:mma, where hh
        // is a 12-hour clock and a is the AM/PM marker, so 14:05 prints as 02:05PM after the month
        // and day, in the default locale. The formatter needs a value that carries month, day and
        // time fields.
        AppText(
            text = stringResource(R.string.onboarding_last_sync_label),
            fontWeight = FontWeight.Bold,
            style = TypographyLocal.current.bodyStyle
        )
        // The time of the last sync, when one is stored
        syncState.lastSync?.let { AppText(DateTimeFormatter.ofPattern("MMM dd 'at' hh:mma").format(it), style = TypographyLocal.current.bodyStyle) }
        AppText(
            stringResource(R.string.onboarding_last_sync_info),
            style = TypographyLocal.current.bodyStyle
        )
    }
    // The offset moves the batch card down 16 dp when drawn but does not change the space it
    // takes, so it can overlap the button that follows.
    if(batchSyncState.shouldDisplay) {
        Row(
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.Top,
            modifier = Modifier.offset(y = 16.dp)
        ) {
          showCard(batchSyncState) {}
        }
    }
    // SyncScreen wires this one to start a sync (the backup button runs a backup).
    AppButton(onClick = {
        backupClick()
    }, modifier = Modifier.padding(16.dp)) {
        AppText(stringResource(R.string.sync_now))
    }
    Divider()
}

/** The counts' (all records, synced records) as BackupProgressCard reads them. */
private fun Pair<Int, Int>.totalCount() = first
/**
 * Both helpers are private to this file, and the pair order must match what the counts flow
 * produces; swapping it would flip the backed-up check and make the unsynced difference negative
 * whenever fewer records are synced than exist.
 */
private fun Pair<Int, Int>.syncedCount() = second
