package app.baby.viewmodel

import kotlinx.coroutines.flow.collectLatest
import java.time.LocalDateTime

/**
 * Recomputes the diaper summary whenever the records since [date] change.
 */
class DiaperSummaryLoader(
    private val viewModel: BabyViewModel,
    private val date: LocalDateTime
) {

    /**
     * collectLatest cancels an unfinished recompute when a newer emission arrives.
     */
    suspend fun load() {
        viewModel.diaperDao
            .observeRecordsSince(date)
            .collectLatest(DiaperSummaryCollector(viewModel))
    }
}
