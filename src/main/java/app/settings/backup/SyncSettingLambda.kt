/*
 * Handles backup-screen callbacks by mode: 0 starts a backup, 1 refreshes progress, and any other
 * mode flips the batch-sync flag. The flip writes the new value to PreferenceStore under
 * pref_batch_sync_on and then copies it into mutableSettings.
 */
package app.settings.backup

import android.content.Intent
import app.backup.BackupViewModel
import app.backup.SyncUIState
import app.profile.PreferenceStore
import kotlinx.coroutines.flow.update

internal class SyncSettingLambda(private val viewModel: BackupViewModel, private val mode: Int) : (Any?) -> Unit {
    override fun invoke(p0: Any?) {
        when (mode) {
            0 -> {
                // A null intent, or one without a true success extra, passes false.
                val intent = p0 as Intent?
                viewModel.startBackup(intent != null && intent.getBooleanExtra("success", false))
            }
            1 -> {
                viewModel.refreshProgress()
            }
            else -> {
                val current = viewModel.mutableSettings.value as SyncUIState
                // Creates the shared store on first use, so the !! below does not fail.
                if (PreferenceStore.instance == null) {
                    PreferenceStore.instance = PreferenceStore(28)
                }
                val store = PreferenceStore.instance!!
                val applicationContext = viewModel.getApplication<android.app.Application>().applicationContext
                // Toggles the stored value rather than using the passed one
                val enabled = !current.isBatchSyncOn
                store.putBooleanPreference(
                    applicationContext,
                    "pref_batch_sync_on",
                    enabled
                )
                viewModel.mutableSettings.update { it.copy(isBatchSyncOn = enabled) }
            }
        }
    }
}
