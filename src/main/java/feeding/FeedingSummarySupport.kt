package feeding

import androidx.room.RoomSQLiteQuery
import app.baby.feeding.FeedingRecord
import java.time.LocalDateTime

/* What the feeding summary's collectors (FeedingStatsCollector, FeedingChartCollector) read under other names. */

/** The summary's totals as FeedingStatsCollector builds them. */
typealias FeedingSettings = FeedingOverviewUIState

/** The totals the summary screen shows. */
val FeedingViewModel2.defaultState get() = overviewState

/** A feeding starts at its date. */
val FeedingRecord.startTime: LocalDateTime? get() = date

/** A feeding ends at its end date. */
val FeedingRecord.endTime: LocalDateTime? get() = endDate

/** Room's query from its pool: [argCount] arguments for [sql]. */
fun RoomSQLiteQuery.Companion.a(argCount: Int, sql: String): RoomSQLiteQuery = RoomSQLiteQuery.acquire(sql, argCount)
