/*
 * Reads and writes growth records through Room. The constructor builds all three fields from one
 * BabyDatabase_Impl, so the object is usable as soon as it exists. getGrowthRecord maps a single
 * row, including its head, height and weight, into a GrowthRecord. fetchRelatedDevices fills a map
 * from device guid to Device in batches. insertGrowthRecords writes records inside one
 * transaction, and observeAll wraps a caller-supplied query in a Flow that re-emits when Device,
 * GrowthRecord or Child changes.
 */
package app.baby.records

import androidx.room.util.getColumnIndex

import androidx.room.util.recursiveFetchArrayMap

import app.support.SharedHelpers

import androidx.room.util.appendPlaceholders

import androidx.collection.ArrayMap

import androidx.room.util.getColumnIndexOrThrow
import app.db.DbQueryUtil
import androidx.room.RoomSQLiteQuery
import androidx.room.RoomDatabase

import app.database.RecordUpdater
import app.database.Device
import app.database.RecordInserter
import com.obreno.apps.baby.model.BabyDatabase_Impl
import androidx.room.CoroutinesRoom
import kotlinx.coroutines.flow.Flow

/**
 * The fields are untyped; fetch, get and insert cast them to the database, the update adapter and
 * the insert adapter.
 */
class GrowthRecordDao {
    /**
     * Holds the database passed to the constructor; every query and the insert cast it back.
     */
    @JvmField
    val container: Any?

    @JvmField
    val option: Any?

    @JvmField
    val delegate: Any?

    constructor(database: BabyDatabase_Impl) {
        container = database
        // A RecordUpdater built over the same database.
        option = RecordUpdater(database, 14)
        // insertGrowthRecords casts this back to RecordInserter.
        delegate = RecordInserter(database, 17)
    }

    /**
     * Fills the map in place. Each key found among Device guids gets a freshly built Device, and
     * keys without a row keep their current value.
     */
    fun fetchRelatedDevices(map: ArrayMap<String, Device?>) {
        val keySet = map.keys
        if (keySet.isEmpty()) {
            // With no keys there is nothing to look up, so no query runs.
            return
        }
        // Keep the number of bound arguments within SQLite's limit
        if (map.size > 999) {
            // Large maps are split into chunks of at most 999 keys, each fetched by a recursive
            // call and merged back. For example, 1,000 keys take two queries, of 999 keys and 1
            // key.
            recursiveFetchArrayMap(map, false) { fetchRelatedDevices(it) }
            return
        }
        val builder = StringBuilder("SELECT `name`,`nickname`,`isCurrent`,`screenScale`,`screenSize`,`guid`,`remoteId`,`serverChangeTag`,`created`,`lastSynced`,`lastUpdated`,`isRemoved`,`isResend`,`isPhotoOnServerIsNewer`,`photoLastUpdated`,`isPhotoStale`,`imageData` FROM `Device` WHERE `guid` IN (")
        val inputSize = keySet.size
        // Adds one comma-separated ? per key, for example `?,?` for two keys.
        appendPlaceholders(builder, inputSize)
        val _statement = RoomSQLiteQuery.acquire(builder.append(")").toString(), inputSize)
        var argIndex = 1
        // Placeholders are bound from 1 in the same order the keys are iterated.
        for (key in keySet) {
            if (key == null) {
                // SQL NULL never matches `IN`, so a null key ends up with no Device.
                _statement.bindNull(argIndex)
            } else {
                _statement.bindString(argIndex, key)
            }
            argIndex++
        }
        val _cursor = DbQueryUtil.query(container as BabyDatabase_Impl, _statement, false)
        try {
            val guidIndex = getColumnIndex(_cursor, "guid")
            // -1 means the result has no guid column; the method then returns without changing the
            // map.
            if (guidIndex == -1) {
                return
            }
            while (_cursor.moveToNext()) {
                val key: String? = if (_cursor.isNull(guidIndex)) null else _cursor.getString(guidIndex)
                // Skips rows whose guid is NULL or was not asked for.
                if (key != null && map.containsKey(key)) {
                    // Indices 0 to 16 are positions in the SELECT string, so that column list and
                    // this block must change together.
                    val device = Device(
                        if (_cursor.isNull(0)) null else _cursor.getString(0),
                        if (_cursor.isNull(1)) null else _cursor.getString(1),
                        _cursor.getInt(2) != 0,
                        if (_cursor.isNull(3)) null else _cursor.getString(3),
                        if (_cursor.isNull(4)) null else _cursor.getString(4)
                    )
                    device.setGuid(if (_cursor.isNull(5)) null else _cursor.getString(5))
                    device.remoteId = if (_cursor.isNull(6)) null else _cursor.getInt(6)
                    device.serverChangeTag = if (_cursor.isNull(7)) null else _cursor.getString(7)
                    // NULL timestamps reach fromEpochMillis as null, not as 0.
                    device.created = SharedHelpers.fromEpochMillis(if (_cursor.isNull(8)) null else _cursor.getLong(8))
                    device.lastSynced = SharedHelpers.fromEpochMillis(if (_cursor.isNull(9)) null else _cursor.getLong(9))
                    device.lastUpdated = SharedHelpers.fromEpochMillis(if (_cursor.isNull(10)) null else _cursor.getLong(10))
                    // Non-zero integers become true and 0 becomes false.
                    device.isRemoved = _cursor.getInt(11) != 0
                    device.isResend = _cursor.getInt(12) != 0
                    device.isPhotoOnServerIsNewer = _cursor.getInt(13) != 0
                    device.photoLastUpdated = SharedHelpers.fromEpochMillis(if (_cursor.isNull(14)) null else _cursor.getLong(14))
                    device.isPhotoStale = _cursor.getInt(15) != 0
                    device.imageData = if (_cursor.isNull(16)) null else _cursor.getBlob(16)
                    map.put(key, device)
                }
            }
        } finally {
            // Closed in finally so the cursor is released even if a row fails to convert.
            _cursor.close()
        }
    }

    /**
     * Returns the GrowthRecord with this guid, or null. A null guid binds NULL, which `guid = ?`
     * never matches, so it always yields null.
     */
    fun getGrowthRecord(guid: String?): GrowthRecord? {
        val _statement = RoomSQLiteQuery.acquire("SELECT * FROM GrowthRecord WHERE guid = ?", 1)
        if (guid == null) {
            _statement.bindNull(1)
        } else {
            _statement.bindString(1, guid)
        }
        val __db: RoomDatabase = container as BabyDatabase_Impl
        __db.assertNotSuspendingTransaction()
        val _cursor = DbQueryUtil.query(__db, _statement, false)
        try {
            val _cursorIndexOfHead = m6.k_2.C(_cursor, "head")
            val _cursorIndexOfHeight = m6.k_2.C(_cursor, "height")
            val _cursorIndexOfWeight = m6.k_2.C(_cursor, "weight")
            val _cursorIndexOfChildGuid = m6.k_2.C(_cursor, "childGUID")
            val _cursorIndexOfDeviceGuid = m6.k_2.C(_cursor, "deviceGUID")
            val _cursorIndexOfDate = m6.k_2.C(_cursor, "date")
            val _cursorIndexOfNotes = m6.k_2.C(_cursor, "notes")
            val _cursorIndexOfIsPrimaryRecord = m6.k_2.C(_cursor, "isPrimaryRecord")
            val _cursorIndexOfRecordType = m6.k_2.C(_cursor, "recordType")
            val _cursorIndexOfRemoteStatus = m6.k_2.C(_cursor, "remoteStatus")
            val _cursorIndexOfGuid = m6.k_2.C(_cursor, "guid")
            val _cursorIndexOfRemoteId = m6.k_2.C(_cursor, "remoteId")
            val _cursorIndexOfServerChangeTag = m6.k_2.C(_cursor, "serverChangeTag")
            val _cursorIndexOfCreated = m6.k_2.C(_cursor, "created")
            val _cursorIndexOfLastSynced = m6.k_2.C(_cursor, "lastSynced")
            val _cursorIndexOfLastUpdated = m6.k_2.C(_cursor, "lastUpdated")
            val _cursorIndexOfIsRemoved = m6.k_2.C(_cursor, "isRemoved")
            val _cursorIndexOfIsResend = m6.k_2.C(_cursor, "isResend")
            val _cursorIndexOfIsPhotoOnServerIsNewer = m6.k_2.C(_cursor, "isPhotoOnServerIsNewer")
            val _cursorIndexOfPhotoLastUpdated = m6.k_2.C(_cursor, "photoLastUpdated")
            val _cursorIndexOfIsPhotoStale = m6.k_2.C(_cursor, "isPhotoStale")
            val _cursorIndexOfImageData = m6.k_2.C(_cursor, "imageData")
            val _result: GrowthRecord?
            if (_cursor.moveToFirst()) {
                val _tmpChildGuid: String? =
                    if (_cursor.isNull(_cursorIndexOfChildGuid)) null else _cursor.getString(_cursorIndexOfChildGuid)
                val _tmpDeviceGuid: String? =
                    if (_cursor.isNull(_cursorIndexOfDeviceGuid)) null else _cursor.getString(_cursorIndexOfDeviceGuid)
                // The child and device guids are constructor arguments; the remaining columns are
                // set one by one.
                _result = GrowthRecord(_tmpChildGuid, _tmpDeviceGuid)
                // Measurements stay null when their column is NULL, so a missing head size is kept
                // apart from 0.0.
                _result.head = if (_cursor.isNull(_cursorIndexOfHead)) null else _cursor.getDouble(_cursorIndexOfHead)
                _result.height = if (_cursor.isNull(_cursorIndexOfHeight)) null else _cursor.getDouble(_cursorIndexOfHeight)
                _result.weight = if (_cursor.isNull(_cursorIndexOfWeight)) null else _cursor.getDouble(_cursorIndexOfWeight)
                _result.date = SharedHelpers.fromEpochMillis(if (_cursor.isNull(_cursorIndexOfDate)) null else _cursor.getLong(_cursorIndexOfDate))
                _result.notes = if (_cursor.isNull(_cursorIndexOfNotes)) null else _cursor.getString(_cursorIndexOfNotes)
                // Stored integers become booleans: 0 is false and anything else is true.
                _result.isPrimaryRecord = _cursor.getInt(_cursorIndexOfIsPrimaryRecord) != 0
                _result.recordType = _cursor.getInt(_cursorIndexOfRecordType)
                _result.remoteStatus = _cursor.getInt(_cursorIndexOfRemoteStatus)
                _result.setGuid(if (_cursor.isNull(_cursorIndexOfGuid)) null else _cursor.getString(_cursorIndexOfGuid))
                _result.remoteId = if (_cursor.isNull(_cursorIndexOfRemoteId)) null else _cursor.getInt(_cursorIndexOfRemoteId)
                _result.serverChangeTag =
                    if (_cursor.isNull(_cursorIndexOfServerChangeTag)) null else _cursor.getString(_cursorIndexOfServerChangeTag)
                _result.created = SharedHelpers.fromEpochMillis(if (_cursor.isNull(_cursorIndexOfCreated)) null else _cursor.getLong(_cursorIndexOfCreated))
                _result.lastSynced =
                    SharedHelpers.fromEpochMillis(if (_cursor.isNull(_cursorIndexOfLastSynced)) null else _cursor.getLong(_cursorIndexOfLastSynced))
                _result.lastUpdated =
                    SharedHelpers.fromEpochMillis(if (_cursor.isNull(_cursorIndexOfLastUpdated)) null else _cursor.getLong(_cursorIndexOfLastUpdated))
                _result.isRemoved = _cursor.getInt(_cursorIndexOfIsRemoved) != 0
                _result.isResend = _cursor.getInt(_cursorIndexOfIsResend) != 0
                _result.isPhotoOnServerIsNewer = _cursor.getInt(_cursorIndexOfIsPhotoOnServerIsNewer) != 0
                _result.photoLastUpdated =
                    SharedHelpers.fromEpochMillis(if (_cursor.isNull(_cursorIndexOfPhotoLastUpdated)) null else _cursor.getLong(_cursorIndexOfPhotoLastUpdated))
                _result.isPhotoStale = _cursor.getInt(_cursorIndexOfIsPhotoStale) != 0
                _result.imageData = if (_cursor.isNull(_cursorIndexOfImageData)) null else _cursor.getBlob(_cursorIndexOfImageData)
            } else {
                _result = null
            }
            return _result
        } finally {
            // Cursor and pooled statement are both released, whether the read succeeds or throws.
            _cursor.close()
            _statement.release()
        }
    }

    /**
     * Inserts all records atomically; if the adapter throws, endTransaction rolls back every row
     * of this call.
     */
    fun insertGrowthRecords(vararg records: GrowthRecord) {
        val __db: RoomDatabase = container as BabyDatabase_Impl
        __db.assertNotSuspendingTransaction()
        __db.beginTransaction()
        try {
            (delegate as RecordInserter).insert(records)
            // Marks the transaction for commit; skipping this would discard the inserts.
            __db.setTransactionSuccessful()
        } finally {
            __db.endTransaction()
        }
    }

    /** The rows of [query] with their devices, again each time a record, child or device changes. */
    @Suppress("UNCHECKED_CAST")
    fun observeAll(query: RoomSQLiteQuery): Flow<List<GrowthRecordWithDevice>> =
        CoroutinesRoom.createFlow(
            container as RoomDatabase, true, arrayOf("Device", "GrowthRecord", "Child"), RecordQueryTask(this, query, 0)
        ) as Flow<List<GrowthRecordWithDevice>>
}
