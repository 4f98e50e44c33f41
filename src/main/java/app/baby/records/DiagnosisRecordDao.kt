/*
 * Reads and writes diagnosis records through Room on the BabyDatabase_Impl held in the untyped
 * database field. getDiagnosisRecord and insertDiagnosisRecords block the calling thread.
 * observeRecordsSince returns a Flow that re-runs a joined query whenever the Device,
 * DiagnosisRecord or Child table changes. fetchRelatedDevices fills a map from device guid to
 * Device, splitting large maps into batches. Every method casts database, and the insert also
 * casts insertionAdapter, so both must hold those types before the first call; a null or other
 * value makes the cast throw.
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
import androidx.room.RoomDatabase

import app.database.Device
import app.database.RecordInserter
import com.obreno.apps.baby.model.BabyDatabase_Impl
import java.time.LocalDateTime
import kotlinx.coroutines.flow.Flow
import java.time.ZoneId

class DiagnosisRecordDao {
    /**
     * Must hold a BabyDatabase_Impl, since each method casts it before touching the database.
     */
    @JvmField
    var database: Any? = null

    @JvmField
    var sharedStatement: Any? = null

    /**
     * Must hold a RecordInserter; only insertDiagnosisRecords reads it.
     */
    @JvmField
    var insertionAdapter: Any? = null

    /**
     * The map is both input and output. Each key that matches a Device guid gets a Device built
     * from that row. Keys with no matching row keep whatever value they already had.
     */
    fun fetchRelatedDevices(map: ArrayMap<String, Device?>) {
        val keySet = map.keys
        if (keySet.isEmpty()) {
            // An empty map returns at once, so no query is run that could match nothing.
            return
        }
        // Keep the number of bound arguments within SQLite's limit
        if (map.size > 999) {
            // recursiveFetchArrayMap copies the map into chunks of at most 999 entries, calls this
            // method on each chunk and puts the results back. For example, 2,500 keys run as three
            // queries of 999, 999 and 502 keys.
            recursiveFetchArrayMap(map, false) { fetchRelatedDevices(it) }
            return
        }
        val builder = StringBuilder("SELECT `name`,`nickname`,`isCurrent`,`screenScale`,`screenSize`,`guid`,`remoteId`,`serverChangeTag`,`created`,`lastSynced`,`lastUpdated`,`isRemoved`,`isResend`,`isPhotoOnServerIsNewer`,`photoLastUpdated`,`isPhotoStale`,`imageData` FROM `Device` WHERE `guid` IN (")
        val inputSize = keySet.size
        // appendPlaceholders writes one ? per key, separated by commas; three keys give `?,?,?`.
        // The closing parenthesis is added on the next line.
        appendPlaceholders(builder, inputSize)
        val _statement = RoomSQLiteQuery.acquire(builder.append(")").toString(), inputSize)
        // Arguments bind from index 1 in key-set order, so the nth key fills the nth placeholder.
        var argIndex = 1
        for (key in keySet) {
            // A null key binds SQL NULL, which `IN` never matches, so such a key's value stays
            // unchanged.
            if (key == null) {
                _statement.bindNull(argIndex)
            } else {
                _statement.bindString(argIndex, key)
            }
            argIndex++
        }
        val _cursor = DbQueryUtil.query(this.database as BabyDatabase_Impl, _statement, false)
        try {
            val guidIndex = getColumnIndex(_cursor, "guid")
            // getColumnIndex returns -1 when the result has no guid column; the map is then left
            // untouched.
            if (guidIndex == -1) {
                return
            }
            while (_cursor.moveToNext()) {
                val key: String? = if (_cursor.isNull(guidIndex)) null else _cursor.getString(guidIndex)
                // Only rows for requested keys are kept, and a NULL guid never maps to an entry.
                if (key != null && map.containsKey(key)) {
                    // Positions 0 to 16 follow the column order of the SELECT string above.
                    // Reordering or adding columns there means shifting every index in this block.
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
                    // Timestamps are stored as epoch milliseconds and go through
                    // SharedHelpers.fromEpochMillis, which also receives null for a NULL column.
                    device.created = SharedHelpers.fromEpochMillis(if (_cursor.isNull(8)) null else _cursor.getLong(8))
                    device.lastSynced = SharedHelpers.fromEpochMillis(if (_cursor.isNull(9)) null else _cursor.getLong(9))
                    device.lastUpdated = SharedHelpers.fromEpochMillis(if (_cursor.isNull(10)) null else _cursor.getLong(10))
                    // Flags are stored as integers: 0 reads as false and any other value reads as
                    // true.
                    device.isRemoved = _cursor.getInt(11) != 0
                    device.isResend = _cursor.getInt(12) != 0
                    device.isPhotoOnServerIsNewer = _cursor.getInt(13) != 0
                    device.photoLastUpdated = SharedHelpers.fromEpochMillis(if (_cursor.isNull(14)) null else _cursor.getLong(14))
                    device.isPhotoStale = _cursor.getInt(15) != 0
                    device.imageData = if (_cursor.isNull(16)) null else _cursor.getBlob(16)
                    // If two rows shared a guid, the later one read would overwrite the earlier
                    // one.
                    map.put(key, device)
                }
            }
        } finally {
            // Closing in finally frees the cursor even when building a Device throws.
            _cursor.close()
        }
    }

    /**
     * Writes all the records in one transaction, so either all of them are stored or, if the
     * adapter throws, none are.
     */
    fun insertDiagnosisRecords(vararg records: DiagnosisRecord) {
        val __db: RoomDatabase = this.database as BabyDatabase_Impl
        // Room rejects this blocking path when it is called from inside a suspending transaction.
        __db.assertNotSuspendingTransaction()
        __db.beginTransaction()

        try {
            (this.insertionAdapter as RecordInserter).insert(records)
            // This is reached only if insert returns normally; without it, endTransaction rolls
            // the inserts back.
            __db.setTransactionSuccessful()
        } finally {
            __db.endTransaction()
        }
    }

    /**
     * Returns the first DiagnosisRecord whose guid equals the argument, or null if no row matches.
     * A null guid binds SQL NULL, and `guid = NULL` is never true, so a null argument always gives
     * null.
     */
    fun getDiagnosisRecord(guid: String?): DiagnosisRecord? {
        val _statement = RoomSQLiteQuery.acquire("SELECT * FROM DiagnosisRecord WHERE guid = ?", 1)
        val _argIndex = 1

        if (guid == null) {
            _statement.bindNull(_argIndex)
        } else {
            _statement.bindString(_argIndex, guid)
        }

        val __db: RoomDatabase = this.database as BabyDatabase_Impl
        __db.assertNotSuspendingTransaction()
        val _cursor = DbQueryUtil.query(__db, _statement, false)

        try {
            val _cursorIndexOfDiagnosisId =
                m6.k_2.C(_cursor, "diagnosisId")
            val _cursorIndexOfChildGuid =
                m6.k_2.C(_cursor, "childGUID")
            val _cursorIndexOfDeviceGuid =
                m6.k_2.C(_cursor, "deviceGUID")
            val _cursorIndexOfDate =
                m6.k_2.C(_cursor, "date")
            val _cursorIndexOfNotes =
                m6.k_2.C(_cursor, "notes")
            val _cursorIndexOfIsPrimaryRecord =
                m6.k_2.C(_cursor, "isPrimaryRecord")
            val _cursorIndexOfRecordType =
                m6.k_2.C(_cursor, "recordType")
            val _cursorIndexOfRemoteStatus =
                m6.k_2.C(_cursor, "remoteStatus")
            val _cursorIndexOfGuid =
                m6.k_2.C(_cursor, "guid")
            val _cursorIndexOfRemoteId =
                m6.k_2.C(_cursor, "remoteId")
            val _cursorIndexOfServerChangeTag =
                m6.k_2.C(_cursor, "serverChangeTag")
            val _cursorIndexOfCreated =
                m6.k_2.C(_cursor, "created")
            val _cursorIndexOfLastSynced =
                m6.k_2.C(_cursor, "lastSynced")
            val _cursorIndexOfLastUpdated =
                m6.k_2.C(_cursor, "lastUpdated")
            val _cursorIndexOfIsRemoved =
                m6.k_2.C(_cursor, "isRemoved")
            val _cursorIndexOfIsResend =
                m6.k_2.C(_cursor, "isResend")
            val _cursorIndexOfIsPhotoOnServerIsNewer =
                m6.k_2.C(_cursor, "isPhotoOnServerIsNewer")
            val _cursorIndexOfPhotoLastUpdated =
                m6.k_2.C(_cursor, "photoLastUpdated")
            val _cursorIndexOfIsPhotoStale =
                m6.k_2.C(_cursor, "isPhotoStale")
            val _cursorIndexOfImageData =
                m6.k_2.C(_cursor, "imageData")
            val _result: DiagnosisRecord?
            if (_cursor.moveToFirst()) {
                val _tmpChildGuid: String?
                if (_cursor.isNull(_cursorIndexOfChildGuid)) {
                    _tmpChildGuid = null
                } else {
                    _tmpChildGuid = _cursor.getString(_cursorIndexOfChildGuid)
                }

                val _tmpDeviceGuid: String?
                if (_cursor.isNull(_cursorIndexOfDeviceGuid)) {
                    _tmpDeviceGuid = null
                } else {
                    _tmpDeviceGuid = _cursor.getString(_cursorIndexOfDeviceGuid)
                }

                // The child and device guids go to the constructor; every other column is assigned
                // afterwards.
                _result = DiagnosisRecord(_tmpChildGuid, _tmpDeviceGuid)
                val _tmpDiagnosisId: Int?
                if (_cursor.isNull(_cursorIndexOfDiagnosisId)) {
                    _tmpDiagnosisId = null
                } else {
                    _tmpDiagnosisId = _cursor.getInt(_cursorIndexOfDiagnosisId)
                }

                // The diagnosisId column is stored in dg1Value; a NULL column leaves it null.
                _result.dg1Value = _tmpDiagnosisId
                val _tmp: Long?
                if (_cursor.isNull(_cursorIndexOfDate)) {
                    _tmp = null
                } else {
                    _tmp = _cursor.getLong(_cursorIndexOfDate)
                }
                // A NULL date passes null to fromEpochMillis instead of reading 0.
                _result.date = SharedHelpers.fromEpochMillis(_tmp)
                val _tmpNotes: String?
                if (_cursor.isNull(_cursorIndexOfNotes)) {
                    _tmpNotes = null
                } else {
                    _tmpNotes = _cursor.getString(_cursorIndexOfNotes)
                }
                _result.notes = _tmpNotes
                val _tmpIsPrimaryRecord: Int = _cursor.getInt(_cursorIndexOfIsPrimaryRecord)
                // Any non-zero stored value counts as true.
                _result.isPrimaryRecord = _tmpIsPrimaryRecord != 0
                val _tmpRecordType: Int = _cursor.getInt(_cursorIndexOfRecordType)
                // recordType and remoteStatus are copied as raw integers with no NULL check.
                _result.recordType = _tmpRecordType
                val _tmpRemoteStatus: Int = _cursor.getInt(_cursorIndexOfRemoteStatus)
                _result.remoteStatus = _tmpRemoteStatus
                val _tmpGuid: String?
                if (_cursor.isNull(_cursorIndexOfGuid)) {
                    _tmpGuid = null
                } else {
                    _tmpGuid = _cursor.getString(_cursorIndexOfGuid)
                }
                _result.setGuid(_tmpGuid)
                val _tmpRemoteId: Int?
                if (_cursor.isNull(_cursorIndexOfRemoteId)) {
                    _tmpRemoteId = null
                } else {
                    _tmpRemoteId = _cursor.getInt(_cursorIndexOfRemoteId)
                }
                _result.remoteId = _tmpRemoteId
                val _tmpServerChangeTag: String?
                if (_cursor.isNull(_cursorIndexOfServerChangeTag)) {
                    _tmpServerChangeTag = null
                } else {
                    _tmpServerChangeTag = _cursor.getString(_cursorIndexOfServerChangeTag)
                }
                _result.serverChangeTag = _tmpServerChangeTag
                val _tmp_1: Long?
                if (_cursor.isNull(_cursorIndexOfCreated)) {
                    _tmp_1 = null
                } else {
                    _tmp_1 = _cursor.getLong(_cursorIndexOfCreated)
                }
                _result.created = SharedHelpers.fromEpochMillis(_tmp_1)
                val _tmp_2: Long?
                if (_cursor.isNull(_cursorIndexOfLastSynced)) {
                    _tmp_2 = null
                } else {
                    _tmp_2 = _cursor.getLong(_cursorIndexOfLastSynced)
                }
                _result.lastSynced = SharedHelpers.fromEpochMillis(_tmp_2)
                val _tmp_3: Long?
                if (_cursor.isNull(_cursorIndexOfLastUpdated)) {
                    _tmp_3 = null
                } else {
                    _tmp_3 = _cursor.getLong(_cursorIndexOfLastUpdated)
                }
                _result.lastUpdated = SharedHelpers.fromEpochMillis(_tmp_3)
                val _tmpIsRemoved: Int = _cursor.getInt(_cursorIndexOfIsRemoved)
                _result.isRemoved = _tmpIsRemoved != 0
                val _tmpIsResend: Int =
                    _cursor.getInt(_cursorIndexOfIsResend)
                _result.isResend = _tmpIsResend != 0
                val _tmpIsPhotoOnServerIsNewer: Int =
                    _cursor.getInt(_cursorIndexOfIsPhotoOnServerIsNewer)
                _result.isPhotoOnServerIsNewer = _tmpIsPhotoOnServerIsNewer != 0
                val _tmp_4: Long?
                if (_cursor.isNull(_cursorIndexOfPhotoLastUpdated)) {
                    _tmp_4 = null
                } else {
                    _tmp_4 = _cursor.getLong(_cursorIndexOfPhotoLastUpdated)
                }
                _result.photoLastUpdated = SharedHelpers.fromEpochMillis(_tmp_4)
                val _tmpIsPhotoStale: Int =
                    _cursor.getInt(_cursorIndexOfIsPhotoStale)
                _result.isPhotoStale = _tmpIsPhotoStale != 0
                val _tmpImageData: ByteArray?
                if (_cursor.isNull(_cursorIndexOfImageData)) {
                    _tmpImageData = null
                } else {
                    _tmpImageData = _cursor.getBlob(_cursorIndexOfImageData)
                }
                _result.imageData = _tmpImageData
            } else {
                _result = null
            }

            return _result
        } finally {
            // The cursor is closed and the pooled statement released in finally, even if reading
            // fails. The statement must not be used after release.
            _cursor.close()
            _statement.release()
        }
    }

    /**
     * Emits the current child's records dated at or after startDate, newest first, leaving out
     * removed records. The inner joins also drop any record without a matching Child row and
     * Device row.
     */
    fun observeRecordsSince(startDate: LocalDateTime): Flow<List<DiagnosisRecordWithDevice>> {
        val _statement = RoomSQLiteQuery.acquire("\n        SELECT DiagnosisRecord.* \n        FROM DiagnosisRecord \n        INNER JOIN Child ON DiagnosisRecord.childGUID = Child.guid\n        INNER JOIN Device ON DiagnosisRecord.deviceGUID = Device.guid\n        WHERE Child.isCurrent = 1\n        AND DiagnosisRecord.isRemoved = 0  \n        AND date >= ?\n        ORDER BY date DESC\n        ", 1)
        val _argIndex = 1
        // startDate is read as local time in the default zone. For example, 08:00 in a UTC+2 zone
        // binds the epoch milliseconds of 06:00 UTC, which is then compared with the stored date.
        val _tmp = startDate.atZone(ZoneId.systemDefault())
        val _tmp_1: Long? = if (_tmp != null) {
            val _tmp_2 = _tmp.toInstant()
            if (_tmp_2 != null) _tmp_2.toEpochMilli() else null
        } else {
            null
        }
        if (_tmp_1 == null) {
            _statement.bindNull(_argIndex)
        } else {
            _statement.bindLong(_argIndex, _tmp_1)
        }

        // createFlow runs DiagnosisListQuery in a transaction and runs it again whenever Device,
        // DiagnosisRecord or Child is invalidated. A change to a device or to the current child
        // therefore also re-emits the list.
        return CoroutinesRoom.createFlow(
            this.database as BabyDatabase_Impl, true, arrayOf(
                "Device", "DiagnosisRecord",
                "Child"
            ),
            DiagnosisListQuery(this, _statement, 0)
        )
    }
}
