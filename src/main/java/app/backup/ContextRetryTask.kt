package app.backup

import app.database.DbQueryUtil

private suspend fun BackupViewModel.ContextRetryTask() {
    // Runs the same sync with the application context.
    DbQueryUtil.syncManager().runSync(getApplication().applicationContext)
}
