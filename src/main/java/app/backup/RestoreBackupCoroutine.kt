package app.backup

import android.app.Application
import app.db.DbQueryUtil

/**
 * Runs a sync with the application context, not an activity context.
 */
internal suspend fun restoreBackup(viewModel: BackupStatusViewModel) {
    DbQueryUtil.getSyncManager().runSync(viewModel.getApplication<Application>().applicationContext)
}
