package app.backup

import app.db.DbQueryUtil
import app.baby.ui.BackupScope
import app.util.AppUtils
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.update

/**
 * BackupViewModel.startBackup's job: marks the sync as started (from the first batch; a backup,
 * not [isSync], in large batches), shows it, runs the sync and its next batches, and ends the
 * sync status card.
 */
class StartBackupCoroutine(private val viewModel: BackupViewModel, private val isSync: Boolean) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        AppUtils.getAppInstance().start(!isSync)
        viewModel.refreshProgress()
        viewModel.awaitSync { DbQueryUtil.syncManager().runSync(viewModel.getApplication<android.app.Application>().applicationContext) }
        viewModel.mutableSettings.update { if (it.syncState == BackupScope.SYNC) it.copy(syncState = BackupScope.NONE, isSyncing = false) else it }
    }
}
