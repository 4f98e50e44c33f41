/*
 * Starts a backup when mode is 0 and a restore for any other mode. Each branch first marks the
 * settings state IN_PROGRESS with the matching BackupMode. It then runs the work on the IO
 * dispatcher in the ViewModel's scope, so the work is cancelled if the ViewModel is cleared.
 */
package app.settings.backup

import androidx.lifecycle.viewModelScope
import app.backup.BackupViewModel
import app.baby.ui.BackupMode
import app.baby.ui.BackupScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

internal class BackupRestoreAction(private val viewModel: BackupViewModel, private val mode: Int) : () -> Unit {
    override fun invoke() {
        when (mode) {
            0 -> {
                // The state is set before the launch, so the UI shows progress even before the
                // coroutine starts.
                viewModel.mutableSettings.update {
                    it.copy(
                        syncState = BackupScope.IN_PROGRESS,
                        backupSyncType = BackupMode.BACKUP
                    )
                }
                viewModel.viewModelScope.launch(Dispatchers.IO) { viewModel.runBackup() }
            }
            else -> {
                viewModel.mutableSettings.update {
                    it.copy(
                        syncState = BackupScope.IN_PROGRESS,
                        backupSyncType = BackupMode.RESTORE
                    )
                }
                viewModel.viewModelScope.launch(Dispatchers.IO) { viewModel.runRestore() }
            }
        }
    }
}
