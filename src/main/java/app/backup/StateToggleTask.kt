/*
 * Publishes the sync outcome in the settings state, waits 2.5 seconds, then resets it to NONE.
 */
package app.backup

import app.baby.ui.BackupScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.update

internal suspend fun BackupViewModel.StateToggleTask(
    success: Boolean
) {
    mutableSettings.update { p ->
        p.copy(syncState = if(success) BackupScope.SUCCESS else BackupScope.FAILURE)
    }
    delay(2500)
    mutableSettings.update { p ->
        p.copy(syncState = BackupScope.NONE)
    }
}
