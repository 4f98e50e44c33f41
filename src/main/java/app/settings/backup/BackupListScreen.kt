package app.settings.backup

import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.navigation.NavController
import app.backup.BackupViewModel
import app.baby.ui.BackupScope
import app.navigation.ContentLambda

/**
 * The `backup_restore` route's screen, which its route names and no first-commit file holds: the
 * backup list is ContentLambda case 2 (the records' backup card with "Back up now", the batch-sync
 * switch and the restore row); the status of a running backup or restore shows below it.
 */
@Composable
fun LazyListScreen(viewModel: BackupViewModel, navController: NavController) {
    val counts = viewModel.counts.collectAsState(initial = 0 to 0)
    val progress = viewModel.progress.collectAsState()
    val settings = viewModel.settings.collectAsState()
    LaunchedEffect("counts") { viewModel.updateCounts() }
    LazyColumn(content = ContentLambda(counts, navController, viewModel, settings, progress))
    if (settings.value.syncState != BackupScope.NONE) {
        SyncStatusView(settings.value.syncState, settings.value.backupSyncType)
    }
}
