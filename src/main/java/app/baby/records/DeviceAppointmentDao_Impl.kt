/*
 * Runs the appointment queries through Room. The list query becomes a Flow that Room re-runs
 * whenever the Device, AppointmentRecord or Child table changes, and it hands the bound statement
 * to ChildRecordQuery. The guid lookup reads on the caller's thread and maps a single row itself.
 * The insert writes all items in one transaction.
 */
package app.baby.records

import androidx.collection.ArrayMap
import androidx.room.CoroutinesRoom
import androidx.room.RoomDatabase
import androidx.room.RoomSQLiteQuery
import androidx.room.util.getColumnIndexOrThrow
import app.database.Device
import app.database.RecordInserter
import app.database.fillDeviceMap
import app.database.readRecordColumns
import app.db.DbQueryUtil
import app.support.SharedHelpers
import kotlinx.coroutines.flow.Flow
import java.time.LocalDateTime

/**
 * DeviceAppointmentDao as Room generates it: the appointment list with each record's Device
 * (loaded by ChildRecordQuery), one record by guid, and the insert.
 */
class DeviceAppointmentDao_Impl(@JvmField val __db: RoomDatabase) : DeviceAppointmentDao {
    // Kind 14 of RecordInserter writes AppointmentRecord rows.
    private val insertionAdapter = RecordInserter(__db, 14)

    /** The database, the insert adapter (lock) and the save adapter (value) that QuestionWriteTask writes through. */
    @JvmField val database: RoomDatabase = __db
    /**
     * Both fields point at the same RecordInserter, so a write through either one goes through the
     * kind-14 adapter.
     */
    @JvmField val lock: Any = insertionAdapter
    @JvmField val value: Any = insertionAdapter

    /**
     * Only records of the current child that are not removed and are dated on or after date come
     * back, newest first. The inner joins also drop any record whose child or device row is
     * missing.
     */
    override fun getAppointmentsSince(date: LocalDateTime): Flow<List<AppointmentRecordWithDevice>> {
        val statement = RoomSQLiteQuery.acquire(
            """
        SELECT AppointmentRecord.* 
        FROM AppointmentRecord 
        INNER JOIN Child ON AppointmentRecord.childGUID = Child.guid
        INNER JOIN Device ON AppointmentRecord.deviceGUID = Device.guid
        WHERE Child.isCurrent = 1
        AND AppointmentRecord.isRemoved = 0 
        AND date >= ? 
        ORDER BY date DESC
        """, 1
        )
        val millis = SharedHelpers.toEpochMillis(date)
        // When the conversion gives null, NULL is bound, and date >= NULL matches no row, so the
        // Flow emits an empty list.
        if (millis == null) statement.bindNull(1) else statement.bindLong(1, millis)
        // The true argument makes Room run each re-query inside a transaction.
        @Suppress("UNCHECKED_CAST")
        return CoroutinesRoom.createFlow(
            __db, true, arrayOf("Device", "AppointmentRecord", "Child"),
            ChildRecordQuery(this, statement, 0)
        ) as Flow<List<AppointmentRecordWithDevice>>
    }

    override fun getAppointmentByGuid(guid: String?): AppointmentRecord? {
        val statement = RoomSQLiteQuery.acquire("SELECT * FROM AppointmentRecord WHERE guid = ?", 1)
        if (guid == null) statement.bindNull(1) else statement.bindString(1, guid)
        // This is a blocking read, and Room throws if it is called inside a suspending
        // transaction.
        __db.assertNotSuspendingTransaction()
        val cursor = DbQueryUtil.query(__db, statement, false)
        try {
            // Only the first row is used. A null guid binds NULL, and guid = NULL matches nothing,
            // so that case also returns null.
            if (!cursor.moveToFirst()) return null
            val record = AppointmentRecord(null, null)
            readRecordColumns(cursor, record)
            val type = getColumnIndexOrThrow(cursor, "type")
            // SQL NULL stays null rather than being read as a number, so toPlist later leaves c1
            // out.
            record.count = if (cursor.isNull(type)) null else cursor.getInt(type)
            return record
        } finally {
            // The cursor and the statement are released here on every path, including the early
            // null return.
            cursor.close()
            statement.release()
        }
    }

    override fun insert(vararg items: AppointmentRecord) {
        __db.assertNotSuspendingTransaction()
        __db.beginTransaction()
        try {
            // setTransactionSuccessful is reached only if every item inserts. If any insert
            // throws, endTransaction rolls back the whole batch.
            insertionAdapter.insert(items)
            __db.setTransactionSuccessful()
        } finally {
            __db.endTransaction()
        }
    }

    /** Puts into map, for each of its keys, the Device stored under that guid. */
    fun fillDevices(map: ArrayMap<String, Device?>) = fillDeviceMap(__db, map)
}
