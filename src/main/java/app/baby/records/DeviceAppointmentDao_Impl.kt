package app.baby.records

import androidx.collection.ArrayMap
import androidx.room.CoroutinesRoom
import androidx.room.RoomDatabase
import androidx.room.RoomSQLiteQuery
import androidx.room.util.appendPlaceholders
import androidx.room.util.getColumnIndex
import androidx.room.util.getColumnIndexOrThrow
import androidx.room.util.recursiveFetchArrayMap
import app.database.Device
import app.database.RecordInserter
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
        if (millis == null) statement.bindNull(1) else statement.bindLong(1, millis)
        @Suppress("UNCHECKED_CAST")
        return CoroutinesRoom.createFlow(
            __db, true, arrayOf("Device", "AppointmentRecord", "Child"),
            ChildRecordQuery(this, statement, 0)
        ) as Flow<List<AppointmentRecordWithDevice>>
    }

    override fun getAppointmentByGuid(guid: String?): AppointmentRecord? {
        val statement = RoomSQLiteQuery.acquire("SELECT * FROM AppointmentRecord WHERE guid = ?", 1)
        if (guid == null) statement.bindNull(1) else statement.bindString(1, guid)
        __db.assertNotSuspendingTransaction()
        val cursor = DbQueryUtil.query(__db, statement, false)
        try {
            if (!cursor.moveToFirst()) return null
            val record = AppointmentRecord(
                cursor.getString(getColumnIndexOrThrow(cursor, "childGUID")),
                cursor.getString(getColumnIndexOrThrow(cursor, "deviceGUID"))
            )
            val type = getColumnIndexOrThrow(cursor, "type")
            record.count = if (cursor.isNull(type)) null else cursor.getInt(type)
            val date = getColumnIndexOrThrow(cursor, "date")
            record.date = SharedHelpers.fromEpochMillis(if (cursor.isNull(date)) null else cursor.getLong(date))
            record.notes = cursor.getString(getColumnIndexOrThrow(cursor, "notes"))
            record.isPrimaryRecord = cursor.getInt(getColumnIndexOrThrow(cursor, "isPrimaryRecord")) != 0
            record.recordType = cursor.getInt(getColumnIndexOrThrow(cursor, "recordType"))
            record.remoteStatus = cursor.getInt(getColumnIndexOrThrow(cursor, "remoteStatus"))
            record.setGuid(cursor.getString(getColumnIndexOrThrow(cursor, "guid")))
            val remoteId = getColumnIndexOrThrow(cursor, "remoteId")
            record.remoteId = if (cursor.isNull(remoteId)) null else cursor.getInt(remoteId)
            record.serverChangeTag = cursor.getString(getColumnIndexOrThrow(cursor, "serverChangeTag"))
            val created = getColumnIndexOrThrow(cursor, "created")
            record.created = SharedHelpers.fromEpochMillis(if (cursor.isNull(created)) null else cursor.getLong(created))
            val lastSynced = getColumnIndexOrThrow(cursor, "lastSynced")
            record.lastSynced = SharedHelpers.fromEpochMillis(if (cursor.isNull(lastSynced)) null else cursor.getLong(lastSynced))
            val lastUpdated = getColumnIndexOrThrow(cursor, "lastUpdated")
            record.lastUpdated = SharedHelpers.fromEpochMillis(if (cursor.isNull(lastUpdated)) null else cursor.getLong(lastUpdated))
            record.isRemoved = cursor.getInt(getColumnIndexOrThrow(cursor, "isRemoved")) != 0
            record.isResend = cursor.getInt(getColumnIndexOrThrow(cursor, "isResend")) != 0
            record.isPhotoOnServerIsNewer = cursor.getInt(getColumnIndexOrThrow(cursor, "isPhotoOnServerIsNewer")) != 0
            val photoLastUpdated = getColumnIndexOrThrow(cursor, "photoLastUpdated")
            record.photoLastUpdated = SharedHelpers.fromEpochMillis(
                if (cursor.isNull(photoLastUpdated)) null else cursor.getLong(photoLastUpdated)
            )
            record.isPhotoStale = cursor.getInt(getColumnIndexOrThrow(cursor, "isPhotoStale")) != 0
            val imageData = getColumnIndexOrThrow(cursor, "imageData")
            record.imageData = if (cursor.isNull(imageData)) null else cursor.getBlob(imageData)
            return record
        } finally {
            cursor.close()
            statement.release()
        }
    }

    override fun insert(vararg items: AppointmentRecord) {
        __db.assertNotSuspendingTransaction()
        __db.beginTransaction()
        try {
            insertionAdapter.insert(items)
            __db.setTransactionSuccessful()
        } finally {
            __db.endTransaction()
        }
    }

    /** Puts into map, for each of its keys, the Device stored under that guid. */
    fun fillDevices(map: ArrayMap<String, Device?>) {
        if (map.isEmpty()) return
        if (map.size > 999) {
            recursiveFetchArrayMap(map, false) { fillDevices(it) }
            return
        }
        val sql = StringBuilder(
            "SELECT `name`,`nickname`,`isCurrent`,`screenScale`,`screenSize`,`guid`,`remoteId`," +
                "`serverChangeTag`,`created`,`lastSynced`,`lastUpdated`,`isRemoved`,`isResend`," +
                "`isPhotoOnServerIsNewer`,`photoLastUpdated`,`isPhotoStale`,`imageData` FROM `Device` WHERE `guid` IN ("
        )
        appendPlaceholders(sql, map.size)
        val statement = RoomSQLiteQuery.acquire(sql.append(")").toString(), map.size)
        map.keys.forEachIndexed { i, key -> statement.bindString(i + 1, key) }
        val cursor = DbQueryUtil.query(__db, statement, false)
        try {
            val guidIndex = getColumnIndex(cursor, "guid")
            if (guidIndex == -1) return
            while (cursor.moveToNext()) {
                val key = cursor.getString(guidIndex) ?: continue
                if (!map.containsKey(key)) continue
                val device = Device(
                    cursor.getString(0), cursor.getString(1), cursor.getInt(2) != 0,
                    cursor.getString(3), cursor.getString(4)
                )
                device.setGuid(cursor.getString(5))
                device.remoteId = if (cursor.isNull(6)) null else cursor.getInt(6)
                device.serverChangeTag = cursor.getString(7)
                device.created = SharedHelpers.fromEpochMillis(if (cursor.isNull(8)) null else cursor.getLong(8))
                device.lastSynced = SharedHelpers.fromEpochMillis(if (cursor.isNull(9)) null else cursor.getLong(9))
                device.lastUpdated = SharedHelpers.fromEpochMillis(if (cursor.isNull(10)) null else cursor.getLong(10))
                device.isRemoved = cursor.getInt(11) != 0
                device.isResend = cursor.getInt(12) != 0
                device.isPhotoOnServerIsNewer = cursor.getInt(13) != 0
                device.photoLastUpdated = SharedHelpers.fromEpochMillis(if (cursor.isNull(14)) null else cursor.getLong(14))
                device.isPhotoStale = cursor.getInt(15) != 0
                device.imageData = cursor.getBlob(16)
                map[key] = device
            }
        } finally {
            cursor.close()
        }
    }
}
