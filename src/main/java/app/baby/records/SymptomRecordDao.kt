package app.baby.records

import androidx.collection.ArrayMap
import androidx.room.CoroutinesRoom
import androidx.room.RoomDatabase
import androidx.room.RoomSQLiteQuery
import app.database.Device
import app.database.RecordInserter
import app.database.RecordUpdater
import app.database.fillDeviceMap
import app.database.readRecordColumns
import app.db.DbQueryUtil
import app.support.SharedHelpers
import kotlinx.coroutines.flow.Flow
import java.time.LocalDateTime

/**
 * Symptom records of the current child; SymptomListQuery reads them with their Device.
 */
class SymptomRecordDao(@JvmField val database: RoomDatabase) {
    // MultiEntityInsertAdapter kind 17 and RecordInserter kind 20 are the SymptomRecord statements.
    @JvmField val symptomInsertAdapter = RecordUpdater(database, 17)
    @JvmField val deviceInsertAdapter = RecordInserter(database, 20)

    fun loadDevices(map: ArrayMap<String, Device?>) = fillDeviceMap(database, map)

    /** The symptoms recorded from date on, each with its Device, newest first. */
    @Suppress("UNCHECKED_CAST")
    fun since(date: LocalDateTime?): Flow<List<SymptomRecordWithDevice>> {
        val statement = RoomSQLiteQuery.acquire(
            "SELECT SymptomRecord.* FROM SymptomRecord INNER JOIN Child ON SymptomRecord.childGUID = Child.guid " +
                "INNER JOIN Device ON SymptomRecord.deviceGUID = Device.guid WHERE Child.isCurrent = 1 " +
                "AND SymptomRecord.isRemoved = 0 AND date >= ? ORDER BY date DESC", 1
        )
        val millis = SharedHelpers.toEpochMillis(date)
        if (millis == null) statement.bindNull(1) else statement.bindLong(1, millis)
        return CoroutinesRoom.createFlow(
            database, true, arrayOf("Device", "SymptomRecord", "Child"), SymptomListQuery(this, statement, 0)
        ) as Flow<List<SymptomRecordWithDevice>>
    }

    private fun records(statement: RoomSQLiteQuery): List<SymptomRecord> {
        database.assertNotSuspendingTransaction()
        val cursor = DbQueryUtil.query(database, statement, false)
        try {
            val symptomId = cursor.getColumnIndexOrThrow("symptomId")
            val result = ArrayList<SymptomRecord>(cursor.count)
            while (cursor.moveToNext()) {
                val record = SymptomRecord()
                readRecordColumns(cursor, record)
                record.severity = cursor.getInt(symptomId)
                result.add(record)
            }
            return result
        } finally {
            cursor.close()
            statement.release()
        }
    }

    fun getByGuid(guid: String?): SymptomRecord? {
        val statement = RoomSQLiteQuery.acquire("SELECT * FROM SymptomRecord WHERE guid = ?", 1)
        if (guid == null) statement.bindNull(1) else statement.bindString(1, guid)
        return records(statement).firstOrNull()
    }

    /** The symptoms recorded at exactly this date and time (one entry saves one row per symptom). */
    fun getByDate(date: LocalDateTime?): List<SymptomRecord> {
        val statement = RoomSQLiteQuery.acquire("SELECT * FROM SymptomRecord WHERE date = ? AND isRemoved = 0", 1)
        val millis = SharedHelpers.toEpochMillis(date)
        if (millis == null) statement.bindNull(1) else statement.bindLong(1, millis)
        return records(statement)
    }

    /** Writes the record over its row, or adds it. */
    suspend fun saveSuspend(record: SymptomRecord) {
        // In a transaction, as Room's own writes: its end tells the open flows of the change.
        CoroutinesRoom.execute(database, true) { database.runInTransaction { deviceInsertAdapter.insert(record) } }
    }

    fun insertAll(vararg records: SymptomRecord) {
        database.assertNotSuspendingTransaction()
        database.beginTransaction()
        try {
            deviceInsertAdapter.insert(records)
            database.setTransactionSuccessful()
        } finally {
            database.endTransaction()
        }
    }
}
