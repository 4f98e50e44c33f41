package app.backup

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.update

/**
 * Shows SUCCESS for 2.5 s, clears it, then closes the join screen 250 ms later.
 */
internal suspend fun runSyncStatusSequence(viewModel: BackupStatusViewModel) {
    viewModel.state.update { it.copy(joinState = StatusKind.SUCCESS) }
    delay(2500L)
    viewModel.state.update { it.copy(joinState = StatusKind.NONE) }
    delay(250L)
    viewModel.state.update { it.copy(shouldNavigateBack = true) }
}

/** The job the view model launches when the join is done: runSyncStatusSequence. */
class SyncStatusSequenceCoroutine(private val viewModel: BackupStatusViewModel) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) = runSyncStatusSequence(viewModel)
}
