package app.settings.backup

import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.navigation.NavController
import app.backup.BackupViewModel
import app.baby.ui.BackupScope
import app.settings.BackupStateItem

/**
 * The backup list of the `backup_restore` route (ContentLambda case 2): the records' backup card
 * with "Back up now", the batch-sync switch (BackupHeaderItem) and the restore row
 * (BackupStateItem); the status of a running backup or restore shows below it.
 */
@Composable
fun LazyListScreen(viewModel: BackupViewModel, navController: NavController) {
    val counts = viewModel.counts.collectAsState(initial = 0 to 0)
    val settings = viewModel.settings.collectAsState()
    LaunchedEffect("counts") { viewModel.updateCounts() }
    LazyColumn {
        item { BackupProgressCard(counts.value, navController, BackupRestoreAction(viewModel, 0)) }
        item { BackupHeaderItem(settings, viewModel)(this) }
        item { BackupStateItem(settings, viewModel)(this) }
    }
    if (settings.value.syncState != BackupScope.NONE) {
        SyncStatusView(settings.value.syncState, settings.value.backupSyncType)
    }
}
