package app.backup

import app.baby.ui.ChildUiState
import app.database.Child
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.update

/**
 * Keeps the join screen's children list in step with the Child table for as long as the view
 * model's scope lives.
 */
class JoinStateCollector(val owner: BackupStatusViewModel) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        val viewModel: BackupStatusViewModel = owner
        val changes = viewModel.dao.observeAllChildren()
        val collector = JoinStateFlowLambda(viewModel)
        // A failure from the collection is rethrown here instead of being dropped.
        changes.collect { collector(it.orEmpty()) }
    }
}

/** Stores each children list the table emits in the state, as the rows the screen shows. */
class JoinStateFlowLambda(val owner: BackupStatusViewModel) : suspend (List<Child?>) -> Unit {
    override suspend fun invoke(children: List<Child?>) {
        val rows = children.filterNotNull().map {
            ChildUiState(guid = it.guid, isCurrent = it.isCurrent, firstName = it.firstName, thumbnail = it.imageData)
        }
        owner.state.update { it.copy(children = rows) }
    }
}
