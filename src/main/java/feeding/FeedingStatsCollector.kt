/*
 * Computes feeding statistics for the view model's range and publishes them as a FeedingSettings
 * to defaultState. collect first reloads viewModel.records and rebuilds the per-day summaries in
 * viewModel.cache, which the per-type counts and durations are read from. It then runs seven SQL
 * aggregates over the current child's rows that are not removed, in progress or paused, with no
 * foodName, and with a date inside the range. Interval and idle-time averages come from the sorted
 * records in memory. refreshContent and refreshChart are called only after records, cache and
 * defaultState have all been updated.
 */
package feeding

import androidx.room.RoomDatabase
import androidx.room.RoomSQLiteQuery
import app.db.DbQueryUtil as DBUtil
import app.baby.feeding.FeedingRecord
import app.baby.feeding.FeedingType
import app.collection.getFeedingType
import app.collection.getTotalDuration
import com.obreno.apps.baby.model.BabyDatabase_Impl
import java.time.Duration
import java.time.LocalDate
import java.time.LocalDateTime
import java.time.ZoneId
import kotlin.math.max

/**
 * Holds no state of its own; every input and output goes through the view model passed in.
 */
class FeedingStatsCollector(private val viewModel: FeedingViewModel2) {
    @Suppress("SpellCheckingInspection")
    fun collect() {
        val (start, end) = viewModel.range
        // Overwrites viewModel.records with a fresh load for the range; the summaries below are
        // built from this list.
        viewModel.records = viewModel.feedingDao.getRecordsBetween(start, end)
        if (viewModel.records.isEmpty()) {
        }

        // ======= ポイント1: 日ごとのキャッシュへ書き込み =======
        val summaries = viewModel.cache.summaries
        // Clearing first means a date with no records left drops out instead of keeping stale
        // totals.
        summaries.clear()
        viewModel.records.forEach { rec ->
            val date = rec.startTime?.toLocalDate() ?: LocalDate.MIN
            val sum = summaries[date]
            // The first record of a day seeds an empty summary through addRecord; later
            // records of that day go through addRecord.
            summaries[date] = if (sum == null) {
                // addRecord's return value is what gets stored in the map, so the stored summary
                // is whatever addRecord returns.
                FeedingDaySummary().addRecord(rec)
            } else {
                sum.addRecord(rec)
            }
        }
        // The range is read again after the refresh
        val (rangeStart, rangeEnd) = viewModel.range
        // The cast requires the DAO's database to be BabyDatabase_Impl; any other RoomDatabase
        // throws ClassCastException here.
        val db: RoomDatabase = viewModel.feedingDao.database as BabyDatabase_Impl
        // Placeholder 1 is an inclusive lower bound and placeholder 2 an exclusive upper bound on
        // date, so a row exactly at the range end is left out.
        val query = RoomSQLiteQuery.a(
            2, """
       SELECT SUM(leftDuration)
       FROM FeedingRecord 
       INNER JOIN Child ON FeedingRecord.childGUID = Child.guid
       WHERE Child.isCurrent = 1
       AND FeedingRecord.isRemoved = 0  
       AND (inProgress IS NULL OR inProgress = 0) 
       AND (leftPaused IS NULL OR leftPaused = 0) 
       AND (rightPaused IS NULL OR rightPaused = 0)
       AND foodName IS NULL 
       AND date >= ? 
       AND date < ?
    """
        )
        // Bounds are converted in the device's default zone; midnight local time in UTC+9, for
        // example, becomes 15:00 UTC on the previous day before being turned into epoch
        // milliseconds.
        val zoneId = ZoneId.systemDefault()
        val localDateTimeStart = rangeStart
        val startMillis: Long? = localDateTimeStart.atZone(zoneId)?.toInstant()?.toEpochMilli()
        // SQLite placeholder indices start at 1.
        if (startMillis == null) query.bindNull(1) else query.bindLong(1, startMillis)

        val localDateTimeEnd = rangeEnd
        val endMillis: Long? = localDateTimeEnd.atZone(zoneId)?.toInstant()?.toEpochMilli()

        if (endMillis == null) query.bindNull(2) else query.bindLong(2, endMillis)
        db.assertNotSuspendingTransaction()
        val _cursor = DBUtil.query(db, query, false)
        val leftDuration = try {
            if (_cursor.moveToFirst()) {
                _cursor.getDouble(0)
            } else {
                0.0
            }
        } finally {
            // Closing the cursor and releasing the query happen in finally, so both run even when
            // reading the column throws.
            _cursor.close()
            query.release()
        }
        val query2 = RoomSQLiteQuery.a(
            2, """
       SELECT SUM(rightDuration)
       FROM FeedingRecord 
       INNER JOIN Child ON FeedingRecord.childGUID = Child.guid
       WHERE Child.isCurrent = 1
       AND FeedingRecord.isRemoved = 0  
       AND (inProgress IS NULL OR inProgress = 0) 
       AND (leftPaused IS NULL OR leftPaused = 0) 
       AND (rightPaused IS NULL OR rightPaused = 0)
       AND foodName IS NULL 
       AND date >= ? 
       AND date < ?
    """
        )
        if (startMillis == null) query2.bindNull(1) else query2.bindLong(1, startMillis)
        if (endMillis == null) query2.bindNull(2) else query2.bindLong(2, endMillis)
        db.assertNotSuspendingTransaction()
        val cursor2 = DBUtil.query(db, query2, false)
        val rightDuration = try {
            if (cursor2.moveToFirst()) {
                cursor2.getDouble(0)
            } else {
                0.0
            }
        } finally {
            cursor2.close()
            query2.release()
        }
        // For example, left 600 and right 900 give a total of 1500.
        val totalFeedingDuration: Double = leftDuration + rightDuration

        // Counts rows that have no bottle duration, no bottle amount and no foodName, so bottle
        // and food entries are excluded from this count.
        val query3 = RoomSQLiteQuery.a(
            2, """
       SELECT COUNT(FeedingRecord.guid)
       FROM FeedingRecord 
       INNER JOIN Child ON FeedingRecord.childGUID = Child.guid
       WHERE Child.isCurrent = 1
       AND FeedingRecord.isRemoved = 0  
       AND (inProgress IS NULL OR inProgress = 0) 
       AND (leftPaused IS NULL OR leftPaused = 0) 
       AND (rightPaused IS NULL OR rightPaused = 0)
       AND bottleDuration IS NULL 
       AND bottleMetricAmount IS NULL
       AND foodName IS NULL 
       AND date >= ? 
       AND date < ?
    """
        )
        if (startMillis == null) query3.bindNull(1) else query3.bindLong(1, startMillis)
        if (endMillis == null) query3.bindNull(2) else query3.bindLong(2, endMillis)
        db.assertNotSuspendingTransaction()
        val cursor3 = DBUtil.query(db, query3, false)
        val breastCount = try {
            if (cursor3.moveToFirst()) {
                cursor3.getInt(0)
            } else {
                0
            }
        } finally {
            cursor3.close()
            query3.release()
        }
        // Zero rows give 0.0 instead of dividing by zero; a total of 1500 over 3 rows gives 500.0.
        val leftAvgDuration: Double = when (breastCount) {
            0 -> 0.0
            else -> totalFeedingDuration / breastCount.toDouble()
        }

        val feedingRecords = viewModel.feedingDao.getRecordsBetween(rangeStart, rangeEnd)
        // sortedBy places records with a null startTime before all others, which the interval loop
        // below relies on when it meets missing times.
        val sortedRecords: List<FeedingRecord> = feedingRecords.sortedBy { it.startTime }
        // Per-type counts and durations come from viewModel.cache, whose summaries were rebuilt
        // above, not from SQL.
        val breastFeedingCount: Int = viewModel.cache.countOf(FeedingType.BREAST)
        val bottleFeedingCount: Int = viewModel.cache.countOf(FeedingType.BOTTLE)
        val solidFeedingCount: Int = viewModel.cache.countOf(FeedingType.SOLID)
        val breastFeedingDuration: Int = viewModel.cache.durationOf(FeedingType.BREAST)
        val bottleFeedingDuration: Int = viewModel.cache.durationOf(FeedingType.BOTTLE)
        val solidFeedingDuration: Int = viewModel.cache.durationOf(FeedingType.SOLID)
        val totalFeedingCount: Int = viewModel.cache.totalCount()


        // Total bottle amount query
        val query4 = RoomSQLiteQuery.a(
            2, """
       SELECT SUM(bottleMetricAmount)
       FROM FeedingRecord 
       INNER JOIN Child ON FeedingRecord.childGUID = Child.guid
       WHERE Child.isCurrent = 1
       AND FeedingRecord.isRemoved = 0  
       AND (inProgress IS NULL OR inProgress = 0) 
       AND (leftPaused IS NULL OR leftPaused = 0) 
       AND (rightPaused IS NULL OR rightPaused = 0)
       AND foodName IS NULL 
       AND date >= ? 
       AND date < ?
    """
        )
        if (startMillis == null) query4.bindNull(1) else query4.bindLong(1, startMillis)
        if (endMillis == null) query4.bindNull(2) else query4.bindLong(2, endMillis)
        db.assertNotSuspendingTransaction()
        val cursor4 = DBUtil.query(db, query4, false)
        val bottleFeedingAmount: Double = try {
            if (cursor4.moveToFirst()) {
                cursor4.getDouble(0)
            } else {
                0.0
            }
        } finally {
            cursor4.close()
            query4.release()
        }

        // Breast milk amount query
        val query5 = RoomSQLiteQuery.a(
            2, """
       SELECT SUM(bottleMetricAmount)
       FROM FeedingRecord 
       INNER JOIN Child ON FeedingRecord.childGUID = Child.guid
       WHERE Child.isCurrent = 1
       AND FeedingRecord.isRemoved = 0  
       AND (inProgress IS NULL OR inProgress = 0) 
       AND (leftPaused IS NULL OR leftPaused = 0) 
       AND (rightPaused IS NULL OR rightPaused = 0)
       AND foodName IS NULL
       AND bottleBreastMilkUsed = 1
       AND date >= ? 
       AND date < ?
    """
        )
        if (startMillis == null) query5.bindNull(1) else query5.bindLong(1, startMillis)
        if (endMillis == null) query5.bindNull(2) else query5.bindLong(2, endMillis)
        db.assertNotSuspendingTransaction()
        val cursor5 = DBUtil.query(db, query5, false)
        val bottleBreastMilkAmount: Double = try {
            if (cursor5.moveToFirst()) {
                cursor5.getDouble(0)
            } else {
                0.0
            }
        } finally {
            cursor5.close()
            query5.release()
        }

        // Formula amount query
        val query6 = RoomSQLiteQuery.a(
            2, """
       SELECT SUM(bottleMetricAmount)
       FROM FeedingRecord 
       INNER JOIN Child ON FeedingRecord.childGUID = Child.guid
       WHERE Child.isCurrent = 1
       AND FeedingRecord.isRemoved = 0  
       AND (inProgress IS NULL OR inProgress = 0) 
       AND (leftPaused IS NULL OR leftPaused = 0) 
       AND (rightPaused IS NULL OR rightPaused = 0)
       AND foodName IS NULL
       AND bottleFormulaMilkUsed = 1
       AND date >= ? 
       AND date < ?
    """
        )
        if (startMillis == null) query6.bindNull(1) else query6.bindLong(1, startMillis)
        if (endMillis == null) query6.bindNull(2) else query6.bindLong(2, endMillis)
        db.assertNotSuspendingTransaction()
        val cursor6 = DBUtil.query(db, query6, false)
        val bottleFormulaMilkAmount: Double = try {
            if (cursor6.moveToFirst()) {
                cursor6.getDouble(0)
            } else {
                0.0
            }
        } finally {
            cursor6.close()
            query6.release()
        }

        // Average bottle amount query
        val query7 = RoomSQLiteQuery.a(
            2, """
       SELECT AVG(bottleMetricAmount)
       FROM FeedingRecord 
       INNER JOIN Child ON FeedingRecord.childGUID = Child.guid
       WHERE Child.isCurrent = 1
       AND FeedingRecord.isRemoved = 0  
       AND (inProgress IS NULL OR inProgress = 0) 
       AND (leftPaused IS NULL OR leftPaused = 0) 
       AND (rightPaused IS NULL OR rightPaused = 0)
       AND foodName IS NULL 
       AND date >= ? 
       AND date < ?
    """
        )
        if (startMillis == null) query7.bindNull(1) else query7.bindLong(1, startMillis)
        if (endMillis == null) query7.bindNull(2) else query7.bindLong(2, endMillis)
        db.assertNotSuspendingTransaction()
        val cursor7 = DBUtil.query(db, query7, false)
        val averageBottleAmount: Double = try {
            if (cursor7.moveToFirst()) {
                cursor7.getDouble(0)
            } else {
                0.0
            }
        } finally {
            cursor7.close()
            query7.release()
        }

        // Average interval calculation
        val averageFeedingInterval: Double = when (sortedRecords.size) {
            0, 1 -> 0.0
            else -> {
                // A missing start on the first record becomes LocalDateTime.MIN and no gap is
                // counted from it; a missing start later reuses the previous time and adds a zero gap.
                var previousTime: LocalDateTime = LocalDateTime.MIN
                var totalInterval = 0.0
                for ((index, record) in sortedRecords.withIndex()) {
                    val currentTime: LocalDateTime = when (index) {
                        0 -> record.startTime ?: LocalDateTime.MIN
                        else -> record.startTime ?: previousTime
                    }
                    if (index > 0 && previousTime != LocalDateTime.MIN) {
                        val javaDuration = Duration.between(previousTime, currentTime)
                        // Integer division truncates each gap to whole seconds before conversion;
                        // 90,500 ms counts as 90.
                        totalInterval += (javaDuration.toMillis() / 1000).toDouble()
                    }
                    previousTime = currentTime
                }
                // The divisor is always size - 1, whether or not a gap was added for every record;
                // starts at 08:00, 11:00 and 13:00 give (10800 + 7200) / 2 = 9000 seconds.
                totalInterval / (sortedRecords.size - 1).toDouble()
            }
        }

        // Average feeding duration calculation
        val averageFeedingDuration: Double = when (sortedRecords.size) {
            0 -> 0.0
            else -> {
                var intervalCount = 0
                var totalDuration = 0.0
                for (record in sortedRecords) {
                    val startTime: LocalDateTime? = record.startTime
                    val endTime: LocalDateTime? = record.endTime
                    // The elapsed span minus getTotalDuration(record) is treated as seconds and
                    // floored at zero; 08:00 to 08:40 is 2400 s, and 1800 s of feeding leaves 600
                    // s.
                    val durationSeconds = if (startTime != null && endTime != null) {
                        val javaDuration = Duration.between(startTime, endTime)
                        val elapsedSeconds = javaDuration.toMillis() / 1000
                        val totalFeedingSeconds = getTotalDuration(record)
                        val danglingSeconds = (elapsedSeconds - totalFeedingSeconds).toDouble()
                        max(danglingSeconds, 0.0)
                    } else {
                        0.0
                    }
                    // Only records with a positive leftover are counted, so records missing an end
                    // time, or fully covered by feeding time, do not pull the average down.
                    if (durationSeconds > 0) {
                        ++intervalCount
                        totalDuration += durationSeconds
                    }
                }
                // If no record had a positive leftover, the result is 0.0 instead of a division by
                // zero.
                when (intervalCount) {
                    0 -> 0.0
                    else -> totalDuration / intervalCount.toDouble()
                }
            }
        }

        // days is the number of days enumerated in the range, so it counts days with no records as
        // well.
        val settings = FeedingSettings(
            breastFeedingCount = breastFeedingCount,
            bottleFeedingCount = bottleFeedingCount,
            solidFeedingCount = solidFeedingCount,
            breastFeedingDuration = breastFeedingDuration,
            bottleFeedingDuration = bottleFeedingDuration,
            solidFeedingDuration = solidFeedingDuration,
            totalFeedingCount = totalFeedingCount,
            leftFeedingDuration = leftDuration,
            rightFeedingDuration = rightDuration,
            totalFeedingDuration = totalFeedingDuration,
            leftAvgDuration = leftAvgDuration,
            bottleFeedingAmount = bottleFeedingAmount,
            bottleBreastMilkAmount = bottleBreastMilkAmount,
            bottleFormulaMilkAmount = bottleFormulaMilkAmount,
            averageBottleAmount = averageBottleAmount,
            averageFeedingInterval = averageFeedingInterval,
            averageFeedingDuration = averageFeedingDuration,
            days = viewModel.range.enumerateDays().size
        )

        // The new settings are published before refreshContent and refreshChart run, so both see
        // them.
        viewModel.defaultState.value = settings
        viewModel.refreshContent()
        viewModel.refreshChart()
    }

}
