package app.sync

import app.support.SharedHelpers

import androidx.room.util.appendPlaceholders

import androidx.room.util.getColumnIndexOrThrow
import app.db.DbQueryUtil

import android.content.Context
import android.database.Cursor
import androidx.room.RoomDatabase
import androidx.room.RoomSQLiteQuery
import app.baby.feeding.SleepRecord
import app.baby.feeding.SleepRecordDao
import app.baby.records.SymptomRecord
import app.baby.records.SymptomRecordDao
import app.database.AlertRecorder
import app.handler.RecordHandler
import app.plist.ValueReader
import com.dd.plist.NSDictionary
import com.dd.plist.NSObject
import com.obreno.apps.baby.model.BabyDatabase
import com.obreno.apps.baby.model.BabyDatabase_Impl
import java.time.LocalDateTime

/**
 * Every field is untyped and cast where it is used. database must be a BabyDatabase before either
 * update runs. context is cast to Context only when alertRecorder is set, because the safe call
 * skips its arguments when the receiver is null.
 */
class BabyRepository : RecordHandler {
    @JvmField
    var context: Any? = null
    @JvmField
    var database: Any? = null
    @JvmField
    var payload: Any? = null
    @JvmField
    var tag: Any? = null
    @JvmField
    var alertRecorder: Any? = null
    @JvmField
    var extra: Any? = null

    /**
     * Loads the local SleepRecord rows whose guid matches the incoming entries, applies each entry
     * to its row, and writes the rows back.
     */
    suspend fun updateSleepRecords(records: Array<NSObject>?) {
        // The DAO is fetched before the empty check, so a database of the wrong type fails even
        // for an empty batch.
        val recordDao: SleepRecordDao = (database as BabyDatabase).sleepRecordDao()
        // A null or empty batch logs nothing and touches no table.
        if (records.isNullOrEmpty()) return
        val count = records.size
        (alertRecorder as AlertRecorder?)?.recordAlert(
            "Processing $count updated records of type ${SleepRecord::class}",
            context as Context
        )

        // Every element must be an NSDictionary; any other type throws and stops the whole batch.
        val recordsPlain = records.map { it as NSDictionary }

        // Key "20" of each entry holds the guid of the record it updates
        val ids = recordsPlain.mapNotNull {
            ConnectionPool.META
            // An entry with no key "20", or whose value is a V1.l_2, adds no id, so the row it
            // names is not loaded.
            it.h("20")?.takeIf { value -> value !is V1.l_2 }?.toString()
        }

        val builder = StringBuilder()
        builder.append("SELECT * FROM SleepRecord WHERE guid IN (")
        val size = ids.size
        appendPlaceholders(builder, size)
        // The guids are bound as arguments rather than written into the SQL text, so the query
        // takes one argument per id.
        val query: RoomSQLiteQuery = RoomSQLiteQuery.a(size, builder.append(")").toString())
        // Argument indices start at 1, so three ids bind to indices 1, 2 and 3.
        var argIndex = 1
        for (id in ids) {
            if (id == null) {
                query.bindNull(argIndex)
            } else {
                query.bindString(argIndex, id)
            }
            argIndex++
        }
        val roomDatabase: RoomDatabase = recordDao.database as BabyDatabase_Impl
        roomDatabase.b()
        val cursor: Cursor = DbQueryUtil.query(roomDatabase, query, false)
        // The finally block closes the cursor and calls query.release() even when reading a row throws.
        val recordsList = try {
            val endDateIndex = getColumnIndexOrThrow(cursor, "endDate")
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
            // Only rows that exist locally are returned, so this list can be shorter than the
            // batch.
            val list = ArrayList<SleepRecord>(cursor.count)
            while (cursor.moveToNext()) {
                val childGuid = if (cursor.isNull(childGuidIndex)) null else cursor.getString(childGuidIndex)
                val deviceGuid = if (cursor.isNull(deviceGuidIndex)) null else cursor.getString(deviceGuidIndex)
                val record = SleepRecord(childGuid, deviceGuid)
                record.endDate = SharedHelpers.fromEpochMillis(if (cursor.isNull(endDateIndex)) null else cursor.getLong(endDateIndex))
                record.date = SharedHelpers.fromEpochMillis(if (cursor.isNull(dateIndex)) null else cursor.getLong(dateIndex))
                record.notes = if (cursor.isNull(notesIndex)) null else cursor.getString(notesIndex)
                // Flags are stored as integers, and any nonzero value reads as true.
                record.isPrimaryRecord = cursor.getInt(isPrimaryRecordIndex) != 0
                record.recordType = cursor.getInt(recordTypeIndex)
                record.remoteStatus = cursor.getInt(remoteStatusIndex)
                record.setGuid(if (cursor.isNull(guidIndex)) null else cursor.getString(guidIndex))
                // remoteId stays null for a row never assigned one, rather than becoming 0.
                record.remoteId = if (cursor.isNull(remoteIdIndex)) null else cursor.getInt(remoteIdIndex)
                record.serverChangeTag = if (cursor.isNull(serverChangeTagIndex)) null else cursor.getString(serverChangeTagIndex)
                record.created = SharedHelpers.fromEpochMillis(if (cursor.isNull(createdIndex)) null else cursor.getLong(createdIndex))
                record.lastSynced = SharedHelpers.fromEpochMillis(if (cursor.isNull(lastSyncedIndex)) null else cursor.getLong(lastSyncedIndex))
                record.lastUpdated = SharedHelpers.fromEpochMillis(if (cursor.isNull(lastUpdatedIndex)) null else cursor.getLong(lastUpdatedIndex))
                record.isRemoved = cursor.getInt(isRemovedIndex) != 0
                record.isResend = cursor.getInt(isResendIndex) != 0
                record.isPhotoOnServerIsNewer = cursor.getInt(isPhotoOnServerIsNewerIndex) != 0
                record.photoLastUpdated = SharedHelpers.fromEpochMillis(if (cursor.isNull(photoLastUpdatedIndex)) null else cursor.getLong(photoLastUpdatedIndex))
                record.isPhotoStale = cursor.getInt(isPhotoStaleIndex) != 0
                record.imageData = if (cursor.isNull(imageDataIndex)) null else cursor.getBlob(imageDataIndex)
                list.add(record)
            }
            list
        } finally {
            cursor.close()
            query.release()
        }

        // Apply each remote entry to the local record with the same guid
        recordsPlain.forEach { content ->
            val contentFiller = ValueReader(content)
            // first throws NoSuchElementException when no loaded row has the entry's guid. This
            // stops the rest of the batch before anything is inserted. If two entries share a
            // guid, both are applied to the same object, and the later entry is applied last.
            recordsList.first {
                ConnectionPool.META
                it.guid == contentFiller.getString("20")
            }.let {
                applyRemoteRecord(contentFiller, it)
            }
        }

        // Rows are written only after every entry has been applied. Each chunk is a separate
        // insert call.
        for (chunk in q5.l_2.r0(recordsList)) {
            recordDao.insertRecords(*chunk.toTypedArray())
        }
    }

    /**
     * Same flow as updateSleepRecords, but for the SymptomRecord table, loading rows into
     * SymptomRecord.
     */
    suspend fun updateSymptomRecords(records: Array<NSObject>?) {
        val recordDao: SymptomRecordDao = (database as BabyDatabase).symptomRecordDao()
        // A null or empty batch returns here, after the DAO has already been fetched.
        if (records.isNullOrEmpty()) return
        val count = records.size
        (alertRecorder as AlertRecorder?)?.recordAlert(
            "Processing $count updated records of type ${SymptomRecord::class}",
            context as Context
        )

        // A non-dictionary element throws and stops the whole batch.
        val recordsPlain = records.map { it as NSDictionary }
        // Key "20" of each entry holds the guid of the record it updates
        val ids = recordsPlain.mapNotNull { record ->
            val guid = ConnectionPool.META
            // Entries lacking key "20", or holding a V1.l_2 there, contribute no id.
            record.h("20")?.takeIf { it !is V1.l_2 }?.toString()
        }

        val builder = StringBuilder()
        builder.append("SELECT * FROM SymptomRecord WHERE guid IN (")
        val size = ids.size
        appendPlaceholders(builder, size)
        val query: RoomSQLiteQuery = RoomSQLiteQuery.a(size, builder.append(")").toString())
        // Bind indices are 1-based and follow the order of ids.
        var argIndex = 1
        for (id in ids) {
            if (id == null) {
                query.bindNull(argIndex)
            } else {
                query.bindString(argIndex, id)
            }
            argIndex++
        }
        val roomDatabase: RoomDatabase = recordDao.database
        roomDatabase.b()
        val cursor: Cursor = DbQueryUtil.query(roomDatabase, query, false)
        // The cursor is closed and query.release() is called in finally, whether or not reading
        // succeeds.
        val recordsList = try {
            val symptomIdIndex = getColumnIndexOrThrow(cursor, "symptomId")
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
            val list = ArrayList<SymptomRecord>(cursor.count)
            while (cursor.moveToNext()) {
                val childGuid = if (cursor.isNull(childGuidIndex)) null else cursor.getString(childGuidIndex)
                val deviceGuid = if (cursor.isNull(deviceGuidIndex)) null else cursor.getString(deviceGuidIndex)
                // The date is read before the entry is built because SymptomRecord takes it in its
                // constructor.
                val time: LocalDateTime? = SharedHelpers.fromEpochMillis(if (cursor.isNull(dateIndex)) null else cursor.getLong(dateIndex))
                val record = SymptomRecord(childGuid, deviceGuid, time)
                // symptomId is read as a plain Int, unlike remoteId, which keeps null.
                record.symptomId = cursor.getInt(symptomIdIndex)
                record.notes = if (cursor.isNull(notesIndex)) null else cursor.getString(notesIndex)
                record.isPrimaryRecord = cursor.getInt(isPrimaryRecordIndex) != 0
                record.recordType = cursor.getInt(recordTypeIndex)
                record.remoteStatus = cursor.getInt(remoteStatusIndex)
                record.setGuid(if (cursor.isNull(guidIndex)) null else cursor.getString(guidIndex))
                record.remoteId = if (cursor.isNull(remoteIdIndex)) null else cursor.getInt(remoteIdIndex)
                record.serverChangeTag = if (cursor.isNull(serverChangeTagIndex)) null else cursor.getString(serverChangeTagIndex)
                record.created = SharedHelpers.fromEpochMillis(if (cursor.isNull(createdIndex)) null else cursor.getLong(createdIndex))
                record.lastSynced = SharedHelpers.fromEpochMillis(if (cursor.isNull(lastSyncedIndex)) null else cursor.getLong(lastSyncedIndex))
                record.lastUpdated = SharedHelpers.fromEpochMillis(if (cursor.isNull(lastUpdatedIndex)) null else cursor.getLong(lastUpdatedIndex))
                record.isRemoved = cursor.getInt(isRemovedIndex) != 0
                record.isResend = cursor.getInt(isResendIndex) != 0
                record.isPhotoOnServerIsNewer = cursor.getInt(isPhotoOnServerIsNewerIndex) != 0
                record.photoLastUpdated = SharedHelpers.fromEpochMillis(if (cursor.isNull(photoLastUpdatedIndex)) null else cursor.getLong(photoLastUpdatedIndex))
                record.isPhotoStale = cursor.getInt(isPhotoStaleIndex) != 0
                record.imageData = if (cursor.isNull(imageDataIndex)) null else cursor.getBlob(imageDataIndex)
                list.add(record)
            }
            list
        } finally {
            cursor.close()
            query.release()
        }

        // Apply each remote entry to the local record with the same guid
        recordsPlain.forEach { content ->
            val contentFiller = ValueReader(content)
            // This throws when an entry's guid has no local row, so nothing from the batch is
            // inserted.
            recordsList.first {
                ConnectionPool.META
                it.guid == contentFiller.getString("20")
            }.let {
                applyRemoteRecord(contentFiller, it)
            }
        }

        // Inserts happen only once all entries are applied, one call per chunk.
        for (chunk in q5.l_2.r0(recordsList)) {
            recordDao.insertAll(*chunk.toTypedArray())
        }
    }
}
