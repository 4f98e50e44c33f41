/*
 * Stores and reads pumping records in the Room database and fills Device entities by guid for a
 * caller's map. Writes go through the RecordInserter in `tertiary`, wrapped in one transaction per
 * call; the suspend variant runs that same blocking call through CoroutinesRoom. The record
 * queries turn LocalDateTime bounds into epoch millis in the system default zone, bind them to SQL
 * filtered to the current child's non-removed rows, and map cursor columns by name onto
 * PumpingRecord fields. The Flow variants bind once and re-run their query whenever Device,
 * PumpingRecord or Child change. Every database call goes through `primary`, which the only
 * constructor sets.
 */
package app.baby.feeding
import app.util.AppUtils
import androidx.room.util.getColumnIndex

import androidx.room.util.getColumnIndexOrThrow

import androidx.room.CoroutinesRoom
import androidx.room.util.recursiveFetchArrayMap
import app.database.Device
import database.MultiEntityInsertAdapter
import app.database.RecordInserter
import app.db.DbQueryUtil
import kotlinx.coroutines.flow.Flow
import app.photo.SyncedItem
import androidx.room.RoomSQLiteQuery
import app.support.SharedHelpers
import com.obreno.apps.baby.model.BabyDatabase_Impl
import java.time.LocalDateTime
import java.time.ZoneId
import java.util.concurrent.Callable
import androidx.collection.ArrayMap

/**
 * The PumpingRecord queries (kind 0): primary, secondary and tertiary hold the database, a
 * MultiEntityInsertAdapter and a RecordInserter.
 */
class PumpingRecordStore {

    // 0: database access
    @JvmField
    val kind: Int

    /**
     * Typed as Any and cast back to BabyDatabase_Impl at each use. The only constructor stores its
     * BabyDatabase_Impl argument here, so every cast in this class finds that type.
     */
    @JvmField
    val primary: Any

    /**
     * The constructor sets this to a MultiEntityInsertAdapter built on the same database instance
     * that `primary` holds.
     */
    @JvmField
    val secondary: Any

    /**
     * The RecordInserter that insertRecords casts back and passes its records to. It is built on
     * the same database instance that insertRecords opens its transaction on.
     */
    @JvmField
    val tertiary: Any

    /**
     * Typed view of `primary`, used by observeRecordsWithDeviceSince. The cast runs on every read
     * of this property, not once.
     */
    val database: BabyDatabase_Impl get() = primary as BabyDatabase_Impl

    /**
     * Sets `kind` and builds both helpers from the one `db` argument, so all three object fields
     * refer to the same database instance.
     */
    constructor(db: BabyDatabase_Impl) {
        kind = 0
        primary = db
        secondary = MultiEntityInsertAdapter(db, 23)
        tertiary = RecordInserter(db, 26)
    }

    /**
     * Fills a caller-owned map in place and returns nothing; the caller reads the result from the
     * map it passed. For each key whose guid has a row in Device, the value is replaced by a
     * Device built from that row. Keys with no matching row keep whatever value they had before
     * the call. No key is ever added, because each put is guarded by containsKey, so the map's
     * size never changes here.
     */
    fun fillDevicesByGuid(devices: ArrayMap<String, SyncedItem>) {
        val _keySet = devices.keys
        val _map = devices
        // An empty map returns before any SQL is built or run, and the map is left untouched.
        if (_map.isEmpty()) return
        // Too many keys for one statement: fetch the map in smaller parts
        if (devices.size > 999) {
            // SQLite limits how many `?` parameters one statement may bind, and 999 is the classic
            // default. Room's helper copies the keys into smaller maps of at most 999 entries,
            // runs this method on each, and copies the filled values back into `devices`. Each
            // part passes the size check on re-entry. Example: 2500 keys run as parts of 999, 999
            // and 502.
            recursiveFetchArrayMap(devices, false) { fillDevicesByGuid(it) }
            return
        }
        // The column order here fixes positions 0 to 16, which the loop below reads by index
        // rather than by name. Adding, removing or reordering a column means updating every
        // positional getter in the loop to match.
        val _stringBuilder = StringBuilder("SELECT `name`,`nickname`,`isCurrent`,`screenScale`,`screenSize`,`guid`,`remoteId`,`serverChangeTag`,`created`,`lastSynced`,`lastUpdated`,`isRemoved`,`isResend`,`isPhotoOnServerIsNewer`,`photoLastUpdated`,`isPhotoStale`,`imageData` FROM `Device` WHERE `guid` IN (")
        val _inputSize = _map.size
        // The placeholder count must equal `_inputSize`, because acquire reserves that many
        // arguments and the loop below binds exactly one value per key.
        SharedHelpers.appendPlaceholders(_inputSize, _stringBuilder)
        val _statement = RoomSQLiteQuery.acquire(_stringBuilder.append(")").toString(), _inputSize)
        val _iterator = _keySet.iterator()
        // SQLite parameter indexes start at 1, not 0, so the first key binds to index 1.
        var _argIndex = 1
        while (_iterator.hasNext()) {
            val _item = _iterator.next() as String?
            if (_item == null) {
                // A null key binds SQL NULL. In SQL `guid IN (NULL)` never matches, so a null key
                // never gets a Device and keeps its old value.
                _statement.bindNull(_argIndex)
            } else {
                _statement.bindString(_argIndex, _item)
            }
            _argIndex++
        }
        val _db = primary as BabyDatabase_Impl
        val _cursor = DbQueryUtil.query(_db, _statement, false)
        try {
            // Here the guid column is found by name, while every other column is read by position.
            // This uses the non-throwing lookup, which gives -1 when the column is absent.
            val _cursorIndexOfGuid = getColumnIndex(_cursor, "guid")
            // With no guid column the rows cannot be matched to keys, so the map is left
            // unchanged. This return is inside try, so the finally below still closes the cursor.
            if (_cursorIndexOfGuid == -1) return
            while (_cursor.moveToNext()) {
                // A row whose guid is NULL yields a null key and is skipped by the containsKey
                // check that follows.
                val _tmpKey = if (_cursor.isNull(_cursorIndexOfGuid)) null else _cursor.getString(_cursorIndexOfGuid)
                // This guard ensures only keys the caller supplied are written, even after a part
                // of a larger map has been fetched.
                if (_tmpKey != null && devices.containsKey(_tmpKey)) {
                    // Only the first five columns go through the constructor, and the shared sync
                    // fields are assigned afterwards. `isCurrent` at position 2 is read as an int
                    // and compared with zero, so 0 gives false while 1, or any other non-zero
                    // value such as 2, gives true.
                    val _value: SyncedItem = Device(
                        if (_cursor.isNull(0)) null else _cursor.getString(0),
                        if (_cursor.isNull(1)) null else _cursor.getString(1),
                        _cursor.getInt(2) != 0,
                        if (_cursor.isNull(3)) null else _cursor.getString(3),
                        if (_cursor.isNull(4)) null else _cursor.getString(4),
                    )
                    // The guid is set from the row's own column at position 5, which is also the
                    // map key in `_tmpKey`.
                    _value.setGuid(if (_cursor.isNull(5)) null else _cursor.getString(5))
                    // `remoteId` stays null for a NULL column instead of becoming 0, so a missing
                    // server id stays distinct from an id of 0.
                    _value.remoteId = if (_cursor.isNull(6)) null else _cursor.getInt(6)
                    _value.serverChangeTag = if (_cursor.isNull(7)) null else _cursor.getString(7)
                    // The timestamp columns pass null into SharedHelpers.fromEpochMillis when the
                    // column is NULL. Otherwise they pass the stored long millis.
                    _value.created = SharedHelpers.fromEpochMillis(if (_cursor.isNull(8)) null else _cursor.getLong(8))
                    _value.lastSynced = SharedHelpers.fromEpochMillis(if (_cursor.isNull(9)) null else _cursor.getLong(9))
                    _value.lastUpdated = SharedHelpers.fromEpochMillis(if (_cursor.isNull(10)) null else _cursor.getLong(10))
                    // These flag columns are read with getInt and no null check, and turned into
                    // Boolean by testing for non-zero.
                    _value.isRemoved = _cursor.getInt(11) != 0
                    _value.isResend = _cursor.getInt(12) != 0
                    _value.isPhotoOnServerIsNewer = _cursor.getInt(13) != 0
                    _value.photoLastUpdated = SharedHelpers.fromEpochMillis(if (_cursor.isNull(14)) null else _cursor.getLong(14))
                    _value.isPhotoStale = _cursor.getInt(15) != 0
                    // The blob is copied out as a byte array when present. It stays null for a
                    // NULL column.
                    _value.imageData = if (_cursor.isNull(16)) null else _cursor.getBlob(16)
                    // The put replaces the existing value for a key that is already present, so
                    // the size of `devices` stays the same.
                    devices.put(_tmpKey, _value)
                }
            }
        } finally {
            // Runs on a normal finish, on the early return when the guid column is missing, and
            // when building a Device throws.
            _cursor.close()
        }
    }

    /**
     * Inserts the whole batch atomically. If the inserter throws on, say, the third of five
     * records, setTransactionSuccessful is skipped and endTransaction rolls back the first two as
     * well. The caller then sees the exception, and none of the five records are written.
     */
    fun insertRecords(vararg records: PumpingRecord) {
        val _db = primary as BabyDatabase_Impl
        // This Room check runs before the transaction opens. It rejects a blocking database call
        // made from inside a suspending transaction's coroutine context.
        _db.assertNotSuspendingTransaction()
        _db.beginTransaction()
        try {
            (tertiary as RecordInserter).insert(records)
            // This is reached only when insert returns normally. That is the only path on which
            // endTransaction commits instead of rolling back.
            _db.setTransactionSuccessful()
        } finally {
            // Always ends the transaction, whether it commits or rolls back, so the database is
            // never left with an open transaction after this method.
            _db.endTransaction()
        }
    }

    /**
     * Wraps the same blocking insert in a Callable run through CoroutinesRoom.execute in the
     * caller's coroutine. The single record therefore gets the same all-or-nothing transaction
     * as insertRecords.
     */
    suspend fun insertRecordSuspend(record: PumpingRecord) {
        // Captures the single record and calls the blocking batch method with a one-element
        // vararg.
        val _callable = Callable { insertRecords(record) }
        // The `true` flag asks Room to run the callable inside a transaction. The call suspends
        // until the insert finishes, and an exception thrown by the insert surfaces here in the
        // caller.
        CoroutinesRoom.execute(primary as BabyDatabase_Impl, true, _callable)
    }

    /**
     * Returns a new, possibly empty, list of finished records for the current child between the
     * two bounds, newest first. All rows are mapped before the list is returned, so a later
     * database change does not affect the list.
     */
    fun getRecordsBetween(startDate: LocalDateTime, endDate: LocalDateTime): ArrayList<PumpingRecord> {
        // The range is half-open. If startDate maps to 1000 ms and endDate to 2000 ms, records at
        // 1000 and 1999 are included and a record at 2000 is not, so back-to-back ranges never
        // count a record twice. A NULL inProgress counts as finished. The unqualified `inProgress`
        // and `date` resolve to PumpingRecord as long as Child has no columns with those names.
        val _statement = RoomSQLiteQuery.acquire("\n        SELECT PumpingRecord.* \n        FROM PumpingRecord \n        INNER JOIN Child ON PumpingRecord.childGUID = Child.guid\n        WHERE Child.isCurrent = 1\n        AND PumpingRecord.isRemoved = 0  \n        AND (inProgress IS NULL OR inProgress = 0) \n        AND date >= ?\n        AND date < ?\n        ORDER BY date DESC\n        ", 2)
        // Converts the wall-clock time in the device's current zone, so the same LocalDateTime
        // gives different millis on devices set to different zones. For a local time inside a
        // daylight-saving gap, java.time moves it later by the length of the gap.
        val _tmpStartDate: Long? = startDate.atZone(ZoneId.systemDefault())?.toInstant()?.toEpochMilli()
        if (_tmpStartDate == null) {
            _statement.bindNull(1)
        } else {
            _statement.bindLong(1, _tmpStartDate)
        }
        // The end bound uses the same zone conversion as the start, so both bounds shift together
        // when the zone changes.
        val _tmpEndDate: Long? = endDate.atZone(ZoneId.systemDefault())?.toInstant()?.toEpochMilli()
        if (_tmpEndDate == null) {
            _statement.bindNull(2)
        } else {
            _statement.bindLong(2, _tmpEndDate)
        }
        val _db = primary as BabyDatabase_Impl
        // This check, and the transaction that follows, happen before the cursor is opened, so the
        // whole read runs inside one transaction.
        _db.assertNotSuspendingTransaction()
        // Wraps a plain read in a transaction so every row comes from one consistent database
        // state, even if the cursor window refills part-way through the loop.
        _db.beginTransaction()
        try {
            val _cursor = DbQueryUtil.query(_db, _statement, false)
            try {
                // Each column index is looked up by name once before the loop, so the order in
                // which `PumpingRecord.*` returns columns does not matter. A column that is
                // missing fails here, before any row is read.
                val _cursorIndexOfAmount = AppUtils.getColumnIndexOrThrow(_cursor, "amount")
                val _cursorIndexOfDuration = AppUtils.getColumnIndexOrThrow(_cursor, "duration")
                val _cursorIndexOfInProgress = AppUtils.getColumnIndexOrThrow(_cursor, "inProgress")
                val _cursorIndexOfLastRestartDate = AppUtils.getColumnIndexOrThrow(_cursor, "lastRestartDate")
                val _cursorIndexOfLeftUsed = AppUtils.getColumnIndexOrThrow(_cursor, "leftUsed")
                val _cursorIndexOfLeftAmount = AppUtils.getColumnIndexOrThrow(_cursor, "leftAmount")
                val _cursorIndexOfRightAmount = AppUtils.getColumnIndexOrThrow(_cursor, "rightAmount")
                val _cursorIndexOfPaused = AppUtils.getColumnIndexOrThrow(_cursor, "paused")
                val _cursorIndexOfRightUsed = AppUtils.getColumnIndexOrThrow(_cursor, "rightUsed")
                val _cursorIndexOfChildGuid = AppUtils.getColumnIndexOrThrow(_cursor, "childGUID")
                val _cursorIndexOfDeviceGuid = AppUtils.getColumnIndexOrThrow(_cursor, "deviceGUID")
                val _cursorIndexOfDate = AppUtils.getColumnIndexOrThrow(_cursor, "date")
                val _cursorIndexOfNotes = AppUtils.getColumnIndexOrThrow(_cursor, "notes")
                val _cursorIndexOfIsPrimaryRecord = AppUtils.getColumnIndexOrThrow(_cursor, "isPrimaryRecord")
                val _cursorIndexOfRecordType = AppUtils.getColumnIndexOrThrow(_cursor, "recordType")
                val _cursorIndexOfRemoteStatus = AppUtils.getColumnIndexOrThrow(_cursor, "remoteStatus")
                val _cursorIndexOfGuid = AppUtils.getColumnIndexOrThrow(_cursor, "guid")
                val _cursorIndexOfRemoteId = AppUtils.getColumnIndexOrThrow(_cursor, "remoteId")
                val _cursorIndexOfServerChangeTag = AppUtils.getColumnIndexOrThrow(_cursor, "serverChangeTag")
                val _cursorIndexOfCreated = AppUtils.getColumnIndexOrThrow(_cursor, "created")
                val _cursorIndexOfLastSynced = AppUtils.getColumnIndexOrThrow(_cursor, "lastSynced")
                val _cursorIndexOfLastUpdated = AppUtils.getColumnIndexOrThrow(_cursor, "lastUpdated")
                val _cursorIndexOfIsRemoved = AppUtils.getColumnIndexOrThrow(_cursor, "isRemoved")
                val _cursorIndexOfIsResend = AppUtils.getColumnIndexOrThrow(_cursor, "isResend")
                val _cursorIndexOfIsPhotoOnServerIsNewer = AppUtils.getColumnIndexOrThrow(_cursor, "isPhotoOnServerIsNewer")
                val _cursorIndexOfPhotoLastUpdated = AppUtils.getColumnIndexOrThrow(_cursor, "photoLastUpdated")
                val _cursorIndexOfIsPhotoStale = AppUtils.getColumnIndexOrThrow(_cursor, "isPhotoStale")
                val _cursorIndexOfImageData = AppUtils.getColumnIndexOrThrow(_cursor, "imageData")
                // The initial capacity is the cursor's row count, so adding the rows never grows
                // the list.
                val _result = ArrayList<PumpingRecord>(_cursor.count)
                while (_cursor.moveToNext()) {
                    val _item: PumpingRecord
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
                    // Only the child and device guids go through the constructor. Every other
                    // field is assigned from the row afterwards, which overwrites any default the
                    // constructor might set.
                    _item = PumpingRecord(_tmpChildGuid, _tmpDeviceGuid)
                    val _tmpAmount: Double?
                    if (_cursor.isNull(_cursorIndexOfAmount)) {
                        _tmpAmount = null
                    } else {
                        // A NULL amount stays null rather than 0.0, so "no amount entered" stays
                        // distinct from an amount of zero.
                        _tmpAmount = _cursor.getDouble(_cursorIndexOfAmount)
                    }
                    _item.amount = _tmpAmount
                    val _tmpDuration: Double?
                    if (_cursor.isNull(_cursorIndexOfDuration)) {
                        _tmpDuration = null
                    } else {
                        _tmpDuration = _cursor.getDouble(_cursorIndexOfDuration)
                    }
                    _item.duration = _tmpDuration
                    val _tmp: Int?
                    if (_cursor.isNull(_cursorIndexOfInProgress)) {
                        _tmp = null
                    } else {
                        _tmp = _cursor.getInt(_cursorIndexOfInProgress)
                    }
                    val _tmpInProgress: Boolean?
                    _tmpInProgress = _tmp?.let { it != 0 }
                    _item.inProgress = _tmpInProgress
                    val _tmpLastRestartDate: LocalDateTime?
                    _tmpLastRestartDate = SharedHelpers.fromEpochMillis(if (_cursor.isNull(_cursorIndexOfLastRestartDate)) {
                        null
                    } else {
                        _cursor.getLong(_cursorIndexOfLastRestartDate)
                    })
                    _item.lastRestartDate = _tmpLastRestartDate
                    val _tmp_1: Int?
                    if (_cursor.isNull(_cursorIndexOfLeftUsed)) {
                        _tmp_1 = null
                    } else {
                        _tmp_1 = _cursor.getInt(_cursorIndexOfLeftUsed)
                    }
                    val _tmpLeftUsed: Boolean?
                    _tmpLeftUsed = _tmp_1?.let { it != 0 }
                    _item.leftUsed = _tmpLeftUsed
                    val _tmpLeftAmount: Double?
                    if (_cursor.isNull(_cursorIndexOfLeftAmount)) {
                        _tmpLeftAmount = null
                    } else {
                        _tmpLeftAmount = _cursor.getDouble(_cursorIndexOfLeftAmount)
                    }
                    _item.leftAmount = _tmpLeftAmount
                    val _tmpRightAmount: Double?
                    if (_cursor.isNull(_cursorIndexOfRightAmount)) {
                        _tmpRightAmount = null
                    } else {
                        _tmpRightAmount = _cursor.getDouble(_cursorIndexOfRightAmount)
                    }
                    _item.rightAmount = _tmpRightAmount
                    val _tmp_2: Int?
                    if (_cursor.isNull(_cursorIndexOfPaused)) {
                        _tmp_2 = null
                    } else {
                        _tmp_2 = _cursor.getInt(_cursorIndexOfPaused)
                    }
                    val _tmpPaused: Boolean?
                    _tmpPaused = _tmp_2?.let { it != 0 }
                    _item.paused = _tmpPaused
                    val _tmp_3: Int?
                    if (_cursor.isNull(_cursorIndexOfRightUsed)) {
                        _tmp_3 = null
                    } else {
                        _tmp_3 = _cursor.getInt(_cursorIndexOfRightUsed)
                    }
                    val _tmpRightUsed: Boolean?
                    _tmpRightUsed = _tmp_3?.let { it != 0 }
                    _item.rightUsed = _tmpRightUsed
                    val _tmpDate: LocalDateTime?
                    _tmpDate = SharedHelpers.fromEpochMillis(if (_cursor.isNull(_cursorIndexOfDate)) {
                        null
                    } else {
                        _cursor.getLong(_cursorIndexOfDate)
                    })
                    _item.date = _tmpDate
                    val _tmpNotes: String?
                    if (_cursor.isNull(_cursorIndexOfNotes)) {
                        _tmpNotes = null
                    } else {
                        _tmpNotes = _cursor.getString(_cursorIndexOfNotes)
                    }
                    _item.notes = _tmpNotes
                    // Unlike leftUsed and rightUsed, this flag is read with getInt and no null
                    // check, and it maps to a non-null Boolean.
                    _item.isPrimaryRecord = _cursor.getInt(_cursorIndexOfIsPrimaryRecord) != 0
                    // `recordType` and `remoteStatus` are copied as raw ints, and this method does
                    // not interpret or check their values.
                    _item.recordType = _cursor.getInt(_cursorIndexOfRecordType)
                    _item.remoteStatus = _cursor.getInt(_cursorIndexOfRemoteStatus)
                    // The guid is assigned through setGuid rather than a property, and it passes
                    // null when the column is NULL.
                    _item.setGuid(if (_cursor.isNull(_cursorIndexOfGuid)) null else _cursor.getString(_cursorIndexOfGuid))
                    _item.remoteId = if (_cursor.isNull(_cursorIndexOfRemoteId)) null else _cursor.getInt(_cursorIndexOfRemoteId)
                    _item.serverChangeTag = if (_cursor.isNull(_cursorIndexOfServerChangeTag)) null else _cursor.getString(_cursorIndexOfServerChangeTag)
                    _item.created = SharedHelpers.fromEpochMillis(if (_cursor.isNull(_cursorIndexOfCreated)) null else _cursor.getLong(_cursorIndexOfCreated))
                    _item.lastSynced = SharedHelpers.fromEpochMillis(if (_cursor.isNull(_cursorIndexOfLastSynced)) null else _cursor.getLong(_cursorIndexOfLastSynced))
                    _item.lastUpdated = SharedHelpers.fromEpochMillis(if (_cursor.isNull(_cursorIndexOfLastUpdated)) null else _cursor.getLong(_cursorIndexOfLastUpdated))
                    _item.isRemoved = _cursor.getInt(_cursorIndexOfIsRemoved) != 0
                    _item.isResend = _cursor.getInt(_cursorIndexOfIsResend) != 0
                    _item.isPhotoOnServerIsNewer = _cursor.getInt(_cursorIndexOfIsPhotoOnServerIsNewer) != 0
                    _item.photoLastUpdated = SharedHelpers.fromEpochMillis(if (_cursor.isNull(_cursorIndexOfPhotoLastUpdated)) null else _cursor.getLong(_cursorIndexOfPhotoLastUpdated))
                    _item.isPhotoStale = _cursor.getInt(_cursorIndexOfIsPhotoStale) != 0
                    _item.imageData = if (_cursor.isNull(_cursorIndexOfImageData)) null else _cursor.getBlob(_cursorIndexOfImageData)
                    _result.add(_item)
                }
                // This is reached only after every row has been mapped. Because of that, a mapping
                // exception ends the transaction without marking it successful.
                _db.setTransactionSuccessful()
                // The return happens inside both try blocks. First the cursor is closed and the
                // statement released, and then the outer finally ends the transaction.
                return _result
            } finally {
                _cursor.close()
                // Returns the statement to Room's pool, so `_statement` must not be used after
                // this point.
                _statement.release()
            }
        } finally {
            // Runs last, after the inner finally has closed the cursor, so the transaction ends
            // with no open cursor.
            _db.endTransaction()
        }
    }

    /**
     * Counts the current child's non-removed records in the half-open range. It does not filter
     * inProgress, so in-progress records are counted, unlike in getRecordsBetween. With one
     * finished and one in-progress record in range, this returns 2 while getRecordsBetween returns
     * a single-element list.
     */
    fun countRecordsBetween(startDate: LocalDateTime, endDate: LocalDateTime): Int {
        val _statement = RoomSQLiteQuery.acquire(_statement_6, 2)
        val _tmpStartDate: Long? = startDate.atZone(ZoneId.systemDefault())?.toInstant()?.toEpochMilli()
        if (_tmpStartDate == null) {
            _statement.bindNull(1)
        } else {
            _statement.bindLong(1, _tmpStartDate)
        }
        val _tmpEndDate: Long? = endDate.atZone(ZoneId.systemDefault())?.toInstant()?.toEpochMilli()
        if (_tmpEndDate == null) {
            _statement.bindNull(2)
        } else {
            _statement.bindLong(2, _tmpEndDate)
        }
        val _db = primary as BabyDatabase_Impl
        _db.assertNotSuspendingTransaction()
        // Uses no transaction, because the result is one aggregate value from a single statement.
        val _cursor = DbQueryUtil.query(_db, _statement, false)
        try {
            return if (_cursor.moveToFirst()) {
                // COUNT of a column skips rows where that column is NULL, so only records with a
                // non-null guid are counted. For an empty match the value is 0.
                _cursor.getInt(0)
            } else {
                0
            }
        } finally {
            _cursor.close()
            _statement.release()
        }
    }

    /**
     * Uses `_statement_0`, which sums `amount` only for records with both rightUsed = 1 and
     * leftUsed = 1. Example: amounts 50 (both sides), 30 (left only) and 20 (both sides) give 70.
     * When no record matches, SUM returns a NULL in its single row, and the result then depends on
     * how getDouble reads that NULL.
     */
    fun getTotalAmount(startDate: LocalDateTime, endDate: LocalDateTime): Double {
        val _statement = RoomSQLiteQuery.acquire(_statement_0, 2)
        val _tmpStartDate: Long? = startDate.atZone(ZoneId.systemDefault())?.toInstant()?.toEpochMilli()
        if (_tmpStartDate == null) {
            _statement.bindNull(1)
        } else {
            _statement.bindLong(1, _tmpStartDate)
        }
        val _tmpEndDate: Long? = endDate.atZone(ZoneId.systemDefault())?.toInstant()?.toEpochMilli()
        if (_tmpEndDate == null) {
            _statement.bindNull(2)
        } else {
            _statement.bindLong(2, _tmpEndDate)
        }
        val _db = primary as BabyDatabase_Impl
        _db.assertNotSuspendingTransaction()
        val _cursor = DbQueryUtil.query(_db, _statement, false)
        try {
            // An aggregate query with no GROUP BY returns one row, so moveToFirst finds that row
            // even when no records match.
            return if (_cursor.moveToFirst()) {
                _cursor.getDouble(0)
            } else {
                0.0
            }
        } finally {
            _cursor.close()
            _statement.release()
        }
    }

    /**
     * Sums `amount` over every matching record, whichever sides were used. Using the same records
     * as above, 50 + 30 + 20 gives 100. COALESCE in `_statement_1` turns an empty match into 0, so
     * the value read is 0 instead of a NULL.
     */
    fun getTotalAmountOrZero(startDate: LocalDateTime, endDate: LocalDateTime): Double {
        val _statement = RoomSQLiteQuery.acquire(_statement_1, 2)
        val _tmpStartDate: Long? = startDate.atZone(ZoneId.systemDefault())?.toInstant()?.toEpochMilli()
        if (_tmpStartDate == null) {
            _statement.bindNull(1)
        } else {
            _statement.bindLong(1, _tmpStartDate)
        }
        val _tmpEndDate: Long? = endDate.atZone(ZoneId.systemDefault())?.toInstant()?.toEpochMilli()
        if (_tmpEndDate == null) {
            _statement.bindNull(2)
        } else {
            _statement.bindLong(2, _tmpEndDate)
        }
        val _db = primary as BabyDatabase_Impl
        _db.assertNotSuspendingTransaction()
        val _cursor = DbQueryUtil.query(_db, _statement, false)
        try {
            return if (_cursor.moveToFirst()) {
                _cursor.getDouble(0)
            } else {
                0.0
            }
        } finally {
            _cursor.close()
            _statement.release()
        }
    }

    /**
     * Sums the `leftAmount` column of every matching record that has one, whatever its leftUsed
     * flag is. Example: leftAmount values 30, NULL and 20 give 50, because the NULL row is
     * filtered out.
     */
    fun getTotalLeftAmount(startDate: LocalDateTime, endDate: LocalDateTime): Double {
        val _statement = RoomSQLiteQuery.acquire(_statement_2, 2)
        val _tmpStartDate: Long? = startDate.atZone(ZoneId.systemDefault())?.toInstant()?.toEpochMilli()
        if (_tmpStartDate == null) {
            _statement.bindNull(1)
        } else {
            _statement.bindLong(1, _tmpStartDate)
        }
        val _tmpEndDate: Long? = endDate.atZone(ZoneId.systemDefault())?.toInstant()?.toEpochMilli()
        if (_tmpEndDate == null) {
            _statement.bindNull(2)
        } else {
            _statement.bindLong(2, _tmpEndDate)
        }
        val _db = primary as BabyDatabase_Impl
        _db.assertNotSuspendingTransaction()
        val _cursor = DbQueryUtil.query(_db, _statement, false)
        try {
            return if (_cursor.moveToFirst()) {
                _cursor.getDouble(0)
            } else {
                0.0
            }
        } finally {
            _cursor.close()
            _statement.release()
        }
    }

    /**
     * Sums `amount`, not `leftAmount`, over records where only the left side was used. A record
     * with leftUsed 1 and rightUsed NULL counts, and one with both flags set to 1 does not.
     * Together with the right-only and both-sides totals, this splits getTotalAmountOrZero's
     * records by which sides are flagged.
     */
    fun getTotalLeftOnlyAmount(startDate: LocalDateTime, endDate: LocalDateTime): Double {
        val _statement = RoomSQLiteQuery.acquire(_statement_3, 2)
        val _tmpStartDate: Long? = startDate.atZone(ZoneId.systemDefault())?.toInstant()?.toEpochMilli()
        if (_tmpStartDate == null) {
            _statement.bindNull(1)
        } else {
            _statement.bindLong(1, _tmpStartDate)
        }
        val _tmpEndDate: Long? = endDate.atZone(ZoneId.systemDefault())?.toInstant()?.toEpochMilli()
        if (_tmpEndDate == null) {
            _statement.bindNull(2)
        } else {
            _statement.bindLong(2, _tmpEndDate)
        }
        val _db = primary as BabyDatabase_Impl
        _db.assertNotSuspendingTransaction()
        val _cursor = DbQueryUtil.query(_db, _statement, false)
        try {
            return if (_cursor.moveToFirst()) {
                _cursor.getDouble(0)
            } else {
                0.0
            }
        } finally {
            _cursor.close()
            _statement.release()
        }
    }

    /**
     * Sums the `rightAmount` column of every matching record that has one, whatever its rightUsed
     * flag is. Example: rightAmount values 15, NULL and 25 give 40.
     */
    fun getTotalRightAmount(startDate: LocalDateTime, endDate: LocalDateTime): Double {
        val _statement = RoomSQLiteQuery.acquire(_statement_4, 2)
        val _tmpStartDate: Long? = startDate.atZone(ZoneId.systemDefault())?.toInstant()?.toEpochMilli()
        if (_tmpStartDate == null) {
            _statement.bindNull(1)
        } else {
            _statement.bindLong(1, _tmpStartDate)
        }
        val _tmpEndDate: Long? = endDate.atZone(ZoneId.systemDefault())?.toInstant()?.toEpochMilli()
        if (_tmpEndDate == null) {
            _statement.bindNull(2)
        } else {
            _statement.bindLong(2, _tmpEndDate)
        }
        val _db = primary as BabyDatabase_Impl
        _db.assertNotSuspendingTransaction()
        val _cursor = DbQueryUtil.query(_db, _statement, false)
        try {
            return if (_cursor.moveToFirst()) {
                _cursor.getDouble(0)
            } else {
                0.0
            }
        } finally {
            _cursor.close()
            _statement.release()
        }
    }

    /**
     * Sums `amount` over records where only the right side was used. A NULL or 0 leftUsed counts
     * as unused, so a record with rightUsed 1 and leftUsed NULL is included.
     */
    fun getTotalRightOnlyAmount(startDate: LocalDateTime, endDate: LocalDateTime): Double {
        val _statement = RoomSQLiteQuery.acquire(_statement_5, 2)
        val _tmpStartDate: Long? = startDate.atZone(ZoneId.systemDefault())?.toInstant()?.toEpochMilli()
        if (_tmpStartDate == null) {
            _statement.bindNull(1)
        } else {
            _statement.bindLong(1, _tmpStartDate)
        }
        val _tmpEndDate: Long? = endDate.atZone(ZoneId.systemDefault())?.toInstant()?.toEpochMilli()
        if (_tmpEndDate == null) {
            _statement.bindNull(2)
        } else {
            _statement.bindLong(2, _tmpEndDate)
        }
        val _db = primary as BabyDatabase_Impl
        _db.assertNotSuspendingTransaction()
        val _cursor = DbQueryUtil.query(_db, _statement, false)
        try {
            return if (_cursor.moveToFirst()) {
                _cursor.getDouble(0)
            } else {
                0.0
            }
        } finally {
            _cursor.close()
            _statement.release()
        }
    }

    /**
     * Emits the single newest record dated strictly after startDate, or null when there is none,
     * and emits again after each change to the listed tables. This query does not exclude
     * in-progress records, so a record that is still running can be the one emitted.
     */
    fun observeLatestRecord(startDate: LocalDateTime): Flow<PumpingRecord?> {
        // The inner join on Device means a record whose deviceGUID is NULL, or matches no Device
        // row, is never emitted, even when it is the newest. The `date > ?` test is strict, so a
        // record at exactly startDate's millis is left out.
        val _statement = RoomSQLiteQuery.acquire("\n        SELECT PumpingRecord.* \n        FROM PumpingRecord \n        INNER JOIN Child ON PumpingRecord.childGUID = Child.guid\n        INNER JOIN Device ON PumpingRecord.deviceGUID = Device.guid\n        WHERE Child.isCurrent = 1\n        AND PumpingRecord.isRemoved = 0  \n        AND date > ?\n        ORDER BY date DESC\n        LIMIT 1\n        ", 1)
        val _tmpStartDate: Long? = startDate.atZone(ZoneId.systemDefault())?.toInstant()?.toEpochMilli()
        if (_tmpStartDate == null) {
            _statement.bindNull(1)
        } else {
            _statement.bindLong(1, _tmpStartDate)
        }
        // The flow re-runs only after changes to these tables. Child must be listed, because a
        // change to which child has isCurrent = 1 changes the result without touching
        // PumpingRecord.
        val _tableNames = arrayOf("Device", "PumpingRecord", "Child")
        val _db = primary as BabyDatabase_Impl
        // This runs again on every re-query and reuses the statement bound above. startDate is
        // therefore fixed for the life of the flow, and a new bound needs a new call.
        val _callable = Callable {
            // `use` closes the cursor after each run, including a run where mapping throws.
            DbQueryUtil.query(_db, _statement, false).use { _cursor ->
                val _cursorIndexOfAmount = AppUtils.getColumnIndexOrThrow(_cursor, "amount")
                val _cursorIndexOfDuration = AppUtils.getColumnIndexOrThrow(_cursor, "duration")
                val _cursorIndexOfInProgress = AppUtils.getColumnIndexOrThrow(_cursor, "inProgress")
                val _cursorIndexOfLastRestartDate = AppUtils.getColumnIndexOrThrow(_cursor, "lastRestartDate")
                val _cursorIndexOfLeftUsed = AppUtils.getColumnIndexOrThrow(_cursor, "leftUsed")
                val _cursorIndexOfLeftAmount = AppUtils.getColumnIndexOrThrow(_cursor, "leftAmount")
                val _cursorIndexOfRightAmount = AppUtils.getColumnIndexOrThrow(_cursor, "rightAmount")
                val _cursorIndexOfPaused = AppUtils.getColumnIndexOrThrow(_cursor, "paused")
                val _cursorIndexOfRightUsed = AppUtils.getColumnIndexOrThrow(_cursor, "rightUsed")
                val _cursorIndexOfChildGuid = AppUtils.getColumnIndexOrThrow(_cursor, "childGUID")
                val _cursorIndexOfDeviceGuid = AppUtils.getColumnIndexOrThrow(_cursor, "deviceGUID")
                val _cursorIndexOfDate = AppUtils.getColumnIndexOrThrow(_cursor, "date")
                val _cursorIndexOfNotes = AppUtils.getColumnIndexOrThrow(_cursor, "notes")
                val _cursorIndexOfIsPrimaryRecord = AppUtils.getColumnIndexOrThrow(_cursor, "isPrimaryRecord")
                val _cursorIndexOfRecordType = AppUtils.getColumnIndexOrThrow(_cursor, "recordType")
                val _cursorIndexOfRemoteStatus = AppUtils.getColumnIndexOrThrow(_cursor, "remoteStatus")
                val _cursorIndexOfGuid = AppUtils.getColumnIndexOrThrow(_cursor, "guid")
                val _cursorIndexOfRemoteId = AppUtils.getColumnIndexOrThrow(_cursor, "remoteId")
                val _cursorIndexOfServerChangeTag = AppUtils.getColumnIndexOrThrow(_cursor, "serverChangeTag")
                val _cursorIndexOfCreated = AppUtils.getColumnIndexOrThrow(_cursor, "created")
                val _cursorIndexOfLastSynced = AppUtils.getColumnIndexOrThrow(_cursor, "lastSynced")
                val _cursorIndexOfLastUpdated = AppUtils.getColumnIndexOrThrow(_cursor, "lastUpdated")
                val _cursorIndexOfIsRemoved = AppUtils.getColumnIndexOrThrow(_cursor, "isRemoved")
                val _cursorIndexOfIsResend = AppUtils.getColumnIndexOrThrow(_cursor, "isResend")
                val _cursorIndexOfIsPhotoOnServerIsNewer = AppUtils.getColumnIndexOrThrow(_cursor, "isPhotoOnServerIsNewer")
                val _cursorIndexOfPhotoLastUpdated = AppUtils.getColumnIndexOrThrow(_cursor, "photoLastUpdated")
                val _cursorIndexOfIsPhotoStale = AppUtils.getColumnIndexOrThrow(_cursor, "isPhotoStale")
                val _cursorIndexOfImageData = AppUtils.getColumnIndexOrThrow(_cursor, "imageData")
                val _result: PumpingRecord?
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
                    _result = PumpingRecord(_tmpChildGuid, _tmpDeviceGuid)
                    val _tmpAmount: Double?
                    if (_cursor.isNull(_cursorIndexOfAmount)) {
                        _tmpAmount = null
                    } else {
                        _tmpAmount = _cursor.getDouble(_cursorIndexOfAmount)
                    }
                    _result.amount = _tmpAmount
                    val _tmpDuration: Double?
                    if (_cursor.isNull(_cursorIndexOfDuration)) {
                        _tmpDuration = null
                    } else {
                        _tmpDuration = _cursor.getDouble(_cursorIndexOfDuration)
                    }
                    _result.duration = _tmpDuration
                    val _tmp: Int?
                    if (_cursor.isNull(_cursorIndexOfInProgress)) {
                        _tmp = null
                    } else {
                        _tmp = _cursor.getInt(_cursorIndexOfInProgress)
                    }
                    val _tmpInProgress: Boolean?
                    _tmpInProgress = _tmp?.let { it != 0 }
                    _result.inProgress = _tmpInProgress
                    val _tmpLastRestartDate: LocalDateTime?
                    _tmpLastRestartDate = SharedHelpers.fromEpochMillis(if (_cursor.isNull(_cursorIndexOfLastRestartDate)) {
                        null
                    } else {
                        _cursor.getLong(_cursorIndexOfLastRestartDate)
                    })
                    _result.lastRestartDate = _tmpLastRestartDate
                    val _tmp_1: Int?
                    if (_cursor.isNull(_cursorIndexOfLeftUsed)) {
                        _tmp_1 = null
                    } else {
                        _tmp_1 = _cursor.getInt(_cursorIndexOfLeftUsed)
                    }
                    val _tmpLeftUsed: Boolean?
                    _tmpLeftUsed = _tmp_1?.let { it != 0 }
                    _result.leftUsed = _tmpLeftUsed
                    val _tmpLeftAmount: Double?
                    if (_cursor.isNull(_cursorIndexOfLeftAmount)) {
                        _tmpLeftAmount = null
                    } else {
                        _tmpLeftAmount = _cursor.getDouble(_cursorIndexOfLeftAmount)
                    }
                    _result.leftAmount = _tmpLeftAmount
                    val _tmpRightAmount: Double?
                    if (_cursor.isNull(_cursorIndexOfRightAmount)) {
                        _tmpRightAmount = null
                    } else {
                        _tmpRightAmount = _cursor.getDouble(_cursorIndexOfRightAmount)
                    }
                    _result.rightAmount = _tmpRightAmount
                    val _tmp_2: Int?
                    if (_cursor.isNull(_cursorIndexOfPaused)) {
                        _tmp_2 = null
                    } else {
                        _tmp_2 = _cursor.getInt(_cursorIndexOfPaused)
                    }
                    val _tmpPaused: Boolean?
                    _tmpPaused = _tmp_2?.let { it != 0 }
                    _result.paused = _tmpPaused
                    val _tmp_3: Int?
                    if (_cursor.isNull(_cursorIndexOfRightUsed)) {
                        _tmp_3 = null
                    } else {
                        _tmp_3 = _cursor.getInt(_cursorIndexOfRightUsed)
                    }
                    val _tmpRightUsed: Boolean?
                    _tmpRightUsed = _tmp_3?.let { it != 0 }
                    _result.rightUsed = _tmpRightUsed
                    val _tmpDate: LocalDateTime?
                    _tmpDate = SharedHelpers.fromEpochMillis(if (_cursor.isNull(_cursorIndexOfDate)) {
                        null
                    } else {
                        _cursor.getLong(_cursorIndexOfDate)
                    })
                    _result.date = _tmpDate
                    val _tmpNotes: String?
                    if (_cursor.isNull(_cursorIndexOfNotes)) {
                        _tmpNotes = null
                    } else {
                        _tmpNotes = _cursor.getString(_cursorIndexOfNotes)
                    }
                    _result.notes = _tmpNotes
                    _result.isPrimaryRecord = _cursor.getInt(_cursorIndexOfIsPrimaryRecord) != 0
                    _result.recordType = _cursor.getInt(_cursorIndexOfRecordType)
                    _result.remoteStatus = _cursor.getInt(_cursorIndexOfRemoteStatus)
                    _result.setGuid(if (_cursor.isNull(_cursorIndexOfGuid)) null else _cursor.getString(_cursorIndexOfGuid))
                    _result.remoteId = if (_cursor.isNull(_cursorIndexOfRemoteId)) null else _cursor.getInt(_cursorIndexOfRemoteId)
                    _result.serverChangeTag = if (_cursor.isNull(_cursorIndexOfServerChangeTag)) null else _cursor.getString(_cursorIndexOfServerChangeTag)
                    _result.created = SharedHelpers.fromEpochMillis(if (_cursor.isNull(_cursorIndexOfCreated)) null else _cursor.getLong(_cursorIndexOfCreated))
                    _result.lastSynced = SharedHelpers.fromEpochMillis(if (_cursor.isNull(_cursorIndexOfLastSynced)) null else _cursor.getLong(_cursorIndexOfLastSynced))
                    _result.lastUpdated = SharedHelpers.fromEpochMillis(if (_cursor.isNull(_cursorIndexOfLastUpdated)) null else _cursor.getLong(_cursorIndexOfLastUpdated))
                    _result.isRemoved = _cursor.getInt(_cursorIndexOfIsRemoved) != 0
                    _result.isResend = _cursor.getInt(_cursorIndexOfIsResend) != 0
                    _result.isPhotoOnServerIsNewer = _cursor.getInt(_cursorIndexOfIsPhotoOnServerIsNewer) != 0
                    _result.photoLastUpdated = SharedHelpers.fromEpochMillis(if (_cursor.isNull(_cursorIndexOfPhotoLastUpdated)) null else _cursor.getLong(_cursorIndexOfPhotoLastUpdated))
                    _result.isPhotoStale = _cursor.getInt(_cursorIndexOfIsPhotoStale) != 0
                    _result.imageData = if (_cursor.isNull(_cursorIndexOfImageData)) null else _cursor.getBlob(_cursorIndexOfImageData)
                } else {
                    // No matching row leads to a null emission, not an empty record.
                    _result = null
                }
                _result
            }
        }
        // The `true` flag runs each query inside a transaction. The flow is cold, so each
        // collector gets its own query runs.
        return CoroutinesRoom.createFlow(_db, true, _tableNames, _callable)
    }

    /**
     * Emits the full list again after every change to the listed tables. Compared with
     * observeLatestRecord, this query uses `>=`, so a record at exactly startDate's millis is
     * included here, and it leaves out in-progress records, which observeLatestRecord keeps.
     */
    fun observeRecordsSince(startDate: LocalDateTime): Flow<List<PumpingRecord>> {
        // The SQL is shared with observeRecordsWithDeviceSince through `recordsSinceSql`, so both
        // flows select the same rows for the same startDate.
        val _statement = RoomSQLiteQuery.acquire(recordsSinceSql, 1)
        val _tmpStartDate: Long? = startDate.atZone(ZoneId.systemDefault())?.toInstant()?.toEpochMilli()
        if (_tmpStartDate == null) {
            _statement.bindNull(1)
        } else {
            _statement.bindLong(1, _tmpStartDate)
        }
        val _tableNames = arrayOf("Device", "PumpingRecord", "Child")
        val _db = primary as BabyDatabase_Impl
        val _callable = Callable {
            // Each invalidation re-runs the query on a fresh cursor, which `use` closes, and
            // builds a new list rather than updating the previous one.
            DbQueryUtil.query(_db, _statement, false).use { _cursor ->
                val _cursorIndexOfAmount = AppUtils.getColumnIndexOrThrow(_cursor, "amount")
                val _cursorIndexOfDuration = AppUtils.getColumnIndexOrThrow(_cursor, "duration")
                val _cursorIndexOfInProgress = AppUtils.getColumnIndexOrThrow(_cursor, "inProgress")
                val _cursorIndexOfLastRestartDate = AppUtils.getColumnIndexOrThrow(_cursor, "lastRestartDate")
                val _cursorIndexOfLeftUsed = AppUtils.getColumnIndexOrThrow(_cursor, "leftUsed")
                val _cursorIndexOfLeftAmount = AppUtils.getColumnIndexOrThrow(_cursor, "leftAmount")
                val _cursorIndexOfRightAmount = AppUtils.getColumnIndexOrThrow(_cursor, "rightAmount")
                val _cursorIndexOfPaused = AppUtils.getColumnIndexOrThrow(_cursor, "paused")
                val _cursorIndexOfRightUsed = AppUtils.getColumnIndexOrThrow(_cursor, "rightUsed")
                val _cursorIndexOfChildGuid = AppUtils.getColumnIndexOrThrow(_cursor, "childGUID")
                val _cursorIndexOfDeviceGuid = AppUtils.getColumnIndexOrThrow(_cursor, "deviceGUID")
                val _cursorIndexOfDate = AppUtils.getColumnIndexOrThrow(_cursor, "date")
                val _cursorIndexOfNotes = AppUtils.getColumnIndexOrThrow(_cursor, "notes")
                val _cursorIndexOfIsPrimaryRecord = AppUtils.getColumnIndexOrThrow(_cursor, "isPrimaryRecord")
                val _cursorIndexOfRecordType = AppUtils.getColumnIndexOrThrow(_cursor, "recordType")
                val _cursorIndexOfRemoteStatus = AppUtils.getColumnIndexOrThrow(_cursor, "remoteStatus")
                val _cursorIndexOfGuid = AppUtils.getColumnIndexOrThrow(_cursor, "guid")
                val _cursorIndexOfRemoteId = AppUtils.getColumnIndexOrThrow(_cursor, "remoteId")
                val _cursorIndexOfServerChangeTag = AppUtils.getColumnIndexOrThrow(_cursor, "serverChangeTag")
                val _cursorIndexOfCreated = AppUtils.getColumnIndexOrThrow(_cursor, "created")
                val _cursorIndexOfLastSynced = AppUtils.getColumnIndexOrThrow(_cursor, "lastSynced")
                val _cursorIndexOfLastUpdated = AppUtils.getColumnIndexOrThrow(_cursor, "lastUpdated")
                val _cursorIndexOfIsRemoved = AppUtils.getColumnIndexOrThrow(_cursor, "isRemoved")
                val _cursorIndexOfIsResend = AppUtils.getColumnIndexOrThrow(_cursor, "isResend")
                val _cursorIndexOfIsPhotoOnServerIsNewer = AppUtils.getColumnIndexOrThrow(_cursor, "isPhotoOnServerIsNewer")
                val _cursorIndexOfPhotoLastUpdated = AppUtils.getColumnIndexOrThrow(_cursor, "photoLastUpdated")
                val _cursorIndexOfIsPhotoStale = AppUtils.getColumnIndexOrThrow(_cursor, "isPhotoStale")
                val _cursorIndexOfImageData = AppUtils.getColumnIndexOrThrow(_cursor, "imageData")
                // The list is sized to the row count. An empty result gives an empty list, never
                // null.
                val _result = ArrayList<PumpingRecord>(_cursor.count)
                while (_cursor.moveToNext()) {
                    val _item: PumpingRecord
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
                    // As in getRecordsBetween, only the two guids go through the constructor and
                    // the rest of the row is assigned afterwards.
                    _item = PumpingRecord(_tmpChildGuid, _tmpDeviceGuid)
                    val _tmpAmount: Double?
                    if (_cursor.isNull(_cursorIndexOfAmount)) {
                        _tmpAmount = null
                    } else {
                        _tmpAmount = _cursor.getDouble(_cursorIndexOfAmount)
                    }
                    _item.amount = _tmpAmount
                    val _tmpDuration: Double?
                    if (_cursor.isNull(_cursorIndexOfDuration)) {
                        _tmpDuration = null
                    } else {
                        _tmpDuration = _cursor.getDouble(_cursorIndexOfDuration)
                    }
                    _item.duration = _tmpDuration
                    val _tmp: Int?
                    if (_cursor.isNull(_cursorIndexOfInProgress)) {
                        _tmp = null
                    } else {
                        _tmp = _cursor.getInt(_cursorIndexOfInProgress)
                    }
                    val _tmpInProgress: Boolean?
                    _tmpInProgress = _tmp?.let { it != 0 }
                    _item.inProgress = _tmpInProgress
                    val _tmpLastRestartDate: LocalDateTime?
                    _tmpLastRestartDate = SharedHelpers.fromEpochMillis(if (_cursor.isNull(_cursorIndexOfLastRestartDate)) {
                        null
                    } else {
                        _cursor.getLong(_cursorIndexOfLastRestartDate)
                    })
                    _item.lastRestartDate = _tmpLastRestartDate
                    val _tmp_1: Int?
                    if (_cursor.isNull(_cursorIndexOfLeftUsed)) {
                        _tmp_1 = null
                    } else {
                        _tmp_1 = _cursor.getInt(_cursorIndexOfLeftUsed)
                    }
                    val _tmpLeftUsed: Boolean?
                    _tmpLeftUsed = _tmp_1?.let { it != 0 }
                    _item.leftUsed = _tmpLeftUsed
                    val _tmpLeftAmount: Double?
                    if (_cursor.isNull(_cursorIndexOfLeftAmount)) {
                        _tmpLeftAmount = null
                    } else {
                        _tmpLeftAmount = _cursor.getDouble(_cursorIndexOfLeftAmount)
                    }
                    _item.leftAmount = _tmpLeftAmount
                    val _tmpRightAmount: Double?
                    if (_cursor.isNull(_cursorIndexOfRightAmount)) {
                        _tmpRightAmount = null
                    } else {
                        _tmpRightAmount = _cursor.getDouble(_cursorIndexOfRightAmount)
                    }
                    _item.rightAmount = _tmpRightAmount
                    val _tmp_2: Int?
                    if (_cursor.isNull(_cursorIndexOfPaused)) {
                        _tmp_2 = null
                    } else {
                        _tmp_2 = _cursor.getInt(_cursorIndexOfPaused)
                    }
                    val _tmpPaused: Boolean?
                    _tmpPaused = _tmp_2?.let { it != 0 }
                    _item.paused = _tmpPaused
                    val _tmp_3: Int?
                    if (_cursor.isNull(_cursorIndexOfRightUsed)) {
                        _tmp_3 = null
                    } else {
                        _tmp_3 = _cursor.getInt(_cursorIndexOfRightUsed)
                    }
                    val _tmpRightUsed: Boolean?
                    _tmpRightUsed = _tmp_3?.let { it != 0 }
                    _item.rightUsed = _tmpRightUsed
                    val _tmpDate: LocalDateTime?
                    _tmpDate = SharedHelpers.fromEpochMillis(if (_cursor.isNull(_cursorIndexOfDate)) {
                        null
                    } else {
                        _cursor.getLong(_cursorIndexOfDate)
                    })
                    _item.date = _tmpDate
                    val _tmpNotes: String?
                    if (_cursor.isNull(_cursorIndexOfNotes)) {
                        _tmpNotes = null
                    } else {
                        _tmpNotes = _cursor.getString(_cursorIndexOfNotes)
                    }
                    _item.notes = _tmpNotes
                    // This flag and the ones below read NULL without a null check, and map to
                    // non-null Boolean or Int values.
                    _item.isPrimaryRecord = _cursor.getInt(_cursorIndexOfIsPrimaryRecord) != 0
                    _item.recordType = _cursor.getInt(_cursorIndexOfRecordType)
                    _item.remoteStatus = _cursor.getInt(_cursorIndexOfRemoteStatus)
                    _item.setGuid(if (_cursor.isNull(_cursorIndexOfGuid)) null else _cursor.getString(_cursorIndexOfGuid))
                    _item.remoteId = if (_cursor.isNull(_cursorIndexOfRemoteId)) null else _cursor.getInt(_cursorIndexOfRemoteId)
                    _item.serverChangeTag = if (_cursor.isNull(_cursorIndexOfServerChangeTag)) null else _cursor.getString(_cursorIndexOfServerChangeTag)
                    _item.created = SharedHelpers.fromEpochMillis(if (_cursor.isNull(_cursorIndexOfCreated)) null else _cursor.getLong(_cursorIndexOfCreated))
                    _item.lastSynced = SharedHelpers.fromEpochMillis(if (_cursor.isNull(_cursorIndexOfLastSynced)) null else _cursor.getLong(_cursorIndexOfLastSynced))
                    _item.lastUpdated = SharedHelpers.fromEpochMillis(if (_cursor.isNull(_cursorIndexOfLastUpdated)) null else _cursor.getLong(_cursorIndexOfLastUpdated))
                    _item.isRemoved = _cursor.getInt(_cursorIndexOfIsRemoved) != 0
                    _item.isResend = _cursor.getInt(_cursorIndexOfIsResend) != 0
                    _item.isPhotoOnServerIsNewer = _cursor.getInt(_cursorIndexOfIsPhotoOnServerIsNewer) != 0
                    _item.photoLastUpdated = SharedHelpers.fromEpochMillis(if (_cursor.isNull(_cursorIndexOfPhotoLastUpdated)) null else _cursor.getLong(_cursorIndexOfPhotoLastUpdated))
                    _item.isPhotoStale = _cursor.getInt(_cursorIndexOfIsPhotoStale) != 0
                    _item.imageData = if (_cursor.isNull(_cursorIndexOfImageData)) null else _cursor.getBlob(_cursorIndexOfImageData)
                    _result.add(_item)
                }
                // The list is the value emitted for this run. The next emission comes only after
                // another change to Device, PumpingRecord or Child.
                _result
            }
        }
        return CoroutinesRoom.createFlow(_db, true, _tableNames, _callable)
    }

    /** [observeRecordsSince]'s SQL: the finished records of the current child from a date on, newest first. */
    private val recordsSinceSql = "\n        SELECT PumpingRecord.* \n        FROM PumpingRecord \n        INNER JOIN Child ON PumpingRecord.childGUID = Child.guid\n        INNER JOIN Device ON PumpingRecord.deviceGUID = Device.guid\n        WHERE Child.isCurrent = 1\n        AND PumpingRecord.isRemoved = 0  \n        AND (inProgress IS NULL OR inProgress = 0) \n        AND date >= ?\n        ORDER BY date DESC\n        "

    /**
     * [observeRecordsSince]'s records, each with its device (FeedingQueryTask's path that pairs
     * every row with its Device), for the trackers' rows that show the device.
     */
    @Suppress("UNCHECKED_CAST")
    fun observeRecordsWithDeviceSince(startDate: LocalDateTime): Flow<List<PumpingRecordWithDevice>> {
        // Binds the bound directly, with no null branch, using the same zone conversion as the
        // other methods, so a given startDate yields the same millis.
        val statement = RoomSQLiteQuery.acquire(recordsSinceSql, 1)
        statement.bindLong(1, startDate.atZone(ZoneId.systemDefault()).toInstant().toEpochMilli())
        // Hands this store and the bound statement to FeedingQueryTask, with the same three tables
        // as observeRecordsSince. The cast to the list type is unchecked because generics are
        // erased at runtime, so a mismatched element type only fails when an element is used as
        // PumpingRecordWithDevice.
        return CoroutinesRoom.createFlow(database, true, arrayOf("Device", "PumpingRecord", "Child"), FeedingQueryTask(this, statement, 0))
            as Flow<List<PumpingRecordWithDevice>>
    }

    /**
     * Looks a record up by guid alone. There is no filter on child, isRemoved or inProgress, so
     * removed records and other children's records are returned too. A null guid binds NULL, which
     * `guid = NULL` never matches, so the result is null.
     */
    fun getRecordByGuid(guid: String?): PumpingRecord? {
        val _statement = RoomSQLiteQuery.acquire("SELECT * FROM PumpingRecord WHERE guid = ?", 1)
        if (guid == null) {
            _statement.bindNull(1)
        } else {
            _statement.bindString(1, guid)
        }
        val _db = primary as BabyDatabase_Impl
        // This check runs before the cursor opens. No transaction is used, because at most one row
        // is read.
        _db.assertNotSuspendingTransaction()
        val _cursor = DbQueryUtil.query(_db, _statement, false)
        try {
            val _cursorIndexOfAmount = AppUtils.getColumnIndexOrThrow(_cursor, "amount")
            val _cursorIndexOfDuration = AppUtils.getColumnIndexOrThrow(_cursor, "duration")
            val _cursorIndexOfInProgress = AppUtils.getColumnIndexOrThrow(_cursor, "inProgress")
            val _cursorIndexOfLastRestartDate = AppUtils.getColumnIndexOrThrow(_cursor, "lastRestartDate")
            val _cursorIndexOfLeftUsed = AppUtils.getColumnIndexOrThrow(_cursor, "leftUsed")
            val _cursorIndexOfLeftAmount = AppUtils.getColumnIndexOrThrow(_cursor, "leftAmount")
            val _cursorIndexOfRightAmount = AppUtils.getColumnIndexOrThrow(_cursor, "rightAmount")
            val _cursorIndexOfPaused = AppUtils.getColumnIndexOrThrow(_cursor, "paused")
            val _cursorIndexOfRightUsed = AppUtils.getColumnIndexOrThrow(_cursor, "rightUsed")
            val _cursorIndexOfChildGuid = AppUtils.getColumnIndexOrThrow(_cursor, "childGUID")
            val _cursorIndexOfDeviceGuid = AppUtils.getColumnIndexOrThrow(_cursor, "deviceGUID")
            val _cursorIndexOfDate = AppUtils.getColumnIndexOrThrow(_cursor, "date")
            val _cursorIndexOfNotes = AppUtils.getColumnIndexOrThrow(_cursor, "notes")
            val _cursorIndexOfIsPrimaryRecord = AppUtils.getColumnIndexOrThrow(_cursor, "isPrimaryRecord")
            val _cursorIndexOfRecordType = AppUtils.getColumnIndexOrThrow(_cursor, "recordType")
            val _cursorIndexOfRemoteStatus = AppUtils.getColumnIndexOrThrow(_cursor, "remoteStatus")
            val _cursorIndexOfGuid = AppUtils.getColumnIndexOrThrow(_cursor, "guid")
            val _cursorIndexOfRemoteId = AppUtils.getColumnIndexOrThrow(_cursor, "remoteId")
            val _cursorIndexOfServerChangeTag = AppUtils.getColumnIndexOrThrow(_cursor, "serverChangeTag")
            val _cursorIndexOfCreated = AppUtils.getColumnIndexOrThrow(_cursor, "created")
            val _cursorIndexOfLastSynced = AppUtils.getColumnIndexOrThrow(_cursor, "lastSynced")
            val _cursorIndexOfLastUpdated = AppUtils.getColumnIndexOrThrow(_cursor, "lastUpdated")
            val _cursorIndexOfIsRemoved = AppUtils.getColumnIndexOrThrow(_cursor, "isRemoved")
            val _cursorIndexOfIsResend = AppUtils.getColumnIndexOrThrow(_cursor, "isResend")
            val _cursorIndexOfIsPhotoOnServerIsNewer = AppUtils.getColumnIndexOrThrow(_cursor, "isPhotoOnServerIsNewer")
            val _cursorIndexOfPhotoLastUpdated = AppUtils.getColumnIndexOrThrow(_cursor, "photoLastUpdated")
            val _cursorIndexOfIsPhotoStale = AppUtils.getColumnIndexOrThrow(_cursor, "isPhotoStale")
            val _cursorIndexOfImageData = AppUtils.getColumnIndexOrThrow(_cursor, "imageData")
            val _result: PumpingRecord?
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
                // The record is built with its two guids first, and then each remaining column is
                // copied in, following the same mapping the list queries use.
                _result = PumpingRecord(_tmpChildGuid, _tmpDeviceGuid)
                val _tmpAmount: Double?
                if (_cursor.isNull(_cursorIndexOfAmount)) {
                    _tmpAmount = null
                } else {
                    _tmpAmount = _cursor.getDouble(_cursorIndexOfAmount)
                }
                _result.amount = _tmpAmount
                val _tmpDuration: Double?
                if (_cursor.isNull(_cursorIndexOfDuration)) {
                    _tmpDuration = null
                } else {
                    _tmpDuration = _cursor.getDouble(_cursorIndexOfDuration)
                }
                _result.duration = _tmpDuration
                val _tmp: Int?
                if (_cursor.isNull(_cursorIndexOfInProgress)) {
                    _tmp = null
                } else {
                    _tmp = _cursor.getInt(_cursorIndexOfInProgress)
                }
                val _tmpInProgress: Boolean?
                _tmpInProgress = _tmp?.let { it != 0 }
                _result.inProgress = _tmpInProgress
                val _tmpLastRestartDate: LocalDateTime?
                _tmpLastRestartDate = SharedHelpers.fromEpochMillis(if (_cursor.isNull(_cursorIndexOfLastRestartDate)) {
                    null
                } else {
                    _cursor.getLong(_cursorIndexOfLastRestartDate)
                })
                _result.lastRestartDate = _tmpLastRestartDate
                val _tmp_1: Int?
                if (_cursor.isNull(_cursorIndexOfLeftUsed)) {
                    _tmp_1 = null
                } else {
                    _tmp_1 = _cursor.getInt(_cursorIndexOfLeftUsed)
                }
                val _tmpLeftUsed: Boolean?
                _tmpLeftUsed = _tmp_1?.let { it != 0 }
                _result.leftUsed = _tmpLeftUsed
                val _tmpLeftAmount: Double?
                if (_cursor.isNull(_cursorIndexOfLeftAmount)) {
                    _tmpLeftAmount = null
                } else {
                    _tmpLeftAmount = _cursor.getDouble(_cursorIndexOfLeftAmount)
                }
                _result.leftAmount = _tmpLeftAmount
                val _tmpRightAmount: Double?
                if (_cursor.isNull(_cursorIndexOfRightAmount)) {
                    _tmpRightAmount = null
                } else {
                    _tmpRightAmount = _cursor.getDouble(_cursorIndexOfRightAmount)
                }
                _result.rightAmount = _tmpRightAmount
                val _tmp_2: Int?
                if (_cursor.isNull(_cursorIndexOfPaused)) {
                    _tmp_2 = null
                } else {
                    _tmp_2 = _cursor.getInt(_cursorIndexOfPaused)
                }
                val _tmpPaused: Boolean?
                _tmpPaused = _tmp_2?.let { it != 0 }
                _result.paused = _tmpPaused
                val _tmp_3: Int?
                if (_cursor.isNull(_cursorIndexOfRightUsed)) {
                    _tmp_3 = null
                } else {
                    _tmp_3 = _cursor.getInt(_cursorIndexOfRightUsed)
                }
                val _tmpRightUsed: Boolean?
                _tmpRightUsed = _tmp_3?.let { it != 0 }
                _result.rightUsed = _tmpRightUsed
                val _tmpDate: LocalDateTime?
                _tmpDate = SharedHelpers.fromEpochMillis(if (_cursor.isNull(_cursorIndexOfDate)) {
                    null
                } else {
                    _cursor.getLong(_cursorIndexOfDate)
                })
                _result.date = _tmpDate
                val _tmpNotes: String?
                if (_cursor.isNull(_cursorIndexOfNotes)) {
                    _tmpNotes = null
                } else {
                    _tmpNotes = _cursor.getString(_cursorIndexOfNotes)
                }
                _result.notes = _tmpNotes
                _result.isPrimaryRecord = _cursor.getInt(_cursorIndexOfIsPrimaryRecord) != 0
                _result.recordType = _cursor.getInt(_cursorIndexOfRecordType)
                _result.remoteStatus = _cursor.getInt(_cursorIndexOfRemoteStatus)
                _result.setGuid(if (_cursor.isNull(_cursorIndexOfGuid)) null else _cursor.getString(_cursorIndexOfGuid))
                _result.remoteId = if (_cursor.isNull(_cursorIndexOfRemoteId)) null else _cursor.getInt(_cursorIndexOfRemoteId)
                _result.serverChangeTag = if (_cursor.isNull(_cursorIndexOfServerChangeTag)) null else _cursor.getString(_cursorIndexOfServerChangeTag)
                _result.created = SharedHelpers.fromEpochMillis(if (_cursor.isNull(_cursorIndexOfCreated)) null else _cursor.getLong(_cursorIndexOfCreated))
                _result.lastSynced = SharedHelpers.fromEpochMillis(if (_cursor.isNull(_cursorIndexOfLastSynced)) null else _cursor.getLong(_cursorIndexOfLastSynced))
                _result.lastUpdated = SharedHelpers.fromEpochMillis(if (_cursor.isNull(_cursorIndexOfLastUpdated)) null else _cursor.getLong(_cursorIndexOfLastUpdated))
                _result.isRemoved = _cursor.getInt(_cursorIndexOfIsRemoved) != 0
                _result.isResend = _cursor.getInt(_cursorIndexOfIsResend) != 0
                _result.isPhotoOnServerIsNewer = _cursor.getInt(_cursorIndexOfIsPhotoOnServerIsNewer) != 0
                _result.photoLastUpdated = SharedHelpers.fromEpochMillis(if (_cursor.isNull(_cursorIndexOfPhotoLastUpdated)) null else _cursor.getLong(_cursorIndexOfPhotoLastUpdated))
                _result.isPhotoStale = _cursor.getInt(_cursorIndexOfIsPhotoStale) != 0
                _result.imageData = if (_cursor.isNull(_cursorIndexOfImageData)) null else _cursor.getBlob(_cursorIndexOfImageData)
            } else {
                // No row for the guid gives null.
                _result = null
            }
            // The return happens inside try, so the finally below still closes the cursor and
            // releases the statement before the caller gets the record.
            return _result
        } finally {
            _cursor.close()
            _statement.release()
        }
    }

    /**
     * SQL for the count and total methods. Every statement keeps only the current child's
     * non-removed records, binds start then end as epoch millis, and uses the half-open range
     * `date >= ? AND date < ?`. None of them filter inProgress or join Device, so their totals can
     * cover records that the list queries leave out.
     */
    companion object {
        /**
         * Totals `amount` only where both side flags equal 1. A NULL flag on either side excludes
         * the record. With no match the single row holds NULL.
         */
        private val _statement_0 = "\n       SELECT SUM(amount)\n       FROM PumpingRecord \n       INNER JOIN Child ON PumpingRecord.childGUID = Child.guid\n       WHERE Child.isCurrent = 1\n       AND PumpingRecord.isRemoved = 0\n       AND rightUsed = 1 \n       AND leftUsed = 1\n       AND date >= ? \n       AND date < ?\n    "

        /**
         * Totals `amount` over all matching records. COALESCE turns the NULL that SUM gives for an
         * empty match into 0.
         */
        private val _statement_1 = "\n       SELECT COALESCE(SUM(amount), 0)\n       FROM PumpingRecord \n       INNER JOIN Child ON PumpingRecord.childGUID = Child.guid\n       WHERE Child.isCurrent = 1\n       AND PumpingRecord.isRemoved = 0  \n       AND date >= ? \n       AND date < ?\n    "

        /**
         * Totals `leftAmount` where it is set, without looking at leftUsed.
         */
        private val _statement_2 = "\n       SELECT SUM(leftAmount)\n       FROM PumpingRecord \n       INNER JOIN Child ON PumpingRecord.childGUID = Child.guid\n       WHERE Child.isCurrent = 1\n       AND PumpingRecord.isRemoved = 0  \n       AND leftAmount IS NOT NULL \n       AND date >= ? \n       AND date < ?\n    "

        /**
         * Left-only records: leftUsed must be 1, and a NULL or 0 rightUsed counts as unused. The
         * total is of `amount`, not `leftAmount`.
         */
        private val _statement_3 = "\n       SELECT SUM(amount)\n       FROM PumpingRecord \n       INNER JOIN Child ON PumpingRecord.childGUID = Child.guid\n       WHERE Child.isCurrent = 1\n       AND PumpingRecord.isRemoved = 0  \n       AND leftUsed = 1 \n       AND (rightUsed IS NULL OR rightUsed = 0) \n       AND date >= ? \n       AND date < ?\n    "

        /**
         * Totals `rightAmount` where it is set, without looking at rightUsed.
         */
        private val _statement_4 = "\n       SELECT SUM(rightAmount)\n       FROM PumpingRecord \n       INNER JOIN Child ON PumpingRecord.childGUID = Child.guid\n       WHERE Child.isCurrent = 1\n       AND PumpingRecord.isRemoved = 0 \n       AND rightAmount IS NOT NULL \n       AND date >= ? \n       AND date < ?\n    "

        /**
         * Right-only records: rightUsed must be 1, and a NULL or 0 leftUsed counts as unused. The
         * total is of `amount`.
         */
        private val _statement_5 = "\n       SELECT SUM(amount)\n       FROM PumpingRecord \n       INNER JOIN Child ON PumpingRecord.childGUID = Child.guid\n       WHERE Child.isCurrent = 1\n       AND PumpingRecord.isRemoved = 0 \n       AND rightUsed = 1 \n       AND (leftUsed IS NULL OR leftUsed = 0) \n       AND date >= ? \n       AND date < ?\n    "

        /**
         * Counts non-null guids, so a record whose guid is NULL is not counted. An empty match
         * yields 0, not NULL.
         */
        private val _statement_6 = "\n       SELECT COUNT(PumpingRecord.guid)\n       FROM PumpingRecord \n       INNER JOIN Child ON PumpingRecord.childGUID = Child.guid\n       WHERE Child.isCurrent = 1\n       AND PumpingRecord.isRemoved = 0  \n       AND date >= ? \n       AND date < ?\n    "
    }
}
