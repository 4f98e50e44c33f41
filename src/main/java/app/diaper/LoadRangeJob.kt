package app.diaper

import java.time.LocalDateTime

/**
 * Collects the diaper records between [start] and [end] and hands each
 * emission to the [DiaperTrackerViewModel].
 */
class LoadRangeJob(
    private val viewModel: DiaperTrackerViewModel,
    private val start: LocalDateTime,
    private val end: LocalDateTime,
) {
    suspend fun run() {
        // collect keeps running while the flow stays open, so run suspends until its coroutine is
        // cancelled.
        viewModel.dao.observeRecordsBetween(start, end).collect { records ->
            viewModel.onRangeLoaded(records)
        }
    }
}
