/*
 * Maps rows of the ImmunizationRecord and Device tables to objects through Room cursors on one
 * BabyDatabase_Impl, which every method reads by casting primary back. findByGuid reads a single
 * record by guid, insert writes records through the RecordInserter inside one transaction, and
 * fetchDeviceRelationship fills a guid-keyed map with Device rows. The map is both input and
 * output: its keys pick the rows and its values are replaced with the loaded devices. findByGuid
 * and insert check the calling thread before touching the database; fetchDeviceRelationship makes
 * no such check.
 */
package app.baby.records

import app.util.AppUtils
import androidx.room.util.getColumnIndex
import androidx.room.util.getColumnIndexOrThrow
import app.support.SharedHelpers
import androidx.room.util.appendPlaceholders
import androidx.room.util.recursiveFetchArrayMap
import androidx.collection.ArrayMap
import app.db.DbQueryUtil
import app.database.Device
import androidx.room.RoomSQLiteQuery
import app.database.RecordInserter
import app.database.RecordUpdater
import com.obreno.apps.baby.model.BabyDatabase_Impl

/** The immunization record queries over the database. */
class ImmunizationRecordDao {
    /** The database, the update adapter and the insert adapter, cast back by each method. */
    val primary: Any
    val secondary: Any
    val tertiary: Any

    /** The database, as the write tasks and the immunization editor's save reach it. */
    val database: BabyDatabase_Impl get() = primary as BabyDatabase_Impl

    /**
     * All three fields share the same database instance, and the adapters are built once per DAO,
     * so every insert call reuses the same RecordInserter.
     */
    constructor(database: BabyDatabase_Impl) {
        primary = database
        secondary = RecordUpdater(database, 15)
        tertiary = RecordInserter(database, 18)
    }

    /** Loads the devices whose guids are the keys of [map] and stores them as its values. */
    fun fetchDeviceRelationship(map: ArrayMap<String, Device>) {
        val keySet = map.keys
        // An empty map returns before any SQL is built, so no statement with an empty IN list is
        // run.
        if (keySet.isEmpty()) {
            return
        }
        // Too many keys for one statement: split into batches.
        if (map.size > 999) {
            // recursiveFetchArrayMap splits the keys into smaller maps, calls back into this
            // method for each, and copies the filled values back into the map. Each call then
            // takes the single-query path below: 2500 keys become three calls of at most 999.
            recursiveFetchArrayMap(map, false) { fetchDeviceRelationship(it) }
            return
        }
        // The column order here fixes the numeric indexes 0 to 16 read below, so a column added or
        // moved in this list must be matched there; guid sits at index 5.
        val builder = StringBuilder("SELECT `name`,`nickname`,`isCurrent`,`screenScale`,`screenSize`,`guid`,`remoteId`,`serverChangeTag`,`created`,`lastSynced`,`lastUpdated`,`isRemoved`,`isResend`,`isPhotoOnServerIsNewer`,`photoLastUpdated`,`isPhotoStale`,`imageData` FROM `Device` WHERE `guid` IN (")
        val count = keySet.size
        // appendPlaceholders writes one comma-separated question mark per key, so three keys give
        // the clause IN (?,?,?).
        appendPlaceholders(builder, count)
        val query = RoomSQLiteQuery.acquire(builder.append(")").toString(), count)
        // SQLite bind indexes start at 1, and keys are bound in the map's key order.
        var argIndex = 1
        for (item in keySet) {
            if (item == null) {
                query.bindNull(argIndex)
            } else {
                query.bindString(argIndex, item)
            }
            argIndex++
        }
        val cursor = DbQueryUtil.query(primary as BabyDatabase_Impl, query, false)
        try {
            val keyIndex = getColumnIndex(cursor, "guid")
            // A result without a guid column cannot be matched to keys, so the map is left
            // unchanged.
            if (keyIndex == -1) {
                return
            }
            while (cursor.moveToNext()) {
                val key = if (cursor.isNull(keyIndex)) null else cursor.getString(keyIndex)
                // Rows whose guid is not a key are skipped. If two rows share a guid, the later
                // row's Device replaces the earlier one.
                if (key != null && map.containsKey(key)) {
                    val name = if (cursor.isNull(0)) null else cursor.getString(0)
                    val nickname = if (cursor.isNull(1)) null else cursor.getString(1)
                    // Flags are stored as integers, and any nonzero value reads as true.
                    val isCurrent = cursor.getInt(2) != 0
                    val screenScale = if (cursor.isNull(3)) null else cursor.getString(3)
                    val screenSize = if (cursor.isNull(4)) null else cursor.getString(4)
                    val device = Device(name, nickname, isCurrent, screenScale, screenSize)
                    device.setGuid(if (cursor.isNull(5)) null else cursor.getString(5))
                    device.remoteId = if (cursor.isNull(6)) null else cursor.getInt(6)
                    device.serverChangeTag = if (cursor.isNull(7)) null else cursor.getString(7)
                    // Timestamps are stored as epoch milliseconds. A null column is passed on as
                    // null rather than read as 0.
                    device.created = SharedHelpers.fromEpochMillis(if (cursor.isNull(8)) null else cursor.getLong(8))
                    device.lastSynced = SharedHelpers.fromEpochMillis(if (cursor.isNull(9)) null else cursor.getLong(9))
                    device.lastUpdated = SharedHelpers.fromEpochMillis(if (cursor.isNull(10)) null else cursor.getLong(10))
                    device.isRemoved = cursor.getInt(11) != 0
                    device.isResend = cursor.getInt(12) != 0
                    device.isPhotoOnServerIsNewer = cursor.getInt(13) != 0
                    device.photoLastUpdated = SharedHelpers.fromEpochMillis(if (cursor.isNull(14)) null else cursor.getLong(14))
                    device.isPhotoStale = cursor.getInt(15) != 0
                    device.imageData = if (cursor.isNull(16)) null else cursor.getBlob(16)
                    // The value is replaced under the existing key. Keys with no matching row keep
                    // whatever value they held before the call.
                    map[key] = device
                }
            }
        } finally {
            cursor.close()
        }
    }

    /**
     * A null guid is bound as NULL, and guid = NULL matches no row in SQL, so the result is then
     * null.
     */
    fun findByGuid(guid: String?): ImmunizationRecord? {
        val query = RoomSQLiteQuery.acquire("SELECT * FROM ImmunizationRecord WHERE guid = ?", 1)
        if (guid == null) {
            query.bindNull(1)
        } else {
            query.bindString(1, guid)
        }
        val database = primary as BabyDatabase_Impl
        // The thread check runs before the query, so it applies before any database work starts.
        database.assertNotMainThread()
        val cursor = DbQueryUtil.query(database, query, false)
        var record: ImmunizationRecord? = null
        try {
            // Columns are looked up by name because SELECT * gives no fixed order. A missing
            // column makes getColumnIndexOrThrow throw before any row is read.
            val typeIdIndex = getColumnIndexOrThrow(cursor, "typeId")
            val childGuidIndex = getColumnIndexOrThrow(cursor, "childGUID")
            val deviceGuidIndex = getColumnIndexOrThrow(cursor, "deviceGUID")
            val dateIndex = getColumnIndexOrThrow(cursor, "date")
            val notesIndex = getColumnIndexOrThrow(cursor, "notes")
            val isPrimaryRecordIndex = getColumnIndexOrThrow(cursor, "isPrimaryRecord")
            val recordTypeIndex = getColumnIndexOrThrow(cursor, "recordType")
            val remoteStatusIndex = getColumnIndexOrThrow(cursor, "remoteStatus")
            val guidIndex = getColumnIndexOrThrow(cursor, "guid")
            val remoteIdIndex = getColumnIndexOrThrow(cursor, "remoteId")
            val serverChangeTagIndex = getColumnIndexOrThrow(cursor, "serverChangeTag")
            val createdIndex = getColumnIndexOrThrow(cursor, "created")
            val lastSyncedIndex = getColumnIndexOrThrow(cursor, "lastSynced")
            val lastUpdatedIndex = getColumnIndexOrThrow(cursor, "lastUpdated")
            val isRemovedIndex = getColumnIndexOrThrow(cursor, "isRemoved")
            val isResendIndex = getColumnIndexOrThrow(cursor, "isResend")
            val isPhotoOnServerIsNewerIndex = getColumnIndexOrThrow(cursor, "isPhotoOnServerIsNewer")
            val photoLastUpdatedIndex = getColumnIndexOrThrow(cursor, "photoLastUpdated")
            val isPhotoStaleIndex = getColumnIndexOrThrow(cursor, "isPhotoStale")
            val imageDataIndex = getColumnIndexOrThrow(cursor, "imageData")
            // Only the first row is read. With no match the method returns null, and further rows
            // with the same guid are ignored.
            if (cursor.moveToFirst()) {
                val childGuid = if (cursor.isNull(childGuidIndex)) null else cursor.getString(childGuidIndex)
                val deviceGuid = if (cursor.isNull(deviceGuidIndex)) null else cursor.getString(deviceGuidIndex)
                // The child and device guids go through the constructor; every other column is
                // assigned afterwards.
                val found = ImmunizationRecord(childGuid, deviceGuid)
                found.typeId = if (cursor.isNull(typeIdIndex)) null else cursor.getInt(typeIdIndex)
                found.date = SharedHelpers.fromEpochMillis(if (cursor.isNull(dateIndex)) null else cursor.getLong(dateIndex))
                found.notes = if (cursor.isNull(notesIndex)) null else cursor.getString(notesIndex)
                found.isPrimaryRecord = cursor.getInt(isPrimaryRecordIndex) != 0
                found.recordType = cursor.getInt(recordTypeIndex)
                found.remoteStatus = cursor.getInt(remoteStatusIndex)
                found.setGuid(if (cursor.isNull(guidIndex)) null else cursor.getString(guidIndex))
                found.remoteId = if (cursor.isNull(remoteIdIndex)) null else cursor.getInt(remoteIdIndex)
                found.serverChangeTag = if (cursor.isNull(serverChangeTagIndex)) null else cursor.getString(serverChangeTagIndex)
                found.created = SharedHelpers.fromEpochMillis(if (cursor.isNull(createdIndex)) null else cursor.getLong(createdIndex))
                found.lastSynced = SharedHelpers.fromEpochMillis(if (cursor.isNull(lastSyncedIndex)) null else cursor.getLong(lastSyncedIndex))
                found.lastUpdated = SharedHelpers.fromEpochMillis(if (cursor.isNull(lastUpdatedIndex)) null else cursor.getLong(lastUpdatedIndex))
                found.isRemoved = cursor.getInt(isRemovedIndex) != 0
                found.isResend = cursor.getInt(isResendIndex) != 0
                found.isPhotoOnServerIsNewer = cursor.getInt(isPhotoOnServerIsNewerIndex) != 0
                found.photoLastUpdated = SharedHelpers.fromEpochMillis(if (cursor.isNull(photoLastUpdatedIndex)) null else cursor.getLong(photoLastUpdatedIndex))
                found.isPhotoStale = cursor.getInt(isPhotoStaleIndex) != 0
                found.imageData = if (cursor.isNull(imageDataIndex)) null else cursor.getBlob(imageDataIndex)
                record = found
            }
        } finally {
            cursor.close()
            // Releasing returns the query object to Room's shared pool. Both steps sit in finally,
            // so they also run when reading a column throws.
            query.release()
        }
        return record
    }

    /**
     * All records go in as one transaction. If the inserter throws, setTransactionSuccessful is
     * skipped and endTransaction rolls back every row of the batch. Calling it with no records
     * opens and commits an empty transaction.
     */
    fun insert(vararg records: ImmunizationRecord) {
        val database = primary as BabyDatabase_Impl
        database.assertNotMainThread()
        database.beginTransaction()
        try {
            (tertiary as RecordInserter).insert(records)
            database.setTransactionSuccessful()
        } finally {
            database.endTransaction()
        }
    }

}
