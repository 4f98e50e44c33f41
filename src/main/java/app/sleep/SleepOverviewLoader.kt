package app.sleep

import app.extensions.computeDuration
import app.util.AppUtils.formatDuration
import app.util.TotalsKind
import kotlinx.coroutines.flow.update
import kotlin.math.sqrt

/**
 * Loads the sleeps of the summary's range into the view model's record lists, then builds its
 * day spans, the pattern (SleepSectionsLoader), the hours per day and the overview's figures:
 * the total, the average sleep and awake time, the average a day with sleep, the spread of the
 * sleeps' lengths, how many sleeps and the wake-ups between them.
 */
class SleepOverviewLoader(private val viewModel: SleepOverviewViewModel) {
    suspend operator fun invoke() = with(viewModel) {
        sleepRecords = sleepDao.getRecordsBetween(range.start, range.end)
        patternRecords = sleepRecords
        totalsRecords = sleepRecords
        overviewRecords = sleepRecords
        buildDaySpans()
        SleepSectionsLoader(this)()
        refreshContent()
        val lengths = overviewRecords.mapNotNull { it.computeDuration() }
        val total = averageOverview()
        val mean = if (lengths.isEmpty()) 0.0 else total / lengths.size
        val spread = formatDuration(if (lengths.isEmpty()) 0.0 else sqrt(lengths.sumOf { (it - mean) * (it - mean) } / lengths.size), TotalsKind.TOTALS)
        val wakeUps = maxOf(lengths.size - 1, 0)
        sleepSummaryState.update {
            it.copy(
                totalAverage = formatDuration(if (dayIntervals.isEmpty()) 0.0 else total / dayIntervals.size, TotalsKind.TOTALS),
                sleepTimeAverage = formatDuration(mean, TotalsKind.TOTALS),
                awakeTimeAverage = formatDuration(if (wakeUps == 0) 0.0 else getGapSeconds() / wakeUps, TotalsKind.TOTALS),
                standardDeviation = spread,
                overviewTotalSleepTime = formatDuration(total, TotalsKind.TOTALS),
                patternTotalSleepTime = formatDuration(averagePattern(), TotalsKind.TOTALS),
                patternStandardDeviation = spread,
                totalsTotalSleepTime = formatDuration(averageTotals(), TotalsKind.TOTALS),
                totalsStandardDeviation = spread,
                sleepCount = lengths.size,
                wakeUpCount = wakeUps,
            )
        }
    }
}
