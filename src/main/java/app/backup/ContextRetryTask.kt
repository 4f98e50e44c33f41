package app.backup

import app.db.DbQueryUtil

private suspend fun BackupViewModel.ContextRetryTask() {
    // Runs the same sync with the application context.
    DbQueryUtil.syncManager().runSync(getApplication().applicationContext)
}
