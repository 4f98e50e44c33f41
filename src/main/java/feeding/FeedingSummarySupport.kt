package feeding

import androidx.room.RoomSQLiteQuery
import app.baby.feeding.FeedingRecord
import java.time.LocalDateTime

/* What the feeding summary's collectors (FeedingStatsCollector, FeedingChartCollector) read under other names. */

/**
 * The feeding summary's totals over the shown period: counts and durations (seconds) per feeding
 * type, the breast sides' durations, bottle amounts (millilitres) and the average interval and
 * duration of a feeding.
 */
data class FeedingSettings(
    val breastFeedingCount: Int,
    val bottleFeedingCount: Int,
    val solidFeedingCount: Int,
    val breastFeedingDuration: Int,
    val bottleFeedingDuration: Int,
    val solidFeedingDuration: Int,
    val totalFeedingCount: Int,
    val leftFeedingDuration: Double,
    val rightFeedingDuration: Double,
    val totalFeedingDuration: Double,
    val leftAvgDuration: Double,
    val bottleFeedingAmount: Double,
    val bottleBreastMilkAmount: Double,
    val bottleFormulaMilkAmount: Double,
    val averageBottleAmount: Double,
    val averageFeedingInterval: Double,
    val averageFeedingDuration: Double,
    /** The days of the period, for the daily averages. */
    val days: Int = 1,
) {
    /* The totals under the names the summary's totals tab (app.timer.ui.TotalsSummaryItem) reads; times in seconds, volumes in ml. */
    val totalTime: Double get() = totalFeedingDuration + bottleFeedingDuration
    val totalBottleTime: Double get() = bottleFeedingDuration.toDouble()
    val bottleCount: Int get() = bottleFeedingCount
    val breastCount: Int get() = breastFeedingCount
    val averageTime: Double get() = averageFeedingDuration
    val dailyBottleCount: Double get() = bottleFeedingCount.toDouble() / days.coerceAtLeast(1)
    val dailyBreastCount: Double get() = breastFeedingCount.toDouble() / days.coerceAtLeast(1)
    val leftTime: Double get() = leftFeedingDuration
    val rightTime: Double get() = rightFeedingDuration
    val combinedTime: Double get() = totalFeedingDuration
    val bottleSessions: Int get() = bottleFeedingCount
    val breastSessions: Int get() = breastFeedingCount
    val totalVolume: Double get() = bottleFeedingAmount
    val firstVolume: Double get() = bottleBreastMilkAmount
    val secondVolume: Double get() = bottleFormulaMilkAmount
    val otherVolume: Double get() = (bottleFeedingAmount - bottleBreastMilkAmount - bottleFormulaMilkAmount).coerceAtLeast(0.0)
    val sessionDuration: Double get() = totalFeedingDuration + bottleFeedingDuration
    val averageSessionDuration: Double get() = averageFeedingDuration
}

typealias FeedingOverviewUIState = FeedingSettings

/** The totals the summary screen shows. */
val FeedingViewModel2.defaultState get() = overviewState

/** A feeding starts at its date. */
val FeedingRecord.startTime: LocalDateTime? get() = date

/** A feeding ends at its end date. */
val FeedingRecord.endTime: LocalDateTime? get() = endDate

/** Room's query from its pool: [argCount] arguments for [sql]. */
fun RoomSQLiteQuery.Companion.a(argCount: Int, sql: String): RoomSQLiteQuery = RoomSQLiteQuery.acquire(sql, argCount)
