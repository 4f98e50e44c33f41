package app.backup

import app.database.DbQueryUtil

private suspend fun BackupViewModel.ContextRefreshTask() {
    // Runs the sync with the application context, so the task holds no activity context.
    DbQueryUtil.syncManager().runSync(getApplication().applicationContext)
}
