package app.backup

import app.db.DbQueryUtil
import app.sync.SyncState
import app.util.AppUtils
import kotlinx.coroutines.CoroutineScope

/**
 * BackupViewModel.startBackup's job: marks the sync as started (from the first batch, in large
 * batches when [isSync] asks for a whole sync), shows it, and runs the sync.
 */
class StartBackupCoroutine(private val viewModel: BackupViewModel, private val isSync: Boolean) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        AppUtils.getAppInstance().start(isSync)
        viewModel.refreshProgress()
        DbQueryUtil.syncManager().runSync(viewModel.getApplication<android.app.Application>().applicationContext)
    }
}
