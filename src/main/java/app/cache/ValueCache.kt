package app.cache

import app.baby.feeding.FeedingType
import feeding.FeedingDaySummary
import java.time.LocalDate

/** The feeding summary's cache of per-type figures; the summary view model holds one. */
class ValueCache {
    /** Each day's totals for the shown range, which FeedingStatsCollector rebuilds. */
    val summaries = HashMap<LocalDate, FeedingDaySummary>()

    /** The feedings of [type] over the cached days. */
    fun countOf(type: FeedingType): Int = summaries.values.sumOf { it.countOf(type) }

    /**
     * The seconds of the feedings of [type] over the cached days. A day's summary holds one
     * duration for all its feedings, so a day with several types gives each its share by count.
     */
    fun durationOf(type: FeedingType): Int = summaries.values.sumOf { day ->
        if (day.total == 0) 0.0 else day.duration * day.countOf(type) / day.total
    }.toInt()

    /** All feedings over the cached days. */
    fun totalCount(): Int = summaries.values.sumOf { it.total }

    private fun FeedingDaySummary.countOf(type: FeedingType): Int = when (type) {
        FeedingType.BREAST -> breastCount
        FeedingType.BOTTLE -> bottleCount
        FeedingType.SOLID -> solidCount
    }
}
