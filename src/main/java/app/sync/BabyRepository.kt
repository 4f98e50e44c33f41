package app.sync

import app.support.SharedHelpers

import androidx.room.util.appendPlaceholders

import androidx.room.util.getColumnIndexOrThrow
import app.db.DbQueryUtil
import androidx.room.RoomSQLiteQuery
import androidx.room.RoomDatabase

import android.content.Context
import android.database.Cursor
import androidx.work.impl.WorkDatabase
import app.baby.records.DevelopmentalRecord
import app.baby.records.DiagnosisRecord
import app.database.AlertRecorder
import app.database.RequestKind
import app.logs.LogRepository
import app.photo.RemoteRecord
import app.plist.ValueReader
import app.provider.Provider2
import com.obreno.apps.baby.model.BabyDatabase
import java.time.LocalDateTime

/**
 * Every field is typed Any? and cast at use, so what each one holds depends on the constructor
 * that ran. The update methods cast database to BabyDatabase, so they only work on an instance
 * built with the Context constructor.
 */
class BabyRepository : Provider2 {
    @JvmField
    var application: Any? = null

    @JvmField
    var database: Any? = null

    @JvmField
    var babyDao: Any? = null

    @JvmField
    var primaryList: Any? = null

    @JvmField
    var secondaryList: Any? = null

    @JvmField
    var syncLogger: Any? = null

    @JvmField
    var batchSyncLogger: Any? = null

    companion object {
        // Copies the server status, remote id and change tag onto a local record.
        @JvmStatic
        fun applyRemoteRecord(
            reader: ValueReader,
            remoteRecord: RemoteRecord,
        ) {
            val status = reader.getInt("m10")
            // Only status 492 copies the record's fields from the reader. Any other status sets
            // remoteStatus 3 and leaves the fields alone, and a missing status sets 4.
            if (status != null) {
                if (status == 492) {
                    remoteRecord.updateFrom(reader, false)
                } else {
                    remoteRecord.remoteStatus = 3
                }
            } else {
                remoteRecord.remoteStatus = 4
            }
            val remoteId = remoteRecord.remoteId
            // If the reader has no "1" entry, the stored remoteId is overwritten with null, not
            // kept.
            if (remoteId == null || remoteId != reader.getInt("1")) {
                remoteRecord.remoteId = reader.getInt("1")
            }
            // Stamped on every call, whatever the status was.
            remoteRecord.lastSynced = LocalDateTime.now()
            val serverChangeTag = reader.getString("0")
            // An absent change tag keeps the record's previous tag.
            if (serverChangeTag != null) {
                remoteRecord.serverChangeTag = serverChangeTag
            }
        }
    }

    constructor(context: Context) {
        application = context
        val babyDatabase = BabyDatabase.getInstance(context)
        database = babyDatabase
        babyDao = babyDatabase.getBabyDao()
        primaryList = emptyList()
        secondaryList = emptyList()
        // Ensures the log repository is initialized.
        LogRepository.lazyRepository
        syncLogger = m6.k_2.I().repository(RequestKind.SYNC)
        batchSyncLogger = m6.k_2.I().repository(RequestKind.BATCH_SYNC)
    }

    /**
     * This constructor stores unrelated types in the same fields, so database holds a q1.a_2 here
     * and the update methods would throw ClassCastException.
     */
    constructor(
        context: Context,
        config: q1.a_2,
        executor: B1.b_2,
        processor: r1.e_2,
        workDatabase: WorkDatabase,
        spec: z1.l_2,
        tags: ArrayList<*>,
    ) {
        database = config
        babyDao = executor
        primaryList = processor
        secondaryList = workDatabase
        syncLogger = spec
        batchSyncLogger = tags
        application = context.applicationContext
        q1.j_2()
    }

    // Applies updated developmental records received from the server to the matching local rows.
    suspend fun updateDevelopmentalRecords(records: Array<V1.n_2?>?) {
        val developmentalRecordDao = (database as BabyDatabase).getDevelopmentalRecordDao()
        // A null or empty batch returns before anything is logged or queried.
        if (records == null || records.isEmpty()) {
            return
        }
        val logger = syncLogger as AlertRecorder?
        if (logger != null) {
            logger.recordAlert(
                "Processing ${records.size} updated records of type ${DevelopmentalRecord::class}",
                application as Context,
            )
        }
        val list = ArrayList<String?>()
        for (plistValue in records) {
            // A null entry or a non-dictionary entry throws here and aborts the whole batch.
            val dictionary = plistValue as V1.k_2
            val guidValue = dictionary.h("20")
            // A guid value that is a V1.l_2 counts as absent, so that record is left out of the
            // query.
            val guid = if (guidValue != null && guidValue !is V1.l_2) guidValue.toString() else null
            if (guid != null) {
                list.add(guid)
            }
        }
        val builder = StringBuilder()
        builder.append("SELECT * FROM DevelopmentalRecord WHERE guid IN (")
        val size = list.size
        appendPlaceholders(builder, size)
        val query = RoomSQLiteQuery.acquire(builder.append(")").toString(), size)
        // Indices follow the order of list. The guid at list position i is bound at index i + 1.
        var argumentIndex = 1
        for (guid in list) {
            if (guid == null) {
                query.bindNull(argumentIndex)
            } else {
                query.bindString(argumentIndex, guid)
            }
            argumentIndex++
        }
        val roomDatabase: RoomDatabase = developmentalRecordDao.database
        roomDatabase.assertNotSuspendingTransaction()
        val cursor: Cursor = DbQueryUtil.query(roomDatabase, query, false)
        // The finally block closes the cursor and runs query.release() even if a column lookup or row
        // read throws.
        val storedRecords = try {
            val milestoneIdColumn = getColumnIndexOrThrow(cursor, "milestoneId")
            val childGuidColumn = getColumnIndexOrThrow(cursor, "childGUID")
            val deviceGuidColumn = getColumnIndexOrThrow(cursor, "deviceGUID")
            val dateColumn = getColumnIndexOrThrow(cursor, "date")
            val notesColumn = getColumnIndexOrThrow(cursor, "notes")
            val isPrimaryRecordColumn = getColumnIndexOrThrow(cursor, "isPrimaryRecord")
            val recordTypeColumn = getColumnIndexOrThrow(cursor, "recordType")
            val remoteStatusColumn = getColumnIndexOrThrow(cursor, "remoteStatus")
            val guidColumn = getColumnIndexOrThrow(cursor, "guid")
            val remoteIdColumn = getColumnIndexOrThrow(cursor, "remoteId")
            val serverChangeTagColumn = getColumnIndexOrThrow(cursor, "serverChangeTag")
            val createdColumn = getColumnIndexOrThrow(cursor, "created")
            val lastSyncedColumn = getColumnIndexOrThrow(cursor, "lastSynced")
            val lastUpdatedColumn = getColumnIndexOrThrow(cursor, "lastUpdated")
            val isRemovedColumn = getColumnIndexOrThrow(cursor, "isRemoved")
            val isResendColumn = getColumnIndexOrThrow(cursor, "isResend")
            val isPhotoOnServerIsNewerColumn = getColumnIndexOrThrow(cursor, "isPhotoOnServerIsNewer")
            val photoLastUpdatedColumn = getColumnIndexOrThrow(cursor, "photoLastUpdated")
            val isPhotoStaleColumn = getColumnIndexOrThrow(cursor, "isPhotoStale")
            val imageDataColumn = getColumnIndexOrThrow(cursor, "imageData")
            val result = ArrayList<DevelopmentalRecord>(cursor.count)
            while (cursor.moveToNext()) {
                val childGuid = if (cursor.isNull(childGuidColumn)) null else cursor.getString(childGuidColumn)
                val deviceGuid = if (cursor.isNull(deviceGuidColumn)) null else cursor.getString(deviceGuidColumn)
                val record = DevelopmentalRecord(childGuid, deviceGuid)
                // milestoneId is read without a null check, so a NULL column comes back as 0 from
                // the Android cursor.
                record.milestoneId = cursor.getInt(milestoneIdColumn)
                record.date = SharedHelpers.fromEpochMillis(if (cursor.isNull(dateColumn)) null else cursor.getLong(dateColumn))
                record.notes = if (cursor.isNull(notesColumn)) null else cursor.getString(notesColumn)
                // Booleans are stored as integers, and any nonzero value reads as true.
                record.isPrimaryRecord = cursor.getInt(isPrimaryRecordColumn) != 0
                record.recordType = cursor.getInt(recordTypeColumn)
                record.remoteStatus = cursor.getInt(remoteStatusColumn)
                record.setGuid(if (cursor.isNull(guidColumn)) null else cursor.getString(guidColumn))
                record.remoteId = if (cursor.isNull(remoteIdColumn)) null else cursor.getInt(remoteIdColumn)
                record.serverChangeTag =
                    if (cursor.isNull(serverChangeTagColumn)) null else cursor.getString(serverChangeTagColumn)
                record.created = SharedHelpers.fromEpochMillis(if (cursor.isNull(createdColumn)) null else cursor.getLong(createdColumn))
                record.lastSynced =
                    SharedHelpers.fromEpochMillis(if (cursor.isNull(lastSyncedColumn)) null else cursor.getLong(lastSyncedColumn))
                record.lastUpdated =
                    SharedHelpers.fromEpochMillis(if (cursor.isNull(lastUpdatedColumn)) null else cursor.getLong(lastUpdatedColumn))
                record.isRemoved = cursor.getInt(isRemovedColumn) != 0
                record.isResend = cursor.getInt(isResendColumn) != 0
                record.isPhotoOnServerIsNewer = cursor.getInt(isPhotoOnServerIsNewerColumn) != 0
                record.photoLastUpdated =
                    SharedHelpers.fromEpochMillis(if (cursor.isNull(photoLastUpdatedColumn)) null else cursor.getLong(photoLastUpdatedColumn))
                record.isPhotoStale = cursor.getInt(isPhotoStaleColumn) != 0
                record.imageData = if (cursor.isNull(imageDataColumn)) null else cursor.getBlob(imageDataColumn)
                result.add(record)
            }
            result
        } finally {
            cursor.close()
            query.release()
        }
        // Matching happens in memory after the cursor is closed. If two server records share a
        // guid, both apply to the same stored record and the later one wins.
        for (plistValue in records) {
            val reader = ValueReader(plistValue as V1.k_2)
            // first throws NoSuchElementException when no stored row has this guid. That happens
            // for an unknown guid, a record whose guid was skipped above, or when no guid was
            // found at all. Because the writes come after this loop, a failed match leaves the
            // table unchanged.
            val record = storedRecords.first { it.guid == reader.getString("20") }
            applyRemoteRecord(reader, record)
        }
        // Rows are written only after every server record has been applied, and in chunks rather
        // than one at a time.
        for (chunk in q5.l_2.r0(storedRecords)) {
            val batch = chunk.toTypedArray()
            developmentalRecordDao.update(*batch)
        }
    }

    // Applies updated diagnosis records received from the server to the matching local rows.
    suspend fun updateDiagnosisRecords(records: Array<V1.n_2?>?) {
        // Same flow as updateDevelopmentalRecords, applied to the DiagnosisRecord table.
        val diagnosisDao = (database as BabyDatabase).getDiagnosisRecordDao()
        if (records == null || records.isEmpty()) {
            return
        }
        val logger = syncLogger as AlertRecorder?
        if (logger != null) {
            logger.recordAlert(
                "Processing ${records.size} updated records of type ${DiagnosisRecord::class}",
                application as Context,
            )
        }
        val list = ArrayList<String?>()
        for (plistValue in records) {
            // A null or non-dictionary entry throws here and aborts the batch.
            val dictionary = plistValue as V1.k_2
            val guidValue = dictionary.h("20")
            // A V1.l_2 guid value is treated as absent.
            val guid = if (guidValue != null && guidValue !is V1.l_2) guidValue.toString() else null
            if (guid != null) {
                list.add(guid)
            }
        }
        val builder = StringBuilder()
        builder.append("SELECT * FROM DiagnosisRecord WHERE guid IN (")
        val size = list.size
        appendPlaceholders(builder, size)
        val query = RoomSQLiteQuery.acquire(builder.append(")").toString(), size)
        var argumentIndex = 1
        for (guid in list) {
            if (guid == null) {
                query.bindNull(argumentIndex)
            } else {
                query.bindString(argumentIndex, guid)
            }
            argumentIndex++
        }
        val roomDatabase: RoomDatabase = diagnosisDao.database
        roomDatabase.assertNotSuspendingTransaction()
        val cursor: Cursor = DbQueryUtil.query(roomDatabase, query, false)
        // The finally block releases the cursor and query even when reading fails.
        val storedRecords = try {
            val diagnosisIdColumn = getColumnIndexOrThrow(cursor, "diagnosisId")
            val childGuidColumn = getColumnIndexOrThrow(cursor, "childGUID")
            val deviceGuidColumn = getColumnIndexOrThrow(cursor, "deviceGUID")
            val dateColumn = getColumnIndexOrThrow(cursor, "date")
            val notesColumn = getColumnIndexOrThrow(cursor, "notes")
            val isPrimaryRecordColumn = getColumnIndexOrThrow(cursor, "isPrimaryRecord")
            val recordTypeColumn = getColumnIndexOrThrow(cursor, "recordType")
            val remoteStatusColumn = getColumnIndexOrThrow(cursor, "remoteStatus")
            val guidColumn = getColumnIndexOrThrow(cursor, "guid")
            val remoteIdColumn = getColumnIndexOrThrow(cursor, "remoteId")
            val serverChangeTagColumn = getColumnIndexOrThrow(cursor, "serverChangeTag")
            val createdColumn = getColumnIndexOrThrow(cursor, "created")
            val lastSyncedColumn = getColumnIndexOrThrow(cursor, "lastSynced")
            val lastUpdatedColumn = getColumnIndexOrThrow(cursor, "lastUpdated")
            val isRemovedColumn = getColumnIndexOrThrow(cursor, "isRemoved")
            val isResendColumn = getColumnIndexOrThrow(cursor, "isResend")
            val isPhotoOnServerIsNewerColumn = getColumnIndexOrThrow(cursor, "isPhotoOnServerIsNewer")
            val photoLastUpdatedColumn = getColumnIndexOrThrow(cursor, "photoLastUpdated")
            val isPhotoStaleColumn = getColumnIndexOrThrow(cursor, "isPhotoStale")
            val imageDataColumn = getColumnIndexOrThrow(cursor, "imageData")
            val result = ArrayList<DiagnosisRecord>(cursor.count)
            while (cursor.moveToNext()) {
                val childGuid = if (cursor.isNull(childGuidColumn)) null else cursor.getString(childGuidColumn)
                val deviceGuid = if (cursor.isNull(deviceGuidColumn)) null else cursor.getString(deviceGuidColumn)
                val record = DiagnosisRecord(childGuid, deviceGuid)
                // Unlike milestoneId, diagnosisId is nullable and keeps NULL as null.
                record.diagnosisId = if (cursor.isNull(diagnosisIdColumn)) null else cursor.getInt(diagnosisIdColumn)
                record.date = SharedHelpers.fromEpochMillis(if (cursor.isNull(dateColumn)) null else cursor.getLong(dateColumn))
                record.notes = if (cursor.isNull(notesColumn)) null else cursor.getString(notesColumn)
                record.isPrimaryRecord = cursor.getInt(isPrimaryRecordColumn) != 0
                record.recordType = cursor.getInt(recordTypeColumn)
                record.remoteStatus = cursor.getInt(remoteStatusColumn)
                record.setGuid(if (cursor.isNull(guidColumn)) null else cursor.getString(guidColumn))
                record.remoteId = if (cursor.isNull(remoteIdColumn)) null else cursor.getInt(remoteIdColumn)
                record.serverChangeTag =
                    if (cursor.isNull(serverChangeTagColumn)) null else cursor.getString(serverChangeTagColumn)
                record.created = SharedHelpers.fromEpochMillis(if (cursor.isNull(createdColumn)) null else cursor.getLong(createdColumn))
                record.lastSynced =
                    SharedHelpers.fromEpochMillis(if (cursor.isNull(lastSyncedColumn)) null else cursor.getLong(lastSyncedColumn))
                record.lastUpdated =
                    SharedHelpers.fromEpochMillis(if (cursor.isNull(lastUpdatedColumn)) null else cursor.getLong(lastUpdatedColumn))
                record.isRemoved = cursor.getInt(isRemovedColumn) != 0
                record.isResend = cursor.getInt(isResendColumn) != 0
                record.isPhotoOnServerIsNewer = cursor.getInt(isPhotoOnServerIsNewerColumn) != 0
                record.photoLastUpdated =
                    SharedHelpers.fromEpochMillis(if (cursor.isNull(photoLastUpdatedColumn)) null else cursor.getLong(photoLastUpdatedColumn))
                record.isPhotoStale = cursor.getInt(isPhotoStaleColumn) != 0
                record.imageData = if (cursor.isNull(imageDataColumn)) null else cursor.getBlob(imageDataColumn)
                result.add(record)
            }
            result
        } finally {
            cursor.close()
            query.release()
        }
        for (plistValue in records) {
            val reader = ValueReader(plistValue as V1.k_2)
            // This throws NoSuchElementException if no stored row matches. Nothing has been
            // written yet at this point.
            val record = storedRecords.first { it.guid == reader.getString("20") }
            applyRemoteRecord(reader, record)
        }
        for (chunk in q5.l_2.r0(storedRecords)) {
            val batch = chunk.toTypedArray()
            diagnosisDao.update(*batch)
        }
    }
}
