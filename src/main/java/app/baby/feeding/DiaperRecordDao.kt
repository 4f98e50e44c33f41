package app.baby.feeding

import androidx.collection.ArrayMap
import androidx.room.CoroutinesRoom
import androidx.room.RoomDatabase
import androidx.room.RoomSQLiteQuery
import app.database.Device
import app.database.RecordInserter
import app.database.RecordUpdater
import app.database.fillDeviceMap
import app.support.SharedHelpers
import kotlinx.coroutines.flow.Flow
import java.time.LocalDateTime

/**
 * Diaper records of the current child. DiaperRecordLoader reads the rows: kinds 0 to 2 give the
 * records with their Device, 3 the bare records, any other kind the first record with its Device.
 */
class DiaperRecordDao(@JvmField val database: RoomDatabase) {
    // RecordInserter kind 23 and MultiEntityInsertAdapter kind 20 are the DiaperRecord statements.
    @JvmField val insertionAdapter = RecordInserter(database, 23)
    @JvmField val updateAdapter = RecordUpdater(database, 20)

    fun fillDevicesByGuid(map: ArrayMap<String, Device?>) = fillDeviceMap(database, map)

    private fun query(sql: String, vararg dates: LocalDateTime?): RoomSQLiteQuery {
        val statement = RoomSQLiteQuery.acquire(sql, dates.size)
        dates.forEachIndexed { i, date ->
            val millis = SharedHelpers.toEpochMillis(date)
            if (millis == null) statement.bindNull(i + 1) else statement.bindLong(i + 1, millis)
        }
        return statement
    }

    /** The diaper with this guid, or null. */
    @Suppress("UNCHECKED_CAST")
    fun getRecordByGuid(guid: String?): DiaperRecord? {
        val statement = RoomSQLiteQuery.acquire("SELECT * FROM DiaperRecord WHERE guid = ?", 1)
        if (guid == null) statement.bindNull(1) else statement.bindString(1, guid)
        return (DiaperRecordLoader(this, statement, 3).call() as List<DiaperRecord>).firstOrNull()
    }

    /** The diapers changed from start (inclusive) to end (exclusive), newest first. */
    @Suppress("UNCHECKED_CAST")
    fun getRecordsBetween(start: LocalDateTime?, end: LocalDateTime?): List<DiaperRecord> {
        database.assertNotSuspendingTransaction()
        return DiaperRecordLoader(this, query(
            "SELECT DiaperRecord.* FROM DiaperRecord INNER JOIN Child ON DiaperRecord.childGUID = Child.guid " +
                "WHERE Child.isCurrent = 1 AND DiaperRecord.isRemoved = 0 AND date >= ? AND date < ? ORDER BY date DESC",
            start, end
        ), 3).call() as List<DiaperRecord>
    }

    /** The newest diaper changed after date, with its Device; null when there is none. */
    @Suppress("UNCHECKED_CAST")
    fun latestSince(date: LocalDateTime?): Flow<DiaperRecordWithDevice?> =
        CoroutinesRoom.createFlow(
            database, true, arrayOf("Device", "DiaperRecord", "Child"),
            DiaperRecordLoader(this, query(
                "SELECT DiaperRecord.* FROM DiaperRecord INNER JOIN Child ON DiaperRecord.childGUID = Child.guid " +
                    "INNER JOIN Device ON DiaperRecord.deviceGUID = Device.guid WHERE Child.isCurrent = 1 " +
                    "AND DiaperRecord.isRemoved = 0 AND date > ? ORDER BY date DESC LIMIT 1",
                date
            ), 4)
        ) as Flow<DiaperRecordWithDevice?>
}
