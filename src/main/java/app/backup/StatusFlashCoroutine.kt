package app.backup

import app.sync.ServerErrorCode
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.update

/**
 * Shows FAILURE for 2.5 s, then NONE; error keeps its value afterwards.
 */
internal suspend fun flashStatus(
    viewModel: BackupStatusViewModel,
    status: ServerErrorCode
) {
    viewModel.state.update { it.copy(joinState = StatusKind.FAILURE, error = status) }
    delay(2500L)
    viewModel.state.update { it.copy(joinState = StatusKind.NONE) }
}
