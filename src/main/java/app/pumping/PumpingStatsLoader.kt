/*
 * Computes the pumping summary for the view model's selected range and for the whole history, then
 * publishes it. load first reads the range's records. It then gathers totals, counts and averages,
 * partly through repository calls and partly through raw Room queries that each pass through
 * bindRange and runQuery. The results fill one PumpingStats, which is written to statsState. After
 * that, refreshContent adds per-day figures and rebuilds the chart from the same records. load
 * makes blocking database calls, and reload launches it on the IO dispatcher.
 */
package app.pumping

import app.db.DbQueryUtil
import androidx.room.RoomSQLiteQuery
import androidx.room.RoomDatabase

import android.database.Cursor
import java.time.LocalDate
import java.time.LocalDateTime
import java.time.ZoneId

/** Loads all pumping statistics into [PumpingStatsViewModel]. */
class PumpingStatsLoader(private val viewModel: PumpingStatsViewModel) {

    fun load() {
        // The records must be stored before refreshContent runs at the end, because it derives the
        // daily figures and the chart points from this list.
        viewModel.records = viewModel.repository.getRecordsBetween(viewModel.range.start, viewModel.range.end)
        viewModel.buildDaySpans()

        val s = viewModel.range.start
        // The whole history: from a hundred years back up to the end of today
        val startDate = LocalDate.now().minusYears(100).atStartOfDay()
        // The end of the whole-history window is the start of tomorrow; only the all-time totals
        // from allOauFl onward use startDate and endDate.
        val endDate = LocalDate.now().plusDays(1).atStartOfDay()
        val e = viewModel.range.end
        val recordCount = viewModel.repository.countRecordsBetween(s, e)
        // This is the sum of three separate repository totals for the range; avgLeftAmount below
        // divides it by recordCount.
        val totalAmount = viewModel.repository.getTotalAmountOrZero(s, e) +
            viewModel.repository.getTotalLeftAmount(s, e) +
            viewModel.repository.getTotalRightAmount(s, e)

        val db: RoomDatabase = viewModel.repository.database

        // Counts left-only sessions: left is flagged or a left amount is recorded, and right is
        // not flagged, with a null right flag counting as not flagged.
        val leftCountQuery = RoomSQLiteQuery.acquire("\n       SELECT COUNT(PumpingRecord.guid)\n       FROM PumpingRecord \n       INNER JOIN Child ON PumpingRecord.childGUID = Child.guid\n       WHERE Child.isCurrent = 1\n       AND PumpingRecord.isRemoved = 0\n       AND (leftUsed = 1 OR leftAmount IS NOT NULL)\n       AND (rightUsed IS NULL OR rightUsed = 0) \n       AND date >= ? \n       AND date < ?\n    ", 2)
        bindRange(leftCountQuery, s, e)
        // An empty cursor yields 0, which the avgLeftOnly guard turns into a 0.0 average instead
        // of a division by zero.
        val leftCountOnly = runQuery(db, leftCountQuery) { if (it.moveToFirst()) it.getInt(0) else 0 }
        val totalLeftOnly = viewModel.repository.getTotalLeftOnlyAmount(s, e) +
            viewModel.repository.getTotalLeftAmount(s, e)

        // Mirror of the left-only count with the sides swapped.
        val rightCountQuery = RoomSQLiteQuery.acquire("\n       SELECT COUNT(PumpingRecord.guid)\n       FROM PumpingRecord \n       INNER JOIN Child ON PumpingRecord.childGUID = Child.guid\n       WHERE Child.isCurrent = 1\n       AND PumpingRecord.isRemoved = 0\n       AND (rightUsed = 1 OR rightAmount IS NOT NULL)\n       AND (leftUsed IS NULL OR leftUsed = 0) \n       AND date >= ? \n       AND date < ?\n    ", 2)
        bindRange(rightCountQuery, s, e)
        val totalRightOnly = viewModel.repository.getTotalRightOnlyAmount(s, e) +
            viewModel.repository.getTotalRightAmount(s, e)
        val rightCountOnly = runQuery(db, rightCountQuery) { if (it.moveToFirst()) it.getInt(0) else 0 }

        val totalRecords = viewModel.repository.countRecordsBetween(s, e)

        // Mean session duration over the range, with no side filter, read as a double; an empty
        // cursor gives 0.0.
        val durationQuery = RoomSQLiteQuery.acquire("\n       SELECT AVG(duration)\n       FROM PumpingRecord \n       INNER JOIN Child ON PumpingRecord.childGUID = Child.guid\n       WHERE Child.isCurrent = 1\n       AND PumpingRecord.isRemoved = 0  \n       AND date >= ? \n       AND date < ?\n    ", 2)
        bindRange(durationQuery, s, e)
        val pumpingTimeMinutes = runQuery(db, durationQuery) { if (it.moveToFirst()) it.getDouble(0) else 0.0 }
        val avgAmount = viewModel.repository.getTotalAmount(s, e)
        // Example: a totalAmount of 600 over a recordCount of 4 gives 150.0; a range with no
        // records gives 0.0.
        val avgLeftAmount = if (recordCount == 0) 0.0 else totalAmount / recordCount
        // Mean per left-only session: a totalLeftOnly of 300 with a leftCountOnly of 3 gives 100;
        // with no such sessions the result is 0.0.
        val avgLeftOnly = when {
            leftCountOnly == 0 -> 0.0
            else -> totalLeftOnly / leftCountOnly
        }
        val avgRightOnly = when {
            rightCountOnly == 0 -> 0.0
            else -> totalRightOnly / rightCountOnly
        }

        // Mean amount of sessions that have both sides flagged, restricted to the range.
        val avgBothQuery = RoomSQLiteQuery.acquire("\n       SELECT AVG(amount)\n       FROM PumpingRecord \n       INNER JOIN Child ON PumpingRecord.childGUID = Child.guid\n       WHERE Child.isCurrent = 1\n       AND PumpingRecord.isRemoved = 0\n       AND rightUsed = 1 \n       AND leftUsed = 1\n       AND date >= ? \n       AND date < ?\n    ", 2)
        bindRange(avgBothQuery, s, e)
        val avgLeftBoth = runQuery(db, avgBothQuery) { if (it.moveToFirst()) it.getDouble(0) else 0.0 }

        // The whole-history totals repeat the range sums above, but over startDate to endDate.
        val allOauFl = viewModel.repository.getTotalAmountOrZero(startDate, endDate) +
            viewModel.repository.getTotalLeftAmount(startDate, endDate) +
            viewModel.repository.getTotalRightAmount(startDate, endDate)
        val allLeftOnlyFl = viewModel.repository.getTotalLeftOnlyAmount(startDate, endDate) +
            viewModel.repository.getTotalLeftAmount(startDate, endDate)
        val allRightOnlyFl = viewModel.repository.getTotalRightOnlyAmount(startDate, endDate) +
            viewModel.repository.getTotalRightAmount(startDate, endDate)

        // This query takes zero arguments and skips bindRange, so its sum covers every date for
        // the current child rather than the window used by the other all-time totals.
        val sumBothQuery = RoomSQLiteQuery.acquire("\n        SELECT SUM(amount)\n        FROM PumpingRecord \n        INNER JOIN Child ON PumpingRecord.childGUID = Child.guid \n        WHERE Child.isCurrent = 1 \n        AND PumpingRecord.isRemoved = 0  \n        AND rightUsed = 1 \n        AND leftUsed = 1\n        ORDER BY date DESC\n    ", 0)
        val allLeftBothFl = runQuery(db, sumBothQuery) { if (it.moveToFirst()) it.getDouble(0) else 0.0 }

        // This replaces the whole state, so refreshContent must come after it: refreshContent
        // updates this new value with the daily figures, and calling it earlier would let this
        // assignment overwrite them.
        viewModel.statsState.value = PumpingStats(
            totalRecords,
            totalAmount,
            pumpingTimeMinutes,
            totalLeftOnly,
            totalRightOnly,
            avgAmount,
            avgLeftAmount,
            avgLeftOnly,
            avgRightOnly,
            avgLeftBoth,
            allOauFl,
            allLeftOnlyFl,
            allRightOnlyFl,
            allLeftBothFl
        )
        viewModel.refreshContent()
    }

    /** Binds [start] and [end] as epoch millis to the first two arguments, or null where a date has no instant. */
    private fun bindRange(query: RoomSQLiteQuery, start: LocalDateTime, end: LocalDateTime) {
        // Dates are read in the device's current zone, so the same LocalDateTime binds to
        // different millis after a zone change.
        val startMillis = start.atZone(ZoneId.systemDefault())?.toInstant()?.toEpochMilli()
        if (startMillis == null) {
            query.bindNull(1)
        } else {
            query.bindLong(1, startMillis)
        }
        val endMillis = end.atZone(ZoneId.systemDefault())?.toInstant()?.toEpochMilli()
        if (endMillis == null) {
            query.bindNull(2)
        } else {
            query.bindLong(2, endMillis)
        }
    }

    /** Runs [query] on [db], reads the result and then releases the cursor and the query. */
    private inline fun <T> runQuery(db: RoomDatabase, query: RoomSQLiteQuery, read: (Cursor) -> T): T {
        // Room's check that this blocking read is not issued inside a suspending transaction.
        db.assertNotSuspendingTransaction()
        val cursor = DbQueryUtil.query(db, query, false)
        try {
            // read must finish its work with the cursor here; the cursor is closed right after, so
            // it must not escape.
            return read(cursor)
        } finally {
            cursor.close()
            // Returns the query to Room's pool; each acquired query goes through runQuery once and
            // is never reused after release.
            query.release()
        }
    }
}
