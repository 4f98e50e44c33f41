/*
 * Gives the app its medication data on the Room database held in owner: single lookups and inserts
 * block the caller, while the two list queries return Flows that run again whenever the Device,
 * MedicationRecord or Child table changes. Both list queries join MedicationRecord to Child and
 * Device, so they return only non-removed records of the current child whose device row exists,
 * newest first. fetchDevices fills a guid-keyed map with Device rows in place. Inserts go through
 * the RecordInserter held in extra, inside one transaction.
 */
package app.baby.records

import androidx.room.util.getColumnIndex

import androidx.room.util.recursiveFetchArrayMap

import app.support.SharedHelpers

import androidx.room.util.appendPlaceholders

import androidx.collection.ArrayMap

import androidx.room.util.getColumnIndexOrThrow
import app.db.DbQueryUtil
import androidx.room.CoroutinesRoom
import androidx.room.RoomSQLiteQuery

import com.obreno.apps.baby.model.BabyDatabase_Impl
import app.database.Device
import app.database.RecordInserter
import app.database.RecordUpdater
import java.time.LocalDateTime
import java.time.ZoneId

/** Reads and writes medication records (type 0). */
class RecordRepository {
    /**
     * Set to 0 by the only constructor.
     */
    @JvmField
    val type: Int

    @JvmField
    val owner: Any

    @JvmField
    val holder: Any

    /**
     * Must stay a RecordInserter, because insertMedicationRecord casts it and would throw
     * ClassCastException otherwise.
     */
    @JvmField
    var extra: Any

    /** The database, as the medication write jobs name it. */
    val database: BabyDatabase_Impl get() = owner as BabyDatabase_Impl

    constructor(database: BabyDatabase_Impl) {
        type = 0
        owner = database
        holder = RecordUpdater(database, 16)
        // Both helpers share the same database instance that owner holds.
        extra = RecordInserter(database, 19)
    }

    /**
     * Replaces, in place, the value of each key that matches a Device guid; keys with no row keep
     * their value and no key is removed. For keys a, b, c the statement ends IN (?,?,?) with a, b,
     * c bound at positions 1 to 3.
     */
    fun fetchDevices(map: ArrayMap<String, Device?>) {
        val keySet = map.keys
        if (keySet.isEmpty()) {
            return
        }
        // Large key sets are fetched in smaller chunks
        if (map.size > 999) {
            recursiveFetchArrayMap(map, false) { chunk -> fetchDevices(chunk) }
            return
        }
        val builder = StringBuilder("SELECT `name`,`nickname`,`isCurrent`,`screenScale`,`screenSize`,`guid`,`remoteId`,`serverChangeTag`,`created`,`lastSynced`,`lastUpdated`,`isRemoved`,`isResend`,`isPhotoOnServerIsNewer`,`photoLastUpdated`,`isPhotoStale`,`imageData` FROM `Device` WHERE `guid` IN (")
        val size = keySet.size
        appendPlaceholders(builder, size)
        val query = RoomSQLiteQuery.acquire(builder.append(")").toString(), size)
        var index = 1
        for (key in keySet) {
            // A null key binds NULL, which IN never matches, so that key keeps its value.
            if (key == null) {
                query.bindNull(index)
            } else {
                query.bindString(index, key)
            }
            index++
        }
        val cursor = DbQueryUtil.query(owner as BabyDatabase_Impl, query, false)
        try {
            // If the cursor has no guid column nothing is filled; the finally block still closes
            // the cursor.
            val guidIndex = getColumnIndex(cursor, "guid")
            if (guidIndex == -1) {
                return
            }
            while (cursor.moveToNext()) {
                val guid = if (cursor.isNull(guidIndex)) null else cursor.getString(guidIndex)
                // Rows whose guid is null or not a key of the map are skipped.
                if (guid != null && map.containsKey(guid)) {
                    // Positions 0 to 16 follow the order of the SELECT list, so adding or
                    // reordering a column there means renumbering every read below.
                    val device = Device(
                        if (cursor.isNull(0)) null else cursor.getString(0),
                        if (cursor.isNull(1)) null else cursor.getString(1),
                        cursor.getInt(2) != 0,
                        if (cursor.isNull(3)) null else cursor.getString(3),
                        if (cursor.isNull(4)) null else cursor.getString(4)
                    )
                    device.setGuid(if (cursor.isNull(5)) null else cursor.getString(5))
                    device.remoteId = if (cursor.isNull(6)) null else cursor.getInt(6)
                    device.serverChangeTag = if (cursor.isNull(7)) null else cursor.getString(7)
                    // Timestamps are stored as epoch milliseconds; a NULL column is passed on as
                    // null.
                    device.created = SharedHelpers.fromEpochMillis(if (cursor.isNull(8)) null else cursor.getLong(8))
                    device.lastSynced = SharedHelpers.fromEpochMillis(if (cursor.isNull(9)) null else cursor.getLong(9))
                    device.lastUpdated = SharedHelpers.fromEpochMillis(if (cursor.isNull(10)) null else cursor.getLong(10))
                    // Flags are stored as integers, any nonzero value reading as true.
                    device.isRemoved = cursor.getInt(11) != 0
                    device.isResend = cursor.getInt(12) != 0
                    device.isPhotoOnServerIsNewer = cursor.getInt(13) != 0
                    device.photoLastUpdated = SharedHelpers.fromEpochMillis(if (cursor.isNull(14)) null else cursor.getLong(14))
                    device.isPhotoStale = cursor.getInt(15) != 0
                    device.imageData = if (cursor.isNull(16)) null else cursor.getBlob(16)
                    map.put(guid, device)
                }
            }
        } finally {
            cursor.close()
        }
    }

    /**
     * A record whose child or device row is missing drops out through the inner joins. The tables
     * array names what the flow watches, so a change to any of those three tables runs the
     * callable again and emits a fresh list.
     */
    fun getCurrentMedicationRecords(): kotlinx.coroutines.flow.Flow<List<MedicationRecordWithDevice>> {
        val query = RoomSQLiteQuery.acquire("\n        SELECT MedicationRecord.* \n        FROM MedicationRecord \n        INNER JOIN Child ON MedicationRecord.childGUID = Child.guid\n        INNER JOIN Device ON MedicationRecord.deviceGUID = Device.guid\n        WHERE Child.isCurrent = 1\n        AND MedicationRecord.isRemoved = 0  \n        ORDER BY date DESC\n        ", 0)
        val tables = arrayOf("Device", "MedicationRecord", "Child")
        val callable = RecordQueryCallable(this, query, 1)
        @Suppress("UNCHECKED_CAST")
        return CoroutinesRoom.createFlow(owner as BabyDatabase_Impl, true, tables, callable) as kotlinx.coroutines.flow.Flow<List<MedicationRecordWithDevice>>
    }

    /**
     * Blocking lookup that returns the matching row or null when there is none. A null guid binds
     * NULL, and guid = NULL matches nothing, so that call returns null.
     */
    fun getMedicationRecordByGuid(guid: String?): MedicationRecord? {
        val query = RoomSQLiteQuery.acquire("SELECT * FROM MedicationRecord WHERE guid = ?", 1)
        if (guid == null) {
            query.bindNull(1)
        } else {
            query.bindString(1, guid)
        }
        val db = owner as BabyDatabase_Impl
        // Room throws here when this blocking call is made from inside a suspending transaction.
        db.assertNotSuspendingTransaction()
        val cursor = DbQueryUtil.query(db, query, false)
        var record: MedicationRecord? = null
        try {
            val dosageAmountIndex = m6.k_2.C(cursor, "dosageAmount")
            val dosageUnitIdIndex = m6.k_2.C(cursor, "dosageUnitId")
            val nameIndex = m6.k_2.C(cursor, "name")
            val childGuidIndex = m6.k_2.C(cursor, "childGUID")
            val deviceGuidIndex = m6.k_2.C(cursor, "deviceGUID")
            val dateIndex = m6.k_2.C(cursor, "date")
            val notesIndex = m6.k_2.C(cursor, "notes")
            val isPrimaryRecordIndex = m6.k_2.C(cursor, "isPrimaryRecord")
            val recordTypeIndex = m6.k_2.C(cursor, "recordType")
            val remoteStatusIndex = m6.k_2.C(cursor, "remoteStatus")
            val guidIndex = m6.k_2.C(cursor, "guid")
            val remoteIdIndex = m6.k_2.C(cursor, "remoteId")
            val serverChangeTagIndex = m6.k_2.C(cursor, "serverChangeTag")
            val createdIndex = m6.k_2.C(cursor, "created")
            val lastSyncedIndex = m6.k_2.C(cursor, "lastSynced")
            val lastUpdatedIndex = m6.k_2.C(cursor, "lastUpdated")
            val isRemovedIndex = m6.k_2.C(cursor, "isRemoved")
            val isResendIndex = m6.k_2.C(cursor, "isResend")
            val isPhotoOnServerIsNewerIndex = m6.k_2.C(cursor, "isPhotoOnServerIsNewer")
            val photoLastUpdatedIndex = m6.k_2.C(cursor, "photoLastUpdated")
            val isPhotoStaleIndex = m6.k_2.C(cursor, "isPhotoStale")
            val imageDataIndex = m6.k_2.C(cursor, "imageData")
            // Only the first row is read, so any further rows with the same guid are ignored.
            if (cursor.moveToFirst()) {
                val childGuid = if (cursor.isNull(childGuidIndex)) null else cursor.getString(childGuidIndex)
                val deviceGuid = if (cursor.isNull(deviceGuidIndex)) null else cursor.getString(deviceGuidIndex)
                // childGUID and deviceGUID go to the constructor, and every other column is set
                // afterwards.
                val result = MedicationRecord(childGuid, deviceGuid)
                result.quantity = if (cursor.isNull(dosageAmountIndex)) null else cursor.getDouble(dosageAmountIndex)
                result.unitId = if (cursor.isNull(dosageUnitIdIndex)) null else cursor.getInt(dosageUnitIdIndex)
                // A NULL name becomes an empty label, while NULL notes stay null.
                result.label = if (cursor.isNull(nameIndex)) "" else cursor.getString(nameIndex)
                result.date = SharedHelpers.fromEpochMillis(if (cursor.isNull(dateIndex)) null else cursor.getLong(dateIndex))
                result.notes = if (cursor.isNull(notesIndex)) null else cursor.getString(notesIndex)
                result.isPrimaryRecord = cursor.getInt(isPrimaryRecordIndex) != 0
                result.recordType = cursor.getInt(recordTypeIndex)
                result.remoteStatus = cursor.getInt(remoteStatusIndex)
                result.setGuid(if (cursor.isNull(guidIndex)) null else cursor.getString(guidIndex))
                result.remoteId = if (cursor.isNull(remoteIdIndex)) null else cursor.getInt(remoteIdIndex)
                result.serverChangeTag = if (cursor.isNull(serverChangeTagIndex)) null else cursor.getString(serverChangeTagIndex)
                result.created = SharedHelpers.fromEpochMillis(if (cursor.isNull(createdIndex)) null else cursor.getLong(createdIndex))
                result.lastSynced = SharedHelpers.fromEpochMillis(if (cursor.isNull(lastSyncedIndex)) null else cursor.getLong(lastSyncedIndex))
                result.lastUpdated = SharedHelpers.fromEpochMillis(if (cursor.isNull(lastUpdatedIndex)) null else cursor.getLong(lastUpdatedIndex))
                result.isRemoved = cursor.getInt(isRemovedIndex) != 0
                result.isResend = cursor.getInt(isResendIndex) != 0
                result.isPhotoOnServerIsNewer = cursor.getInt(isPhotoOnServerIsNewerIndex) != 0
                result.photoLastUpdated = SharedHelpers.fromEpochMillis(if (cursor.isNull(photoLastUpdatedIndex)) null else cursor.getLong(photoLastUpdatedIndex))
                result.isPhotoStale = cursor.getInt(isPhotoStaleIndex) != 0
                result.imageData = if (cursor.isNull(imageDataIndex)) null else cursor.getBlob(imageDataIndex)
                record = result
            }
        } finally {
            cursor.close()
            // Releasing after the cursor is closed returns the query to Room's pool, so it must
            // not be used after this.
            query.release()
        }
        return record
    }

    /**
     * Works like getCurrentMedicationRecords with an inclusive lower bound on date.
     */
    fun getMedicationRecords(since: LocalDateTime): kotlinx.coroutines.flow.Flow<List<MedicationRecordWithDevice>> {
        val query = RoomSQLiteQuery.acquire("\n        SELECT MedicationRecord.* \n        FROM MedicationRecord \n        INNER JOIN Child ON MedicationRecord.childGUID = Child.guid\n        INNER JOIN Device ON MedicationRecord.deviceGUID = Device.guid\n        WHERE Child.isCurrent = 1\n        AND MedicationRecord.isRemoved = 0 \n        AND date >= ?\n        ORDER BY date DESC\n        ", 1)
        // since is read as local time in the device's current zone and turned into epoch
        // milliseconds, the form date is stored in. The same since value therefore gives a
        // different bound after a zone change.
        val zoned = since.atZone(ZoneId.systemDefault())
        val instant = zoned?.toInstant()
        val millis: Long? = instant?.toEpochMilli()
        if (millis == null) {
            query.bindNull(1)
        } else {
            query.bindLong(1, millis)
        }
        val tables = arrayOf("Device", "MedicationRecord", "Child")
        val callable = RecordQueryCallable(this, query, 0)
        @Suppress("UNCHECKED_CAST")
        return CoroutinesRoom.createFlow(owner as BabyDatabase_Impl, true, tables, callable) as kotlinx.coroutines.flow.Flow<List<MedicationRecordWithDevice>>
    }

    /**
     * All records go in one transaction. If the insert throws, setTransactionSuccessful is skipped
     * and endTransaction rolls every row back. An empty call opens and commits an empty
     * transaction.
     */
    fun insertMedicationRecord(vararg records: MedicationRecord) {
        val db = owner as BabyDatabase_Impl
        db.assertNotSuspendingTransaction()
        db.beginTransaction()
        try {
            (extra as RecordInserter).insert(records)
            db.setTransactionSuccessful()
        } finally {
            db.endTransaction()
        }
    }

}
