package feeding

import androidx.room.RoomSQLiteQuery
import app.baby.feeding.FeedingRecord
import java.time.LocalDateTime

/* What the feeding summary's collectors (FeedingStatsCollector, FeedingChartCollector) read under other names. */

/** The summary's totals as FeedingStatsCollector builds them. */
typealias FeedingSettings = FeedingOverviewUIState

/* The totals under the names the summary's totals tab (app.timer.ui.TotalsSummaryItem) reads; times in seconds, volumes in ml. */
val FeedingSettings.totalTime: Double get() = totalFeedingDuration + bottleFeedingDuration
val FeedingSettings.totalBottleTime: Double get() = bottleFeedingDuration.toDouble()
val FeedingSettings.bottleCount: Int get() = bottleFeedingCount
val FeedingSettings.breastCount: Int get() = breastFeedingCount
val FeedingSettings.averageTime: Double get() = averageFeedingDuration
val FeedingSettings.dailyBottleCount: Double get() = bottleFeedingCount.toDouble() / days.coerceAtLeast(1)
val FeedingSettings.dailyBreastCount: Double get() = breastFeedingCount.toDouble() / days.coerceAtLeast(1)
val FeedingSettings.leftTime: Double get() = leftFeedingDuration
val FeedingSettings.rightTime: Double get() = rightFeedingDuration
val FeedingSettings.combinedTime: Double get() = totalFeedingDuration
val FeedingSettings.bottleSessions: Int get() = bottleFeedingCount
val FeedingSettings.breastSessions: Int get() = breastFeedingCount
val FeedingSettings.totalVolume: Double get() = bottleFeedingAmount
val FeedingSettings.firstVolume: Double get() = bottleBreastMilkAmount
val FeedingSettings.secondVolume: Double get() = bottleFormulaMilkAmount
val FeedingSettings.otherVolume: Double get() = (bottleFeedingAmount - bottleBreastMilkAmount - bottleFormulaMilkAmount).coerceAtLeast(0.0)
val FeedingSettings.sessionDuration: Double get() = totalFeedingDuration + bottleFeedingDuration
val FeedingSettings.averageSessionDuration: Double get() = averageFeedingDuration

/** The totals the summary screen shows. */
val FeedingViewModel2.defaultState get() = overviewState

/** A feeding starts at its date. */
val FeedingRecord.startTime: LocalDateTime? get() = date

/** A feeding ends at its end date. */
val FeedingRecord.endTime: LocalDateTime? get() = endDate

/** Room's query from its pool: [argCount] arguments for [sql]. */
fun RoomSQLiteQuery.Companion.a(argCount: Int, sql: String): RoomSQLiteQuery = RoomSQLiteQuery.acquire(sql, argCount)
