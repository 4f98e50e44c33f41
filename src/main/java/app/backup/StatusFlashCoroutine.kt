package app.backup

import app.sync.ServerErrorCode
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.update

/**
 * Shows FAILURE for 2.5 s, then NONE; error keeps its value afterwards.
 */
internal suspend fun flashStatus(
    viewModel: BackupStatusViewModel,
    status: ServerErrorCode?
) {
    viewModel.state.update { it.copy(joinState = StatusKind.FAILURE, error = status) }
    delay(2500L)
    viewModel.state.update { it.copy(joinState = StatusKind.NONE) }
}

/** The job the view model launches for a failed sync: flashStatus with the server's error. */
class StatusFlashCoroutine(
    private val viewModel: BackupStatusViewModel,
    private val status: ServerErrorCode?
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) = flashStatus(viewModel, status)
}
