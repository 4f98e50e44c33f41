package app.baby.viewmodel

import kotlinx.coroutines.flow.collectLatest
import java.time.LocalDateTime

/**
 * Recomputes the pumping summary whenever the latest record since [date] changes.
 */
class FeedingSummaryLoader(
    private val viewModel: BabyViewModel,
    private val date: LocalDateTime
) {

    /**
     * Only the latest record is observed; collectLatest drops an unfinished recompute.
     */
    suspend fun load() {
        viewModel.pumpingDao
            .observeLatestRecord(date)
            .collectLatest(FeedingSummaryCollector(viewModel))
    }
}
