/*
 * Reads whole record tables for the CSV export, one method per table, each returning an ArrayList
 * of entities with every mapped column applied. Each method runs the same sequence. It acquires a
 * pooled zero-argument query over the table's isRemoved = 0 rows, casts wrapped to the database,
 * runs Room's main-thread check and opens a cursor. It then looks up column positions by name,
 * builds one entity per row, and closes the cursor and releases the query in a finally block. No
 * state is kept between calls beyond wrapped, so every call re-reads its table from the database.
 */
package app.database

import androidx.room.RoomSQLiteQuery
import app.baby.feeding.ActivityRecord
import app.baby.feeding.DiaperRecord
import app.baby.feeding.FeedingRecord
import app.baby.feeding.MoodRecord
import app.baby.feeding.PumpingRecord
import app.baby.records.AppointmentQuestionRecord
import app.baby.records.AppointmentRecord
import app.baby.records.DevelopmentalRecord
import app.baby.records.DiagnosisRecord
import app.baby.records.GrowthRecord
import app.baby.records.ImmunizationRecord
import app.baby.records.MedicationRecord
import app.db.DbQueryUtil
import app.diary.DiaryEntry
import app.support.SharedHelpers
import app.util.AppUtils
import com.obreno.apps.baby.model.BabyDatabase_Impl

/**
 * The export's reads: every record of one table that is not removed, as the CSV export writes them
 * (app/settings/backup/ExportSharer.kt reaches them through BabyDao). These were the export role of
 * ObjectWrapper, which merged it with unrelated ones; wrapped holds the BabyDatabase_Impl.
 */
class ExportRecordDao(@JvmField val wrapped: Any?) {
    /**
     * Loads every DevelopmentalRecord row whose isRemoved is 0. Must run off the main thread,
     * which assertNotMainThread checks before querying. The cursor is closed and the query
     * released even when reading a row throws.
     */
    fun getDevelopmentalRecords(): ArrayList<DevelopmentalRecord> {
        // The SQL carries no ? placeholders, so the pooled query is acquired with an argument
        // count of 0 and nothing is bound before it runs. SQLite applies the isRemoved = 0 filter
        // itself, so rows marked removed never reach the loop below and the export cannot write
        // them. The query is paired with the release in the finally block at the end of this
        // method.
        val query = RoomSQLiteQuery.acquire("SELECT * FROM DevelopmentalRecord WHERE isRemoved = 0", 0)
        // wrapped is declared Any? and is cast again on every call. Anything other than a
        // BabyDatabase_Impl, null included, makes this cast throw before the thread check runs and
        // before any cursor exists.
        val database = wrapped as BabyDatabase_Impl
        database.assertNotMainThread()
        // From this line on the cursor is open, which is why all the reads that follow sit inside
        // the try whose finally closes it.
        val cursor = DbQueryUtil.query(database, query, false)
        try {
            // Column positions are looked up by name once, before the loop, and each row then
            // reads by position.
            val milestoneIdIndex = AppUtils.columnIndex(cursor, "milestoneId")
            // The childGUID and deviceGUID positions are used first in each row, because those two
            // values go into the DevelopmentalRecord constructor before any other field is
            // assigned. Looking positions up by name means the order in which SELECT * returns the
            // columns does not matter; only the names have to exist in the table.
            val childGuidIndex = AppUtils.columnIndex(cursor, "childGUID")
            val deviceGuidIndex = AppUtils.columnIndex(cursor, "deviceGUID")
            val dateIndex = AppUtils.columnIndex(cursor, "date")
            val notesIndex = AppUtils.columnIndex(cursor, "notes")
            val isPrimaryRecordIndex = AppUtils.columnIndex(cursor, "isPrimaryRecord")
            val recordTypeIndex = AppUtils.columnIndex(cursor, "recordType")
            val remoteStatusIndex = AppUtils.columnIndex(cursor, "remoteStatus")
            val guidIndex = AppUtils.columnIndex(cursor, "guid")
            val remoteIdIndex = AppUtils.columnIndex(cursor, "remoteId")
            val serverChangeTagIndex = AppUtils.columnIndex(cursor, "serverChangeTag")
            val createdIndex = AppUtils.columnIndex(cursor, "created")
            val lastSyncedIndex = AppUtils.columnIndex(cursor, "lastSynced")
            val lastUpdatedIndex = AppUtils.columnIndex(cursor, "lastUpdated")
            val isRemovedIndex = AppUtils.columnIndex(cursor, "isRemoved")
            val isResendIndex = AppUtils.columnIndex(cursor, "isResend")
            val isPhotoOnServerIsNewerIndex = AppUtils.columnIndex(cursor, "isPhotoOnServerIsNewer")
            val photoLastUpdatedIndex = AppUtils.columnIndex(cursor, "photoLastUpdated")
            val isPhotoStaleIndex = AppUtils.columnIndex(cursor, "isPhotoStale")
            val imageDataIndex = AppUtils.columnIndex(cursor, "imageData")
            // cursor.count sizes the list up front; an empty table gives an empty list.
            val list = ArrayList<DevelopmentalRecord>(cursor.count)
            while (cursor.moveToNext()) {
                // Both guids are read with an isNull guard, so a NULL column reaches the
                // constructor as null rather than as a string.
                val childGuid = if (cursor.isNull(childGuidIndex)) null else cursor.getString(childGuidIndex)
                val deviceGuid = if (cursor.isNull(deviceGuidIndex)) null else cursor.getString(deviceGuidIndex)
                val record = DevelopmentalRecord(childGuid, deviceGuid)
                // milestoneId is read without a null check.
                record.milestoneId = cursor.getInt(milestoneIdIndex)
                // A NULL date column passes null straight into fromEpochMillis.
                record.date = SharedHelpers.fromEpochMillis(if (cursor.isNull(dateIndex)) null else cursor.getLong(dateIndex))
                // notes keeps NULL as null, while an empty string stored in the column stays an
                // empty string, so the export can still tell the two cases apart.
                record.notes = if (cursor.isNull(notesIndex)) null else cursor.getString(notesIndex)
                // Flag columns are read without a null check, and any non-zero value means true.
                record.isPrimaryRecord = cursor.getInt(isPrimaryRecordIndex) != 0
                // recordType and remoteStatus are copied as plain Ints with no guard; a stored 4
                // becomes 4 on the record, and no mapping to named kinds happens in this loader.
                record.recordType = cursor.getInt(recordTypeIndex)
                record.remoteStatus = cursor.getInt(remoteStatusIndex)
                // The guid goes through setGuid rather than a property assignment, and a NULL
                // column is passed on as null.
                record.setGuid(if (cursor.isNull(guidIndex)) null else cursor.getString(guidIndex))
                // remoteId is an Int? here, so a NULL remoteId stays distinguishable from a stored
                // 0.
                record.remoteId = if (cursor.isNull(remoteIdIndex)) null else cursor.getInt(remoteIdIndex)
                record.serverChangeTag = if (cursor.isNull(serverChangeTagIndex)) null else cursor.getString(serverChangeTagIndex)
                // Each timestamp column is handed to SharedHelpers.fromEpochMillis as a Long?. A
                // stored 1000 arrives as 1000L and a NULL arrives as null, and the record takes
                // whatever that helper returns. The same pattern covers created, lastSynced,
                // lastUpdated and photoLastUpdated in every loader of this class.
                record.created = SharedHelpers.fromEpochMillis(if (cursor.isNull(createdIndex)) null else cursor.getLong(createdIndex))
                record.lastSynced = SharedHelpers.fromEpochMillis(if (cursor.isNull(lastSyncedIndex)) null else cursor.getLong(lastSyncedIndex))
                record.lastUpdated = SharedHelpers.fromEpochMillis(if (cursor.isNull(lastUpdatedIndex)) null else cursor.getLong(lastUpdatedIndex))
                // The WHERE clause admits only rows whose isRemoved is 0, so for every record this
                // method returns, the column reads 0 and the flag is set false.
                record.isRemoved = cursor.getInt(isRemovedIndex) != 0
                record.isResend = cursor.getInt(isResendIndex) != 0
                record.isPhotoOnServerIsNewer = cursor.getInt(isPhotoOnServerIsNewerIndex) != 0
                record.photoLastUpdated = SharedHelpers.fromEpochMillis(if (cursor.isNull(photoLastUpdatedIndex)) null else cursor.getLong(photoLastUpdatedIndex))
                record.isPhotoStale = cursor.getInt(isPhotoStaleIndex) != 0
                // imageData is the only BLOB column read. A NULL column leaves the record with
                // null, not with an empty byte array, so code that writes the export has to allow
                // for a missing image.
                record.imageData = if (cursor.isNull(imageDataIndex)) null else cursor.getBlob(imageDataIndex)
                list.add(record)
            }
            // Returning from inside try still runs finally before the caller resumes. The caller
            // therefore receives the fully built list, while the cursor and the query have already
            // been cleaned up.
            return list
        } finally {
            // The cursor is closed before the query goes back to Room's pool through release.
            // After release the pooled query object can be handed out again by a later acquire, so
            // neither it nor this cursor may be used once this block has run.
            cursor.close()
            query.release()
        }
    }

    /**
     * Same loading rules as getDevelopmentalRecords, for DiagnosisRecord rows.
     */
    fun getDiagnosisRecords(): ArrayList<DiagnosisRecord> {
        // The query is the same zero-argument isRemoved = 0 query as in the other loaders, aimed
        // at DiagnosisRecord. Each call runs it afresh, so a diagnosis saved between two calls
        // shows up in the second result and not in the first.
        val query = RoomSQLiteQuery.acquire("SELECT * FROM DiagnosisRecord WHERE isRemoved = 0", 0)
        val database = wrapped as BabyDatabase_Impl
        // Room's assertNotMainThread throws IllegalStateException when called on the main thread,
        // unless the database was built to allow main-thread queries. The export therefore has to
        // reach this method from a background thread, and the check fires before the query runs.
        database.assertNotMainThread()
        val cursor = DbQueryUtil.query(database, query, false)
        try {
            // diagnosisId is the only column this table reads beyond the shared ones. It lands in
            // the entity's dg1Value through the diagnosisId extension property in ExportColumns,
            // so a search for dg1Value is what finds where this value is used later.
            val diagnosisIdIndex = AppUtils.columnIndex(cursor, "diagnosisId")
            val childGuidIndex = AppUtils.columnIndex(cursor, "childGUID")
            val deviceGuidIndex = AppUtils.columnIndex(cursor, "deviceGUID")
            val dateIndex = AppUtils.columnIndex(cursor, "date")
            val notesIndex = AppUtils.columnIndex(cursor, "notes")
            val isPrimaryRecordIndex = AppUtils.columnIndex(cursor, "isPrimaryRecord")
            val recordTypeIndex = AppUtils.columnIndex(cursor, "recordType")
            val remoteStatusIndex = AppUtils.columnIndex(cursor, "remoteStatus")
            val guidIndex = AppUtils.columnIndex(cursor, "guid")
            val remoteIdIndex = AppUtils.columnIndex(cursor, "remoteId")
            val serverChangeTagIndex = AppUtils.columnIndex(cursor, "serverChangeTag")
            val createdIndex = AppUtils.columnIndex(cursor, "created")
            val lastSyncedIndex = AppUtils.columnIndex(cursor, "lastSynced")
            val lastUpdatedIndex = AppUtils.columnIndex(cursor, "lastUpdated")
            val isRemovedIndex = AppUtils.columnIndex(cursor, "isRemoved")
            val isResendIndex = AppUtils.columnIndex(cursor, "isResend")
            val isPhotoOnServerIsNewerIndex = AppUtils.columnIndex(cursor, "isPhotoOnServerIsNewer")
            val photoLastUpdatedIndex = AppUtils.columnIndex(cursor, "photoLastUpdated")
            val isPhotoStaleIndex = AppUtils.columnIndex(cursor, "isPhotoStale")
            val imageDataIndex = AppUtils.columnIndex(cursor, "imageData")
            val list = ArrayList<DiagnosisRecord>(cursor.count)
            while (cursor.moveToNext()) {
                val childGuid = if (cursor.isNull(childGuidIndex)) null else cursor.getString(childGuidIndex)
                val deviceGuid = if (cursor.isNull(deviceGuidIndex)) null else cursor.getString(deviceGuidIndex)
                // The constructor takes the two guids read just above. Every other field is
                // assigned after it, diagnosisId first, then the shared block in the same order as
                // in the developmental loader.
                val record = DiagnosisRecord(childGuid, deviceGuid)
                // Unlike milestoneId, diagnosisId keeps NULL as null.
                record.diagnosisId = if (cursor.isNull(diagnosisIdIndex)) null else cursor.getInt(diagnosisIdIndex)
                record.date = SharedHelpers.fromEpochMillis(if (cursor.isNull(dateIndex)) null else cursor.getLong(dateIndex))
                record.notes = if (cursor.isNull(notesIndex)) null else cursor.getString(notesIndex)
                // isPrimaryRecord, like the other shared flags, becomes a plain Boolean. Unlike
                // the nullable diagnosisId, it therefore has no null state on the record.
                record.isPrimaryRecord = cursor.getInt(isPrimaryRecordIndex) != 0
                record.recordType = cursor.getInt(recordTypeIndex)
                record.remoteStatus = cursor.getInt(remoteStatusIndex)
                record.setGuid(if (cursor.isNull(guidIndex)) null else cursor.getString(guidIndex))
                record.remoteId = if (cursor.isNull(remoteIdIndex)) null else cursor.getInt(remoteIdIndex)
                // serverChangeTag keeps NULL as null and otherwise copies the stored text
                // unchanged; no trimming or parsing is applied.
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
            // The list holds one DiagnosisRecord per matching row, in the order the cursor returns
            // them. The query has no ORDER BY, so this method promises no date order.
            return list
        } finally {
            cursor.close()
            query.release()
        }
    }

    /**
     * Loads DiaperRecord rows whose isRemoved is 0, with the same thread check and cleanup as the
     * other loaders.
     */
    fun getDiaperRecords(): ArrayList<DiaperRecord> {
        // DiaperRecord rows are filtered the same way, with no condition on child or device, so
        // the diapers of every child come back together in one list.
        val query = RoomSQLiteQuery.acquire("SELECT * FROM DiaperRecord WHERE isRemoved = 0", 0)
        val database = wrapped as BabyDatabase_Impl
        database.assertNotMainThread()
        val cursor = DbQueryUtil.query(database, query, false)
        try {
            // Diaper reads ten columns of its own before the nineteen shared ones. Each position
            // is resolved once here and reused for every row, so a table with 500 rows does 29
            // lookups, not 29 times 500.
            val colorIndex = AppUtils.columnIndex(cursor, "color")
            val diaperBrandIndex = AppUtils.columnIndex(cursor, "diaperBrand")
            val diaperSizeIndex = AppUtils.columnIndex(cursor, "diaperSize")
            val diaperSizeDetailIndex = AppUtils.columnIndex(cursor, "diaperSizeDetail")
            val rashIndex = AppUtils.columnIndex(cursor, "rash")
            val recommendationIdIndex = AppUtils.columnIndex(cursor, "recommendationID")
            val skinAppearanceIndex = AppUtils.columnIndex(cursor, "skinAppearance")
            val tagsIndex = AppUtils.columnIndex(cursor, "tags")
            val textureIndex = AppUtils.columnIndex(cursor, "texture")
            val typeIndex = AppUtils.columnIndex(cursor, "type")
            val childGuidIndex = AppUtils.columnIndex(cursor, "childGUID")
            val deviceGuidIndex = AppUtils.columnIndex(cursor, "deviceGUID")
            val dateIndex = AppUtils.columnIndex(cursor, "date")
            val notesIndex = AppUtils.columnIndex(cursor, "notes")
            val isPrimaryRecordIndex = AppUtils.columnIndex(cursor, "isPrimaryRecord")
            val recordTypeIndex = AppUtils.columnIndex(cursor, "recordType")
            val remoteStatusIndex = AppUtils.columnIndex(cursor, "remoteStatus")
            val guidIndex = AppUtils.columnIndex(cursor, "guid")
            val remoteIdIndex = AppUtils.columnIndex(cursor, "remoteId")
            val serverChangeTagIndex = AppUtils.columnIndex(cursor, "serverChangeTag")
            val createdIndex = AppUtils.columnIndex(cursor, "created")
            val lastSyncedIndex = AppUtils.columnIndex(cursor, "lastSynced")
            val lastUpdatedIndex = AppUtils.columnIndex(cursor, "lastUpdated")
            val isRemovedIndex = AppUtils.columnIndex(cursor, "isRemoved")
            val isResendIndex = AppUtils.columnIndex(cursor, "isResend")
            val isPhotoOnServerIsNewerIndex = AppUtils.columnIndex(cursor, "isPhotoOnServerIsNewer")
            val photoLastUpdatedIndex = AppUtils.columnIndex(cursor, "photoLastUpdated")
            val isPhotoStaleIndex = AppUtils.columnIndex(cursor, "isPhotoStale")
            val imageDataIndex = AppUtils.columnIndex(cursor, "imageData")
            val list = ArrayList<DiaperRecord>(cursor.count)
            while (cursor.moveToNext()) {
                // Diaper rows use the empty constructor, so childGUID and deviceGUID are assigned
                // below rather than passed in.
                val record = DiaperRecord()
                // color, diaperBrand, rash, skinAppearance and texture are read as Int? behind an
                // isNull guard. A row that never set its color therefore keeps null, not a coded
                // 0, and a stored 3 stays 3.
                record.color = if (cursor.isNull(colorIndex)) null else cursor.getInt(colorIndex)
                record.diaperBrand = if (cursor.isNull(diaperBrandIndex)) null else cursor.getInt(diaperBrandIndex)
                // diaperSize and diaperSizeDetail are text columns, copied as stored, with NULL
                // kept as null.
                record.diaperSize = if (cursor.isNull(diaperSizeIndex)) null else cursor.getString(diaperSizeIndex)
                record.diaperSizeDetail = if (cursor.isNull(diaperSizeDetailIndex)) null else cursor.getString(diaperSizeDetailIndex)
                record.rash = if (cursor.isNull(rashIndex)) null else cursor.getInt(rashIndex)
                // recommendationID is read as text and copied without any parsing into a number.
                record.recommendationID = if (cursor.isNull(recommendationIdIndex)) null else cursor.getString(recommendationIdIndex)
                record.skinAppearance = if (cursor.isNull(skinAppearanceIndex)) null else cursor.getInt(skinAppearanceIndex)
                // tags arrives as the one stored string; no splitting into separate tags happens
                // in this loader.
                record.tags = if (cursor.isNull(tagsIndex)) null else cursor.getString(tagsIndex)
                record.texture = if (cursor.isNull(textureIndex)) null else cursor.getInt(textureIndex)
                // type is read without a null check, while the other diaper detail fields keep
                // NULL as null.
                record.type = cursor.getInt(typeIndex)
                // A NULL childGUID or deviceGUID leaves the field null, which is the same result
                // the other loaders reach through their constructors.
                record.childGUID = if (cursor.isNull(childGuidIndex)) null else cursor.getString(childGuidIndex)
                record.deviceGUID = if (cursor.isNull(deviceGuidIndex)) null else cursor.getString(deviceGuidIndex)
                record.date = SharedHelpers.fromEpochMillis(if (cursor.isNull(dateIndex)) null else cursor.getLong(dateIndex))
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
                // Each record is added once its last field, imageData, is set, so the list order
                // follows the cursor order.
                list.add(record)
            }
            return list
        } finally {
            cursor.close()
            query.release()
        }
    }

    /**
     * Loads DiaryEntry rows whose isRemoved is 0. This table is read without childGUID, notes,
     * isPrimaryRecord or recordType columns.
     */
    fun getDiaryEntries(): ArrayList<DiaryEntry> {
        // DiaryEntry rows pass through the same isRemoved = 0 filter. The shared sync and photo
        // columns are read just as in the record tables, even though the set of leading columns
        // differs.
        val query = RoomSQLiteQuery.acquire("SELECT * FROM DiaryEntry WHERE isRemoved = 0", 0)
        val database = wrapped as BabyDatabase_Impl
        database.assertNotMainThread()
        val cursor = DbQueryUtil.query(database, query, false)
        try {
            // date is resolved first because its value becomes the first constructor argument,
            // time.
            val dateIndex = AppUtils.columnIndex(cursor, "date")
            // DiaryEntry is built from diaryGUID and deviceGUID, not from childGUID, so a diary
            // entry's link in the export is the diaryGUID value read here.
            val diaryGuidIndex = AppUtils.columnIndex(cursor, "diaryGUID")
            val deviceGuidIndex = AppUtils.columnIndex(cursor, "deviceGUID")
            val contentIndex = AppUtils.columnIndex(cursor, "content")
            val remoteStatusIndex = AppUtils.columnIndex(cursor, "remoteStatus")
            val sourceIdIndex = AppUtils.columnIndex(cursor, "sourceId")
            val titleIndex = AppUtils.columnIndex(cursor, "title")
            val guidIndex = AppUtils.columnIndex(cursor, "guid")
            val remoteIdIndex = AppUtils.columnIndex(cursor, "remoteId")
            val serverChangeTagIndex = AppUtils.columnIndex(cursor, "serverChangeTag")
            val createdIndex = AppUtils.columnIndex(cursor, "created")
            val lastSyncedIndex = AppUtils.columnIndex(cursor, "lastSynced")
            val lastUpdatedIndex = AppUtils.columnIndex(cursor, "lastUpdated")
            val isRemovedIndex = AppUtils.columnIndex(cursor, "isRemoved")
            val isResendIndex = AppUtils.columnIndex(cursor, "isResend")
            val isPhotoOnServerIsNewerIndex = AppUtils.columnIndex(cursor, "isPhotoOnServerIsNewer")
            val photoLastUpdatedIndex = AppUtils.columnIndex(cursor, "photoLastUpdated")
            val isPhotoStaleIndex = AppUtils.columnIndex(cursor, "isPhotoStale")
            val imageDataIndex = AppUtils.columnIndex(cursor, "imageData")
            val list = ArrayList<DiaryEntry>(cursor.count)
            while (cursor.moveToNext()) {
                // All seven constructor values are read into locals first, because DiaryEntry
                // receives them together. time comes from the date column's Long through
                // fromEpochMillis, or from null when the column is NULL.
                val time = SharedHelpers.fromEpochMillis(if (cursor.isNull(dateIndex)) null else cursor.getLong(dateIndex))
                val diaryGuid = if (cursor.isNull(diaryGuidIndex)) null else cursor.getString(diaryGuidIndex)
                val deviceGuid = if (cursor.isNull(deviceGuidIndex)) null else cursor.getString(deviceGuidIndex)
                val content = if (cursor.isNull(contentIndex)) null else cursor.getString(contentIndex)
                // remoteStatus has no NULL guard and is passed to the constructor as a plain Int;
                // a stored 2 arrives as 2.
                val remoteStatus = cursor.getInt(remoteStatusIndex)
                // sourceId is an Int?, so a NULL sourceId reaches the constructor as null, not as
                // 0.
                val sourceId = if (cursor.isNull(sourceIdIndex)) null else cursor.getInt(sourceIdIndex)
                // title keeps NULL as null. content and title are read independently, so an entry
                // may have either one null while the other is set.
                val title = if (cursor.isNull(titleIndex)) null else cursor.getString(titleIndex)
                // Seven leading values go through the constructor; the shared sync and photo
                // fields are set afterwards.
                val entry = DiaryEntry(time, diaryGuid, deviceGuid, content, remoteStatus, sourceId, title)
                // guid is set after construction through setGuid, as in the record loaders, since
                // it is not among the constructor's seven arguments.
                entry.setGuid(if (cursor.isNull(guidIndex)) null else cursor.getString(guidIndex))
                entry.remoteId = if (cursor.isNull(remoteIdIndex)) null else cursor.getInt(remoteIdIndex)
                entry.serverChangeTag = if (cursor.isNull(serverChangeTagIndex)) null else cursor.getString(serverChangeTagIndex)
                entry.created = SharedHelpers.fromEpochMillis(if (cursor.isNull(createdIndex)) null else cursor.getLong(createdIndex))
                entry.lastSynced = SharedHelpers.fromEpochMillis(if (cursor.isNull(lastSyncedIndex)) null else cursor.getLong(lastSyncedIndex))
                entry.lastUpdated = SharedHelpers.fromEpochMillis(if (cursor.isNull(lastUpdatedIndex)) null else cursor.getLong(lastUpdatedIndex))
                entry.isRemoved = cursor.getInt(isRemovedIndex) != 0
                entry.isResend = cursor.getInt(isResendIndex) != 0
                entry.isPhotoOnServerIsNewer = cursor.getInt(isPhotoOnServerIsNewerIndex) != 0
                entry.photoLastUpdated = SharedHelpers.fromEpochMillis(if (cursor.isNull(photoLastUpdatedIndex)) null else cursor.getLong(photoLastUpdatedIndex))
                entry.isPhotoStale = cursor.getInt(isPhotoStaleIndex) != 0
                entry.imageData = if (cursor.isNull(imageDataIndex)) null else cursor.getBlob(imageDataIndex)
                // Each entry is added once its photo fields are set; the finished list has one
                // entry per non-removed diary row.
                list.add(entry)
            }
            return list
        } finally {
            cursor.close()
            query.release()
        }
    }

    /**
     * Loads FeedingRecord rows whose isRemoved is 0, with the same thread check and cleanup as the
     * other loaders.
     */
    fun getFeedingRecords(): ArrayList<FeedingRecord> {
        val query = RoomSQLiteQuery.acquire("SELECT * FROM FeedingRecord WHERE isRemoved = 0", 0)
        val database = wrapped as BabyDatabase_Impl
        database.assertNotMainThread()
        val cursor = DbQueryUtil.query(database, query, false)
        try {
            // Feeding resolves 38 positions, 19 of its own for bottle, breast-side and food
            // details and the 19 shared ones, which is the largest set of any loader in this
            // class. A column renamed in the table has to be renamed here as well, or its lookup
            // by name no longer matches.
            val bottleBreastMilkUsedIndex = AppUtils.columnIndex(cursor, "bottleBreastMilkUsed")
            val bottleDurationIndex = AppUtils.columnIndex(cursor, "bottleDuration")
            val bottleFormulaMilkUsedIndex = AppUtils.columnIndex(cursor, "bottleFormulaMilkUsed")
            val bottleMetricAmountIndex = AppUtils.columnIndex(cursor, "bottleMetricAmount")
            val bottlePausedIndex = AppUtils.columnIndex(cursor, "bottlePaused")
            val bottleStartDateIndex = AppUtils.columnIndex(cursor, "bottleStartDate")
            val endDateIndex = AppUtils.columnIndex(cursor, "endDate")
            val foodNameIndex = AppUtils.columnIndex(cursor, "foodName")
            val foodQuantityIndex = AppUtils.columnIndex(cursor, "foodQuantity")
            val foodReactionIndex = AppUtils.columnIndex(cursor, "foodReaction")
            val inProgressIndex = AppUtils.columnIndex(cursor, "inProgress")
            val leftDurationIndex = AppUtils.columnIndex(cursor, "leftDuration")
            val leftPausedIndex = AppUtils.columnIndex(cursor, "leftPaused")
            val leftStartDateIndex = AppUtils.columnIndex(cursor, "leftStartDate")
            val rightDurationIndex = AppUtils.columnIndex(cursor, "rightDuration")
            val rightPausedIndex = AppUtils.columnIndex(cursor, "rightPaused")
            val rightStartDateIndex = AppUtils.columnIndex(cursor, "rightStartDate")
            val usedLeftSideIndex = AppUtils.columnIndex(cursor, "usedLeftSide")
            val usedRightSideIndex = AppUtils.columnIndex(cursor, "usedRightSide")
            val childGuidIndex = AppUtils.columnIndex(cursor, "childGUID")
            val deviceGuidIndex = AppUtils.columnIndex(cursor, "deviceGUID")
            val dateIndex = AppUtils.columnIndex(cursor, "date")
            val notesIndex = AppUtils.columnIndex(cursor, "notes")
            val isPrimaryRecordIndex = AppUtils.columnIndex(cursor, "isPrimaryRecord")
            val recordTypeIndex = AppUtils.columnIndex(cursor, "recordType")
            val remoteStatusIndex = AppUtils.columnIndex(cursor, "remoteStatus")
            val guidIndex = AppUtils.columnIndex(cursor, "guid")
            val remoteIdIndex = AppUtils.columnIndex(cursor, "remoteId")
            val serverChangeTagIndex = AppUtils.columnIndex(cursor, "serverChangeTag")
            val createdIndex = AppUtils.columnIndex(cursor, "created")
            val lastSyncedIndex = AppUtils.columnIndex(cursor, "lastSynced")
            val lastUpdatedIndex = AppUtils.columnIndex(cursor, "lastUpdated")
            val isRemovedIndex = AppUtils.columnIndex(cursor, "isRemoved")
            val isResendIndex = AppUtils.columnIndex(cursor, "isResend")
            val isPhotoOnServerIsNewerIndex = AppUtils.columnIndex(cursor, "isPhotoOnServerIsNewer")
            val photoLastUpdatedIndex = AppUtils.columnIndex(cursor, "photoLastUpdated")
            val isPhotoStaleIndex = AppUtils.columnIndex(cursor, "isPhotoStale")
            val imageDataIndex = AppUtils.columnIndex(cursor, "imageData")
            val list = ArrayList<FeedingRecord>(cursor.count)
            while (cursor.moveToNext()) {
                val childGuid = if (cursor.isNull(childGuidIndex)) null else cursor.getString(childGuidIndex)
                val deviceGuid = if (cursor.isNull(deviceGuidIndex)) null else cursor.getString(deviceGuidIndex)
                // The record starts from the two guids. The bottle, breast and food fields are
                // filled next, in the order their positions were resolved above.
                val record = FeedingRecord(childGuid, deviceGuid)
                // The flag column is read into an Int? first, with isNull checked before getInt,
                // because getInt itself has no null result to hand on.
                val bottleBreastMilkUsed = if (cursor.isNull(bottleBreastMilkUsedIndex)) null else cursor.getInt(bottleBreastMilkUsedIndex)
                // Nullable flag columns keep three states: NULL stays null, 0 is false, and
                // anything else is true.
                record.bottleBreastMilkUsed = if (bottleBreastMilkUsed == null) null else bottleBreastMilkUsed != 0
                // bottleDuration is a Double?, so a stored 12.5 is kept as 12.5 and NULL as null.
                // No rounding or unit change happens in this loader.
                record.bottleDuration = if (cursor.isNull(bottleDurationIndex)) null else cursor.getDouble(bottleDurationIndex)
                val bottleFormulaMilkUsed = if (cursor.isNull(bottleFormulaMilkUsedIndex)) null else cursor.getInt(bottleFormulaMilkUsedIndex)
                record.bottleFormulaMilkUsed = if (bottleFormulaMilkUsed == null) null else bottleFormulaMilkUsed != 0
                // bottleMetricAmount is copied as stored; no unit conversion is applied here.
                record.bottleMetricAmount = if (cursor.isNull(bottleMetricAmountIndex)) null else cursor.getDouble(bottleMetricAmountIndex)
                val bottlePaused = if (cursor.isNull(bottlePausedIndex)) null else cursor.getInt(bottlePausedIndex)
                record.bottlePaused = if (bottlePaused == null) null else bottlePaused != 0
                // bottleStartDate, endDate and the left and right start dates are timestamps. Each
                // is passed to fromEpochMillis as a Long or as null, exactly like date.
                record.bottleStartDate = SharedHelpers.fromEpochMillis(if (cursor.isNull(bottleStartDateIndex)) null else cursor.getLong(bottleStartDateIndex))
                record.endDate = SharedHelpers.fromEpochMillis(if (cursor.isNull(endDateIndex)) null else cursor.getLong(endDateIndex))
                // foodName and foodQuantity are both text columns. foodQuantity stays the stored
                // string and is not parsed into a number, so a value such as "2 spoons" survives
                // unchanged.
                record.foodName = if (cursor.isNull(foodNameIndex)) null else cursor.getString(foodNameIndex)
                record.foodQuantity = if (cursor.isNull(foodQuantityIndex)) null else cursor.getString(foodQuantityIndex)
                // foodReaction is an Int? code, and NULL stays null.
                record.foodReaction = if (cursor.isNull(foodReactionIndex)) null else cursor.getInt(foodReactionIndex)
                val inProgress = if (cursor.isNull(inProgressIndex)) null else cursor.getInt(inProgressIndex)
                // A row stored with inProgress 1 gets true here, while a row whose inProgress was
                // never written keeps null rather than false.
                record.inProgress = if (inProgress == null) null else inProgress != 0
                // leftDuration and rightDuration are read separately; this loader does not add
                // them into a total or check them against bottleDuration.
                record.leftDuration = if (cursor.isNull(leftDurationIndex)) null else cursor.getDouble(leftDurationIndex)
                val leftPaused = if (cursor.isNull(leftPausedIndex)) null else cursor.getInt(leftPausedIndex)
                record.leftPaused = if (leftPaused == null) null else leftPaused != 0
                record.leftStartDate = SharedHelpers.fromEpochMillis(if (cursor.isNull(leftStartDateIndex)) null else cursor.getLong(leftStartDateIndex))
                record.rightDuration = if (cursor.isNull(rightDurationIndex)) null else cursor.getDouble(rightDurationIndex)
                val rightPaused = if (cursor.isNull(rightPausedIndex)) null else cursor.getInt(rightPausedIndex)
                record.rightPaused = if (rightPaused == null) null else rightPaused != 0
                record.rightStartDate = SharedHelpers.fromEpochMillis(if (cursor.isNull(rightStartDateIndex)) null else cursor.getLong(rightStartDateIndex))
                val usedLeftSide = if (cursor.isNull(usedLeftSideIndex)) null else cursor.getInt(usedLeftSideIndex)
                // usedLeftSide and usedRightSide are independent Boolean? values. A row can
                // therefore report both sides, one side, or leave either unknown.
                record.usedLeftSide = if (usedLeftSide == null) null else usedLeftSide != 0
                val usedRightSide = if (cursor.isNull(usedRightSideIndex)) null else cursor.getInt(usedRightSideIndex)
                record.usedRightSide = if (usedRightSide == null) null else usedRightSide != 0
                // The shared columns follow the feeding fields. date is a column of its own,
                // separate from bottleStartDate and the side start dates.
                record.date = SharedHelpers.fromEpochMillis(if (cursor.isNull(dateIndex)) null else cursor.getLong(dateIndex))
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
                // The record is added only after all 38 columns have been applied.
                list.add(record)
            }
            return list
        } finally {
            cursor.close()
            query.release()
        }
    }

    /**
     * Loads GrowthRecord rows whose isRemoved is 0.
     */
    fun getGrowthRecords(): ArrayList<GrowthRecord> {
        // GrowthRecord rows use the same isRemoved = 0 query; only three measurement columns are
        // added to the shared ones.
        val query = RoomSQLiteQuery.acquire("SELECT * FROM GrowthRecord WHERE isRemoved = 0", 0)
        val database = wrapped as BabyDatabase_Impl
        database.assertNotMainThread()
        val cursor = DbQueryUtil.query(database, query, false)
        try {
            val headIndex = AppUtils.columnIndex(cursor, "head")
            val heightIndex = AppUtils.columnIndex(cursor, "height")
            val weightIndex = AppUtils.columnIndex(cursor, "weight")
            val childGuidIndex = AppUtils.columnIndex(cursor, "childGUID")
            val deviceGuidIndex = AppUtils.columnIndex(cursor, "deviceGUID")
            val dateIndex = AppUtils.columnIndex(cursor, "date")
            val notesIndex = AppUtils.columnIndex(cursor, "notes")
            val isPrimaryRecordIndex = AppUtils.columnIndex(cursor, "isPrimaryRecord")
            val recordTypeIndex = AppUtils.columnIndex(cursor, "recordType")
            val remoteStatusIndex = AppUtils.columnIndex(cursor, "remoteStatus")
            val guidIndex = AppUtils.columnIndex(cursor, "guid")
            val remoteIdIndex = AppUtils.columnIndex(cursor, "remoteId")
            val serverChangeTagIndex = AppUtils.columnIndex(cursor, "serverChangeTag")
            val createdIndex = AppUtils.columnIndex(cursor, "created")
            val lastSyncedIndex = AppUtils.columnIndex(cursor, "lastSynced")
            val lastUpdatedIndex = AppUtils.columnIndex(cursor, "lastUpdated")
            val isRemovedIndex = AppUtils.columnIndex(cursor, "isRemoved")
            val isResendIndex = AppUtils.columnIndex(cursor, "isResend")
            val isPhotoOnServerIsNewerIndex = AppUtils.columnIndex(cursor, "isPhotoOnServerIsNewer")
            val photoLastUpdatedIndex = AppUtils.columnIndex(cursor, "photoLastUpdated")
            val isPhotoStaleIndex = AppUtils.columnIndex(cursor, "isPhotoStale")
            val imageDataIndex = AppUtils.columnIndex(cursor, "imageData")
            val list = ArrayList<GrowthRecord>(cursor.count)
            while (cursor.moveToNext()) {
                val childGuid = if (cursor.isNull(childGuidIndex)) null else cursor.getString(childGuidIndex)
                val deviceGuid = if (cursor.isNull(deviceGuidIndex)) null else cursor.getString(deviceGuidIndex)
                // The record is built from the two guids, and the measurements are set before the
                // shared fields.
                val record = GrowthRecord(childGuid, deviceGuid)
                // head, height and weight keep NULL as null rather than reading as 0.
                record.head = if (cursor.isNull(headIndex)) null else cursor.getDouble(headIndex)
                // height is read the same way as head: a stored 52.0 stays 52.0, with no unit
                // conversion in this loader.
                record.height = if (cursor.isNull(heightIndex)) null else cursor.getDouble(heightIndex)
                // weight is independent of height and head, so a row may carry a weight while both
                // other measurements are null.
                record.weight = if (cursor.isNull(weightIndex)) null else cursor.getDouble(weightIndex)
                record.date = SharedHelpers.fromEpochMillis(if (cursor.isNull(dateIndex)) null else cursor.getLong(dateIndex))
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
            // The list holds one GrowthRecord per non-removed row, in cursor order.
            return list
        } finally {
            cursor.close()
            query.release()
        }
    }

    /**
     * Loads ImmunizationRecord rows whose isRemoved is 0; typeId keeps NULL as null.
     */
    fun getImmunizationRecords(): ArrayList<ImmunizationRecord> {
        // ImmunizationRecord rows are read with the same filter, and typeId is the only column of
        // this table's own.
        val query = RoomSQLiteQuery.acquire("SELECT * FROM ImmunizationRecord WHERE isRemoved = 0", 0)
        val database = wrapped as BabyDatabase_Impl
        database.assertNotMainThread()
        val cursor = DbQueryUtil.query(database, query, false)
        try {
            val typeIdIndex = AppUtils.columnIndex(cursor, "typeId")
            val childGuidIndex = AppUtils.columnIndex(cursor, "childGUID")
            val deviceGuidIndex = AppUtils.columnIndex(cursor, "deviceGUID")
            val dateIndex = AppUtils.columnIndex(cursor, "date")
            val notesIndex = AppUtils.columnIndex(cursor, "notes")
            val isPrimaryRecordIndex = AppUtils.columnIndex(cursor, "isPrimaryRecord")
            val recordTypeIndex = AppUtils.columnIndex(cursor, "recordType")
            val remoteStatusIndex = AppUtils.columnIndex(cursor, "remoteStatus")
            val guidIndex = AppUtils.columnIndex(cursor, "guid")
            val remoteIdIndex = AppUtils.columnIndex(cursor, "remoteId")
            val serverChangeTagIndex = AppUtils.columnIndex(cursor, "serverChangeTag")
            val createdIndex = AppUtils.columnIndex(cursor, "created")
            val lastSyncedIndex = AppUtils.columnIndex(cursor, "lastSynced")
            val lastUpdatedIndex = AppUtils.columnIndex(cursor, "lastUpdated")
            val isRemovedIndex = AppUtils.columnIndex(cursor, "isRemoved")
            val isResendIndex = AppUtils.columnIndex(cursor, "isResend")
            val isPhotoOnServerIsNewerIndex = AppUtils.columnIndex(cursor, "isPhotoOnServerIsNewer")
            val photoLastUpdatedIndex = AppUtils.columnIndex(cursor, "photoLastUpdated")
            val isPhotoStaleIndex = AppUtils.columnIndex(cursor, "isPhotoStale")
            val imageDataIndex = AppUtils.columnIndex(cursor, "imageData")
            val list = ArrayList<ImmunizationRecord>(cursor.count)
            while (cursor.moveToNext()) {
                val childGuid = if (cursor.isNull(childGuidIndex)) null else cursor.getString(childGuidIndex)
                val deviceGuid = if (cursor.isNull(deviceGuidIndex)) null else cursor.getString(deviceGuidIndex)
                // The two guids go to the constructor, and typeId is the first field set
                // afterwards.
                val record = ImmunizationRecord(childGuid, deviceGuid)
                record.typeId = if (cursor.isNull(typeIdIndex)) null else cursor.getInt(typeIdIndex)
                record.date = SharedHelpers.fromEpochMillis(if (cursor.isNull(dateIndex)) null else cursor.getLong(dateIndex))
                record.notes = if (cursor.isNull(notesIndex)) null else cursor.getString(notesIndex)
                // The shared block from isPrimaryRecord to imageData repeats the other loaders
                // line for line. A change to the shared columns has to be made in each loader, or
                // the exported tables stop agreeing on these fields.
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
            // The result lists every non-removed immunization of every child, in cursor order.
            return list
        } finally {
            cursor.close()
            query.release()
        }
    }

    /**
     * Loads MedicationRecord rows whose isRemoved is 0. The dosage fields keep NULL as null.
     */
    fun getMedicationRecords(): ArrayList<MedicationRecord> {
        val query = RoomSQLiteQuery.acquire("SELECT * FROM MedicationRecord WHERE isRemoved = 0", 0)
        val database = wrapped as BabyDatabase_Impl
        database.assertNotMainThread()
        val cursor = DbQueryUtil.query(database, query, false)
        try {
            // The three columns of this table are stored under different names on the entity.
            // dosageAmount becomes quantity, dosageUnitId becomes unitId and name becomes label,
            // each through the extensions in ExportColumns.
            val dosageAmountIndex = AppUtils.columnIndex(cursor, "dosageAmount")
            val dosageUnitIdIndex = AppUtils.columnIndex(cursor, "dosageUnitId")
            val nameIndex = AppUtils.columnIndex(cursor, "name")
            val childGuidIndex = AppUtils.columnIndex(cursor, "childGUID")
            val deviceGuidIndex = AppUtils.columnIndex(cursor, "deviceGUID")
            val dateIndex = AppUtils.columnIndex(cursor, "date")
            val notesIndex = AppUtils.columnIndex(cursor, "notes")
            val isPrimaryRecordIndex = AppUtils.columnIndex(cursor, "isPrimaryRecord")
            val recordTypeIndex = AppUtils.columnIndex(cursor, "recordType")
            val remoteStatusIndex = AppUtils.columnIndex(cursor, "remoteStatus")
            val guidIndex = AppUtils.columnIndex(cursor, "guid")
            val remoteIdIndex = AppUtils.columnIndex(cursor, "remoteId")
            val serverChangeTagIndex = AppUtils.columnIndex(cursor, "serverChangeTag")
            val createdIndex = AppUtils.columnIndex(cursor, "created")
            val lastSyncedIndex = AppUtils.columnIndex(cursor, "lastSynced")
            val lastUpdatedIndex = AppUtils.columnIndex(cursor, "lastUpdated")
            val isRemovedIndex = AppUtils.columnIndex(cursor, "isRemoved")
            val isResendIndex = AppUtils.columnIndex(cursor, "isResend")
            val isPhotoOnServerIsNewerIndex = AppUtils.columnIndex(cursor, "isPhotoOnServerIsNewer")
            val photoLastUpdatedIndex = AppUtils.columnIndex(cursor, "photoLastUpdated")
            val isPhotoStaleIndex = AppUtils.columnIndex(cursor, "isPhotoStale")
            val imageDataIndex = AppUtils.columnIndex(cursor, "imageData")
            val list = ArrayList<MedicationRecord>(cursor.count)
            while (cursor.moveToNext()) {
                val childGuid = if (cursor.isNull(childGuidIndex)) null else cursor.getString(childGuidIndex)
                val deviceGuid = if (cursor.isNull(deviceGuidIndex)) null else cursor.getString(deviceGuidIndex)
                val record = MedicationRecord(childGuid, deviceGuid)
                // A stored 2.5 gives a quantity of 2.5, and NULL gives null.
                record.dosageAmount = if (cursor.isNull(dosageAmountIndex)) null else cursor.getDouble(dosageAmountIndex)
                // dosageUnitId is an Int? code and stays null when the column is NULL. The setName
                // call that follows turns a NULL name into an empty label. Unlike the other text
                // fields in this class, the label therefore never ends up null.
                record.dosageUnitId = if (cursor.isNull(dosageUnitIdIndex)) null else cursor.getInt(dosageUnitIdIndex)
                // The name goes through setName rather than a direct field assignment.
                record.setName(if (cursor.isNull(nameIndex)) null else cursor.getString(nameIndex))
                record.date = SharedHelpers.fromEpochMillis(if (cursor.isNull(dateIndex)) null else cursor.getLong(dateIndex))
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
            // The list holds one MedicationRecord per non-removed row, each with a non-null label.
            return list
        } finally {
            cursor.close()
            query.release()
        }
    }

    /**
     * Loads MoodRecord rows whose isRemoved is 0; duration and moodId keep NULL as null.
     */
    fun getMoodRecords(): ArrayList<MoodRecord> {
        val query = RoomSQLiteQuery.acquire("SELECT * FROM MoodRecord WHERE isRemoved = 0", 0)
        val database = wrapped as BabyDatabase_Impl
        database.assertNotMainThread()
        val cursor = DbQueryUtil.query(database, query, false)
        try {
            // Mood adds duration and moodId to the shared columns, and both are copied as stored.
            val durationIndex = AppUtils.columnIndex(cursor, "duration")
            val moodIdIndex = AppUtils.columnIndex(cursor, "moodId")
            val childGuidIndex = AppUtils.columnIndex(cursor, "childGUID")
            val deviceGuidIndex = AppUtils.columnIndex(cursor, "deviceGUID")
            val dateIndex = AppUtils.columnIndex(cursor, "date")
            val notesIndex = AppUtils.columnIndex(cursor, "notes")
            val isPrimaryRecordIndex = AppUtils.columnIndex(cursor, "isPrimaryRecord")
            val recordTypeIndex = AppUtils.columnIndex(cursor, "recordType")
            val remoteStatusIndex = AppUtils.columnIndex(cursor, "remoteStatus")
            val guidIndex = AppUtils.columnIndex(cursor, "guid")
            val remoteIdIndex = AppUtils.columnIndex(cursor, "remoteId")
            val serverChangeTagIndex = AppUtils.columnIndex(cursor, "serverChangeTag")
            val createdIndex = AppUtils.columnIndex(cursor, "created")
            val lastSyncedIndex = AppUtils.columnIndex(cursor, "lastSynced")
            val lastUpdatedIndex = AppUtils.columnIndex(cursor, "lastUpdated")
            val isRemovedIndex = AppUtils.columnIndex(cursor, "isRemoved")
            val isResendIndex = AppUtils.columnIndex(cursor, "isResend")
            val isPhotoOnServerIsNewerIndex = AppUtils.columnIndex(cursor, "isPhotoOnServerIsNewer")
            val photoLastUpdatedIndex = AppUtils.columnIndex(cursor, "photoLastUpdated")
            val isPhotoStaleIndex = AppUtils.columnIndex(cursor, "isPhotoStale")
            val imageDataIndex = AppUtils.columnIndex(cursor, "imageData")
            val list = ArrayList<MoodRecord>(cursor.count)
            while (cursor.moveToNext()) {
                val childGuid = if (cursor.isNull(childGuidIndex)) null else cursor.getString(childGuidIndex)
                val deviceGuid = if (cursor.isNull(deviceGuidIndex)) null else cursor.getString(deviceGuidIndex)
                val record = MoodRecord(childGuid, deviceGuid)
                // duration is a Double?, so a stored 30.0 stays 30.0; no conversion between units
                // happens here.
                record.duration = if (cursor.isNull(durationIndex)) null else cursor.getDouble(durationIndex)
                record.moodId = if (cursor.isNull(moodIdIndex)) null else cursor.getInt(moodIdIndex)
                record.date = SharedHelpers.fromEpochMillis(if (cursor.isNull(dateIndex)) null else cursor.getLong(dateIndex))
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
            return list
        } finally {
            cursor.close()
            query.release()
        }
    }

    /**
     * Loads PumpingRecord rows whose isRemoved is 0, with the same thread check and cleanup as the
     * other loaders.
     */
    fun getPumpingRecords(): ArrayList<PumpingRecord> {
        val query = RoomSQLiteQuery.acquire("SELECT * FROM PumpingRecord WHERE isRemoved = 0", 0)
        val database = wrapped as BabyDatabase_Impl
        database.assertNotMainThread()
        val cursor = DbQueryUtil.query(database, query, false)
        try {
            // Pumping reads nine columns of its own before the shared ones: a total amount, a
            // duration, the in-progress and paused flags, a restart time, and a used flag and
            // amount for each side.
            val amountIndex = AppUtils.columnIndex(cursor, "amount")
            val durationIndex = AppUtils.columnIndex(cursor, "duration")
            val inProgressIndex = AppUtils.columnIndex(cursor, "inProgress")
            val lastRestartDateIndex = AppUtils.columnIndex(cursor, "lastRestartDate")
            val leftUsedIndex = AppUtils.columnIndex(cursor, "leftUsed")
            val leftAmountIndex = AppUtils.columnIndex(cursor, "leftAmount")
            val rightAmountIndex = AppUtils.columnIndex(cursor, "rightAmount")
            val pausedIndex = AppUtils.columnIndex(cursor, "paused")
            val rightUsedIndex = AppUtils.columnIndex(cursor, "rightUsed")
            val childGuidIndex = AppUtils.columnIndex(cursor, "childGUID")
            val deviceGuidIndex = AppUtils.columnIndex(cursor, "deviceGUID")
            val dateIndex = AppUtils.columnIndex(cursor, "date")
            val notesIndex = AppUtils.columnIndex(cursor, "notes")
            val isPrimaryRecordIndex = AppUtils.columnIndex(cursor, "isPrimaryRecord")
            val recordTypeIndex = AppUtils.columnIndex(cursor, "recordType")
            val remoteStatusIndex = AppUtils.columnIndex(cursor, "remoteStatus")
            val guidIndex = AppUtils.columnIndex(cursor, "guid")
            val remoteIdIndex = AppUtils.columnIndex(cursor, "remoteId")
            val serverChangeTagIndex = AppUtils.columnIndex(cursor, "serverChangeTag")
            val createdIndex = AppUtils.columnIndex(cursor, "created")
            val lastSyncedIndex = AppUtils.columnIndex(cursor, "lastSynced")
            val lastUpdatedIndex = AppUtils.columnIndex(cursor, "lastUpdated")
            val isRemovedIndex = AppUtils.columnIndex(cursor, "isRemoved")
            val isResendIndex = AppUtils.columnIndex(cursor, "isResend")
            val isPhotoOnServerIsNewerIndex = AppUtils.columnIndex(cursor, "isPhotoOnServerIsNewer")
            val photoLastUpdatedIndex = AppUtils.columnIndex(cursor, "photoLastUpdated")
            val isPhotoStaleIndex = AppUtils.columnIndex(cursor, "isPhotoStale")
            val imageDataIndex = AppUtils.columnIndex(cursor, "imageData")
            val list = ArrayList<PumpingRecord>(cursor.count)
            while (cursor.moveToNext()) {
                val childGuid = if (cursor.isNull(childGuidIndex)) null else cursor.getString(childGuidIndex)
                val deviceGuid = if (cursor.isNull(deviceGuidIndex)) null else cursor.getString(deviceGuidIndex)
                val record = PumpingRecord(childGuid, deviceGuid)
                // amount is read on its own and is not derived from leftAmount and rightAmount. A
                // row with leftAmount 60.0 and rightAmount 40.0 keeps whatever amount it stored.
                record.amount = if (cursor.isNull(amountIndex)) null else cursor.getDouble(amountIndex)
                record.duration = if (cursor.isNull(durationIndex)) null else cursor.getDouble(durationIndex)
                val inProgress = if (cursor.isNull(inProgressIndex)) null else cursor.getInt(inProgressIndex)
                // Like the feeding flags, these flags keep NULL as null, 0 as false and anything
                // else as true.
                record.inProgress = if (inProgress == null) null else inProgress != 0
                // lastRestartDate is a timestamp, passed to fromEpochMillis as a Long or as null,
                // like date.
                record.lastRestartDate = SharedHelpers.fromEpochMillis(if (cursor.isNull(lastRestartDateIndex)) null else cursor.getLong(lastRestartDateIndex))
                val leftUsed = if (cursor.isNull(leftUsedIndex)) null else cursor.getInt(leftUsedIndex)
                // leftUsed and rightUsed are separate Boolean? flags. NULL stays null, so a side
                // never recorded is not reported as unused.
                record.leftUsed = if (leftUsed == null) null else leftUsed != 0
                record.leftAmount = if (cursor.isNull(leftAmountIndex)) null else cursor.getDouble(leftAmountIndex)
                record.rightAmount = if (cursor.isNull(rightAmountIndex)) null else cursor.getDouble(rightAmountIndex)
                val paused = if (cursor.isNull(pausedIndex)) null else cursor.getInt(pausedIndex)
                // paused and inProgress are each kept as read; this loader does not compare the
                // two.
                record.paused = if (paused == null) null else paused != 0
                val rightUsed = if (cursor.isNull(rightUsedIndex)) null else cursor.getInt(rightUsedIndex)
                record.rightUsed = if (rightUsed == null) null else rightUsed != 0
                record.date = SharedHelpers.fromEpochMillis(if (cursor.isNull(dateIndex)) null else cursor.getLong(dateIndex))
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
            return list
        } finally {
            cursor.close()
            query.release()
        }
    }

    /**
     * Loads ActivityRecord rows whose isRemoved is 0; duration and name keep NULL as null.
     */
    fun getActivityRecords(): ArrayList<ActivityRecord> {
        val query = RoomSQLiteQuery.acquire("SELECT * FROM ActivityRecord WHERE isRemoved = 0", 0)
        val database = wrapped as BabyDatabase_Impl
        database.assertNotMainThread()
        val cursor = DbQueryUtil.query(database, query, false)
        try {
            // Activity adds duration and name. The name is assigned directly to
            // ActivityRecord.name, with no ExportColumns extension in between, unlike the
            // medication name.
            val durationIndex = AppUtils.columnIndex(cursor, "duration")
            val nameIndex = AppUtils.columnIndex(cursor, "name")
            val childGuidIndex = AppUtils.columnIndex(cursor, "childGUID")
            val deviceGuidIndex = AppUtils.columnIndex(cursor, "deviceGUID")
            val dateIndex = AppUtils.columnIndex(cursor, "date")
            val notesIndex = AppUtils.columnIndex(cursor, "notes")
            val isPrimaryRecordIndex = AppUtils.columnIndex(cursor, "isPrimaryRecord")
            val recordTypeIndex = AppUtils.columnIndex(cursor, "recordType")
            val remoteStatusIndex = AppUtils.columnIndex(cursor, "remoteStatus")
            val guidIndex = AppUtils.columnIndex(cursor, "guid")
            val remoteIdIndex = AppUtils.columnIndex(cursor, "remoteId")
            val serverChangeTagIndex = AppUtils.columnIndex(cursor, "serverChangeTag")
            val createdIndex = AppUtils.columnIndex(cursor, "created")
            val lastSyncedIndex = AppUtils.columnIndex(cursor, "lastSynced")
            val lastUpdatedIndex = AppUtils.columnIndex(cursor, "lastUpdated")
            val isRemovedIndex = AppUtils.columnIndex(cursor, "isRemoved")
            val isResendIndex = AppUtils.columnIndex(cursor, "isResend")
            val isPhotoOnServerIsNewerIndex = AppUtils.columnIndex(cursor, "isPhotoOnServerIsNewer")
            val photoLastUpdatedIndex = AppUtils.columnIndex(cursor, "photoLastUpdated")
            val isPhotoStaleIndex = AppUtils.columnIndex(cursor, "isPhotoStale")
            val imageDataIndex = AppUtils.columnIndex(cursor, "imageData")
            val list = ArrayList<ActivityRecord>(cursor.count)
            while (cursor.moveToNext()) {
                val childGuid = if (cursor.isNull(childGuidIndex)) null else cursor.getString(childGuidIndex)
                val deviceGuid = if (cursor.isNull(deviceGuidIndex)) null else cursor.getString(deviceGuidIndex)
                val record = ActivityRecord(childGuid, deviceGuid)
                record.duration = if (cursor.isNull(durationIndex)) null else cursor.getDouble(durationIndex)
                // A NULL name stays null here, whereas the medication loader's setName turns a
                // NULL name into an empty string.
                record.name = if (cursor.isNull(nameIndex)) null else cursor.getString(nameIndex)
                record.date = SharedHelpers.fromEpochMillis(if (cursor.isNull(dateIndex)) null else cursor.getLong(dateIndex))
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
            return list
        } finally {
            cursor.close()
            query.release()
        }
    }

    /**
     * Loads AppointmentQuestionRecord rows whose isRemoved is 0 into AppointmentQuestionRecord objects.
     */
    fun getAppointmentQuestionRecords(): ArrayList<AppointmentQuestionRecord> {
        val query = RoomSQLiteQuery.acquire("SELECT * FROM AppointmentQuestionRecord WHERE isRemoved = 0", 0)
        val database = wrapped as BabyDatabase_Impl
        database.assertNotMainThread()
        val cursor = DbQueryUtil.query(database, query, false)
        try {
            // isCompleted and question exist only as column names. The extensions in ExportColumns
            // store them in the entity's flagged and title fields.
            val isCompletedIndex = AppUtils.columnIndex(cursor, "isCompleted")
            val questionIndex = AppUtils.columnIndex(cursor, "question")
            val childGuidIndex = AppUtils.columnIndex(cursor, "childGUID")
            val deviceGuidIndex = AppUtils.columnIndex(cursor, "deviceGUID")
            val dateIndex = AppUtils.columnIndex(cursor, "date")
            val notesIndex = AppUtils.columnIndex(cursor, "notes")
            val isPrimaryRecordIndex = AppUtils.columnIndex(cursor, "isPrimaryRecord")
            val recordTypeIndex = AppUtils.columnIndex(cursor, "recordType")
            val remoteStatusIndex = AppUtils.columnIndex(cursor, "remoteStatus")
            val guidIndex = AppUtils.columnIndex(cursor, "guid")
            val remoteIdIndex = AppUtils.columnIndex(cursor, "remoteId")
            val serverChangeTagIndex = AppUtils.columnIndex(cursor, "serverChangeTag")
            val createdIndex = AppUtils.columnIndex(cursor, "created")
            val lastSyncedIndex = AppUtils.columnIndex(cursor, "lastSynced")
            val lastUpdatedIndex = AppUtils.columnIndex(cursor, "lastUpdated")
            val isRemovedIndex = AppUtils.columnIndex(cursor, "isRemoved")
            val isResendIndex = AppUtils.columnIndex(cursor, "isResend")
            val isPhotoOnServerIsNewerIndex = AppUtils.columnIndex(cursor, "isPhotoOnServerIsNewer")
            val photoLastUpdatedIndex = AppUtils.columnIndex(cursor, "photoLastUpdated")
            val isPhotoStaleIndex = AppUtils.columnIndex(cursor, "isPhotoStale")
            val imageDataIndex = AppUtils.columnIndex(cursor, "imageData")
            val list = ArrayList<AppointmentQuestionRecord>(cursor.count)
            while (cursor.moveToNext()) {
                val childGuid = if (cursor.isNull(childGuidIndex)) null else cursor.getString(childGuidIndex)
                val deviceGuid = if (cursor.isNull(deviceGuidIndex)) null else cursor.getString(deviceGuidIndex)
                val record = AppointmentQuestionRecord(childGuid, deviceGuid)
                // isCompleted is read without a null check, and any non-zero value means true.
                record.isCompleted = cursor.getInt(isCompletedIndex) != 0
                // A NULL question leaves title null, and stored question text is copied as is.
                record.question = if (cursor.isNull(questionIndex)) null else cursor.getString(questionIndex)
                record.date = SharedHelpers.fromEpochMillis(if (cursor.isNull(dateIndex)) null else cursor.getLong(dateIndex))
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
            return list
        } finally {
            cursor.close()
            query.release()
        }
    }

    /**
     * Loads AppointmentRecord rows whose isRemoved is 0 into AppointmentRecord objects; the type column
     * is the record's count and keeps NULL as null.
     */
    fun getAppointmentRecords(): ArrayList<AppointmentRecord> {
        val query = RoomSQLiteQuery.acquire("SELECT * FROM AppointmentRecord WHERE isRemoved = 0", 0)
        val database = wrapped as BabyDatabase_Impl
        database.assertNotMainThread()
        val cursor = DbQueryUtil.query(database, query, false)
        try {
            // The type column is resolved under that name but is assigned below to the record's
            // count, not to a field called type.
            val typeIndex = AppUtils.columnIndex(cursor, "type")
            val childGuidIndex = AppUtils.columnIndex(cursor, "childGUID")
            val deviceGuidIndex = AppUtils.columnIndex(cursor, "deviceGUID")
            val dateIndex = AppUtils.columnIndex(cursor, "date")
            val notesIndex = AppUtils.columnIndex(cursor, "notes")
            val isPrimaryRecordIndex = AppUtils.columnIndex(cursor, "isPrimaryRecord")
            val recordTypeIndex = AppUtils.columnIndex(cursor, "recordType")
            val remoteStatusIndex = AppUtils.columnIndex(cursor, "remoteStatus")
            val guidIndex = AppUtils.columnIndex(cursor, "guid")
            val remoteIdIndex = AppUtils.columnIndex(cursor, "remoteId")
            val serverChangeTagIndex = AppUtils.columnIndex(cursor, "serverChangeTag")
            val createdIndex = AppUtils.columnIndex(cursor, "created")
            val lastSyncedIndex = AppUtils.columnIndex(cursor, "lastSynced")
            val lastUpdatedIndex = AppUtils.columnIndex(cursor, "lastUpdated")
            val isRemovedIndex = AppUtils.columnIndex(cursor, "isRemoved")
            val isResendIndex = AppUtils.columnIndex(cursor, "isResend")
            val isPhotoOnServerIsNewerIndex = AppUtils.columnIndex(cursor, "isPhotoOnServerIsNewer")
            val photoLastUpdatedIndex = AppUtils.columnIndex(cursor, "photoLastUpdated")
            val isPhotoStaleIndex = AppUtils.columnIndex(cursor, "isPhotoStale")
            val imageDataIndex = AppUtils.columnIndex(cursor, "imageData")
            val list = ArrayList<AppointmentRecord>(cursor.count)
            while (cursor.moveToNext()) {
                val childGuid = if (cursor.isNull(childGuidIndex)) null else cursor.getString(childGuidIndex)
                val deviceGuid = if (cursor.isNull(deviceGuidIndex)) null else cursor.getString(deviceGuidIndex)
                // The record is built from the two guids, and count is the only appointment field
                // set beyond the shared ones.
                val record = AppointmentRecord(childGuid, deviceGuid)
                // A stored 2 in type becomes a count of 2, and NULL becomes null.
                record.count = if (cursor.isNull(typeIndex)) null else cursor.getInt(typeIndex)
                record.date = SharedHelpers.fromEpochMillis(if (cursor.isNull(dateIndex)) null else cursor.getLong(dateIndex))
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
            // As in every loader here, the returned list holds only rows whose isRemoved is 0, in
            // cursor order.
            return list
        } finally {
            // Cleanup runs in the same order as in the other loaders: the cursor is closed first,
            // then the pooled query is released.
            cursor.close()
            query.release()
        }
    }
}
