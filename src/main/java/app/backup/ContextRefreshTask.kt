/*
 * Runs the sync manager's sync with the application context.
 */
package app.backup

import app.db.DbQueryUtil

internal suspend fun BackupViewModel.ContextRefreshTask() {
    DbQueryUtil.syncManager().runSync(getApplication<android.app.Application>().applicationContext)
}
