package app.baby.viewmodel

import app.baby.ui.ChildUiState
import app.collection.buildChildSummary
import app.database.Child
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

/**
 * The current child for the home screen: kind 0 emits its ChildUiState (an empty one without a
 * child), kind 1 the child row itself.
 */
class RecordStateFlow(
    private val source: Flow<Child?>,
    private val viewModel: BabyViewModel,
    private val kind: Int
) : Flow<Any?> {

    override suspend fun collect(collector: FlowCollector<Any?>) {
        source.collect { child ->
            collector.emit(
                if (kind == 0) child?.let { buildChildSummary(it) } ?: ChildUiState() else child
            )
        }
    }
}
