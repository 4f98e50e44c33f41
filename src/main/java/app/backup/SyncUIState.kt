/*
 * Immutable sync screen state: backup scope, syncing and batch-sync flags, backup mode, and an
 * optional last sync time that defaults to null.
 */
package app.backup

import app.baby.ui.BackupMode
import app.baby.ui.BackupScope
import java.time.LocalDateTime

data class SyncUIState(val syncState: BackupScope,
                                val isSyncing: Boolean,
                                val isBatchSyncOn: Boolean,
                                val backupSyncType: BackupMode,
                                val lastSync: LocalDateTime? = null)
