package app.ui

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

/**
 * A timer screen's running record: [source] emits the in-progress rows (at most one, newest
 * first); each emission stores the first as the view model's current record and emits its timer
 * state. Mode 1 is the feeding timer ([FeedingViewModel.currentRecord] from its running record, a
 * [FeedingTimerRecordState]), mode 6 is the pumping timer ([PumpingViewModel.pendingRecord], a
 * [PumpingTimerRecordState]), 7 the sleep timer ([SleepViewModel.currentRecord], a
 * [SleepTimerRecordState]); no row gives the empty state: FlowCollectorWrapper's cases 2, 7 and 8.
 */
class RecordFlow<T>(private val mode: Int, private val source: Flow<*>, private val owner: Any) : Flow<T> {

    @Suppress("UNCHECKED_CAST")
    override suspend fun collect(collector: FlowCollector<T>) {
        val state = when (mode) {
            1 -> 2
            6 -> 7
            7 -> 8
            else -> throw IllegalArgumentException("RecordFlow mode $mode")
        }
        source.collect(FlowCollectorWrapper(state, collector, owner))
    }
}
