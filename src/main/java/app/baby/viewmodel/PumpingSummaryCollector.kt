/*
 * Acts as a suspend collector for the feeding record list: the emitted list is discarded, and the
 * feeding DAO is queried again for the past 24 hours. The records are folded into a
 * FeedingDaySummary stored as feedingSummary, and the value is null when no records fall in that
 * window.
 */
package app.baby.viewmodel

import app.baby.feeding.FeedingRecordWithDevice
import kotlinx.coroutines.flow.update
import feeding.FeedingDaySummary
import java.time.LocalDateTime

class PumpingSummaryCollector(private val viewModel: BabyViewModel) : suspend (List<app.baby.feeding.FeedingRecord>) -> Unit {

    override suspend fun invoke(record: List<app.baby.feeding.FeedingRecord>) {
        // Compute the date "since" dynamically inside the collector
        val since = LocalDateTime.now().minusDays(1)
        val until = LocalDateTime.now()

        // Only the records of the last 24 hours are counted
        val dateRecords = viewModel.feedingDao.getRecordsBetween(since, until)

        val summary = if (dateRecords.isEmpty()) {
            null
        } else {
            dateRecords.fold(FeedingDaySummary()) { a, b -> a.addRecord(b) }
        }

            viewModel._state.update {
                it.copy(
                    feedingSummary = summary
                )
            }
    }
}
