package app.baby.viewmodel

import app.baby.feeding.SleepRecordWithDevice
import app.util.AppUtils
import app.util.TotalsKind
import java.time.Duration
import java.time.LocalDateTime
import kotlinx.coroutines.flow.update

/**
 * Recomputes the home screen's sleep summary of the last 24 hours: the total time slept and the
 * number of sleeps. A sleep's time runs from its startTime to its date; a sleep that began before
 * the window counts only from the window's start. No sleep in the window gives a null summary.
 */
class SleepSummaryCollector(private val viewModel: BabyViewModel) : suspend (List<SleepRecordWithDevice>) -> Unit {

    override suspend fun invoke(records: List<SleepRecordWithDevice>) {
        val until = LocalDateTime.now()
        val since = until.minusDays(1)
        val sleeps = viewModel.sleepDao.getRecordsBetween(since, until)
        val summary = if (sleeps.isEmpty()) {
            null
        } else {
            val seconds = sleeps.sumOf { sleep ->
                val end = sleep.date ?: until
                val start = sleep.startTime?.takeIf { it > since } ?: since
                Duration.between(start, end).seconds.coerceAtLeast(0L)
            }
            RecentSleepSummary(AppUtils.formatDuration(seconds, TotalsKind.TOTALS), sleeps.size)
        }
        viewModel._state.update { it.copy(sleepSummary = summary) }
    }
}
