/*
 * Reads and writes temperature records through Room, mapping each cursor column to an object field
 * by hand. getCurrentRecords and getRecordByGuid run blocking queries and copy the columns into
 * TemperatureRecord objects. getCurrentRecords also collects the device GUIDs of its rows into an
 * ArrayMap, has populateDevicesByGuid fill that map from the Device table, and pairs each record
 * with its device. observeTemperatureRecords instead gives a bound query to Room's flow builder,
 * which reruns it when Device, TemperatureRecord or Child change. insertRecords passes records to
 * the RecordInserter held in converter, inside one transaction.
 */
package app.baby.records

import app.support.SharedHelpers

import androidx.collection.ArrayMap
import androidx.room.CoroutinesRoom
import androidx.room.RoomSQLiteQuery
import androidx.room.util.appendPlaceholders
import androidx.room.util.getColumnIndex
import androidx.room.util.getColumnIndexOrThrow
import androidx.room.util.query
import androidx.room.util.recursiveFetchArrayMap
import app.database.Device
import database.MultiEntityInsertAdapter
import app.database.RecordInserter
import com.obreno.apps.baby.model.BabyDatabase_Impl
import java.time.LocalDateTime
import java.time.ZoneId
import kotlinx.coroutines.flow.Flow

/**
 * The fields are untyped; each method casts them back to the database, the insert statement and
 * the insert adapter.
 */
class TemperatureDao {

    /**
     * Every query method runs on this database. It is cast back to BabyDatabase_Impl at each use.
     */
    @JvmField val database: BabyDatabase_Impl
    val adapter: Any?
    val converter: Any?

    constructor(db: BabyDatabase_Impl) {
        database = db
        // Built with the database and a numeric argument. No method in this class reads this field
        // after construction.
        adapter = MultiEntityInsertAdapter(db, 18)
        // Holds the RecordInserter that insertRecords casts back and calls, so its type must stay
        // RecordInserter.
        converter = RecordInserter(db, 21)
    }

    /**
     * Fills the given map in place. Each key that matches a Device row by guid gets that Device as
     * its value. Keys with no matching row keep whatever value they had, which is null when the
     * map comes from getCurrentRecords. The method returns nothing, so callers read the results
     * from the same map they passed in.
     */
    fun populateDevicesByGuid(map: ArrayMap<String, Device?>) {
        val target = map.keys
        // An empty key set would produce "IN ()", so the method returns before building any SQL.
        if (target.isEmpty()) return
        // SQLite accepts at most 999 bound arguments, so larger key sets are fetched in chunks
        if (map.size > 999) {
            // recursiveFetchArrayMap splits the map into sub-maps of at most 999 keys and calls
            // this method again on each one. For example, 1500 keys are handled in batches no
            // larger than 999. The found devices are written back into the original map, and the
            // return skips the single-query path below.
            recursiveFetchArrayMap(map, false) { chunk -> populateDevicesByGuid(chunk) }
            return
        }
        val builder = StringBuilder().append(
            "SELECT `name`,`nickname`,`isCurrent`,`screenScale`,`screenSize`,`guid`,`remoteId`,`serverChangeTag`,`created`,`lastSynced`,`lastUpdated`,`isRemoved`,`isResend`,`isPhotoOnServerIsNewer`,`photoLastUpdated`,`isPhotoStale`,`imageData` FROM `Device` WHERE `guid` IN ("
        )
        val inputSize = target.size
        // Appends one "?" per key, separated by commas. For example, 3 keys give "IN (?,?,?)". The
        // statement is then acquired with the same count, so the number of placeholders and bind
        // slots agree.
        appendPlaceholders(builder, inputSize)
        val statement = RoomSQLiteQuery.acquire(builder.append(")").toString(), inputSize)
        // SQLite bind indexes start at 1, not 0.
        var argIndex = 1
        // Keys are bound in the map's iteration order. Order does not matter for an IN list,
        // because rows are matched back to keys by their guid value.
        for (key in target) {
            if (key == null) {
                statement.bindNull(argIndex)
            } else {
                statement.bindString(argIndex, key)
            }
            argIndex++
        }
        // A plain query with no transaction of its own. When getCurrentRecords calls this method,
        // it runs inside that caller's transaction.
        val cursor = query(database as BabyDatabase_Impl, statement, false)
        try {
            val guidIndex = getColumnIndex(cursor, "guid")
            // If the result has no guid column, the method returns with the map unchanged; the
            // finally block still closes the cursor.
            if (guidIndex == -1) return
            while (cursor.moveToNext()) {
                val guid = if (cursor.isNull(guidIndex)) null else cursor.getString(guidIndex)
                if (guid != null) {
                    // Only rows whose guid is already a key are stored, so the query can never add
                    // new keys to the map.
                    if (map.containsKey(guid)) {
                        // The row is read by fixed positions 0 to 16, which follow the column
                        // order of the SELECT above. Reordering that list means renumbering every
                        // read here. Position 2, an int, becomes true for any nonzero value, e.g.
                        // 1 or 2, and false for 0.
                        val value = Device(
                            if (cursor.isNull(0)) null else cursor.getString(0),
                            if (cursor.isNull(1)) null else cursor.getString(1),
                            cursor.getInt(2) != 0,
                            if (cursor.isNull(3)) null else cursor.getString(3),
                            if (cursor.isNull(4)) null else cursor.getString(4)
                        )
                        // Position 5 is the guid column. getColumnIndex found the same column by
                        // name above.
                        value.setGuid(if (cursor.isNull(5)) null else cursor.getString(5))
                        value.remoteId = if (cursor.isNull(6)) null else cursor.getInt(6)
                        value.serverChangeTag = if (cursor.isNull(7)) null else cursor.getString(7)
                        // The created, lastSynced, lastUpdated and photoLastUpdated columns are
                        // stored as epoch-millisecond longs. A SQL NULL is passed on to
                        // fromEpochMillis as a Kotlin null.
                        value.created = SharedHelpers.fromEpochMillis(
                            if (cursor.isNull(8)) null else cursor.getLong(8)
                        )
                        value.lastSynced = SharedHelpers.fromEpochMillis(
                            if (cursor.isNull(9)) null else cursor.getLong(9)
                        )
                        value.lastUpdated = SharedHelpers.fromEpochMillis(
                            if (cursor.isNull(10)) null else cursor.getLong(10)
                        )
                        value.isRemoved = cursor.getInt(11) != 0
                        value.isResend = cursor.getInt(12) != 0
                        value.isPhotoOnServerIsNewer = cursor.getInt(13) != 0
                        value.photoLastUpdated = SharedHelpers.fromEpochMillis(
                            if (cursor.isNull(14)) null else cursor.getLong(14)
                        )
                        value.isPhotoStale = cursor.getInt(15) != 0
                        value.imageData = if (cursor.isNull(16)) null else cursor.getBlob(16)
                        // Replaces the placeholder value for this key. If several rows share a
                        // guid, the last row read wins.
                        map[guid] = value
                    }
                }
            }
        } finally {
            cursor.close()
        }
    }

    /**
     * Returns the non-removed records of children whose isCurrent is 1, newest date first, each
     * paired with its Device. The inner joins drop any record whose child or device GUID has no
     * matching row, including records where either GUID is null.
     */
    fun getCurrentRecords(): ArrayList<TemperatureRecordWithDevice> {
        val plan = RoomSQLiteQuery.acquire(
            "\n        SELECT TemperatureRecord.* \n        FROM TemperatureRecord \n        INNER JOIN Child ON TemperatureRecord.childGUID = Child.guid\n        INNER JOIN Device ON TemperatureRecord.deviceGUID = Device.guid\n        WHERE Child.isCurrent = 1\n        AND TemperatureRecord.isRemoved = 0  \n        ORDER BY date DESC\n        ",
            0
        )
        val db = database as BabyDatabase_Impl
        // This method blocks while it reads, so it must not be called from inside a suspending
        // Room transaction.
        db.assertNotSuspendingTransaction()
        // The record query and the device lookup run inside one transaction, so both read the same
        // state of the database.
        db.beginTransaction()
        try {
            val cursor = query(db, plan, true)
            try {
                // getColumnIndexOrThrow throws if the SELECT result lacks any of these columns, so
                // a schema change that drops or renames one fails here, before any row is read.
                val routeIdIndex = getColumnIndexOrThrow(cursor, "routeId")
                val temperatureIndex = getColumnIndexOrThrow(cursor, "temperature")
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
                // Used as a set of distinct device GUIDs. Two records from the same device add
                // just one key, so each device is loaded only once.
                val action = ArrayMap<String, Device?>(0)
                while (cursor.moveToNext()) {
                    val k =
                        if (cursor.isNull(deviceGuidIndex)) null else cursor.getString(deviceGuidIndex)
                    if (k != null) {
                        action[k] = null
                    }
                }
                // Moves the cursor back to just before the first row, so the second loop can walk
                // the same rows again after the first loop consumed them.
                cursor.moveToPosition(-1)
                // Must run after the first loop has collected every key and before the second loop
                // reads devices out of the map.
                this.populateDevicesByGuid(action)
                // Sized from the row count, because the second loop adds exactly one element per
                // row.
                val out = ArrayList<TemperatureRecordWithDevice>(cursor.count)
                while (cursor.moveToNext()) {
                    val guid1: String? =
                        if (cursor.isNull(childGuidIndex)) null else cursor.getString(childGuidIndex)
                    val guid2 = if (cursor.isNull(deviceGuidIndex)) {
                        null
                    } else {
                        cursor.getString(deviceGuidIndex)
                    }
                    val reader = TemperatureRecord(guid1, guid2).run {
                        // The routeId column is stored in count and the temperature column in
                        // ratio; both stay null when the column is NULL.
                        count = if (cursor.isNull(routeIdIndex)) null else cursor.getInt(
                            routeIdIndex
                        )
                        ratio = if (cursor.isNull(temperatureIndex)) null else cursor.getDouble(
                            temperatureIndex
                        )
                        date = SharedHelpers.fromEpochMillis(
                            if (cursor.isNull(dateIndex)) null else cursor.getLong(
                                dateIndex
                            )
                        )
                        notes = if (cursor.isNull(notesIndex)) null else cursor.getString(
                            notesIndex
                        )
                        // Boolean columns are stored as ints, so any nonzero value reads as true.
                        isPrimaryRecord = cursor.getInt(isPrimaryRecordIndex) != 0
                        recordType = cursor.getInt(recordTypeIndex)
                        remoteStatus = cursor.getInt(remoteStatusIndex)
                        setGuid(if (cursor.isNull(guidIndex)) null else cursor.getString(guidIndex))
                        remoteId = if (cursor.isNull(remoteIdIndex)) null else cursor.getInt(
                            remoteIdIndex
                        )
                        serverChangeTag =
                            if (cursor.isNull(serverChangeTagIndex)) null else cursor.getString(serverChangeTagIndex)
                        created = SharedHelpers.fromEpochMillis(
                            if (cursor.isNull(createdIndex)) null else cursor.getLong(
                                createdIndex
                            )
                        )
                        lastSynced = SharedHelpers.fromEpochMillis(
                            if (cursor.isNull(lastSyncedIndex)) null else cursor.getLong(
                                lastSyncedIndex
                            )
                        )
                        lastUpdated = SharedHelpers.fromEpochMillis(
                            if (cursor.isNull(lastUpdatedIndex)) null else cursor.getLong(
                                lastUpdatedIndex
                            )
                        )
                        isRemoved = cursor.getInt(isRemovedIndex) != 0
                        isResend = cursor.getInt(isResendIndex) != 0
                        isPhotoOnServerIsNewer = cursor.getInt(isPhotoOnServerIsNewerIndex) != 0
                        photoLastUpdated = SharedHelpers.fromEpochMillis(
                            if (cursor.isNull(photoLastUpdatedIndex)) null else cursor.getLong(
                                photoLastUpdatedIndex
                            )
                        )
                        isPhotoStale = cursor.getInt(isPhotoStaleIndex) != 0
                        imageData = if (cursor.isNull(imageDataIndex)) null else cursor.getBlob(imageDataIndex)
                        this
                    }
                    val target = if (cursor.isNull(deviceGuidIndex)) {
                        null
                    } else {
                        cursor.getString(deviceGuidIndex)
                    }
                    // Null when the record has no device GUID or when populateDevicesByGuid found
                    // no Device row for it. The record is still added in either case.
                    val card = if (target != null) action.get(target) else null
                    out.add(
                        TemperatureRecordWithDevice(reader, card)
                    )
                }
                // Marks the transaction successful only after every row has been mapped. If
                // mapping throws, endTransaction in the outer finally ends the transaction without
                // success.
                db.setTransactionSuccessful()
                return out
            } finally {
                cursor.close()
                // The cursor is closed and the statement released before the outer finally ends
                // the transaction.
                plan.release()
            }
        } finally {
            db.endTransaction()
        }
    }

    /**
     * Returns the record whose guid matches, or null when there is none. A null argument binds SQL
     * NULL, and "guid = NULL" matches no row in SQL, so a null argument always yields null. Only
     * the first row is read if several rows match.
     */
    fun getRecordByGuid(guid: String?): TemperatureRecord? {
        val plan = RoomSQLiteQuery.acquire("SELECT * FROM TemperatureRecord WHERE guid = ?", 1)
        if (guid == null) {
            plan.bindNull(1)
        } else {
            plan.bindString(1, guid)
        }
        val db = database as BabyDatabase_Impl
        db.assertNotSuspendingTransaction()
        // Runs without an explicit transaction because it is a single query.
        val cursor = query(db, plan, false)
        try {
            val routeIdIndex = getColumnIndexOrThrow(cursor, "routeId")
            val temperatureIndex = getColumnIndexOrThrow(cursor, "temperature")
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
            // moveToFirst returns false when the result is empty, and the method then returns
            // null.
            return if (cursor.moveToFirst()) {
                val childGuid =
                    if (cursor.isNull(childGuidIndex)) null else cursor.getString(childGuidIndex)
                val deviceGuid = if (cursor.isNull(deviceGuidIndex)) {
                    null
                } else {
                    cursor.getString(deviceGuidIndex)
                }
                val reader = TemperatureRecord(childGuid, deviceGuid).run {
                    count = if (cursor.isNull(routeIdIndex)) null else cursor.getInt(
                        routeIdIndex
                    )
                    ratio = if (cursor.isNull(temperatureIndex)) null else cursor.getDouble(
                        temperatureIndex
                    )
                    date = SharedHelpers.fromEpochMillis(
                        if (cursor.isNull(dateIndex)) null else cursor.getLong(
                            dateIndex
                        )
                    )
                    notes = if (cursor.isNull(notesIndex)) null else cursor.getString(
                        notesIndex
                    )
                    isPrimaryRecord = cursor.getInt(isPrimaryRecordIndex) != 0
                    recordType = cursor.getInt(recordTypeIndex)
                    remoteStatus = cursor.getInt(remoteStatusIndex)
                    // The guid is set through setGuid, in the same way populateDevicesByGuid sets
                    // the device guid.
                    setGuid(if (cursor.isNull(guidIndex)) null else cursor.getString(guidIndex))
                    remoteId = if (cursor.isNull(remoteIdIndex)) null else cursor.getInt(
                        remoteIdIndex
                    )
                    serverChangeTag =
                        if (cursor.isNull(serverChangeTagIndex)) null else cursor.getString(serverChangeTagIndex)
                    created = SharedHelpers.fromEpochMillis(
                        if (cursor.isNull(createdIndex)) null else cursor.getLong(
                            createdIndex
                        )
                    )
                    lastSynced = SharedHelpers.fromEpochMillis(
                        if (cursor.isNull(lastSyncedIndex)) null else cursor.getLong(
                            lastSyncedIndex
                        )
                    )
                    lastUpdated = SharedHelpers.fromEpochMillis(
                        if (cursor.isNull(lastUpdatedIndex)) null else cursor.getLong(
                            lastUpdatedIndex
                        )
                    )
                    isRemoved = cursor.getInt(isRemovedIndex) != 0
                    isResend = cursor.getInt(isResendIndex) != 0
                    isPhotoOnServerIsNewer = cursor.getInt(isPhotoOnServerIsNewerIndex) != 0
                    photoLastUpdated = SharedHelpers.fromEpochMillis(
                        if (cursor.isNull(photoLastUpdatedIndex)) null else cursor.getLong(
                            photoLastUpdatedIndex
                        )
                    )
                    isPhotoStale = cursor.getInt(isPhotoStaleIndex) != 0
                    imageData = if (cursor.isNull(imageDataIndex)) null else cursor.getBlob(imageDataIndex)
                    this
                }
                reader
            } else {
                null
            }
        } finally {
            cursor.close()
            plan.release()
        }
    }

    /**
     * Uses the same joins and filters as getCurrentRecords, plus a lower bound on date, but does
     * not attach devices. The query runs when the flow is collected, not when this method is
     * called.
     */
    fun observeTemperatureRecords(startDate: LocalDateTime): Flow<*> {
        val plan = RoomSQLiteQuery.acquire(
            "\n        SELECT TemperatureRecord.* \n        FROM TemperatureRecord \n        INNER JOIN Child ON TemperatureRecord.childGUID = Child.guid\n        INNER JOIN Device ON TemperatureRecord.deviceGUID = Device.guid\n        WHERE Child.isCurrent = 1\n        AND TemperatureRecord.isRemoved = 0  \n        AND date >= ?\n        ORDER BY date DESC\n        ",
            1
        )
        // The start time is read in the device's default time zone. For example, under a UTC+2
        // zone, the bound millis are 7,200,000 lower than for the same wall-clock time read as
        // UTC.
        val ms: Long? = startDate.atZone(ZoneId.systemDefault())?.toInstant()?.toEpochMilli()
        if (ms == null) {
            plan.bindNull(1)
        } else {
            plan.bindLong(1, ms)
        }
        // Room reruns the query and emits again whenever any of these tables changes. Device is
        // listed because the query joins on it, even though it selects no Device columns.
        val tables = arrayOf("Device", "TemperatureRecord", "Child")
        // The query object built here runs the bound statement for each emission. The statement
        // must stay unreleased while the flow can still emit.
        val factory = TemperatureRecordQuery(this, plan, 0)
        // The second argument asks Room to run each query inside a transaction.
        return CoroutinesRoom.createFlow(
            database as BabyDatabase_Impl, true, tables, factory
        )
    }

    /**
     * Inserts all the given records as a single unit: if the insert throws,
     * setTransactionSuccessful is skipped and endTransaction rolls back every record in the call.
     * With no records, an empty transaction is still opened and committed.
     */
    fun insertRecords(vararg records: TemperatureRecord) {
        val db = this.database as BabyDatabase_Impl
        db.assertNotSuspendingTransaction()
        db.beginTransaction()
        try {
            (this.converter as RecordInserter).insert(records)
            db.setTransactionSuccessful()
        } finally {
            db.endTransaction()
        }
    }
}
