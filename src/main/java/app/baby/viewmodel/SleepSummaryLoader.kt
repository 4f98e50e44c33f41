package app.baby.viewmodel

import kotlinx.coroutines.flow.collectLatest
import java.time.LocalDateTime

/**
 * Recomputes the sleep summary whenever the records since [date] change.
 */
class SleepSummaryLoader(
    private val viewModel: BabyViewModel,
    private val date: LocalDateTime
) {

    /**
     * collectLatest cancels an unfinished recompute when a newer emission arrives.
     */
    suspend fun load() {
        viewModel.sleepDao
            .observeRecordsSince(date)
            .collectLatest(SleepSummaryCollector(viewModel))
    }
}
