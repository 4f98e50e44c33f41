/*
 * Starts a sync through the sync manager with the application context.
 */
package app.backup

import app.db.DbQueryUtil

internal suspend fun BackupViewModel.ContextRetryTask() {
    DbQueryUtil.syncManager().runSync(getApplication<android.app.Application>().applicationContext)
}
