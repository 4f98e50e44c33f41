package app.billing2

import app.baby.ui.ChildUiState
import app.collection.buildChildSummary
import app.database.Child
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

/**
 * A view model's flow of database rows mapped to what its screen shows; [mode] picks the mapping:
 * 0 the current child (none gives an empty child), 1 the list of children.
 */
class DeviceCountFlow<T>(private val source: Flow<*>, private val mode: Int) : Flow<T> {

    @Suppress("UNCHECKED_CAST")
    override suspend fun collect(collector: FlowCollector<T>) {
        source.collect { value ->
            val mapped: Any = when (mode) {
                0 -> (value as Child?)?.let { buildChildSummary(it) } ?: ChildUiState()
                1 -> (value as List<Child?>?).orEmpty().filterNotNull().map { buildChildSummary(it) }
                else -> throw IllegalArgumentException("DeviceCountFlow mode $mode")
            }
            collector.emit(mapped as T)
        }
    }
}
