package app.baby.viewmodel

import kotlinx.coroutines.flow.collectLatest
import java.time.LocalDateTime

/**
 * Recomputes the feeding summary whenever the records since [date] change.
 */
class PumpingSummaryLoader(
    private val viewModel: BabyViewModel,
    private val date: LocalDateTime
) {

    /**
     * collectLatest cancels an unfinished recompute when a newer emission arrives.
     */
    suspend fun load() {
        viewModel.feedingDao
            .observeRecordsSince(date)
            .collectLatest(PumpingSummaryCollector(viewModel))
    }
}
