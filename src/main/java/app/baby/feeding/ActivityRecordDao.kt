/*
 * Serves two roles, chosen by the constructor and recorded in kind: over a BabyDatabase_Impl it
 * reads and writes ActivityRecord rows and their Device rows, and over an Intent it only holds the
 * intent's data, action and type for toString to print as a deep-link request. subject, helper and
 * payload carry different values per kind, so the database members work only on a kind-0 instance.
 * loadRecords ties the reads together: it collects guids from a caller's query, loads each record
 * with findByGuid, then fills a guid-keyed map of devices in one batched loadDevices call and
 * pairs them up.
 */
package app.baby.feeding

import androidx.room.util.recursiveFetchArrayMap
import androidx.room.util.getColumnIndex

import androidx.room.util.getColumnIndexOrThrow

import android.content.Intent
import android.net.Uri
import androidx.collection.ArrayMap
import androidx.room.RoomDatabase
import androidx.room.RoomSQLiteQuery
import app.database.Device
import app.database.RecordInserter
import database.MultiEntityInsertAdapter
import app.photo.SyncedItem
import app.db.DbQueryUtil
import app.support.SharedHelpers
import com.obreno.apps.baby.model.BabyDatabase_Impl

class ActivityRecordDao {
    // 0: ActivityRecord queries, 1: deep-link request (kind 2, the update dispatch, is UpdateDispatch)
    val kind: Int
    var subject: Any? = null
    /**
     * helper is a MultiEntityInsertAdapter for kind 0 and the intent action for kind 1; payload is
     * a RecordInserter or the intent MIME type.
     */
    val helper: Any?
    val payload: Any?

    /** The database, its insert and its update adapter, as the write tasks name them (kind 0). */
    val source: BabyDatabase_Impl get() = subject as BabyDatabase_Impl
    /**
     * Returns payload unchanged, which is the RecordInserter only for kind 0.
     */
    val inserter: Any? get() = payload
    /**
     * Built on first access from source, so reading it on a kind-1 instance throws at the cast.
     */
    val updater: app.database.RecordUpdater by lazy { app.database.RecordUpdater(source, 19) }

    /**
     * The database becomes subject and both adapters are created at once, while updater waits
     * until its first use.
     */
    constructor(database: BabyDatabase_Impl) {
        kind = 0
        subject = database
        helper = MultiEntityInsertAdapter(database, 19)
        payload = RecordInserter(database, 22)
    }

    /**
     * Keeps the intent's data URI, action and MIME type as they are, any of them possibly null;
     * toString leaves out the null ones.
     */
    constructor(intent: Intent) {
        kind = 1
        val data = intent.data
        val action = intent.action
        val type = intent.type
        subject = data
        helper = action
        payload = type
    }

    /**
     * Replaces the null values of lookup with the Device whose guid equals the key. Keys with no
     * matching row keep their previous value, as do all keys if the result has no guid column. The
     * caller supplies the keys and reads the results from the same map.
     */
    fun loadDevices(lookup: ArrayMap<String, SyncedItem?>) {
        val uniqueKeys = lookup.keys
        if (uniqueKeys.isEmpty()) {
            return
        }

        // SQLite accepts at most 999 bound variables per statement
        if (lookup.size > 999) {
            // Larger maps go to recursiveFetchArrayMap, which splits them into smaller maps, runs
            // this method on each and copies the loaded values back.
            recursiveFetchArrayMap(lookup, false) { chunk -> loadDevices(chunk) }
            return
        }

        val queryBuilder = StringBuilder("SELECT `name`,`nickname`,`isCurrent`,`screenScale`,`screenSize`,`guid`,`remoteId`,`serverChangeTag`,`created`,`lastSynced`,`lastUpdated`,`isRemoved`,`isResend`,`isPhotoOnServerIsNewer`,`photoLastUpdated`,`isPhotoStale`,`imageData` FROM `Device` WHERE `guid` IN (")
        val keyCount = uniqueKeys.size
        SharedHelpers.appendPlaceholders(keyCount, queryBuilder)
        // The statement is sized for keyCount arguments, matching the placeholders appended above
        // and the bindings below, which start at position 1 in key order.
        val statement = RoomSQLiteQuery.acquire(queryBuilder.append(")").toString(), keyCount)
        var index = 1
        for (value in uniqueKeys) {
            if (value == null) {
                statement.bindNull(index)
            } else {
                statement.bindString(index, value)
            }
            index++
        }

        val cursor = DbQueryUtil.query(subject as BabyDatabase_Impl, statement, false)
        // use closes the cursor on the early return and on an exception as well.
        cursor.use {
            val guidIndex = getColumnIndex(cursor, "guid")
            if (guidIndex == -1)
                return
            while (cursor.moveToNext()) {
                val index = if (cursor.isNull(guidIndex)) null else cursor.getString(guidIndex)
                if (index != null) {
                    // Rows are matched back by guid rather than by position, so the order SQLite
                    // returns them in does not matter.
                    if (lookup.containsKey(index)) {
                        // Positions 0 to 16 follow the column order of the SELECT above, so
                        // changing that list means renumbering these reads; an integer flag is
                        // true for any non-zero value.
                        val tmpObject = Device(
                            name = if (cursor.isNull(0)) null else cursor.getString(0),
                            nickname = if (cursor.isNull(1)) null else cursor.getString(1),
                            isCurrent = cursor.getInt(2) != 0,
                            screenScale = if (cursor.isNull(3)) null else cursor.getString(3),
                            screenSize = if (cursor.isNull(4)) null else cursor.getString(4)
                        ).apply {
                            setGuid(if (cursor.isNull(5)) null else cursor.getString(5))
                        }.apply {
                            remoteId = if (cursor.isNull(6)) null else cursor.getInt(6)
                        }.apply {
                            serverChangeTag = if (cursor.isNull(7)) null else cursor.getString(7)
                        }.apply {
                            created = SharedHelpers.fromEpochMillis(if (cursor.isNull(8)) null else cursor.getLong(8))
                        }.apply {
                            lastSynced = SharedHelpers.fromEpochMillis(if (cursor.isNull(9)) null else cursor.getLong(9))
                        }.apply {
                            lastUpdated = SharedHelpers.fromEpochMillis(if (cursor.isNull(10)) null else cursor.getLong(10))
                        }.apply {
                            isRemoved = cursor.getInt(11) != 0
                        }.apply {
                            isResend = cursor.getInt(12) != 0
                        }.apply {
                            isPhotoOnServerIsNewer = cursor.getInt(13) != 0
                        }.apply {
                            photoLastUpdated = SharedHelpers.fromEpochMillis(if (cursor.isNull(14)) null else cursor.getLong(14))
                        }.apply {
                            isPhotoStale = cursor.getInt(15) != 0
                        }.apply {
                            imageData = if (cursor.isNull(16)) null else cursor.getBlob(16)
                        }
                        // Overwrites the key's null placeholder in place.
                        lookup.put(index, tmpObject)
                    }
                }
            }
        }
    }

    /**
     * Returns the first ActivityRecord row whose guid matches, or null when none does. A null guid
     * is bound as NULL, and because guid = NULL is never true in SQL, that call always returns
     * null.
     */
    fun findByGuid(guid: String?): ActivityRecord? {
        val statement = RoomSQLiteQuery.acquire("SELECT * FROM ActivityRecord WHERE guid = ?", 1)
        if (guid == null) {
            statement.bindNull(1)
        } else {
            statement.bindString(1, guid)
        }
        val database: RoomDatabase = subject as BabyDatabase_Impl
        // Room rejects this call on the main thread unless the database allows main-thread
        // queries, so callers, loadRecords included, run it off the main thread.
        database.assertNotMainThread()
        val cursor = DbQueryUtil.query(database, statement, false)
        var record: ActivityRecord? = null
        try {
            // Every column is looked up by name and a missing one throws, so a change to the
            // table's columns fails here rather than leaving a field silently null.
            val durationIndex = getColumnIndexOrThrow(cursor, "duration")
            val nameIndex = getColumnIndexOrThrow(cursor, "name")
            val childGuidIndex = getColumnIndexOrThrow(cursor, "childGUID")
            val deviceGuidIndex = getColumnIndexOrThrow(cursor, "deviceGUID")
            val dateIndex = getColumnIndexOrThrow(cursor, "date")
            val notesIndex = getColumnIndexOrThrow(cursor, "notes")
            val primaryRecordIndex = getColumnIndexOrThrow(cursor, "isPrimaryRecord")
            val recordTypeIndex = getColumnIndexOrThrow(cursor, "recordType")
            val remoteStatusIndex = getColumnIndexOrThrow(cursor, "remoteStatus")
            val guidIndex = getColumnIndexOrThrow(cursor, "guid")
            val remoteIdIndex = getColumnIndexOrThrow(cursor, "remoteId")
            val changeTagIndex = getColumnIndexOrThrow(cursor, "serverChangeTag")
            val createdIndex = getColumnIndexOrThrow(cursor, "created")
            val lastSyncedIndex = getColumnIndexOrThrow(cursor, "lastSynced")
            val lastUpdatedIndex = getColumnIndexOrThrow(cursor, "lastUpdated")
            val removedIndex = getColumnIndexOrThrow(cursor, "isRemoved")
            val resendIndex = getColumnIndexOrThrow(cursor, "isResend")
            val photoNewerIndex = getColumnIndexOrThrow(cursor, "isPhotoOnServerIsNewer")
            val photoUpdatedIndex = getColumnIndexOrThrow(cursor, "photoLastUpdated")
            val photoStaleIndex = getColumnIndexOrThrow(cursor, "isPhotoStale")
            val imageDataIndex = getColumnIndexOrThrow(cursor, "imageData")
            if (cursor.moveToFirst()) {
                val childGuid = if (cursor.isNull(childGuidIndex)) null else cursor.getString(childGuidIndex)
                val deviceGuid = if (cursor.isNull(deviceGuidIndex)) null else cursor.getString(deviceGuidIndex)
                // The constructor takes the child and device guids; every other field is then set
                // from its own column, with each nullable column checked with isNull first.
                val found = ActivityRecord(childGuid, deviceGuid)
                found.duration = if (cursor.isNull(durationIndex)) null else cursor.getDouble(durationIndex)
                found.name = if (cursor.isNull(nameIndex)) null else cursor.getString(nameIndex)
                found.date = SharedHelpers.fromEpochMillis(if (cursor.isNull(dateIndex)) null else cursor.getLong(dateIndex))
                found.notes = if (cursor.isNull(notesIndex)) null else cursor.getString(notesIndex)
                found.isPrimaryRecord = cursor.getInt(primaryRecordIndex) != 0
                found.recordType = cursor.getInt(recordTypeIndex)
                found.remoteStatus = cursor.getInt(remoteStatusIndex)
                found.setGuid(if (cursor.isNull(guidIndex)) null else cursor.getString(guidIndex))
                found.remoteId = if (cursor.isNull(remoteIdIndex)) null else cursor.getInt(remoteIdIndex)
                found.serverChangeTag = if (cursor.isNull(changeTagIndex)) null else cursor.getString(changeTagIndex)
                found.created = SharedHelpers.fromEpochMillis(if (cursor.isNull(createdIndex)) null else cursor.getLong(createdIndex))
                found.lastSynced = SharedHelpers.fromEpochMillis(if (cursor.isNull(lastSyncedIndex)) null else cursor.getLong(lastSyncedIndex))
                found.lastUpdated = SharedHelpers.fromEpochMillis(if (cursor.isNull(lastUpdatedIndex)) null else cursor.getLong(lastUpdatedIndex))
                found.isRemoved = cursor.getInt(removedIndex) != 0
                found.isResend = cursor.getInt(resendIndex) != 0
                found.isPhotoOnServerIsNewer = cursor.getInt(photoNewerIndex) != 0
                found.photoLastUpdated = SharedHelpers.fromEpochMillis(if (cursor.isNull(photoUpdatedIndex)) null else cursor.getLong(photoUpdatedIndex))
                found.isPhotoStale = cursor.getInt(photoStaleIndex) != 0
                found.imageData = if (cursor.isNull(imageDataIndex)) null else cursor.getBlob(imageDataIndex)
                record = found
            }
        } finally {
            // Runs whether or not a record was found and when an exception is thrown, closing the
            // cursor and releasing the statement.
            cursor.close()
            statement.release()
        }
        return record
    }

    /**
     * The activity records that an ActivityRecord.* [query] selects, in its order, each with the
     * Device row its deviceGUID names (records whose device has no row are left out).
     */
    fun loadRecords(query: RoomSQLiteQuery): List<ActivityRecordWithDevice> {
        // Reads only the guid column of each row the caller's query returns, so that query must
        // select guid; the rows are walked once, in order, with moveToNext.
        val guids = DbQueryUtil.query(source, query, false).use { c ->
            List(c.count) { c.moveToNext(); c.getString(getColumnIndexOrThrow(c, "guid")) }
        }
        // One findByGuid query per guid; a guid with no ActivityRecord row is dropped.
        val records = guids.mapNotNull { findByGuid(it) }
        val devices = ArrayMap<String, SyncedItem?>()
        // Device guids become map keys with null placeholders, so records that share a device
        // share one key; for example, five records on two devices give a two-key map and a single
        // Device query.
        records.forEach { record -> record.deviceGUID?.let { devices[it] = null } }
        loadDevices(devices)
        // A record is kept only if its slot now holds a Device; a null deviceGUID or an unmatched
        // guid leaves null there, and the record is left out.
        return records.mapNotNull { record -> (devices[record.deviceGUID] as? Device)?.let { ActivityRecordWithDevice(record, it) } }
    }

    /**
     * Inserts all records in one transaction. If RecordInserter throws, setTransactionSuccessful
     * is skipped and endTransaction rolls back, so either every record is stored or none is.
     */
    fun insert(vararg records: ActivityRecord) {
        val database: RoomDatabase = subject as BabyDatabase_Impl
        database.assertNotMainThread()
        database.beginTransaction()
        try {
            (payload as RecordInserter).insert(records)
            database.setTransactionSuccessful()
        } finally {
            database.endTransaction()
        }
    }

    /**
     * For kind 1 this prints only the non-null deep-link fields, so an intent with only an action
     * gives NavDeepLinkRequest{ action=<the action> }; any other kind falls back to the default
     * Object text.
     */
    override fun toString(): String {
        return when (kind) {
            1 -> {
                val builder = StringBuilder("NavDeepLinkRequest{")
                val uri = subject as Uri?
                if (uri != null) {
                    builder.append(" uri=")
                    builder.append(uri.toString())
                }
                val action = helper as String?
                if (action != null) {
                    builder.append(" action=")
                    builder.append(action)
                }
                val mimeType = payload as String?
                if (mimeType != null) {
                    builder.append(" mimetype=")
                    builder.append(mimeType)
                }
                builder.append(" }").toString()
            }
            else -> super.toString()
        }
    }
}
