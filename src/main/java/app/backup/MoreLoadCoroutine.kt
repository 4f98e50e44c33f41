/*
 * Rebuilds the report each time any of the three flows emits, once all three have emitted at least
 * once; collect suspends until the scope is cancelled.
 */
package app.backup

import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.flow.combine

internal suspend fun loadMore(viewModel: MoreViewModel) {
    combine(
        viewModel.combinedState,
        viewModel.repository.observeApp(),
        viewModel.counts
    ) { subscription, account, backup ->
        buildBackupReport(viewModel, subscription, account, backup)
    }.collect()
}
