/*
 * Rebuilds the view model's per-day map from the last 30 days of records, one summary per date,
 * and then derives the rash-day count published in the tracker state.
 */
package app.diaper

import kotlinx.coroutines.flow.update
import java.time.LocalDate

/**
 * Loads diaper records over the last 30 days, rebuilds [DiaperTrackerViewModel.monthCounts],
 * and updates [DiaperTrackerViewModel.trackerState] with the rash-day count.
 */
class LoadMonthCountsJob(private val viewModel: DiaperTrackerViewModel) {
    suspend fun run() {
        // End is midnight at the start of tomorrow, so start is midnight 29 days before today and
        // the window spans 30 calendar days including today.
        val end = LocalDate.now().plusDays(1).atStartOfDay()
        val start = end.minusDays(30)
        val records = viewModel.dao.getRecordsBetween(start, end)

        viewModel.monthCounts.clear()
        for (record in records) {
            // A record with no time is counted under today.
            val day = record.time?.toLocalDate() ?: LocalDate.now()
            viewModel.monthCounts[day] =
                viewModel.monthCounts[day]?.addRecord(record) ?: DiaperDaySummary().addRecord(record)
        }

        // Days with a rash are counted only when today has a rash; with no records today, or no
        // rash today, the result is 0.
        val daysWithRash = viewModel.monthCounts[LocalDate.now()]?.let {
            if (it.rash != 0) {
                viewModel.monthCounts.keys.toList().count {
                    viewModel.monthCounts[it]?.let { summary -> summary.rash != 0 } ?: false
                }
            } else {
                0
            }
        } ?: 0

        viewModel.trackerState.update {
            it.copy(
                daysWithRash = daysWithRash,
            )
        }
    }
}
