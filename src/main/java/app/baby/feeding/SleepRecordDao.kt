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
 * Sleep records of the current child. The rows are read by RecordLoader: mode 0 gives the records
 * with their Device, 1 the bare records, 2 the first record with its Device.
 */
class SleepRecordDao(@JvmField val database: RoomDatabase) {
    // RecordInserter kind 27 and MultiEntityInsertAdapter kind 24 are the SleepRecord statements.
    @JvmField val writer = RecordInserter(database, 27)
    @JvmField val updater = RecordUpdater(database, 24)

    fun fillDevices(map: ArrayMap<String, Device?>) = fillDeviceMap(database, map)

    private fun query(sql: String, vararg dates: LocalDateTime?): RoomSQLiteQuery {
        val statement = RoomSQLiteQuery.acquire(sql, dates.size)
        dates.forEachIndexed { i, date ->
            val millis = SharedHelpers.toEpochMillis(date)
            if (millis == null) statement.bindNull(i + 1) else statement.bindLong(i + 1, millis)
        }
        return statement
    }

    /** The sleeps that started from start (inclusive) to end (exclusive), newest first. */
    @Suppress("UNCHECKED_CAST")
    fun getRecordsBetween(start: LocalDateTime?, end: LocalDateTime?): List<SleepRecord> {
        database.assertNotSuspendingTransaction()
        return RecordLoader(this, query(
            "SELECT SleepRecord.* FROM SleepRecord INNER JOIN Child ON SleepRecord.childGUID = Child.guid " +
                "WHERE Child.isCurrent = 1 AND SleepRecord.isRemoved = 0 AND date >= ? AND date < ? ORDER BY date DESC",
            start, end
        ), 1).call() as List<SleepRecord>
    }

    /** The sleeps that started from date on, each with its Device, newest first. */
    @Suppress("UNCHECKED_CAST")
    fun getRecordsSince(date: LocalDateTime?): Flow<List<SleepRecordWithDevice>> =
        CoroutinesRoom.createFlow(
            database, true, arrayOf("Device", "SleepRecord", "Child"),
            RecordLoader(this, query(
                "SELECT SleepRecord.* FROM SleepRecord INNER JOIN Child ON SleepRecord.childGUID = Child.guid " +
                    "INNER JOIN Device ON SleepRecord.deviceGUID = Device.guid WHERE Child.isCurrent = 1 " +
                    "AND SleepRecord.isRemoved = 0 AND date >= ? ORDER BY date DESC",
                date
            ), 0)
        ) as Flow<List<SleepRecordWithDevice>>

    /** The current child's ended sleeps, each with its Device, newest first (the sleep history). */
    @Suppress("UNCHECKED_CAST")
    fun getCompletedRecords(): Flow<List<SleepRecordWithDevice>> =
        CoroutinesRoom.createFlow(
            database, true, arrayOf("Device", "SleepRecord", "Child"),
            RecordLoader(this, query(
                "SELECT SleepRecord.* FROM SleepRecord INNER JOIN Child ON SleepRecord.childGUID = Child.guid " +
                    "INNER JOIN Device ON SleepRecord.deviceGUID = Device.guid WHERE Child.isCurrent = 1 " +
                    "AND SleepRecord.isRemoved = 0 AND endDate IS NOT NULL ORDER BY date DESC"
            ), 0)
        ) as Flow<List<SleepRecordWithDevice>>

    /** The newest sleep that started after date, with its Device; null when there is none. */
    @Suppress("UNCHECKED_CAST")
    fun latestSince(date: LocalDateTime?): Flow<SleepRecordWithDevice?> =
        CoroutinesRoom.createFlow(
            database, true, arrayOf("Device", "SleepRecord", "Child"),
            RecordLoader(this, query(
                "SELECT SleepRecord.* FROM SleepRecord INNER JOIN Child ON SleepRecord.childGUID = Child.guid " +
                    "INNER JOIN Device ON SleepRecord.deviceGUID = Device.guid WHERE Child.isCurrent = 1 " +
                    "AND SleepRecord.isRemoved = 0 AND date > ? ORDER BY date DESC LIMIT 1",
                date
            ), 2)
        ) as Flow<SleepRecordWithDevice?>

    /** The current child's newest sleep that has not ended, or null. */
    @Suppress("UNCHECKED_CAST")
    fun getOngoingRecord(): SleepRecord? {
        database.assertNotSuspendingTransaction()
        return (RecordLoader(this, query(
            "SELECT SleepRecord.* FROM SleepRecord INNER JOIN Child ON SleepRecord.childGUID = Child.guid " +
                "WHERE Child.isCurrent = 1 AND endDate IS NULL AND SleepRecord.isRemoved = 0 ORDER BY date DESC LIMIT 1"
        ), 1).call() as List<SleepRecord>).firstOrNull()
    }

    /** The record with this guid, or null. */
    @Suppress("UNCHECKED_CAST")
    fun getRecordByGuid(guid: String): SleepRecord? {
        database.assertNotSuspendingTransaction()
        val statement = RoomSQLiteQuery.acquire("SELECT * FROM SleepRecord WHERE guid = ?", 1)
        statement.bindString(1, guid)
        return (RecordLoader(this, statement, 1).call() as List<SleepRecord>).firstOrNull()
    }

    /** Writes the record over its row, or adds it. */
    suspend fun saveRecord(record: SleepRecord) {
        // In a transaction, as Room's own writes: its end tells the open flows of the change.
        CoroutinesRoom.execute(database, true) { database.runInTransaction { writer.insert(record) } }
    }

    fun insertRecords(vararg records: SleepRecord) {
        database.assertNotSuspendingTransaction()
        database.beginTransaction()
        try {
            writer.insert(records)
            database.setTransactionSuccessful()
        } finally {
            database.endTransaction()
        }
    }
}
