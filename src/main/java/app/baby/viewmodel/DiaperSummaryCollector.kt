/*
 * Acts as a suspend collector for the diaper flow: each emission, including null, triggers a fresh
 * DAO query for the past 24 hours. The records are folded into a DiaperDaySummary, and the result
 * is written to the view model's diaperSummary state.
 */
package app.baby.viewmodel

import app.baby.feeding.DiaperRecordWithDevice
import app.diaper.DiaperDaySummary
import kotlinx.coroutines.flow.update
import java.time.LocalDateTime

class DiaperSummaryCollector(
    private val viewModel: BabyViewModel
) : suspend (DiaperRecordWithDevice?) -> Unit {

    override suspend fun invoke(record: DiaperRecordWithDevice?) {
        // Compute the date "since" dynamically inside the collector
        val since = LocalDateTime.now().minusDays(1)
        val until = LocalDateTime.now()

        // Only the records of the last 24 hours are counted
        val dateRecords = viewModel.diaperDao.getRecordsBetween(since, until)

        // With no records in the window, null is stored instead of a zero-filled summary.
        val summary =
            if (dateRecords.isEmpty()) {
                null
            } else {
                dateRecords.fold(DiaperDaySummary()) { a, b -> a.addRecord(b) }
            }

        viewModel._state.update {
            it.copy(
                diaperSummary = summary
            )
        }
    }
}
