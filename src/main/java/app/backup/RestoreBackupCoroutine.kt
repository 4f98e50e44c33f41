package app.backup

import android.app.Application
import app.db.DbQueryUtil
import kotlinx.coroutines.CoroutineScope

/**
 * Runs a sync with the application context, not an activity context.
 */
internal suspend fun restoreBackup(viewModel: BackupStatusViewModel) {
    DbQueryUtil.getSyncManager().runSync(viewModel.getApplication<Application>().applicationContext)
}

/** The job the view model launches to join: restoreBackup, which sends the PIN with the sync. */
class RestoreBackupCoroutine(private val viewModel: BackupStatusViewModel) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) = restoreBackup(viewModel)
}
