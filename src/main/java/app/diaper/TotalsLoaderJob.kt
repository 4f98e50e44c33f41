/*
 * Loads the records for the view model's range, folds them into one summary per day, and redraws
 * the chart from those summaries. It then publishes totals, per-day averages and the busiest and
 * quietest hours. Runs off the main thread under the view model's reload lock.
 */
package app.diaper

import androidx.room.RoomSQLiteQuery
import app.db.DbQueryUtil
import kotlinx.coroutines.flow.update
import java.time.LocalDate

/**
 * Loads records for the active time range, populates [DiaperViewModel.dailyCounts], then
 * updates both the chart state and [TotalsUiState].
 */
class TotalsLoaderJob(private val viewModel: DiaperViewModel) {
    suspend fun run() {
        viewModel.records = viewModel.dao.getRecordsBetween(
            viewModel.range.start,
            viewModel.range.end
        )
        viewModel.buildDaySpans()
        // Cleared before refilling so that days from an earlier range do not linger in the totals
        // or the chart.
        viewModel.dailyCounts.clear()

        for (record in viewModel.records) {
            // A record with no date is counted under today.
            val day = record.date?.toLocalDate() ?: LocalDate.now()
            viewModel.dailyCounts[day] =
                viewModel.dailyCounts[day]?.addRecord(record) ?: DiaperDaySummary().addRecord(record)
        }

        // Must follow the loop, because the chart reads the daily counts built above.
        viewModel.refreshContent()
        // Changes per hour of the day (0-23) over the range, for the most and least frequent hour.
        val changesByHour = viewModel.records.mapNotNull { it.date?.hour }.groupingBy { it }.eachCount()
        viewModel.totalsState.update {
            // Number of the current child's diaper records, excluding type 3.
            val query = RoomSQLiteQuery.acquire(
                "\n        SELECT COUNT(DiaperRecord.guid) \n        FROM DiaperRecord \n        INNER JOIN Child ON DiaperRecord.childGUID = Child.guid\n        WHERE Child.isCurrent = 1\n        AND DiaperRecord.isRemoved = 0  \n        AND DiaperRecord.type != 3  \n    ",
                0
            )
            val database = viewModel.dao.database
            // Runs a blocking count inside the update lambda, outside any suspending transaction.
            database.assertNotSuspendingTransaction()
            val cursor = DbQueryUtil.query(database, query, false)
            val changes = try {
                // An empty cursor gives a count of 0.
                if (cursor.moveToFirst()) cursor.getInt(0) else 0
            } finally {
                // Closing the cursor and releasing the query in finally frees both even when
                // reading fails.
                cursor.close()
                query.release()
            }

            // Each average divides by the number of days with soiled > 0, not by the days in the
            // range. For example, soiled 2, 0, 4 and wet 3, 1, 2 give 2 days and avgWet 6 / 2 =
            // 3.0. With no records, both hours are 0.
            TotalsUiState(
                wet = viewModel.dailyCounts.values.sumOf { it.wet },
                poopy = viewModel.dailyCounts.values.sumOf { it.poopy },
                mixed = viewModel.dailyCounts.values.sumOf { it.mixed },
                dry = viewModel.dailyCounts.values.sumOf { it.dry },
                avgSoiled = viewModel.dailyCounts.values.count { it.soiled > 0 }
                    .let { days -> if (days == 0) 0.0 else viewModel.dailyCounts.values.sumOf { it.soiled }.toDouble() / days },
                avgWet = viewModel.dailyCounts.values.count { it.soiled > 0 }
                    .let { days -> if (days == 0) 0.0 else viewModel.dailyCounts.values.sumOf { it.wet }.toDouble() / days },
                avgPoopy = viewModel.dailyCounts.values.count { it.soiled > 0 }
                    .let { days -> if (days == 0) 0.0 else viewModel.dailyCounts.values.sumOf { it.poopy }.toDouble() / days },
                avgMixed = viewModel.dailyCounts.values.count { it.soiled > 0 }
                    .let { days -> if (days == 0) 0.0 else viewModel.dailyCounts.values.sumOf { it.mixed }.toDouble() / days },
                elapsedChanges = changes,
                rashDays = viewModel.dailyCounts.values.count { it.rash > 0 },
                avgDry = viewModel.dailyCounts.values.count { it.soiled > 0 }
                    .let { days -> if (days == 0) 0.0 else viewModel.dailyCounts.values.sumOf { it.dry }.toDouble() / days },
                mostPopularHour = changesByHour.maxByOrNull { it.value }?.key ?: 0,
                leastPopularHour = changesByHour.minByOrNull { it.value }?.key ?: 0,
            )
        }
    }
}
