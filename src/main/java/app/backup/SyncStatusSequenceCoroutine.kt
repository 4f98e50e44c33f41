package app.backup

import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.update

/**
 * Shows SUCCESS for 2.5 s, clears it, then opens the share sheet 250 ms later.
 */
internal suspend fun runSyncStatusSequence(viewModel: BackupStatusViewModel) {
    viewModel.state.update { it.copy(joinState = StatusKind.SUCCESS) }
    delay(2500L)
    viewModel.state.update { it.copy(joinState = StatusKind.NONE) }
    delay(250L)
    viewModel.state.update { it.copy(showShareSheet = true) }
}
