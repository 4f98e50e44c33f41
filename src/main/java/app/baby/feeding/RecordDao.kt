/*
 * Reads and writes MoodRecord rows and fills in Device rows through the database held in primary,
 * mapping cursor columns onto record fields by hand. Inserts run in one transaction, findByGuid
 * and loadRecords map rows by column name, and loadDevices fills a caller's guid-keyed map in
 * batches. recentMoodRecords wraps LoadEntriesTask in a Flow that runs again whenever the Device,
 * MoodRecord or Child table changes. insertRecords, findByGuid and loadRecords assert that they
 * are off the main thread before touching the database.
 */
package app.baby.feeding

import app.util.AppUtils
import androidx.room.util.getColumnIndex
import androidx.room.util.recursiveFetchArrayMap

import androidx.room.util.getColumnIndexOrThrow

import androidx.collection.ArrayMap
import androidx.room.CoroutinesRoom
import androidx.room.RoomSQLiteQuery
import app.database.Device
import app.database.RecordInserter
import app.database.RecordUpdater
import app.support.SharedHelpers
import app.db.DbQueryUtil
import com.obreno.apps.baby.model.BabyDatabase_Impl

class RecordDao {
    /**
     * Held as Any and cast to the database type at each use; the constructor sets it to the
     * database it receives.
     */
    val primary: Any
    val secondary: Any
    /**
     * insertRecords casts this to RecordInserter, so the constructor's assignment must stay that
     * type.
     */
    val tertiary: Any

    constructor(db: BabyDatabase_Impl) {
        primary = db
        secondary = RecordUpdater(db, 22)
        tertiary = RecordInserter(db, 25)
    }

    /**
     * Inserts all given records in one transaction: marking success before endTransaction commits
     * them, and if the insert throws, endTransaction runs without that mark and the whole batch is
     * rolled back.
     */
    fun insertRecords(vararg records: MoodRecord) {
        val db = primary as BabyDatabase_Impl
        db.assertNotMainThread()
        db.beginTransaction()
        try {
            (tertiary as RecordInserter).insert(records)
            db.setTransactionSuccessful()
        } finally {
            db.endTransaction()
        }
    }

    /**
     * Returns the first MoodRecord whose guid equals the argument, or null when no row matches; a
     * null guid binds NULL, and because guid = NULL is never true in SQL, that call always returns
     * null.
     */
    fun findByGuid(guid: String?): MoodRecord? {
        val query = RoomSQLiteQuery.acquire("SELECT * FROM MoodRecord WHERE guid = ?", 1)
        if (guid == null) query.bindNull(1) else query.bindString(1, guid)
        val db = primary as BabyDatabase_Impl
        db.assertNotMainThread()
        val cursor = DbQueryUtil.query(db, query, false)
        val record: MoodRecord? = try {
            // Every index is looked up by name before any row is read, so a missing column throws
            // before a record is built, and the finally block still closes the cursor.
            val durationIndex = AppUtils.getColumnIndexOrThrow(cursor, "duration")
            val moodIdIndex = AppUtils.getColumnIndexOrThrow(cursor, "moodId")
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
            // Only the first row is read; any further row with the same guid is ignored.
            if (cursor.moveToFirst()) {
                MoodRecord(
                    if (cursor.isNull(childGuidIndex)) null else cursor.getString(childGuidIndex),
                    if (cursor.isNull(deviceGuidIndex)) null else cursor.getString(deviceGuidIndex)
                ).apply {
                    duration = if (cursor.isNull(durationIndex)) null else cursor.getDouble(durationIndex)
                    moodId = if (cursor.isNull(moodIdIndex)) null else cursor.getInt(moodIdIndex)
                    date = SharedHelpers.toEpochMillisOrNull(if (cursor.isNull(dateIndex)) null else cursor.getLong(dateIndex))
                    notes = if (cursor.isNull(notesIndex)) null else cursor.getString(notesIndex)
                    // Boolean columns are stored as integers: any nonzero value reads as true, 0
                    // as false.
                    isPrimaryRecord = cursor.getInt(isPrimaryRecordIndex) != 0
                    recordType = cursor.getInt(recordTypeIndex)
                    remoteStatus = cursor.getInt(remoteStatusIndex)
                    setGuid(if (cursor.isNull(guidIndex)) null else cursor.getString(guidIndex))
                    remoteId = if (cursor.isNull(remoteIdIndex)) null else cursor.getInt(remoteIdIndex)
                    serverChangeTag = if (cursor.isNull(serverChangeTagIndex)) null else cursor.getString(serverChangeTagIndex)
                    created = SharedHelpers.toEpochMillisOrNull(if (cursor.isNull(createdIndex)) null else cursor.getLong(createdIndex))
                    lastSynced = SharedHelpers.toEpochMillisOrNull(if (cursor.isNull(lastSyncedIndex)) null else cursor.getLong(lastSyncedIndex))
                    lastUpdated = SharedHelpers.toEpochMillisOrNull(if (cursor.isNull(lastUpdatedIndex)) null else cursor.getLong(lastUpdatedIndex))
                    isRemoved = cursor.getInt(isRemovedIndex) != 0
                    isResend = cursor.getInt(isResendIndex) != 0
                    isPhotoOnServerIsNewer = cursor.getInt(isPhotoOnServerIsNewerIndex) != 0
                    photoLastUpdated = SharedHelpers.toEpochMillisOrNull(if (cursor.isNull(photoLastUpdatedIndex)) null else cursor.getLong(photoLastUpdatedIndex))
                    isPhotoStale = cursor.getInt(isPhotoStaleIndex) != 0
                    imageData = if (cursor.isNull(imageDataIndex)) null else cursor.getBlob(imageDataIndex)
                }
            } else {
                null
            }
        } finally {
            // The cursor is closed and the query handed back to Room's pool whether mapping
            // succeeded or threw; the query must not be used after release.
            cursor.close()
            query.release()
        }
        return record
    }

    // region Device operations

    fun loadDevices(map: ArrayMap<String, Device>) {
        // An empty map returns without a query. Above 999 keys, recursiveFetchArrayMap splits the
        // keys into batches of at most 999 and handles each through a recursive call, which keeps
        // every statement within 999 bound parameters; 2500 keys run as 999, 999 and 502.
        if (map.isEmpty()) return
        if (map.size > 999) {
            recursiveFetchArrayMap(map, false) { loadDevices(it) }
            return
        }
        val builder = StringBuilder(
            "SELECT `name`,`nickname`,`isCurrent`,`screenScale`,`screenSize`,`guid`,`remoteId`,`serverChangeTag`,`created`,`lastSynced`,`lastUpdated`,`isRemoved`,`isResend`,`isPhotoOnServerIsNewer`,`photoLastUpdated`,`isPhotoStale`,`imageData` FROM `Device` WHERE `guid` IN ("
        )
        val count = map.size
        // Appends one placeholder per key before the closing parenthesis; count serves as both the
        // placeholder count and the argument count given to acquire, so the two must match.
        SharedHelpers.appendPlaceholders(count, builder)
        RoomSQLiteQuery.acquire(builder.append(")").toString(), count).apply {
            var _argIndex = 1
            // Keys are bound in the map's key order, starting at index 1.
            for (_item in map.keys) {
                if (_item == null) bindNull(_argIndex) else bindString(_argIndex, _item)
                _argIndex++
            }
            DbQueryUtil.query(primary as BabyDatabase_Impl, this, false).use { cursor ->
                val itemIndex = AppUtils.getColumnIndex(cursor, "guid").takeIf { it != -1 } ?: return
                while (cursor.moveToNext()) {
                    val key = if (cursor.isNull(itemIndex)) null else cursor.getString(itemIndex)
                    // Only rows whose guid is already a key are stored, replacing that key's
                    // value; keys with no Device row keep the value they had.
                    if (key != null && map.containsKey(key)) {
                        // Columns are read by position, so indices 0 to 16 must follow the SELECT
                        // list exactly: name, nickname, isCurrent, screenScale and screenSize go
                        // to the constructor, and the rest go to the synced fields.
                        map[key] = Device(
                            if (cursor.isNull(0)) null else cursor.getString(0),
                            if (cursor.isNull(1)) null else cursor.getString(1),
                            cursor.getInt(2) != 0,
                            if (cursor.isNull(3)) null else cursor.getString(3),
                            if (cursor.isNull(4)) null else cursor.getString(4)
                        ).apply {
                            setGuid(if (cursor.isNull(5)) null else cursor.getString(5))
                            remoteId = if (cursor.isNull(6)) null else cursor.getInt(6)
                            serverChangeTag = if (cursor.isNull(7)) null else cursor.getString(7)
                            created = SharedHelpers.toEpochMillisOrNull(if (cursor.isNull(8)) null else cursor.getLong(8))
                            lastSynced = SharedHelpers.toEpochMillisOrNull(if (cursor.isNull(9)) null else cursor.getLong(9))
                            lastUpdated = SharedHelpers.toEpochMillisOrNull(if (cursor.isNull(10)) null else cursor.getLong(10))
                            isRemoved = cursor.getInt(11) != 0
                            isResend = cursor.getInt(12) != 0
                            isPhotoOnServerIsNewer = cursor.getInt(13) != 0
                            photoLastUpdated = SharedHelpers.toEpochMillisOrNull(if (cursor.isNull(14)) null else cursor.getLong(14))
                            isPhotoStale = cursor.getInt(15) != 0
                            imageData = if (cursor.isNull(16)) null else cursor.getBlob(16)
                        }
                    }
                }
            }
        }
    }

    // endregion
    /** The mood records that a MoodRecord.* query selects, in its order, with every column read. */
    fun loadRecords(query: androidx.sqlite.db.SupportSQLiteQuery): List<MoodRecord> {
        val db = primary as BabyDatabase_Impl
        db.assertNotMainThread()
        DbQueryUtil.query(db, query, false).use { c ->
            fun col(name: String) = getColumnIndexOrThrow(c, name)
            fun long(name: String) = col(name).let { if (c.isNull(it)) null else c.getLong(it) }
            fun text(name: String) = col(name).let { if (c.isNull(it)) null else c.getString(it) }
            // The list is sized to the cursor's row count, records are added in cursor order, and
            // use closes the cursor even if a read throws.
            val list = ArrayList<MoodRecord>(c.count)
            while (c.moveToNext()) {
                list += MoodRecord(text("childGUID"), text("deviceGUID")).apply {
                    duration = col("duration").let { if (c.isNull(it)) null else c.getDouble(it) }
                    moodId = long("moodId")?.toInt()
                    date = SharedHelpers.fromEpochMillis(long("date"))
                    notes = text("notes")
                    isPrimaryRecord = c.getInt(col("isPrimaryRecord")) != 0
                    recordType = c.getInt(col("recordType"))
                    remoteStatus = c.getInt(col("remoteStatus"))
                    setGuid(text("guid"))
                    remoteId = long("remoteId")?.toInt()
                    serverChangeTag = text("serverChangeTag")
                    created = SharedHelpers.fromEpochMillis(long("created"))
                    lastSynced = SharedHelpers.fromEpochMillis(long("lastSynced"))
                    lastUpdated = SharedHelpers.fromEpochMillis(long("lastUpdated"))
                    isRemoved = c.getInt(col("isRemoved")) != 0
                    isResend = c.getInt(col("isResend")) != 0
                    isPhotoOnServerIsNewer = c.getInt(col("isPhotoOnServerIsNewer")) != 0
                    photoLastUpdated = SharedHelpers.fromEpochMillis(long("photoLastUpdated"))
                    isPhotoStale = c.getInt(col("isPhotoStale")) != 0
                    imageData = col("imageData").let { if (c.isNull(it)) null else c.getBlob(it) }
                }
            }
            return list
        }
    }

    /**
     * The mood records that a MoodRecord.* [query] selects, each with its device (LoadEntriesTask),
     * again whenever a MoodRecord, Child or Device row changes.
     */
    @Suppress("UNCHECKED_CAST")
    fun recentMoodRecords(query: androidx.sqlite.db.SupportSQLiteQuery): kotlinx.coroutines.flow.Flow<List<MoodRecordWithDevice>> =
        CoroutinesRoom.createFlow(primary as BabyDatabase_Impl, true, arrayOf("Device", "MoodRecord", "Child"), LoadEntriesTask(this, RoomSQLiteQuery.copyFrom(query), 0))
            as kotlinx.coroutines.flow.Flow<List<MoodRecordWithDevice>>

    /**
     * Returns the same flow as recentMoodRecords; which rows come back depends only on the query
     * passed in.
     */
    fun allMoodRecords(query: androidx.sqlite.db.SupportSQLiteQuery) = recentMoodRecords(query)
}
