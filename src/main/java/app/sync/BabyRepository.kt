/*
 * Merges sync payloads from a server, given as property-list dictionaries, into the local Room
 * database of child, device, diary and care records. sync is the entry point: it reads each keyed
 * section of the payload, hands the array found there to a per-type handler, then stores the
 * last-sync time and reports batch progress. Handlers take two shapes. Update handlers load the
 * stored rows whose guid appears under key "20", copy the server's status, id and change tag onto
 * them through applyRemoteRecord, and write them back in chunks. Import, upsert and merge handlers
 * look each guid up and either refresh the stored row from the plist or build a new one, usually
 * marked with remoteStatus 4. State is shared through the class's fields: the database, some DAOs
 * and loggers held as untyped fields, and serverChildren and diaryEntries, which earlier sections
 * of sync fill for joinChildren to read.
 */
package app.sync

import app.support.SharedHelpers
import app.support.SharedHelpers.fromEpochMillis
import app.db.DbQueryUtil.query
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
import com.obreno.apps.baby.model.BabyDatabase
import java.time.LocalDateTime
import app.baby.feeding.DiaperRecord
import app.collection.CollectionUtils
import app.sync.SyncKey as ConnectionPool
import app.sync.SyncKey as RecordKey
import app.sync.SyncKey as RecordSection
import app.database.Device
import app.device.DeviceFactory as RecordMapper
import app.plist.ValueReader as PlistReader
import app.database.AlertRecorder as AppLogger
import app.support.SharedHelpers as SQLiteUtils
import app.diary.DiaryEntry
import com.dd.plist.NSDictionary
import com.dd.plist.NSObject
import com.dd.plist.NSNull
import app.baby.records.ImmunizationRecord
import app.baby.records.MedicationRecord
import com.obreno.apps.baby.model.BabyDatabase_Impl
import app.baby.feeding.MoodRecord
import app.baby.feeding.PumpingRecord
import app.baby.feeding.SleepRecord
import app.baby.feeding.SleepRecordDao
import app.baby.records.SymptomRecord
import app.baby.records.SymptomRecordDao
import androidx.room.CoroutinesRoom
import androidx.room.withTransaction
import app.baby.feeding.ActivityRecord
import app.baby.records.AppointmentQuestionRecord
import app.baby.records.AppointmentRecord
import app.baby.records.TemperatureRecord
import app.database.AppPurchaseInfo
import app.database.BabyDao
import app.profile.PreferenceStore
import app.baby.feeding.FeedingRecord
import app.baby.records.GrowthRecord
import android.content.Intent
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import app.util.AppUtils as CursorUtil
import app.db.DbQueryUtil as DBUtil
import app.database.RecordInserter
import app.database.AlertRecorder as SyncLogger
import app.database.Child
import app.diary.DiaryEntry as DiaryEntryRow
import java.util.ArrayList
import com.dd.plist.NSArray
import app.diary.Diary
import app.baby.records.DeviceAppointmentDao


/** RoomDatabase's transaction calls under the names R8 gave them. */
private fun RoomDatabase.b() = assertNotSuspendingTransaction()
/**
 * Every c() in this file is paired the same way: c() opens the transaction, o() follows the write
 * inside try, and k() runs in finally. A write that throws therefore ends the transaction without
 * the success mark, and Room rolls back everything written since c().
 */
private fun RoomDatabase.c() = beginTransaction()
private fun RoomDatabase.o() = setTransactionSuccessful()
private fun RoomDatabase.k() = endTransaction()

/** The sync recorder's log call and a plist dictionary's lookup, as the merges write them. */
private suspend fun SyncLogger.log(message: String, context: Context) = recordAlert(message, context)
/**
 * Returns null when the key is absent. A key that is present with an NSNull value returns that
 * NSNull object, which is why the guid collectors below test for NSNull separately from null.
 */
private fun NSDictionary.h(key: String): NSObject? = objectForKey(key)

/**
 * Holds the sync merge logic for one database. An instance is built either from a Context alone,
 * which looks up the shared BabyDatabase and the sync recorders, or from an explicit context,
 * logger and database. The two constructors fill different fields, so which handlers can log, and
 * which casts succeed, depends on how the instance was built.
 */
class BabyRepository {
    // The Context given to the first constructor, kept untyped. updateDevelopmentalRecords and
    // updateDiagnosisRecords cast it back to Context for their log messages; the second
    // constructor leaves it null.
    @JvmField var application: Any? = null
    // Set by both constructors. Nearly every handler takes its DAOs from here, and several run
    // queries on it directly, so it must be assigned before any sync call.
    lateinit var database: BabyDatabase
    // The BabyDao from the first constructor, cast back to BabyDao by joinChildren, syncMilestones
    // and syncDevices. The second constructor leaves it null, and those casts then throw.
    @JvmField var babyDao: Any? = null
    @JvmField var primaryList: Any? = null
    @JvmField var secondaryList: Any? = null
    // Recorder found for RequestKind.SYNC in the first constructor. Only
    // updateDevelopmentalRecords and updateDiagnosisRecords log through it, and both skip logging
    // when it is null.
    @JvmField var syncLogger: Any? = null
    @JvmField var batchSyncLogger: Any? = null
    // Assigned only by the second constructor. storeAppIdentifier, joinChildren and sync read it
    // unconditionally, and reading an unassigned lateinit property throws
    // UninitializedPropertyAccessException. Handlers that only log read it just when their logger
    // is non-null.
    lateinit var context: Context
    @JvmField var preferences: Any? = null
    @JvmField var batchSyncNotifier: Any? = null
    @JvmField var owner: Any? = null
    // Recorder passed to the second constructor and used by most handlers. Every call goes through
    // ?. or a null check, so a null logger only silences the messages.
    @JvmField var logger: AlertRecorder? = null
    @JvmField var listener: Any? = null
    @JvmField var lastResult: Any? = null
    @JvmField var payload: Any? = null
    @JvmField var tag: Any? = null
    // The logger for updateSleepRecords, updateSymptomRecords, refreshTemperatureRecords, the
    // three upsert handlers, updateActivityRecords and updateAppointmentQuestionRecords. Neither
    // constructor sets it, so those handlers stay silent until it is assigned.
    @JvmField var alertRecorder: AlertRecorder? = null
    @JvmField var extra: Any? = null
    // Cast to BabyDao by storeAppIdentifier, which sync calls before any other section. Neither
    // constructor sets it, so it must be assigned before sync runs.
    @JvmField var applicationDao: Any? = null
    @JvmField var serverDiaries: Any? = null
    // Replaced by syncMilestones with the children it touched in one call. joinChildren reads it:
    // it inserts the first of them and deletes each local child that is not in the list.
    @JvmField var serverChildren: Any? = null
    @JvmField var state: Any? = null
    // Set by sync to the diaries merged from section "m31". joinChildren only tests whether it is
    // null or empty before joining.
    @JvmField var diaryEntries: Any? = null
    @JvmField var cache: Any? = null
    @JvmField var extras: Any? = null
    @JvmField var caregiverId: Long? = null
    @JvmField var network: Any? = null

    // applyRemoteRecord reads only its two arguments and the clock. Every update handler runs it
    // on each matched row before writing the rows back, and syncDiaryEntries repeats the same
    // steps inline.
    companion object {
        // Copies the server status, remote id and change tag onto a local record.
        @JvmStatic
        fun applyRemoteRecord(
            reader: ValueReader,
            remoteRecord: RemoteRecord,
        ) {
            // Three outcomes come from the integer under "m10". Exactly 492 refreshes the record
            // through updateFromPlist, leaving remoteStatus to whatever that call assigns. Any
            // other value, such as 200, sets remoteStatus to 3. A missing value sets it to 4.
            val status = reader.getInt("m10")
            if (status != null) {
                if (status == 492) {
                    remoteRecord.updateFromPlist(reader, false)
                } else {
                    remoteRecord.remoteStatus = 3
                }
            } else {
                remoteRecord.remoteStatus = 4
            }
            val remoteId = remoteRecord.remoteId
            // The id under "1" is copied whenever the stored id is null or differs from it. A
            // stored 17 with an incoming 42 becomes 42, and an equal id is left untouched.
            if (remoteId == null || remoteId != reader.getInt("1")) {
                remoteRecord.remoteId = reader.getInt("1")
            }
            // Stamped with the device clock on every call, whatever the status, so a record the
            // server has answered counts as synced at this moment.
            remoteRecord.lastSynced = LocalDateTime.now()
            // The change tag under "0" replaces the stored one only when present, so a reply
            // without it keeps the previous tag.
            val serverChangeTag = reader.getString("0")
            if (serverChangeTag != null) {
                remoteRecord.serverChangeTag = serverChangeTag
            }
        }
    }

    // First constructor: it takes the shared BabyDatabase and its BabyDao and looks up the SYNC
    // and BATCH_SYNC recorders. It leaves context, logger, applicationDao and alertRecorder
    // unassigned, so handlers that need those require them to be set afterwards.
    constructor(context: Context) {
        application = context
        val babyDatabase = BabyDatabase.getInstance(context)
        database = babyDatabase
        babyDao = babyDatabase.babyDao()
        primaryList = emptyList<Any>()
        secondaryList = emptyList<Any>()
        // Ensures the log repository is initialized.
        LogRepository.instance
        // The handlers that read syncLogger accept a null here and then skip their log message.
        syncLogger = LogRepository.instance.value.findByType(RequestKind.SYNC)
        batchSyncLogger = LogRepository.instance.value.findByType(RequestKind.BATCH_SYNC)
    }

    // Applies updated developmental records received from the server to the matching local rows.
    suspend fun updateDevelopmentalRecords(records: Array<NSObject?>?) {
        // The DAO is fetched before the null check. Its database, not the field, runs the guid
        // lookup below, and its insertRecords writes the updated rows at the end.
        val developmentalRecordDao = (database as BabyDatabase).getDevelopmentalRecordDao()
        // Null or empty input returns before anything is logged or queried.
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
        // Every usable guid is gathered first, so one IN query loads all stored rows instead of
        // one query per incoming entry.
        val list = ArrayList<String?>()
        for (plistValue in records) {
            val dictionary = plistValue as NSDictionary
            val guidValue = dictionary.h("20")
            // A guid value that is a NSNull counts as absent, so that record is left out of the
            // query.
            val guid = if (guidValue != null && guidValue !is NSNull) guidValue.toString() else null
            if (guid != null) {
                list.add(guid)
            }
        }
        // With three guids the text becomes "SELECT * FROM DevelopmentalRecord WHERE guid IN
        // (?,?,?)" and acquire is told 3 arguments. The count given to acquire must match the
        // placeholders appendPlaceholders writes, or the binding loop goes out of step.
        val builder = StringBuilder()
        builder.append("SELECT * FROM DevelopmentalRecord WHERE guid IN (")
        val size = list.size
        appendPlaceholders(builder, size)
        val query = RoomSQLiteQuery.acquire(builder.append(")").toString(), size)
        // SQLite argument indexes start at 1, so the first guid binds to index 1 and the third to
        // index 3.
        var argumentIndex = 1
        for (guid in list) {
            if (guid == null) {
                query.bindNull(argumentIndex)
            } else {
                query.bindString(argumentIndex, guid)
            }
            argumentIndex++
        }
        val roomDatabase: RoomDatabase = developmentalRecordDao.database as RoomDatabase
        // Room's check that this blocking lookup is not running inside a suspending transaction on
        // this thread; it throws if it is.
        roomDatabase.assertNotSuspendingTransaction()
        val cursor: Cursor = DbQueryUtil.query(roomDatabase, query, false)
        // The finally block closes the cursor and runs query.release() even if a column lookup or row
        // read throws.
        val storedRecords = try {
            val milestoneIdColumn = m6.k_2.C(cursor, "milestoneId")
            val childGuidColumn = m6.k_2.C(cursor, "childGUID")
            val deviceGuidColumn = m6.k_2.C(cursor, "deviceGUID")
            val dateColumn = m6.k_2.C(cursor, "date")
            val notesColumn = m6.k_2.C(cursor, "notes")
            val isPrimaryRecordColumn = m6.k_2.C(cursor, "isPrimaryRecord")
            val recordTypeColumn = m6.k_2.C(cursor, "recordType")
            val remoteStatusColumn = m6.k_2.C(cursor, "remoteStatus")
            val guidColumn = m6.k_2.C(cursor, "guid")
            val remoteIdColumn = m6.k_2.C(cursor, "remoteId")
            val serverChangeTagColumn = m6.k_2.C(cursor, "serverChangeTag")
            val createdColumn = m6.k_2.C(cursor, "created")
            val lastSyncedColumn = m6.k_2.C(cursor, "lastSynced")
            val lastUpdatedColumn = m6.k_2.C(cursor, "lastUpdated")
            val isRemovedColumn = m6.k_2.C(cursor, "isRemoved")
            val isResendColumn = m6.k_2.C(cursor, "isResend")
            val isPhotoOnServerIsNewerColumn = m6.k_2.C(cursor, "isPhotoOnServerIsNewer")
            val photoLastUpdatedColumn = m6.k_2.C(cursor, "photoLastUpdated")
            val isPhotoStaleColumn = m6.k_2.C(cursor, "isPhotoStale")
            val imageDataColumn = m6.k_2.C(cursor, "imageData")
            // Sized to the row count up front. The list holds one DevelopmentalRecord per stored
            // row, in cursor order.
            val result = ArrayList<DevelopmentalRecord>(cursor.count)
            while (cursor.moveToNext()) {
                // Each nullable column is tested with isNull before it is read, so a NULL column
                // yields null rather than whatever the typed getter returns for it.
                val childGuid = if (cursor.isNull(childGuidColumn)) null else cursor.getString(childGuidColumn)
                val deviceGuid = if (cursor.isNull(deviceGuidColumn)) null else cursor.getString(deviceGuidColumn)
                // The child and device guids go through the constructor; every other column is
                // assigned to the record afterwards.
                val record = DevelopmentalRecord(childGuid, deviceGuid)
                // milestoneId is read with getInt and no null test, and stored in sequence.
                record.sequence = cursor.getInt(milestoneIdColumn)
                // Dates are stored as epoch milliseconds. fromEpochMillis turns them into
                // LocalDateTime, and a NULL column passes null in.
                record.date = SharedHelpers.fromEpochMillis(if (cursor.isNull(dateColumn)) null else cursor.getLong(dateColumn))
                record.notes = if (cursor.isNull(notesColumn)) null else cursor.getString(notesColumn)
                // Flags are stored as integers: 0 reads as false and any other value, such as 1,
                // reads as true.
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
        // This pass runs after the cursor is closed. Each incoming entry must find its stored row
        // by the string under "20", or first throws NoSuchElementException. Because the inserts
        // come after this loop, such a throw leaves every row unwritten.
        for (plistValue in records) {
            val reader = ValueReader(plistValue as NSDictionary)
            val record = storedRecords.first { it.guid == reader.getString("20") }
            applyRemoteRecord(reader, record)
        }
        // Rows are written back through insertRecords in the chunks CollectionUtils.chunked makes,
        // one call per chunk, each chunk spread into the vararg as an array.
        for (chunk in CollectionUtils.chunked(storedRecords)) {
            val batch = chunk.toTypedArray()
            developmentalRecordDao.insertRecords(*batch)
        }
    }

    // Applies updated diagnosis records received from the server to the matching local rows.
    suspend fun updateDiagnosisRecords(records: Array<NSObject?>?) {
        // Same flow as updateDevelopmentalRecords, over the DiagnosisRecord table. The DAO's
        // database runs the lookup, and insertDiagnosisRecords writes the results.
        val diagnosisDao = (database as BabyDatabase).getDiagnosisRecordDao()
        if (records == null || records.isEmpty()) {
            return
        }
        // Logged only when the first constructor found a SYNC recorder; application is cast to
        // Context for the message.
        val logger = syncLogger as AlertRecorder?
        if (logger != null) {
            logger.recordAlert(
                "Processing ${records.size} updated records of type ${DiagnosisRecord::class}",
                application as Context,
            )
        }
        // Only non-null guids are kept. With four entries of which one has no "20" key, the query
        // binds three arguments.
        val list = ArrayList<String?>()
        for (plistValue in records) {
            val dictionary = plistValue as NSDictionary
            val guidValue = dictionary.h("20")
            // A NSNull guid value is treated as absent.
            val guid = if (guidValue != null && guidValue !is NSNull) guidValue.toString() else null
            if (guid != null) {
                list.add(guid)
            }
        }
        val builder = StringBuilder()
        builder.append("SELECT * FROM DiagnosisRecord WHERE guid IN (")
        val size = list.size
        appendPlaceholders(builder, size)
        // acquire takes the SQL and the argument count; the count equals list.size, the same
        // number of placeholders appended above.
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
        val roomDatabase: RoomDatabase = diagnosisDao.database as RoomDatabase
        roomDatabase.assertNotSuspendingTransaction()
        // The cursor is opened before the try, so the finally below always has a cursor to close.
        val cursor: Cursor = DbQueryUtil.query(roomDatabase, query, false)
        val storedRecords = try {
            val diagnosisIdColumn = m6.k_2.C(cursor, "diagnosisId")
            val childGuidColumn = m6.k_2.C(cursor, "childGUID")
            val deviceGuidColumn = m6.k_2.C(cursor, "deviceGUID")
            val dateColumn = m6.k_2.C(cursor, "date")
            val notesColumn = m6.k_2.C(cursor, "notes")
            val isPrimaryRecordColumn = m6.k_2.C(cursor, "isPrimaryRecord")
            val recordTypeColumn = m6.k_2.C(cursor, "recordType")
            val remoteStatusColumn = m6.k_2.C(cursor, "remoteStatus")
            val guidColumn = m6.k_2.C(cursor, "guid")
            val remoteIdColumn = m6.k_2.C(cursor, "remoteId")
            val serverChangeTagColumn = m6.k_2.C(cursor, "serverChangeTag")
            val createdColumn = m6.k_2.C(cursor, "created")
            val lastSyncedColumn = m6.k_2.C(cursor, "lastSynced")
            val lastUpdatedColumn = m6.k_2.C(cursor, "lastUpdated")
            val isRemovedColumn = m6.k_2.C(cursor, "isRemoved")
            val isResendColumn = m6.k_2.C(cursor, "isResend")
            val isPhotoOnServerIsNewerColumn = m6.k_2.C(cursor, "isPhotoOnServerIsNewer")
            val photoLastUpdatedColumn = m6.k_2.C(cursor, "photoLastUpdated")
            val isPhotoStaleColumn = m6.k_2.C(cursor, "isPhotoStale")
            val imageDataColumn = m6.k_2.C(cursor, "imageData")
            val result = ArrayList<DiagnosisRecord>(cursor.count)
            while (cursor.moveToNext()) {
                val childGuid = if (cursor.isNull(childGuidColumn)) null else cursor.getString(childGuidColumn)
                val deviceGuid = if (cursor.isNull(deviceGuidColumn)) null else cursor.getString(deviceGuidColumn)
                val record = DiagnosisRecord(childGuid, deviceGuid)
                // diagnosisId is tested with isNull and stored in dg1Value as a nullable Int. In
                // updateDevelopmentalRecords, by contrast, milestoneId is read directly with no
                // null case.
                record.dg1Value = if (cursor.isNull(diagnosisIdColumn)) null else cursor.getInt(diagnosisIdColumn)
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
                // isRemoved, isResend, isPhotoOnServerIsNewer and isPhotoStale are integer flags:
                // 0 is false, anything else true.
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
            // Closing the cursor and releasing the query in finally returns the RoomSQLiteQuery to
            // Room's pool, even when a row fails to map.
            cursor.close()
            query.release()
        }
        // Every incoming entry must have a loaded row with its guid. A guid absent from the table
        // makes first throw, which stops the method before insertDiagnosisRecords is called.
        for (plistValue in records) {
            val reader = ValueReader(plistValue as NSDictionary)
            val record = storedRecords.first { it.guid == reader.getString("20") }
            applyRemoteRecord(reader, record)
        }
        // Each chunk goes to insertDiagnosisRecords as a vararg array spread from the chunk list.
        for (chunk in CollectionUtils.chunked(storedRecords)) {
            val batch = chunk.toTypedArray()
            diagnosisDao.insertDiagnosisRecords(*batch)
        }
    }

    // Second constructor: stores the given context, logger, optional caregiverId and network, and
    // the database. It leaves application, babyDao, applicationDao and the recorders found by the
    // first constructor null, so methods that cast those fields need them assigned separately.
    constructor(
        context: Context,
        logger: AlertRecorder?,
        caregiverId: Long? = null,
        network: Any? = null,
        database: BabyDatabase
    ) {
        this.context = context
        this.logger = logger
        this.caregiverId = caregiverId
        this.network = network
        this.database = database
    }

  // Applies server results to stored DiaperRecord rows. It loads them in one query, matches each
  // incoming entry by guid with a hand-written search, and writes them back through the DAO's
  // insertionAdapter.
  suspend fun syncDiaperRecords(records: Array<NSObject>?) {
    // Logs with context and logger, the second constructor's fields.
    val dao = (database as BabyDatabase).diaperRecordDao()
    if (records == null || records.isEmpty()) {
      return
    }
    (logger as AlertRecorder?)?.recordAlert("Processing ${records.size} updated records of type ${DiaperRecord::class}", context as Context)
    // Collect the guids of the incoming records
    val ids = ArrayList<String>()
    // Collects the non-NSNull guids; a dictionary without "20" adds nothing.
    for (pv in records) {
      val rec = pv as NSDictionary
      val guidVal = rec.h("20")
      val guid = if (guidVal != null && guidVal !is NSNull) guidVal.toString() else null
      if (guid != null) {
        ids.add(guid)
      }
    }

    // loadDiaperRecords runs a single IN query for all collected guids and returns the stored rows
    // in cursor order.
    val entries = loadDiaperRecords(ids)
    // Every incoming record must match a stored record with the same guid
    for (pv in records) {
      val rec = pv as NSDictionary
      val reader = ValueReader(rec)
      // A linear search: idx counts entries and matchedIndex keeps the first one whose guid equals
      // the string under "20". For three stored entries where the second matches, matchedIndex
      // ends at 1.
      var idx = -1
      var matchedIndex: Int? = null
      for (entry in entries) {
        idx++
        if (entry.guid == reader.readString("20")) {
          matchedIndex = idx
          break
        }
      }
      // A match receives the server status, id and change tag from applyRemoteRecord. No match
      // throws, and since the writes come after this loop, nothing is saved.
      if (matchedIndex != null) {
        applyRemoteRecord(reader, entries[matchedIndex])
      } else {
        // The message is the one Kotlin's first uses, so this failure reads the same as the other
        // update handlers'.
        throw NoSuchElementException("Collection contains no element matching the predicate.")
      }
    }
    // Chunks go to the DAO's insertionAdapter as lists, without conversion to arrays.
    for (chunk in CollectionUtils.chunked(entries)) {
      dao.insertionAdapter.insert(chunk)
    }
  }

  // Applies server results to stored DiaryEntry rows and is not a suspend function. Only a null
  // array returns early; an empty one still runs the query with no placeholders, matches no rows
  // and has nothing to apply.
  fun syncDiaryEntries(records: Array<NSObject>?) {
    if (records == null) {
      return
    }
    // Collect the guids of the incoming records
    val ids = ArrayList<String>()
    for (pv in records) {
      val rec = pv as NSDictionary
      val guidVal = rec.h("20")
      val guid = if (guidVal != null && guidVal !is NSNull) guidVal.toString() else null
      if (guid != null) {
        ids.add(guid)
      }
    }

    // The DAO is taken after the guid collection here; its database runs the lookup, and upsert
    // writes each entry.
    val dao = (database as BabyDatabase).diaryDao()
    val sb = StringBuilder()
    sb.append("SELECT * FROM DiaryEntry WHERE guid IN (")
    val size = ids.size
    // This helper takes the count first and the builder second, the reverse of the
    // appendPlaceholders the other handlers call.
    SharedHelpers.appendPlaceholders(size, sb)
    sb.append(")")
    val sql = sb.toString()
    val statement = RoomSQLiteQuery.acquire(sql, size)
    var i = 1
    for (id in ids) {
      if (id == null) {
        statement.bindNull(i)
      } else {
        statement.bindString(i, id)
      }
      i++
    }
    val db = dao.database
    // Room's check that the blocking lookup below does not run inside a suspending transaction on
    // this thread.
    db.assertNotSuspendingTransaction()
    val cursor = DbQueryUtil.query(db, statement, false)
    val entries = try {
      // getColumnIndexOrThrow throws IllegalArgumentException when a column is missing, so a
      // renamed column stops the method before any row is read.
      val idxDate = getColumnIndexOrThrow(cursor, "date")
      val idxDiaryGuid = getColumnIndexOrThrow(cursor, "diaryGUID")
      val idxDeviceGuid = getColumnIndexOrThrow(cursor, "deviceGUID")
      val idxContent = getColumnIndexOrThrow(cursor, "content")
      val idxStatus = getColumnIndexOrThrow(cursor, "remoteStatus")
      val idxSource = getColumnIndexOrThrow(cursor, "sourceId")
      val idxTitle = getColumnIndexOrThrow(cursor, "title")
      val idxGuid = getColumnIndexOrThrow(cursor, "guid")
      val idxServerId = getColumnIndexOrThrow(cursor, "remoteId")
      val idxName = getColumnIndexOrThrow(cursor, "serverChangeTag")
      val idxCreated = getColumnIndexOrThrow(cursor, "created")
      val idxChanged = getColumnIndexOrThrow(cursor, "lastSynced")
      val idxUpdated = getColumnIndexOrThrow(cursor, "lastUpdated")
      val idxFavorite = getColumnIndexOrThrow(cursor, "isRemoved")
      val idxResend = getColumnIndexOrThrow(cursor, "isResend")
      val idxPhotoPending = getColumnIndexOrThrow(cursor, "isPhotoOnServerIsNewer")
      val idxPhotoUpdated = getColumnIndexOrThrow(cursor, "photoLastUpdated")
      val idxPhotoMissing = getColumnIndexOrThrow(cursor, "isPhotoStale")
      val idxPhotoData = getColumnIndexOrThrow(cursor, "imageData")
      val list = ArrayList<DiaryEntry>(cursor.count)
      while (cursor.moveToNext()) {
        // The constructor takes the date, diary guid, device guid, content, status, source id and
        // title, in that order. A NULL date becomes the current time and a NULL title an empty
        // string, so neither is null on the entry.
        val entry = DiaryEntry(
            SharedHelpers.fromEpochMillis(if (cursor.isNull(idxDate)) null else cursor.getLong(idxDate)) ?: LocalDateTime.now(),
            if (cursor.isNull(idxDiaryGuid)) null else cursor.getString(idxDiaryGuid),
            if (cursor.isNull(idxDeviceGuid)) null else cursor.getString(idxDeviceGuid),
            if (cursor.isNull(idxContent)) null else cursor.getString(idxContent),
            cursor.getInt(idxStatus),
            if (cursor.isNull(idxSource)) null else cursor.getInt(idxSource),
            if (cursor.isNull(idxTitle)) "" else cursor.getString(idxTitle))
        // The sync bookkeeping columns, which every record table in this file shares, are assigned
        // after construction.
        entry.setGuid(if (cursor.isNull(idxGuid)) null else cursor.getString(idxGuid))
        entry.remoteId = if (cursor.isNull(idxServerId)) null else cursor.getInt(idxServerId)
        entry.serverChangeTag = if (cursor.isNull(idxName)) null else cursor.getString(idxName)
        entry.created = SharedHelpers.fromEpochMillis(if (cursor.isNull(idxCreated)) null else cursor.getLong(idxCreated))
        entry.lastSynced = SharedHelpers.fromEpochMillis(if (cursor.isNull(idxChanged)) null else cursor.getLong(idxChanged))
        entry.lastUpdated = SharedHelpers.fromEpochMillis(if (cursor.isNull(idxUpdated)) null else cursor.getLong(idxUpdated))
        entry.isRemoved = cursor.getInt(idxFavorite) != 0
        entry.isResend = cursor.getInt(idxResend) != 0
        entry.isPhotoOnServerIsNewer = cursor.getInt(idxPhotoPending) != 0
        entry.photoLastUpdated = SharedHelpers.fromEpochMillis(if (cursor.isNull(idxPhotoUpdated)) null else cursor.getLong(idxPhotoUpdated))
        entry.isPhotoStale = cursor.getInt(idxPhotoMissing) != 0
        entry.imageData = if (cursor.isNull(idxPhotoData)) null else cursor.getBlob(idxPhotoData)
        list.add(entry)
      }
      list
    } finally {
      cursor.close()
      statement.release()
    }
    // Every incoming record must match a stored entry with the same guid
    for (pv in records) {
      val rec = pv as NSDictionary
      val reader = ValueReader(rec)
      var idx = -1
      var matchedIndex: Int? = null
      for (entry in entries) {
        idx++
        if (entry.guid == reader.readString("20")) {
          matchedIndex = idx
          break
        }
      }
      // No match throws NoSuchElementException with the same message Kotlin's first uses.
      val matched = matchedIndex ?: throw NoSuchElementException("Collection contains no element matching the predicate.")
      val targetEntry = entries[matched]
      // These steps repeat applyRemoteRecord on the entry: 492 under "m10" refreshes it from the
      // plist, another status sets remoteStatus 3, and no status sets 4.
      val status = reader.getInt("m10")
      if (status != null) {
        if (status == 492) {
          targetEntry.updateFromPlist(reader, false)
        } else {
          targetEntry.remoteStatus = 3
        }
      } else {
        targetEntry.remoteStatus = 4
      }
      // As in applyRemoteRecord, the id under "1" is copied when the stored id is null or
      // different. lastSynced then gets the current time, and the change tag under "0" replaces
      // the stored one only when present.
      val remoteId = targetEntry.remoteId
      if (remoteId == null || remoteId != reader.getInt("1")) {
        targetEntry.remoteId = reader.getInt("1")
      }
      targetEntry.lastSynced = LocalDateTime.now()
      var nameVal: String? = reader.readString("0")
      if (nameVal != null) {
        targetEntry.serverChangeTag = nameVal
      }
      // One upsert per entry, inside the loop and without chunking.
      dao.upsert(targetEntry)
    }
  }


    // Applies server results to stored ImmunizationRecord rows: one IN query by guid,
    // applyRemoteRecord on each match, then inserts in chunks of at most
    // MAX_OPERATIONS_PER_TRANSACTION.
    suspend fun updateImmunizationRecords(recordArray: Array<out NSObject>?) {
        // database is already typed BabyDatabase, so no cast is needed. The DAO's primary database
        // runs the lookup below, and its insert writes the rows.
        val dao = database.immunizationRecordDao()
        var data = recordArray
        // Null and empty are checked separately, with the same effect as isNullOrEmpty: both
        // return before logging.
        if (data == null) return
        if (data.isEmpty()) return
        // The message is built by concatenation; a null logger skips it.
        logger?.recordAlert(
            "Processing " + data.size
                    + " updated records of type "
                    + ImmunizationRecord::class, context
        )

        val guids = mutableListOf<String>()
        var guid: String?
        var guidVal: NSObject?
        for (update in data) {
            val record = update as NSDictionary
            // get comes from NSDictionary's Map interface and, like objectForKey, gives null for a
            // missing key.
            guidVal = record.get("20")
            guid = null
            if (guidVal != null) {
                // A value of type NSNull yields no guid, so that entry is left out of the query.
                if (guidVal is NSNull) {
                    guid = null
                } else {
                    guid = guidVal.toString()
                }
            }
            // guids is a List<String>, so only real strings enter it. If the "20" values are "a",
            // NSNull and missing, guids ends as ["a"] and the query binds one argument.
            if (guid != null) {
                guids.add(guid)
            }

        }

        var _argCount = guids.size
        var _stringBuilder = StringBuilder()
        _stringBuilder.append("SELECT * FROM ImmunizationRecord WHERE guid IN (")
        appendPlaceholders(_stringBuilder, _argCount)
        // The closing ')' is appended before toString. The argument count passed to acquire equals
        // the number of placeholders written.
        val stmt = RoomSQLiteQuery.acquire(_stringBuilder.append(')').toString(), _argCount)

        var _argIndex = 1
        for (guid in guids) {
            // _argIndex starts at 1 and rises once per guid, so the last guid binds at index
            // guids.size.
            stmt.bindString(_argIndex, guid)
            _argIndex = (_argIndex + 1)
        }

        val _result: MutableList<ImmunizationRecord> = mutableListOf<ImmunizationRecord>()
        (dao.primary as BabyDatabase_Impl).assertNotSuspendingTransaction()
        // The lookup runs on the DAO's primary database, cast to the generated BabyDatabase_Impl,
        // after Room's suspending-transaction check on the same object.
        val _cursor = query(
            (dao.primary as BabyDatabase_Impl),
            stmt,
            false
        )
        // The try starts right after the cursor opens, so the finally closes it and releases stmt
        // on any failure while mapping.
        try {
            // Cursor.getColumnIndexOrThrow throws IllegalArgumentException for a column the table
            // lacks, before any row is mapped.
            val _cursorIndexOfTypeId = _cursor.getColumnIndexOrThrow("typeId")
            val _cursorIndexOfChildGuid =
                _cursor.getColumnIndexOrThrow("childGUID")
            val _cursorIndexOfDeviceGuid =
                _cursor.getColumnIndexOrThrow("deviceGUID")
            // The stored column is "date", and it fills date.
            val _cursorIndexOfScheduledAt =
                _cursor.getColumnIndexOrThrow("date")
            val _cursorIndexOfNotes = _cursor.getColumnIndexOrThrow("notes")
            val _cursorIndexOfPrimaryRecord =
                _cursor.getColumnIndexOrThrow("isPrimaryRecord")
            val _cursorIndexOfRecordType =
                _cursor.getColumnIndexOrThrow("recordType")
            val _cursorIndexOfRemoteStatus =
                _cursor.getColumnIndexOrThrow("remoteStatus")
            val _cursorIndexOfGuid = _cursor.getColumnIndexOrThrow("guid")
            val _cursorIndexOfRemoteId =
                _cursor.getColumnIndexOrThrow("remoteId")
            val _cursorIndexOfServerChangeTag =
                _cursor.getColumnIndexOrThrow("serverChangeTag")
            val _cursorIndexOfCreatedAt =
                _cursor.getColumnIndexOrThrow("created")
            val _cursorIndexOfLastSyncAt =
                _cursor.getColumnIndexOrThrow("lastSynced")
            val _cursorIndexOfUpdatedAt =
                _cursor.getColumnIndexOrThrow("lastUpdated")
            val _cursorIndexOfWantsDelete =
                _cursor.getColumnIndexOrThrow("isRemoved")
            val _cursorIndexOfWantsResend =
                _cursor.getColumnIndexOrThrow("isResend")
            val _cursorIndexOfIsPhotoOnServerNewer =
                _cursor.getColumnIndexOrThrow("isPhotoOnServerIsNewer")
            val _cursorIndexOfPhotoUpdatedAt =
                _cursor.getColumnIndexOrThrow("photoLastUpdated")
            val _cursorIndexOfIsPhotoStale =
                _cursor.getColumnIndexOrThrow("isPhotoStale")
            val _cursorIndexOfPhoto = _cursor.getColumnIndexOrThrow("imageData")
            while (_cursor.moveToNext()) {
                var _tmpChildGuid: String?
                if (_cursor.isNull(_cursorIndexOfChildGuid)) {
                    _tmpChildGuid = null
                } else {
                    _tmpChildGuid = _cursor.getString(_cursorIndexOfChildGuid)
                }

                var _tmpDeviceGuid: String?
                if (_cursor.isNull(_cursorIndexOfDeviceGuid)) {
                    _tmpDeviceGuid = null
                } else {
                    _tmpDeviceGuid = _cursor.getString(_cursorIndexOfDeviceGuid)
                }

                // Each row becomes an ImmunizationRecord built from its child and device guids;
                // every other column is set on it afterwards.
                val _item = ImmunizationRecord(_tmpChildGuid, _tmpDeviceGuid)
                // typeId is nullable: a NULL column stays null instead of being read as a number.
                val _tmpTypeId: Int?
                if (_cursor.isNull(_cursorIndexOfTypeId)) {
                    _tmpTypeId = null
                } else {
                    _tmpTypeId = _cursor.getInt(_cursorIndexOfTypeId)
                }
                _item.typeId = _tmpTypeId

                val _tmpScheduledAt: Long?
                if (_cursor.isNull(_cursorIndexOfScheduledAt)) {
                    _tmpScheduledAt = null
                } else {
                    _tmpScheduledAt = _cursor.getLong(_cursorIndexOfScheduledAt)
                }

                // The epoch-millisecond value, or null for a NULL column, is converted by
                // fromEpochMillis.
                _item.date = fromEpochMillis(_tmpScheduledAt)

                var _tmpNotes: String?
                if (_cursor.isNull(_cursorIndexOfNotes)) {
                    _tmpNotes = null
                } else {
                    _tmpNotes = _cursor.getString(_cursorIndexOfNotes)
                }

                _item.notes = _tmpNotes
                val _tmpIsPrimaryRecord: Boolean
                val _tmp: Int
                _tmp = _cursor.getInt(_cursorIndexOfPrimaryRecord)
                // A stored 0 gives false, and any other integer gives true.
                _tmpIsPrimaryRecord = _tmp != 0

                _item.isPrimaryRecord = _tmpIsPrimaryRecord

                val _tmpRecordType: Int
                _tmpRecordType = _cursor.getInt(_cursorIndexOfRecordType)
                _item.recordType = _tmpRecordType

                val _tmpRemoteStatus: Int
                _tmpRemoteStatus = _cursor.getInt(_cursorIndexOfRemoteStatus)
                _item.remoteStatus = _tmpRemoteStatus

                var _tmpGuid: String?

                if (_cursor.isNull(_cursorIndexOfGuid)) {
                    _tmpGuid = null
                } else {
                    _tmpGuid = _cursor.getString(_cursorIndexOfGuid)
                }

                _item.setGuid(_tmpGuid)
                val _tmpRemoteId: Int?
                if (_cursor.isNull(_cursorIndexOfRemoteId)) {
                    _tmpRemoteId = null
                } else {
                    _tmpRemoteId = _cursor.getInt(_cursorIndexOfRemoteId)
                }

                _item.remoteId = _tmpRemoteId
                val _tmpServerChangeTag: String?
                if (_cursor.isNull(_cursorIndexOfServerChangeTag)) {
                    _tmpServerChangeTag = null
                } else {
                    _tmpServerChangeTag = _cursor.getString(_cursorIndexOfServerChangeTag)
                }

                _item.serverChangeTag = _tmpServerChangeTag
                val _tmpCreatedAt: Long?
                if (_cursor.isNull(_cursorIndexOfCreatedAt)) {
                    _tmpCreatedAt = null
                } else {
                    _tmpCreatedAt = _cursor.getLong(_cursorIndexOfCreatedAt)
                }

                _item.created = fromEpochMillis(_tmpCreatedAt)

                val _tmpLastSyncAt: Long?
                if (_cursor.isNull(_cursorIndexOfLastSyncAt)) {
                    _tmpLastSyncAt = null
                } else {
                    _tmpLastSyncAt = _cursor.getLong(_cursorIndexOfLastSyncAt)
                }

                _item.lastSynced = fromEpochMillis(_tmpLastSyncAt)

                val _tmpUpdatedAt: Long?
                if (_cursor.isNull(_cursorIndexOfUpdatedAt)) {
                    _tmpUpdatedAt = null
                } else {
                    _tmpUpdatedAt = _cursor.getLong(_cursorIndexOfUpdatedAt)
                }

                _item.lastUpdated = fromEpochMillis(_tmpUpdatedAt)

                val _tmpWantsDelete: Boolean
                val _tmp_1: Int
                _tmp_1 = _cursor.getInt(_cursorIndexOfWantsDelete)
                _tmpWantsDelete = _tmp_1 != 0

                _item.isRemoved = _tmpWantsDelete

                val _tmpWantsResend: Boolean
                val _tmp_2: Int
                _tmp_2 = _cursor.getInt(_cursorIndexOfWantsResend)
                _tmpWantsResend = _tmp_2 != 0

                _item.isResend = _tmpWantsResend

                val _tmpIsPhotoOnServerNewer: Boolean
                val _tmp_3: Int
                _tmp_3 = _cursor.getInt(_cursorIndexOfIsPhotoOnServerNewer)
                _tmpIsPhotoOnServerNewer = _tmp_3 != 0

                _item.isPhotoOnServerIsNewer = _tmpIsPhotoOnServerNewer

                val _tmpPhotoUpdatedAt: Long?
                if (_cursor.isNull(_cursorIndexOfPhotoUpdatedAt)) {
                    _tmpPhotoUpdatedAt = null
                } else {
                    _tmpPhotoUpdatedAt = _cursor.getLong(_cursorIndexOfPhotoUpdatedAt)
                }

                _item.photoLastUpdated = fromEpochMillis(_tmpPhotoUpdatedAt)

                val _tmpIsPhotoStale: Boolean
                val _tmp_4: Int
                _tmp_4 = _cursor.getInt(_cursorIndexOfIsPhotoStale)
                _tmpIsPhotoStale = _tmp_4 != 0

                _item.isPhotoStale = _tmpIsPhotoStale

                var _tmpPhoto: ByteArray?
                if (_cursor.isNull(_cursorIndexOfPhoto)) {
                    _tmpPhoto = null
                } else {
                    _tmpPhoto = _cursor.getBlob(_cursorIndexOfPhoto)
                }

                _item.imageData = _tmpPhoto

                _result.add(_item)
            }
        } finally {
            _cursor.close()
            stmt.release()
        }

        // Every incoming entry must match a loaded row by guid, or first throws
        // NoSuchElementException. Nothing has been written yet at that point.
        for (update in data) {
            val record = update as NSDictionary
            val translator = ValueReader(record)

            // update record values
            val newRecord = _result.first { it.guid == translator.readString("20") }
            applyRemoteRecord(translator, newRecord)
        }

        // Kotlin's chunked gives lists of at most MAX_OPERATIONS_PER_TRANSACTION records, the last
        // possibly shorter. With a limit of 100, 250 records would give chunks of 100, 100 and 50.
        val inserts: List<List<ImmunizationRecord>> =
            _result.chunked(BaseColumns.MAX_OPERATIONS_PER_TRANSACTION)

        // One insert call per chunk, each chunk spread into the vararg.
        for (insert in inserts) dao.insert(*insert.toTypedArray())
    }

    /**
     * This follows the same flow as updateImmunizationRecords, against the MedicationRecord table,
     * with rows built as MedicationRecord. The null, empty, guid and matching rules are the same.
     */
    suspend fun updateMedicationRecords(recordArray: Array<out NSObject>?) {
        // recordRepository supplies the medication DAO here: its owner database runs the lookup,
        // and insertMedicationRecord writes the rows.
        val dao = database.recordRepository()
        var data = recordArray
        if (data == null) return
        if (data.isEmpty()) return
        logger?.recordAlert(
            "Processing " + data.size
                    + " updated records of type "
                    + MedicationRecord::class, context
        )


        val guids = mutableListOf<String>()
        var guid: String?
        var guidVal: NSObject?
        for (update in data) {
            val record = update as NSDictionary
            guidVal = record.get("20")
            guid = null
            if (guidVal != null) {
                if (guidVal is NSNull) {
                    guid = null
                } else {
                    guid = guidVal.toString()
                }
            }
            if (guid != null) {
                guids.add(guid)
            }

        }

        var _argCount = guids.size
        var _stringBuilder = StringBuilder()
        _stringBuilder.append("SELECT * FROM MedicationRecord WHERE guid IN (")
        appendPlaceholders(_stringBuilder, _argCount)
        val stmt = RoomSQLiteQuery.acquire(_stringBuilder.append(')').toString(), _argCount)

        var _argIndex = 1
        for (guid in guids) {
            stmt.bindString(_argIndex, guid)
            _argIndex = (_argIndex + 1)
        }

        val _result: MutableList<MedicationRecord> = mutableListOf<MedicationRecord>()
        (dao.owner as BabyDatabase_Impl).assertNotSuspendingTransaction()
        // The lookup runs on the DAO's owner database, cast to BabyDatabase_Impl, which also took
        // the suspending-transaction check just above.
        val _cursor = query(
            (dao.owner as BabyDatabase_Impl),
            stmt,
            false
        )
        try {
            // dosageAmount, dosageUnitId and name are the columns this table adds to the ones
            // every record table shares.
            val cursorIndexOfDosageAmount =
                _cursor.getColumnIndexOrThrow("dosageAmount")
            val cursorIndexOfDosageUnitId =
                _cursor.getColumnIndexOrThrow("dosageUnitId")
            val cursorIndexOfName =
                _cursor.getColumnIndexOrThrow("name")
            val cursorIndexOfChildGuid =
                _cursor.getColumnIndexOrThrow("childGUID")
            val cursorIndexOfDeviceGuid =
                _cursor.getColumnIndexOrThrow("deviceGUID")
            val cursorIndexOfScheduledAt =
                _cursor.getColumnIndexOrThrow("date")
            val cursorIndexOfNotes =
                _cursor.getColumnIndexOrThrow("notes")
            val cursorIndexOfIsPrimaryRecord =
                _cursor.getColumnIndexOrThrow("isPrimaryRecord")
            val cursorIndexOfRecordType =
                _cursor.getColumnIndexOrThrow("recordType")
            val cursorIndexOfRemoteStatus =
                _cursor.getColumnIndexOrThrow("remoteStatus")
            val cursorIndexOfGuid =
                _cursor.getColumnIndexOrThrow("guid")
            val cursorIndexOfRemoteId =
                _cursor.getColumnIndexOrThrow("remoteId")
            val cursorIndexOfServerChangeTag =
                _cursor.getColumnIndexOrThrow("serverChangeTag")
            val cursorIndexOfCreatedAt =
                _cursor.getColumnIndexOrThrow("created")
            val cursorIndexOfLastSyncedAt =
                _cursor.getColumnIndexOrThrow("lastSynced")
            val cursorIndexOfLastUpdatedAt =
                _cursor.getColumnIndexOrThrow("lastUpdated")
            val cursorIndexOfIsRemoved =
                _cursor.getColumnIndexOrThrow("isRemoved")
            val cursorIndexOfIsResend =
                _cursor.getColumnIndexOrThrow("isResend")
            val cursorIndexOfIsPhotoOnServerIsNewer =
                _cursor.getColumnIndexOrThrow("isPhotoOnServerIsNewer")
            val cursorIndexOfPhotoLastUpdatedAt =
                _cursor.getColumnIndexOrThrow("photoLastUpdated")
            val cursorIndexOfIsPhotoStale =
                _cursor.getColumnIndexOrThrow("isPhotoStale")
            val cursorIndexOfImageData =
                _cursor.getColumnIndexOrThrow("imageData")
            while (_cursor.moveToNext()) {
                val tmpChildGuid: String?
                if (_cursor.isNull(cursorIndexOfChildGuid)) {
                    tmpChildGuid = null
                } else {
                    tmpChildGuid = _cursor.getString(cursorIndexOfChildGuid)
                }

                val tmpDeviceGuid: String?
                if (_cursor.isNull(cursorIndexOfDeviceGuid)) {
                    tmpDeviceGuid = null
                } else {
                    tmpDeviceGuid = _cursor.getString(cursorIndexOfDeviceGuid)
                }

                val _item: MedicationRecord = MedicationRecord(
                    tmpChildGuid,
                    tmpDeviceGuid
                )

                val _tmpDosageAmount: Double?
                if (_cursor.isNull(cursorIndexOfDosageAmount)) {
                    _tmpDosageAmount = null
                } else {
                    _tmpDosageAmount = _cursor.getDouble(cursorIndexOfDosageAmount)
                }

                // dosageAmount is stored in quantity as a nullable Double.
                _item.quantity = _tmpDosageAmount

                val _tmpDosageUnitId: Int?
                if (_cursor.isNull(cursorIndexOfDosageUnitId)) {
                    _tmpDosageUnitId = null
                } else {
                    _tmpDosageUnitId = _cursor.getInt(cursorIndexOfDosageUnitId)
                }

                // dosageUnitId goes to unitId; a NULL column stays null.
                _item.unitId = _tmpDosageUnitId

                val _tmpName: String?
                if (_cursor.isNull(cursorIndexOfName)) {
                    _tmpName = null
                } else {
                    _tmpName = _cursor.getString(cursorIndexOfName)
                }

                // name goes to label, and a NULL name becomes an empty string, so label is never
                // null after loading.
                _item.label = _tmpName ?: ""

                val _tmpScheduledAt: Long?
                if (_cursor.isNull(cursorIndexOfScheduledAt)) {
                    _tmpScheduledAt = null
                } else {
                    _tmpScheduledAt = _cursor.getLong(cursorIndexOfScheduledAt)
                }

                _item.date = fromEpochMillis(_tmpScheduledAt)

                val _tmpNotes: String?
                if (_cursor.isNull(cursorIndexOfNotes)) {
                    _tmpNotes = null
                } else {
                    _tmpNotes = _cursor.getString(cursorIndexOfNotes)
                }

                _item.notes = _tmpNotes

                val _tmpIsPrimaryRecord: Boolean
                val _tmp: Int

                _tmp = _cursor.getInt(cursorIndexOfIsPrimaryRecord)

                _tmpIsPrimaryRecord = _tmp != 0

                _item.isPrimaryRecord = _tmpIsPrimaryRecord

                val _tmpRecordType: Int

                _tmpRecordType = _cursor.getInt(cursorIndexOfRecordType)

                _item.recordType = _tmpRecordType

                val _tmpRemoteStatus: Int

                _tmpRemoteStatus = _cursor.getInt(cursorIndexOfRemoteStatus)

                _item.remoteStatus = _tmpRemoteStatus

                val _tmpGuid: String?
                if (_cursor.isNull(cursorIndexOfGuid)) {
                    _tmpGuid = null
                } else {
                    _tmpGuid = _cursor.getString(cursorIndexOfGuid)
                }

                _item.setGuid(_tmpGuid)

                val _tmpRemoteId: Int?
                if (_cursor.isNull(cursorIndexOfRemoteId)) {
                    _tmpRemoteId = null
                } else {
                    _tmpRemoteId = _cursor.getInt(cursorIndexOfRemoteId)
                }

                _item.remoteId = _tmpRemoteId

                val _tmpServerChangeTag: String?
                if (_cursor.isNull(cursorIndexOfServerChangeTag)) {
                    _tmpServerChangeTag = null
                } else {
                    _tmpServerChangeTag = _cursor.getString(cursorIndexOfServerChangeTag)
                }

                _item.serverChangeTag = _tmpServerChangeTag

                val _tmpCreatedAt: Long?
                if (_cursor.isNull(cursorIndexOfCreatedAt)) {
                    _tmpCreatedAt = null
                } else {
                    _tmpCreatedAt = _cursor.getLong(cursorIndexOfCreatedAt)
                }

                _item.created = fromEpochMillis(_tmpCreatedAt)

                val _tmpLastSyncedAt: Long?
                if (_cursor.isNull(cursorIndexOfLastSyncedAt)) {
                    _tmpLastSyncedAt = null
                } else {
                    _tmpLastSyncedAt = _cursor.getLong(cursorIndexOfLastSyncedAt)
                }

                _item.lastSynced = fromEpochMillis(_tmpLastSyncedAt)

                val _tmpLastUpdatedAt: Long?
                if (_cursor.isNull(cursorIndexOfLastUpdatedAt)) {
                    _tmpLastUpdatedAt = null
                } else {
                    _tmpLastUpdatedAt = _cursor.getLong(cursorIndexOfLastUpdatedAt)
                }

                _item.lastUpdated = fromEpochMillis(_tmpLastUpdatedAt)

                val _tmpIsRemoved: Boolean

                val _tmp_1: Int

                _tmp_1 = _cursor.getInt(cursorIndexOfIsRemoved)

                _tmpIsRemoved = _tmp_1 != 0

                _item.isRemoved = _tmpIsRemoved

                val _tmpIsResend: Boolean

                val _tmp_2: Int

                _tmp_2 = _cursor.getInt(cursorIndexOfIsResend)

                _tmpIsResend = _tmp_2 != 0

                _item.isResend = _tmpIsResend

                val _tmpIsPhotoOnServerIsNewer: Boolean

                val _tmp_3: Int

                _tmp_3 = _cursor.getInt(cursorIndexOfIsPhotoOnServerIsNewer)

                _tmpIsPhotoOnServerIsNewer = _tmp_3 != 0

                _item.isPhotoOnServerIsNewer = _tmpIsPhotoOnServerIsNewer

                val _tmpPhotoLastUpdatedAt: Long?
                if (_cursor.isNull(cursorIndexOfPhotoLastUpdatedAt)) {
                    _tmpPhotoLastUpdatedAt = null
                } else {
                    _tmpPhotoLastUpdatedAt = _cursor.getLong(cursorIndexOfPhotoLastUpdatedAt)
                }

                _item.photoLastUpdated = fromEpochMillis(_tmpPhotoLastUpdatedAt)

                val _tmpIsPhotoStale: Boolean

                val _tmp_4: Int

                _tmp_4 = _cursor.getInt(cursorIndexOfIsPhotoStale)

                _tmpIsPhotoStale = _tmp_4 != 0

                _item.isPhotoStale = _tmpIsPhotoStale

                val _tmpImageData: ByteArray?
                if (_cursor.isNull(cursorIndexOfImageData)) {
                    _tmpImageData = null
                } else {
                    _tmpImageData = _cursor.getBlob(cursorIndexOfImageData)
                }

                _item.imageData = _tmpImageData

                _result.add(_item)

            }
        } finally {
            _cursor.close()
            stmt.release()
        }

        // Matching and status copying follow updateImmunizationRecords: one missing guid throws
        // before any insert.
        for (update in data) {
            val record = update as NSDictionary
            val translator = ValueReader(record)

            // update record values
            val newRecord = _result.first { it.guid == translator.readString("20") }
            applyRemoteRecord(translator, newRecord)
        }

        // Chunks of at most MAX_OPERATIONS_PER_TRANSACTION records, each written through one
        // insertMedicationRecord call.
        val inserts: List<List<MedicationRecord>> =
            _result.chunked(BaseColumns.MAX_OPERATIONS_PER_TRANSACTION)

        for (insert in inserts) dao.insertMedicationRecord(*insert.toTypedArray())
    }


        // Applies server results to stored MoodRecord rows. It loads them by the guids under "20",
        // runs applyRemoteRecord on each, and writes them back through insertRecords in chunks.
        // Every incoming guid must exist in the table, or first throws before the writes.
        suspend fun updateMoodRecords(updatedRecords: Array<NSObject?>?) {
        // moodRecordDao supplies both the primary database used for the lookup and the
        // insertRecords used at the end.
        val roomDbDao = (database as BabyDatabase).moodRecordDao()

    // isNullOrEmpty also smart-casts updatedRecords to non-null for the rest of the function.
    if (updatedRecords.isNullOrEmpty()) return

    (logger as AlertRecorder?)?.recordAlert("Processing ${updatedRecords.size} updated records of type ${MoodRecord::class}", context as Context)        //loop and take the remoteIds out

    // mapNotNull drops dictionaries without "20" and those whose value is a NSNull, so there can
    // be fewer ids than records. With 5 dictionaries and 1 lacking "20", 4 ids are queried. Each
    // id is bound as its toString() form.
    val remoteIdsToUpdate = updatedRecords.mapNotNull {
            (it as NSDictionary).objectForKey("20")?.takeIf { v -> v !is NSNull }?.toString()
        }.toTypedArray()

        // The IN list, the size passed to RoomSQLiteQuery.a and the binding loop all use
        // remoteIdsToUpdate.size, so they must stay in step.
        val query = buildString {
            // append with several arguments writes them in order, giving "SELECT * FROM MoodRecord
            // WHERE guid IN (".
            append("SELECT * FROM MoodRecord WHERE ", "guid", " IN (")
            appendPlaceholders(this, remoteIdsToUpdate.size)
            append(")")
        }

        val status = RoomSQLiteQuery.acquire(query, remoteIdsToUpdate.size)
        var argIndex = 1
        for (remoteId in remoteIdsToUpdate) {
            if (remoteId == null) {
                status.bindNull(argIndex)
            } else {
                status.bindString(argIndex, remoteId)
            }
            argIndex++
        }
        // The lookup uses the DAO's primary database, cast to BabyDatabase_Impl. Room's check on
        // the next line throws if this thread is inside a suspending transaction.
        val roomDatabase = roomDbDao.primary as BabyDatabase_Impl
        roomDatabase.assertNotSuspendingTransaction()
        val cursor = DbQueryUtil.query(roomDatabase, status, false)
        // guids holds the loaded MoodRecord rows that the matching loop below searches.
        val guids = try {
        val durationIndex=getColumnIndexOrThrow(cursor,"duration")
                val moodIdIndex=getColumnIndexOrThrow(cursor,"moodId")
                val childGuidIndex=getColumnIndexOrThrow(cursor,"childGUID")
                val deviceGuidIndex=getColumnIndexOrThrow(cursor,"deviceGUID")
                val dateIndex=getColumnIndexOrThrow(cursor,"date")
                val notesIndex=getColumnIndexOrThrow(cursor,"notes")
                val isPrimaryRecordIndex=getColumnIndexOrThrow(cursor,"isPrimaryRecord")
                val recordTypeIndex=getColumnIndexOrThrow(cursor,"recordType")
                val remoteStatusIndex=getColumnIndexOrThrow(cursor,"remoteStatus")
                val guidIndex=getColumnIndexOrThrow(cursor,"guid")
                val remoteIdIndex=getColumnIndexOrThrow(cursor,"remoteId")
                val serverChangeTagIndex=getColumnIndexOrThrow(cursor,"serverChangeTag")
                val createdIndex=getColumnIndexOrThrow(cursor,"created")
                val lastSyncedIndex=getColumnIndexOrThrow(cursor,"lastSynced")
                val lastUpdatedIndex=getColumnIndexOrThrow(cursor,"lastUpdated")
                val isRemovedIndex=getColumnIndexOrThrow(cursor,"isRemoved")
                val isResendIndex=getColumnIndexOrThrow(cursor,"isResend")
                val isPhotoOnServerIsNewerIndex=getColumnIndexOrThrow(cursor,"isPhotoOnServerIsNewer")
                val photoLastUpdatedIndex=getColumnIndexOrThrow(cursor,"photoLastUpdated")
                val isPhotoStaleIndex=getColumnIndexOrThrow(cursor,"isPhotoStale")
                val imageDataIndex=getColumnIndexOrThrow(cursor,"imageData")
                // Sized to the row count, so one MoodRecord per stored row fills it in cursor
                // order.
                val _result=java.util.ArrayList<MoodRecord>(cursor.getCount())
                while (cursor.moveToNext()) {
                val _item:MoodRecord
                val _tmpChildGUID:String?
                if (cursor.isNull(childGuidIndex)) {
                _tmpChildGUID=null
                } else {
                _tmpChildGUID=cursor.getString(childGuidIndex)
                }
                val _tmpDeviceGUID:String?
                if (cursor.isNull(deviceGuidIndex)) {
                _tmpDeviceGUID=null
                } else {
                _tmpDeviceGUID=cursor.getString(deviceGuidIndex)
                }
                // Child and device guids go through the constructor; duration, moodId and the
                // shared columns are set afterwards.
                _item = MoodRecord(_tmpChildGUID,_tmpDeviceGUID)   
                    val _tmpDuration:Double?
                if (cursor.isNull(durationIndex)) {
                _tmpDuration=null
                } else {
                _tmpDuration=cursor.getDouble(durationIndex)
                }
                // duration is a nullable Double and moodId a nullable Int; NULL columns stay null.
                _item.duration=_tmpDuration
                val _tmpMoodId:Int?
                if (cursor.isNull(moodIdIndex)) {
                _tmpMoodId=null
                } else {
                _tmpMoodId=cursor.getInt(moodIdIndex)
                }
                _item.moodId=_tmpMoodId
                val _tmpDateMillis:Long?
                if (cursor.isNull(dateIndex)) {
                _tmpDateMillis=null
                } else {
                _tmpDateMillis=cursor.getLong(dateIndex)
                }
                val _tmpDate:LocalDateTime?
                _tmpDate=SharedHelpers.fromEpochMillis(_tmpDateMillis)
                    _item.date=_tmpDate
                val _tmpNotes:String?
                if (cursor.isNull(notesIndex)) {
                _tmpNotes=null
                } else {
                _tmpNotes=cursor.getString(notesIndex)
                }
                _item.notes=_tmpNotes
                val _tmpIsPrimaryRecord:Boolean
                val _tmpIsPrimaryRecordInt:Int
                _tmpIsPrimaryRecordInt=cursor.getInt(isPrimaryRecordIndex)
                _tmpIsPrimaryRecord=_tmpIsPrimaryRecordInt != 0
                _item.isPrimaryRecord=_tmpIsPrimaryRecord
                val _tmpRecordType:Int
                _tmpRecordType=cursor.getInt(recordTypeIndex)
                _item.recordType=_tmpRecordType
                val _tmpRemoteStatus:Int
                _tmpRemoteStatus=cursor.getInt(remoteStatusIndex)
                _item.remoteStatus=_tmpRemoteStatus
                val _tmpGuid:String?
                if (cursor.isNull(guidIndex)) {
                _tmpGuid=null
                } else {
                _tmpGuid=cursor.getString(guidIndex)
                }
                _item.setGuid(_tmpGuid)
                val _tmpRemoteId:Int?
                if (cursor.isNull(remoteIdIndex)) {
                _tmpRemoteId=null
                } else {
                _tmpRemoteId=cursor.getInt(remoteIdIndex)
                }
                _item.remoteId=_tmpRemoteId
                val _tmpServerChangeTag:String?
                if (cursor.isNull(serverChangeTagIndex)) {
                _tmpServerChangeTag=null
                } else {
                _tmpServerChangeTag=cursor.getString(serverChangeTagIndex)
                }
                _item.serverChangeTag=_tmpServerChangeTag
                val _tmpCreatedMillis:Long?
                if (cursor.isNull(createdIndex)) {
                _tmpCreatedMillis=null
                } else {
                _tmpCreatedMillis=cursor.getLong(createdIndex)
                }
                val _tmpCreated:LocalDateTime?
                _tmpCreated=SharedHelpers.fromEpochMillis(_tmpCreatedMillis)
                    _item.created=_tmpCreated
                val _tmpLastSyncedMillis:Long?
                if (cursor.isNull(lastSyncedIndex)) {
                _tmpLastSyncedMillis=null
                } else {
                _tmpLastSyncedMillis=cursor.getLong(lastSyncedIndex)
                }
                val _tmpLastSynced:LocalDateTime?
                _tmpLastSynced=SharedHelpers.fromEpochMillis(_tmpLastSyncedMillis)
                    _item.lastSynced=_tmpLastSynced
                val _tmpLastUpdatedMillis:Long?
                if (cursor.isNull(lastUpdatedIndex)) {
                _tmpLastUpdatedMillis=null
                } else {
                _tmpLastUpdatedMillis=cursor.getLong(lastUpdatedIndex)
                }
                val _tmpLastUpdated:LocalDateTime?
                _tmpLastUpdated=SharedHelpers.fromEpochMillis(_tmpLastUpdatedMillis)
                    _item.lastUpdated=_tmpLastUpdated
                val _tmpIsRemoved:Boolean
                val _tmpIsRemovedInt:Int
                _tmpIsRemovedInt=cursor.getInt(isRemovedIndex)
                _tmpIsRemoved=_tmpIsRemovedInt != 0
                _item.isRemoved=_tmpIsRemoved
                val _tmpIsResend:Boolean
                val _tmpIsResendInt:Int
                _tmpIsResendInt=cursor.getInt(isResendIndex)
                _tmpIsResend=_tmpIsResendInt != 0
                _item.isResend=_tmpIsResend
                val _tmpIsPhotoOnServerIsNewer:Boolean
                val _tmpIsPhotoOnServerIsNewerInt:Int
                _tmpIsPhotoOnServerIsNewerInt=cursor.getInt(isPhotoOnServerIsNewerIndex)
                _tmpIsPhotoOnServerIsNewer=_tmpIsPhotoOnServerIsNewerInt != 0
                _item.isPhotoOnServerIsNewer=_tmpIsPhotoOnServerIsNewer
                val _tmpPhotoLastUpdatedMillis:Long?
                if (cursor.isNull(photoLastUpdatedIndex)) {
                _tmpPhotoLastUpdatedMillis=null
                } else {
                _tmpPhotoLastUpdatedMillis=cursor.getLong(photoLastUpdatedIndex)
                }
                val _tmpPhotoLastUpdated:LocalDateTime?
                _tmpPhotoLastUpdated=SharedHelpers.fromEpochMillis(_tmpPhotoLastUpdatedMillis)
                    _item.photoLastUpdated=_tmpPhotoLastUpdated
                    val _tmpIsPhotoStale:Boolean
                val _tmpIsPhotoStaleInt:Int
                _tmpIsPhotoStaleInt=cursor.getInt(isPhotoStaleIndex)
                _tmpIsPhotoStale=_tmpIsPhotoStaleInt != 0
                _item.isPhotoStale=_tmpIsPhotoStale
                val _tmpImageData:ByteArray?
                if (cursor.isNull(imageDataIndex)) {
                _tmpImageData=null
                } else {
                _tmpImageData=cursor.getBlob(imageDataIndex)
                }
                _item.imageData=_tmpImageData
                _result.add(_item)
                }
                _result
                } finally {
                // finally runs on a throw as well, so the cursor is closed and status.release() is
                // called even when mapping a row fails.
                cursor.close()
                    status.release()
                }

        // Inside first, it names a stored record. The dictionary from the outer it was already
        // wrapped in udict, so the shadowed name does not mix the two up.
        updatedRecords.forEach {
            val udict = ValueReader((it as NSDictionary))
            // read("20") gives the incoming guid. A guid missing from the loaded rows makes first
            // throw NoSuchElementException before any row is written.
            val record = guids.first { it.guid == udict.read("20") }
            applyRemoteRecord(udict, record)
        }

        // Each chunk is spread into insertRecords, one call per chunk.
        CollectionUtils.chunked(guids).forEach { roomDbDao.insertRecords(*it.toTypedArray()) }
    }

        // Same lookup, apply and write flow as updateMoodRecords, for PumpingRecord rows. These
        // add amount, duration, progress, pause and per-side columns to the shared ones.
        suspend fun updatePumpingRecords(updatedRecords: Array<NSObject?>?) {
        val roomDbDao = (database as BabyDatabase).pumpingRecordDao()

    if (updatedRecords.isNullOrEmpty()) return

    (logger as AlertRecorder?)?.recordAlert("Processing ${updatedRecords.size} updated records of type ${PumpingRecord::class}", context as Context)        //loop and take the remoteIds out

    // Dictionaries with no "20" key, or with an NSNull there, add no guid; every other value
    // becomes a string through toString.
    val remoteIdsToUpdate = updatedRecords.mapNotNull {
            (it as NSDictionary).objectForKey("20")?.takeIf { v -> v !is NSNull }?.toString()
        }.toTypedArray()

        val query = buildString {
            append("SELECT * FROM PumpingRecord WHERE ", "guid", " IN (")
            appendPlaceholders(this, remoteIdsToUpdate.size)
            append(")")
        }

        val status = RoomSQLiteQuery.acquire(query, remoteIdsToUpdate.size)
        var argIndex = 1
        for (remoteId in remoteIdsToUpdate) {
            if (remoteId == null) {
                status.bindNull(argIndex)
            } else {
                status.bindString(argIndex, remoteId)
            }
            argIndex++
        }
        // The lookup runs on the DAO's primary database, cast to BabyDatabase_Impl.
        val roomDatabase = roomDbDao.primary as BabyDatabase_Impl
        roomDatabase.assertNotSuspendingTransaction()
        val cursor = DbQueryUtil.query(roomDatabase, status, false)
        // As in updateMoodRecords, guids holds the loaded record objects, here PumpingRecord rows.
        val guids = try {
        val amountIndex=getColumnIndexOrThrow(cursor,"amount")
                val durationIndex=getColumnIndexOrThrow(cursor,"duration")
                val inProgressIndex=getColumnIndexOrThrow(cursor,"inProgress")
                val lastRestartDateIndex=getColumnIndexOrThrow(cursor,"lastRestartDate")
                val leftUsedIndex=getColumnIndexOrThrow(cursor,"leftUsed")
                val leftAmountIndex=getColumnIndexOrThrow(cursor,"leftAmount")
                val rightAmountIndex=getColumnIndexOrThrow(cursor,"rightAmount")
                val pausedIndex=getColumnIndexOrThrow(cursor,"paused")
                val rightUsedIndex=getColumnIndexOrThrow(cursor,"rightUsed")
                val childGuidIndex=getColumnIndexOrThrow(cursor,"childGUID")
                val deviceGuidIndex=getColumnIndexOrThrow(cursor,"deviceGUID")
                val dateIndex=getColumnIndexOrThrow(cursor,"date")
                val notesIndex=getColumnIndexOrThrow(cursor,"notes")
                val isPrimaryRecordIndex=getColumnIndexOrThrow(cursor,"isPrimaryRecord")
                val recordTypeIndex=getColumnIndexOrThrow(cursor,"recordType")
                val remoteStatusIndex=getColumnIndexOrThrow(cursor,"remoteStatus")
                val guidIndex=getColumnIndexOrThrow(cursor,"guid")
                val remoteIdIndex=getColumnIndexOrThrow(cursor,"remoteId")
                val serverChangeTagIndex=getColumnIndexOrThrow(cursor,"serverChangeTag")
                val createdIndex=getColumnIndexOrThrow(cursor,"created")
                val lastSyncedIndex=getColumnIndexOrThrow(cursor,"lastSynced")
                val lastUpdatedIndex=getColumnIndexOrThrow(cursor,"lastUpdated")
                val isRemovedIndex=getColumnIndexOrThrow(cursor,"isRemoved")
                val isResendIndex=getColumnIndexOrThrow(cursor,"isResend")
                val isPhotoOnServerIsNewerIndex=getColumnIndexOrThrow(cursor,"isPhotoOnServerIsNewer")
                val photoLastUpdatedIndex=getColumnIndexOrThrow(cursor,"photoLastUpdated")
                val isPhotoStaleIndex=getColumnIndexOrThrow(cursor,"isPhotoStale")
                val imageDataIndex=getColumnIndexOrThrow(cursor,"imageData")
                val _result=java.util.ArrayList<PumpingRecord>(cursor.getCount())
                while (cursor.moveToNext()) {
                val _item:PumpingRecord
                val _tmpChildGUID:String?
                if (cursor.isNull(childGuidIndex)) {
                _tmpChildGUID=null
                } else {
                _tmpChildGUID=cursor.getString(childGuidIndex)
                }
                val _tmpDeviceGUID:String?
                if (cursor.isNull(deviceGuidIndex)) {
                _tmpDeviceGUID=null
                } else {
                _tmpDeviceGUID=cursor.getString(deviceGuidIndex)
                }
                _item = PumpingRecord(_tmpChildGUID,_tmpDeviceGUID)   
                    val _tmpAmount:Double?
                if (cursor.isNull(amountIndex)) {
                _tmpAmount=null
                } else {
                _tmpAmount=cursor.getDouble(amountIndex)
                }
                _item.amount=_tmpAmount
                val _tmpDuration:Double?
                if (cursor.isNull(durationIndex)) {
                _tmpDuration=null
                } else {
                _tmpDuration=cursor.getDouble(durationIndex)
                }
                _item.duration=_tmpDuration
                val _tmpInProgress:Boolean?
                val _tmpInProgressInt:Int?
                if (cursor.isNull(inProgressIndex)) {
                _tmpInProgressInt=null
                } else {
                _tmpInProgressInt=cursor.getInt(inProgressIndex)
                }
                // inProgress, leftUsed, paused and rightUsed are three-state: NULL stays null, 0
                // gives false, and any other integer gives true. isPrimaryRecord, by contrast, has
                // no null case.
                _tmpInProgress=if (_tmpInProgressInt == null) null else _tmpInProgressInt != 0
                _item.inProgress=_tmpInProgress
                val _tmpLastRestartDateMillis:Long?
                if (cursor.isNull(lastRestartDateIndex)) {
                _tmpLastRestartDateMillis=null
                } else {
                _tmpLastRestartDateMillis=cursor.getLong(lastRestartDateIndex)
                }
                val _tmpLastRestartDate:LocalDateTime?
                _tmpLastRestartDate=SharedHelpers.fromEpochMillis(_tmpLastRestartDateMillis)
                    // lastRestartDate is stored in epoch milliseconds like the other dates and
                    // converted the same way.
                    _item.lastRestartDate=_tmpLastRestartDate
                val _tmpLeftUsed:Boolean?
                val _tmpLeftUsedInt:Int?
                if (cursor.isNull(leftUsedIndex)) {
                _tmpLeftUsedInt=null
                } else {
                _tmpLeftUsedInt=cursor.getInt(leftUsedIndex)
                }
                _tmpLeftUsed=if (_tmpLeftUsedInt == null) null else _tmpLeftUsedInt != 0
                _item.leftUsed=_tmpLeftUsed
                    val _tmpLeftAmount:Double?
                if (cursor.isNull(leftAmountIndex)) {
                _tmpLeftAmount=null
                } else {
                _tmpLeftAmount=cursor.getDouble(leftAmountIndex)
                }
                _item.leftAmount=_tmpLeftAmount
                val _tmpRightAmount:Double?
                if (cursor.isNull(rightAmountIndex)) {
                _tmpRightAmount=null
                } else {
                _tmpRightAmount=cursor.getDouble(rightAmountIndex)
                }
                _item.rightAmount=_tmpRightAmount
                val _tmpPaused:Boolean?
                val _tmpPausedInt:Int?
                if (cursor.isNull(pausedIndex)) {
                _tmpPausedInt=null
                } else {
                _tmpPausedInt=cursor.getInt(pausedIndex)
                }
                _tmpPaused=if (_tmpPausedInt == null) null else _tmpPausedInt != 0
                _item.paused=_tmpPaused
                val _tmpRightUsed:Boolean?
                val _tmpRightUsedInt:Int?
                if (cursor.isNull(rightUsedIndex)) {
                _tmpRightUsedInt=null
                } else {
                _tmpRightUsedInt=cursor.getInt(rightUsedIndex)
                }
                _tmpRightUsed=if (_tmpRightUsedInt == null) null else _tmpRightUsedInt != 0
                _item.rightUsed=_tmpRightUsed
                    val _tmpDateMillis:Long?
                if (cursor.isNull(dateIndex)) {
                _tmpDateMillis=null
                } else {
                _tmpDateMillis=cursor.getLong(dateIndex)
                }
                val _tmpDate:LocalDateTime?
                _tmpDate=SharedHelpers.fromEpochMillis(_tmpDateMillis)
                    _item.date=_tmpDate
                    val _tmpNotes:String?
                if (cursor.isNull(notesIndex)) {
                _tmpNotes=null
                } else {
                _tmpNotes=cursor.getString(notesIndex)
                }
                _item.notes=_tmpNotes
                val _tmpIsPrimaryRecord:Boolean
                val _tmpIsPrimaryRecordInt:Int
                _tmpIsPrimaryRecordInt=cursor.getInt(isPrimaryRecordIndex)
                _tmpIsPrimaryRecord=_tmpIsPrimaryRecordInt != 0
                _item.isPrimaryRecord=_tmpIsPrimaryRecord
                val _tmpRecordType:Int
                _tmpRecordType=cursor.getInt(recordTypeIndex)
                _item.recordType=_tmpRecordType
                val _tmpRemoteStatus:Int
                _tmpRemoteStatus=cursor.getInt(remoteStatusIndex)
                _item.remoteStatus=_tmpRemoteStatus
                val _tmpGuid:String?
                if (cursor.isNull(guidIndex)) {
                _tmpGuid=null
                } else {
                _tmpGuid=cursor.getString(guidIndex)
                }
                _item.setGuid(_tmpGuid)
                val _tmpRemoteId:Int?
                if (cursor.isNull(remoteIdIndex)) {
                _tmpRemoteId=null
                } else {
                _tmpRemoteId=cursor.getInt(remoteIdIndex)
                }
                _item.remoteId=_tmpRemoteId
                val _tmpServerChangeTag:String?
                if (cursor.isNull(serverChangeTagIndex)) {
                _tmpServerChangeTag=null
                } else {
                _tmpServerChangeTag=cursor.getString(serverChangeTagIndex)
                }
                _item.serverChangeTag=_tmpServerChangeTag
                val _tmpCreatedMillis:Long?
                if (cursor.isNull(createdIndex)) {
                _tmpCreatedMillis=null
                } else {
                _tmpCreatedMillis=cursor.getLong(createdIndex)
                }
                val _tmpCreated:LocalDateTime?
                _tmpCreated=SharedHelpers.fromEpochMillis(_tmpCreatedMillis)
                    _item.created=_tmpCreated
                val _tmpLastSyncedMillis:Long?
                if (cursor.isNull(lastSyncedIndex)) {
                _tmpLastSyncedMillis=null
                } else {
                _tmpLastSyncedMillis=cursor.getLong(lastSyncedIndex)
                }
                val _tmpLastSynced:LocalDateTime?
                _tmpLastSynced=SharedHelpers.fromEpochMillis(_tmpLastSyncedMillis)
                    _item.lastSynced=_tmpLastSynced
                val _tmpLastUpdatedMillis:Long?
                if (cursor.isNull(lastUpdatedIndex)) {
                _tmpLastUpdatedMillis=null
                } else {
                _tmpLastUpdatedMillis=cursor.getLong(lastUpdatedIndex)
                }
                val _tmpLastUpdated:LocalDateTime?
                _tmpLastUpdated=SharedHelpers.fromEpochMillis(_tmpLastUpdatedMillis)
                    _item.lastUpdated=_tmpLastUpdated
                val _tmpIsRemoved:Boolean
                val _tmpIsRemovedInt:Int
                _tmpIsRemovedInt=cursor.getInt(isRemovedIndex)
                _tmpIsRemoved=_tmpIsRemovedInt != 0
                _item.isRemoved=_tmpIsRemoved
                val _tmpIsResend:Boolean
                val _tmpIsResendInt:Int
                _tmpIsResendInt=cursor.getInt(isResendIndex)
                _tmpIsResend=_tmpIsResendInt != 0
                _item.isResend=_tmpIsResend
                val _tmpIsPhotoOnServerIsNewer:Boolean
                val _tmpIsPhotoOnServerIsNewerInt:Int
                _tmpIsPhotoOnServerIsNewerInt=cursor.getInt(isPhotoOnServerIsNewerIndex)
                _tmpIsPhotoOnServerIsNewer=_tmpIsPhotoOnServerIsNewerInt != 0
                _item.isPhotoOnServerIsNewer=_tmpIsPhotoOnServerIsNewer
                val _tmpPhotoLastUpdatedMillis:Long?
                if (cursor.isNull(photoLastUpdatedIndex)) {
                _tmpPhotoLastUpdatedMillis=null
                } else {
                _tmpPhotoLastUpdatedMillis=cursor.getLong(photoLastUpdatedIndex)
                }
                val _tmpPhotoLastUpdated:LocalDateTime?
                _tmpPhotoLastUpdated=SharedHelpers.fromEpochMillis(_tmpPhotoLastUpdatedMillis)
                    _item.photoLastUpdated=_tmpPhotoLastUpdated
                    val _tmpIsPhotoStale:Boolean
                val _tmpIsPhotoStaleInt:Int
                _tmpIsPhotoStaleInt=cursor.getInt(isPhotoStaleIndex)
                _tmpIsPhotoStale=_tmpIsPhotoStaleInt != 0
                _item.isPhotoStale=_tmpIsPhotoStale
                val _tmpImageData:ByteArray?
                if (cursor.isNull(imageDataIndex)) {
                _tmpImageData=null
                } else {
                _tmpImageData=cursor.getBlob(imageDataIndex)
                }
                _item.imageData=_tmpImageData
                _result.add(_item)
                }
                _result
                } finally {
                // Closing and status.release() happen even when mapping throws.
                cursor.close()
                    status.release()
                }

        // Every incoming entry needs a loaded row with its guid; otherwise first throws and no
        // chunk is written.
        updatedRecords.forEach {
            val udict = ValueReader((it as NSDictionary))
            val record = guids.first { it.guid == udict.read("20") }
            applyRemoteRecord(udict, record)
        }

        // One insertRecords call per chunk of updated rows.
        CollectionUtils.chunked(guids).forEach { roomDbDao.insertRecords(*it.toTypedArray()) }
    }



    // Applies server results to stored SleepRecord rows. It logs through alertRecorder and context
    // rather than logger.
    suspend fun updateSleepRecords(records: Array<NSObject>?) {
        // The DAO's database runs the guid lookup, and the DAO's insertRecords writes the updated
        // rows.
        val recordDao: SleepRecordDao = (database as BabyDatabase).sleepRecordDao()
        // isNullOrEmpty returns for null or empty input and smart-casts records to non-null after
        // it.
        if (records.isNullOrEmpty()) return
        val count = records.size
        (alertRecorder as AlertRecorder?)?.recordAlert(
            "Processing $count updated records of type ${SleepRecord::class}",
            context as Context
        )

        // Every element is cast once here, so a non-dictionary element throws ClassCastException
        // before any query runs.
        val recordsPlain = records.map { it as NSDictionary }

        // Key "20" of each entry holds the guid of the record it updates
        val ids = recordsPlain.mapNotNull {
            // This line reads SyncKey.META, imported under the alias ConnectionPool, and discards
            // the value. The lambda's result is its last expression.
            ConnectionPool.META
            // An entry with no key "20", or whose value is a NSNull, adds no id, so the row it
            // names is not loaded.
            it.h("20")?.takeIf { value -> value !is NSNull }?.toString()
        }

        val builder = StringBuilder()
        builder.append("SELECT * FROM SleepRecord WHERE guid IN (")
        val size = ids.size
        appendPlaceholders(builder, size)
        // acquire gets the joined SQL and size, the same number of ? appended above.
        val query: RoomSQLiteQuery = RoomSQLiteQuery.acquire(builder.append(")").toString(), size)
        var argIndex = 1
        for (id in ids) {
            if (id == null) {
                query.bindNull(argIndex)
            } else {
                query.bindString(argIndex, id)
            }
            argIndex++
        }
        // The DAO's database is cast to BabyDatabase_Impl and held as a RoomDatabase, so the
        // file's extension b() applies to it.
        val roomDatabase: RoomDatabase = recordDao.database as BabyDatabase_Impl
        // b() is assertNotSuspendingTransaction under this file's short name.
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
            // One SleepRecord per row, filled in cursor order.
            val list = ArrayList<SleepRecord>(cursor.count)
            while (cursor.moveToNext()) {
                val childGuid = if (cursor.isNull(childGuidIndex)) null else cursor.getString(childGuidIndex)
                val deviceGuid = if (cursor.isNull(deviceGuidIndex)) null else cursor.getString(deviceGuidIndex)
                val record = SleepRecord(childGuid, deviceGuid)
                // The endDate column is read into startTime, converted from epoch milliseconds;
                // NULL stays null.
                record.startTime = SharedHelpers.fromEpochMillis(if (cursor.isNull(endDateIndex)) null else cursor.getLong(endDateIndex))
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
            list
        } finally {
            cursor.close()
            query.release()
        }

        // Apply each remote entry to the local record with the same guid
        recordsPlain.forEach { content ->
            val contentFiller = ValueReader(content)
            // first finds the record whose guid equals the incoming "20" string, and let passes it
            // to applyRemoteRecord. No match throws NoSuchElementException before any chunk is
            // written.
            recordsList.first {
                ConnectionPool.META
                it.guid == contentFiller.getString("20")
            }.let {
                applyRemoteRecord(contentFiller, it)
            }
        }

        // Each chunk becomes one insertRecords call.
        for (chunk in CollectionUtils.chunked(recordsList)) {
            recordDao.insertRecords(*chunk.toTypedArray())
        }
    }

    /**
     * Same flow as updateSleepRecords, but for the SymptomRecord table, loading rows into
     * SymptomRecord.
     */
    suspend fun updateSymptomRecords(records: Array<NSObject>?) {
        // symptomRecordDao supplies the database used for the lookup and the insertAll used at the
        // end.
        val recordDao: SymptomRecordDao = (database as BabyDatabase).symptomRecordDao()
        if (records.isNullOrEmpty()) return
        val count = records.size
        (alertRecorder as AlertRecorder?)?.recordAlert(
            "Processing $count updated records of type ${SymptomRecord::class}",
            context as Context
        )

        // Cast once up front, so a non-dictionary element throws before the query.
        val recordsPlain = records.map { it as NSDictionary }
        // Key "20" of each entry holds the guid of the record it updates
        val ids = recordsPlain.mapNotNull { record ->
            val guid = ConnectionPool.META
            // Entries lacking key "20", or holding a NSNull there, contribute no id.
            record.h("20")?.takeIf { it !is NSNull }?.toString()
        }

        val builder = StringBuilder()
        builder.append("SELECT * FROM SymptomRecord WHERE guid IN (")
        val size = ids.size
        appendPlaceholders(builder, size)
        // The placeholder count equals ids.size, the argument count given to acquire.
        val query: RoomSQLiteQuery = RoomSQLiteQuery.acquire(builder.append(")").toString(), size)
        var argIndex = 1
        for (id in ids) {
            if (id == null) {
                query.bindNull(argIndex)
            } else {
                query.bindString(argIndex, id)
            }
            argIndex++
        }
        // Unlike updateSleepRecords, the DAO's database is used here without a cast; b() is the
        // same suspending-transaction check.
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
                // A NULL date becomes the current time, so the record always receives a non-null
                // date. A row whose date is NULL is dated at the moment it was loaded.
                val record = SymptomRecord(childGuid, deviceGuid, time ?: LocalDateTime.now())
                // symptomId is read with getInt and no null test, and stored in severity.
                record.severity = cursor.getInt(symptomIdIndex)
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
            // Matching works as in updateSleepRecords: a stored guid that is missing makes first
            // throw before any write.
            recordsList.first {
                ConnectionPool.META
                it.guid == contentFiller.getString("20")
            }.let {
                applyRemoteRecord(contentFiller, it)
            }
        }

        for (chunk in CollectionUtils.chunked(recordsList)) {
            // One insertAll call per chunk.
            recordDao.insertAll(*chunk.toTypedArray())
        }
    }









    // Applies server results to stored TemperatureRecord rows, loaded by guid in one query, and
    // writes them back through insertRecords in chunks.
    suspend fun refreshTemperatureRecords(records: Array<NSObject?>?) {
        val temperatureDao = (database as BabyDatabase).temperatureRecordDao()
        // size == 0 plays the role of isEmpty here; both cases return before logging.
        if ((records == null) || (records.size == 0)) return
        // Log the update
        val alert = alertRecorder as AlertRecorder?
        if (alert != null) {
            // The message shows the type through the class object's string form.
            val msg = "Processing " + records.size + " updated records of type " + TemperatureRecord::class
            alert.recordAlert(msg, context as Context)
        }

        // Get the guids of the incoming records
        val guids = records.map { item ->
            val plist = item as NSDictionary
            val value = plist.h("20")
            // Values of type NSNull yield no guid and are dropped, so guids can be shorter than
            // records; the query then matches only the remaining guids.
            if (value != null && value !is NSNull) value.toString() else null
        }.filterNotNull()

        // Load the stored records with these guids
        val sql = StringBuilder()
        // One placeholder per guid; guidCount is passed to acquire so that every ? is bound.
        sql.append("SELECT * FROM TemperatureRecord WHERE guid IN (")
        val guidCount = guids.size
        appendPlaceholders(sql, guidCount)
        val statement = RoomSQLiteQuery.acquire(sql.append(")").toString(), guidCount)
        var argIndex = 1
        for (guid in guids) {
            if (guid == null) {
                statement.bindNull(argIndex)
            } else {
                statement.bindString(argIndex, guid)
            }
            argIndex++
        }
        // The DAO's database is cast to BabyDatabase_Impl, and b() runs Room's
        // suspending-transaction check on it.
        val db: RoomDatabase = temperatureDao.database as BabyDatabase_Impl
        db.b()
        val cursor = DbQueryUtil.query(db, statement, false)
        val existingRecords = try {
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
            val recordList = ArrayList<TemperatureRecord>(cursor.count)
            while (cursor.moveToNext()) {
                val childGuid = if (cursor.isNull(childGuidIndex)) null else cursor.getString(childGuidIndex)
                val deviceGuid = if (cursor.isNull(deviceGuidIndex)) null else cursor.getString(deviceGuidIndex)
                val record = TemperatureRecord(childGuid, deviceGuid)
                // routeId is read into count and temperature into ratio; both are nullable, so
                // NULL columns stay null.
                record.count = if (cursor.isNull(routeIdIndex)) null else cursor.getInt(routeIdIndex)
                record.ratio = if (cursor.isNull(temperatureIndex)) null else cursor.getDouble(temperatureIndex)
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
                recordList.add(record)
            }
            recordList
        } finally {
            cursor.close()
            statement.release()
        }

        // Apply the remote values to the stored records
        records.forEach { item ->
            val plist = item as NSDictionary
            val reader = ValueReader(plist)
            val remoteGuid = reader.getString("20")
            // Compares each stored guid with the incoming string. A miss throws
            // NoSuchElementException, and no insert runs.
            val existingRecord = existingRecords.first { it.guid == remoteGuid }
            applyRemoteRecord(reader, existingRecord)
        }

        // Insert or update records
        CollectionUtils.chunked(existingRecords).forEach { sublist ->
            temperatureDao.insertRecords(*(sublist as List<TemperatureRecord>).toTypedArray())
        }
    }

    // Merges incoming ActivityRecord entries by guid. A known guid refreshes the stored row from
    // the plist, an unknown one builds a new record, and both groups are then written through
    // insert in chunks.
    suspend fun upsertEntries(records: Array<NSObject?>?) {
        val activityDao = (database as BabyDatabase).activityRecordDao()
        // Null or empty input returns before any lookup or log.
        if ((records == null) || (records.size == 0)) return
        val inserted = mutableListOf<ActivityRecord>()
        val updated = mutableListOf<ActivityRecord>()

        // Set or create records
        records.forEach { item ->
            val plist = item as NSDictionary
            val reader = ValueReader(plist)
            // An entry without a string under "20" is skipped; return@forEach moves to the next
            // entry rather than leaving the function.
            val remoteGuid = reader.getString("20") ?: return@forEach
            // One findByGuid lookup per incoming entry.
            val existingRecord = activityDao.findByGuid(remoteGuid)
            if (existingRecord == null) {
                // New records start with null child and device guids; updateFromPlist then reads
                // the plist into the record.
                val record = ActivityRecord(null, null)
                record.updateFromPlist(reader, false)
                // remoteStatus is set after updateFromPlist, so 4 wins over any status the plist
                // supplied.
                record.remoteStatus = 4
                inserted.add(record)
            } else {
                existingRecord.updateFromPlist(reader, false)
                updated.add(existingRecord)
            }
        }

        // Insert or update the records
        val alert = alertRecorder as AlertRecorder?
        if (alert != null) {
            // Logged after all entries are sorted, so both counts are final.
            val msg = "Processing ${inserted.size} inserted and ${updated.size} updated records of type ${ActivityRecord::class}"
            alert.recordAlert(msg, context as Context)
        }
        // Each chunk of new records is inserted in its own transaction (b, then c, then o on
        // success and k in finally). A failing chunk rolls back only itself; earlier chunks stay
        // written.
        CollectionUtils.chunked(inserted).forEach { sublist ->
            val batch = (sublist as List<ActivityRecord>).toTypedArray()
            val db: RoomDatabase = database
            db.b()
            db.c()
            try {
                activityDao.insert(*batch)
                db.o()
            } finally {
                db.k()
            }
        }
        // Refreshed records are written through the same insert, chunk by chunk, without an
        // explicit transaction.
        CollectionUtils.chunked(updated).forEach { sublist ->
            activityDao.insert(*(sublist as List<ActivityRecord>).toTypedArray())
        }
    }

    // Keeps the stored App row in step with the server's application dictionary, then stores the
    // resulting guid in the preference "pref_application_identifier". sync calls it first, with
    // the dictionary under "m30".
    suspend fun storeAppIdentifier(plist: NSDictionary) {
        // Get the applications
        val reader = ValueReader(plist)
        // applicationDao must already hold a BabyDao, since neither constructor sets it.
        val appDao = applicationDao as BabyDao
        // app is the stored application row, or null when there is none.
        var individualApp = appDao.app
        val remoteGuid = reader.getString("20")
        val db = appDao.database

        // Set or create parent app
        if (individualApp == null) {
            // No stored app: a new AppPurchaseInfo is read from the plist and inserted.
            individualApp = AppPurchaseInfo()
            individualApp.updateFromPlist(reader, false)
            appDao.appInsertAdapter.insert(individualApp)
        }
        else if (individualApp.guid != remoteGuid) {
            // Replace the stored app with the remote one
            db.b()
            // The stored app has another guid. Its row is deleted inside a transaction, then a
            // fresh row built from the plist is inserted. For a stored guid "A" and an incoming
            // "B", row A goes and a row read from B's plist takes its place.
            db.c()
            try {
                // execSQL on the writable database, with the old guid as a bound argument, deletes
                // the row directly.
                db.openHelper.writableDatabase.execSQL("DELETE FROM App WHERE guid = ?", arrayOf(individualApp.guid))
                db.o()
            } finally {
                db.k()
            }
            individualApp = AppPurchaseInfo()
            individualApp.updateFromPlist(reader, false)
            appDao.appInsertAdapter.insert(individualApp)
        }
        else {
            // Same guid: the stored row is refreshed from the plist and written through saveApp.
            individualApp.updateFromPlist(reader, false)
            appDao.saveApp(individualApp)
        }
        // Taken after any replacement, so the preference receives the guid of the object just
        // written.
        val appRemoteGuid = individualApp.guid
        // The backup preference store is created on first use, with the argument 28.
        if (PreferenceStore.sBackupInstance == null) {
            PreferenceStore.sBackupInstance = PreferenceStore(28)
        }
        // Not null here, having been assigned just above when it was missing.
        PreferenceStore.sBackupInstance!!.putStringPreference(context as Context, "pref_application_identifier", appRemoteGuid)
    }

    // Merges incoming AppointmentQuestionRecord entries by guid through noteEntryDao, with the
    // same insert-or-refresh pattern as upsertEntries.
    suspend fun upsertSessions(records: Array<NSObject?>?) {
        val groupDao = (database as BabyDatabase).noteEntryDao()
        if ((records == null) || (records.size == 0)) return
        val inserted = mutableListOf<AppointmentQuestionRecord>()
        val updated = mutableListOf<AppointmentQuestionRecord>()

        // Set or create records
        records.forEachIndexed { _, item ->
            val plist = item as NSDictionary
            val reader = ValueReader(plist)
            // forEachIndexed ignores the index. An entry without a string "20" is skipped by
            // returning from the lambda.
            val remoteGuid = reader.getString("20") ?: return@forEachIndexed
            // One findAppointmentQuestion lookup per entry; null means the record is new.
            val existingRecord = groupDao.findAppointmentQuestion(remoteGuid)
            if (existingRecord == null) {
                val record = AppointmentQuestionRecord(null, null)
                record.updateFromPlist(reader, false)
                // Marked 4 after updateFromPlist, so the plist cannot override the status.
                record.remoteStatus = 4
                inserted.add(record)
            } else {
                existingRecord.updateFromPlist(reader, false)
                updated.add(existingRecord)
            }
        }

        // Insert or update the records
        val alert = alertRecorder as AlertRecorder?
        if (alert != null) {
            val msg = "Processing ${inserted.size} inserted and ${updated.size} updated records of type ${AppointmentQuestionRecord::class}"
            alert.recordAlert(msg, context as Context)
        }
        // New records: each chunk is inserted through insertRecords inside its own transaction.
        CollectionUtils.chunked(inserted).forEach { sublist ->
            val batch = (sublist as List<AppointmentQuestionRecord>).toTypedArray()
            val db: RoomDatabase = database
            db.b()
            db.c()
            try {
                groupDao.insertRecords(*batch)
                db.o()
            } finally {
                db.k()
            }
        }
        // Refreshed records go through the same insertRecords, without an explicit transaction.
        CollectionUtils.chunked(updated).forEach { sublist ->
            groupDao.insertRecords(*(sublist as List<AppointmentQuestionRecord>).toTypedArray())
        }
    }

    // Merges incoming AppointmentRecord entries by guid, with singleScoreSurveyDao supplying both
    // the lookup and the insert.
    suspend fun upsertNotes(records: Array<NSObject?>?) {
        val appointmentDao = (database as BabyDatabase).singleScoreSurveyDao()
        if ((records == null) || (records.size == 0)) return
        val inserted = mutableListOf<AppointmentRecord>()
        val updated = mutableListOf<AppointmentRecord>()

        // Set or create records
        records.forEachIndexed { _, item ->
            val plist = item as NSDictionary
            val reader = ValueReader(plist)
            val remoteGuid = reader.getString("20") ?: return@forEachIndexed
            // One getAppointmentByGuid lookup per entry; null means the record is new.
            val existingRecord = appointmentDao.getAppointmentByGuid(remoteGuid)
            if (existingRecord == null) {
                val record = AppointmentRecord(null, null)
                record.updateFromPlist(reader, false)
                // The new record is marked 4 after it has been read from the plist.
                record.remoteStatus = 4
                inserted.add(record)
            } else {
                existingRecord.updateFromPlist(reader, false)
                updated.add(existingRecord)
            }
        }

        // Insert or update the records
        val alert = alertRecorder as AlertRecorder?
        if (alert != null) {
            val msg = "Processing ${inserted.size} inserted and ${updated.size} updated records of type ${AppointmentRecord::class}"
            alert.recordAlert(msg, context as Context)
        }
        // New records: each chunk is inserted inside its own transaction, so a failure rolls back
        // only that chunk.
        CollectionUtils.chunked(inserted).forEach { sublist ->
            val batch = (sublist as List<AppointmentRecord>).toTypedArray()
            val db: RoomDatabase = database
            db.b()
            db.c()
            try {
                appointmentDao.insert(*batch)
                db.o()
            } finally {
                db.k()
            }
        }
        // Refreshed records are written through the same insert, without an explicit transaction.
        CollectionUtils.chunked(updated).forEach { sublist ->
            appointmentDao.insert(*(sublist as List<AppointmentRecord>).toTypedArray())
        }
    }

// Each import function merges plist records into the database: records whose guid is unknown
// are inserted, known ones are updated in place.

    suspend fun importFeeds(items: Array<NSObject?>?) {
        // Merges DiagnosisRecord rows by guid: diagnosisRecordDao supplies the getDiagnosisRecord
        // lookup and the insertDiagnosisRecords writes.
        val diagnosisRecordDao = (database as BabyDatabase).diagnosisRecordDao()
        if (items.isNullOrEmpty()) return
        val updatedRecords = mutableListOf<DiagnosisRecord>()
        val insertedRecords = mutableListOf<DiagnosisRecord>()
        items.forEach { item ->
            val dict = ValueReader(item as NSDictionary)
            // The ValueReader's index operator gives the value under "20"; an entry without it is
            // skipped.
            val guid = dict["20"]
            if (guid != null) {
                // When no stored record has the guid, run builds a new one from the plist, marks
                // it 4 and queues it for insert. return@forEach then ends this entry, so the
                // update lines below run only for found records.
                val existingRecord = diagnosisRecordDao.getDiagnosisRecord(guid) ?: run {
                    DiagnosisRecord(null, null).apply { updateFromPlist(dict, false) }.also {
                        it.remoteStatus = 4
                        insertedRecords.add(it)
                    }
                    return@forEach
                }
                // A found record is refreshed from the plist and queued for writing back.
                existingRecord.updateFromPlist(dict, false)
                updatedRecords.add(existingRecord)
            }
        }
        (logger as AlertRecorder?)?.recordAlert("Processing ${insertedRecords.size} inserted and ${updatedRecords.size} updated records of type ${DiagnosisRecord::class}", context as Context)
        // batches() splits each list. New and refreshed records both go through
        // insertDiagnosisRecords, new ones first.
        insertedRecords.batches().forEach { batch ->
            diagnosisRecordDao.insertDiagnosisRecords(*batch.toTypedArray())
        }
        updatedRecords.batches().forEach { batch ->
            diagnosisRecordDao.insertDiagnosisRecords(*batch.toTypedArray())
        }
    }

    /**
     * Same merge as importFeeds, except that new records get remoteStatus set to 4.
     */
    suspend fun importDiapers(items: Array<NSObject?>?) {
        val diaperRecordDao = (database as BabyDatabase).diaperRecordDao()
        if (items.isNullOrEmpty()) return
        val updatedRecords = mutableListOf<DiaperRecord>()
        val insertedRecords = mutableListOf<DiaperRecord>()
        items.forEach { item ->
            val dict = ValueReader(item as NSDictionary)
            val guid = dict["20"]
            if (guid != null) {
                // diaperRecordByGuid runs loadDiaperRecords with one guid, so each entry costs one
                // IN query with a single placeholder.
                val existingRecord = diaperRecordByGuid(guid) ?: run {
                    // DiaperRecord is built with no arguments, and updateFromPlist reads the plist
                    // into it.
                    DiaperRecord().apply { updateFromPlist(dict, false) }.also {
                        it.remoteStatus = 4
                        insertedRecords.add(it)
                    }
                    return@forEach
                }
                existingRecord.updateFromPlist(dict, false)
                updatedRecords.add(existingRecord)
            }
        }
        (logger as AlertRecorder?)?.recordAlert("Processing ${insertedRecords.size} inserted and ${updatedRecords.size} updated records of type ${DiaperRecord::class}", context as Context)
        // Both lists go to the DAO's insertionAdapter batch by batch, as lists.
        insertedRecords.batches().forEach { batch ->
            diaperRecordDao.insertionAdapter.insert(batch)
        }
        updatedRecords.batches().forEach { batch ->
            diaperRecordDao.insertionAdapter.insert(batch)
        }
    }

    // Merges DiaryEntry rows by guid through diaryDao, using getEntryByGuid for the lookup.
    suspend fun importSleeps(items: Array<NSObject?>?) {
        val diaryDao = (database as BabyDatabase).diaryDao()
        if (items.isNullOrEmpty()) return
        val insertedRecords = mutableListOf<DiaryEntry>()
        val updatedRecords = mutableListOf<DiaryEntry>()
        items.forEach { item ->
            val dict = ValueReader(item as NSDictionary)
            val guid = dict["20"]
            if (guid != null) {
                val existingEntry = diaryDao.getEntryByGuid(guid) ?: run {
                    // The new entry starts with null content and status 0, is read from the plist,
                    // then marked 4.
                    DiaryEntry(content = null, remoteStatus = 0).apply { updateFromPlist(dict, false) }.also {
                        it.remoteStatus = 4
                        insertedRecords.add(it)
                    }
                    return@forEach
                }
                existingEntry.updateFromPlist(dict, false)
                updatedRecords.add(existingEntry)
            }
        }
        (logger as AlertRecorder?)?.recordAlert("Processing ${insertedRecords.size} inserted and ${updatedRecords.size} updated records of type ${DiaryEntry::class}", context as Context)
        // Each list is written in one call, without batching: new entries through insertNewEntries
        // and refreshed ones through updateEntries. Both calls run even when their list is empty.
        diaryDao.insertNewEntries(*insertedRecords.toTypedArray())
        diaryDao.updateEntries(*updatedRecords.toTypedArray())
    }

    // Merges FeedingRecord rows by guid through feedingDao. New ones are marked 4, and both new
    // and refreshed records are written through insertRecords in batches.
    suspend fun importMedicalEvents(items: Array<NSObject?>?) {
        val feedingDao = (database as BabyDatabase).feedingDao()
        if (items.isNullOrEmpty()) return
        val insertedRecords = mutableListOf<FeedingRecord>()
        val updatedRecords = mutableListOf<FeedingRecord>()
        items.forEach { item ->
            val dict = ValueReader(item as NSDictionary)
            val guid = dict["20"]
            if (guid != null) {
                // One getRecordByGuid lookup per entry with a guid.
                val existingRecord = feedingDao.getRecordByGuid(guid) ?: run {
                    FeedingRecord(null, null).apply { updateFromPlist(dict, false) }.also {
                        it.remoteStatus = 4
                        insertedRecords.add(it)
                    }
                    return@forEach
                }
                existingRecord.updateFromPlist(dict, false)
                updatedRecords.add(existingRecord)
            }
        }
        (logger as AlertRecorder?)?.recordAlert("Processing ${insertedRecords.size} inserted and ${updatedRecords.size} updated records of type ${FeedingRecord::class}", context as Context)
        // New records are written first, then refreshed ones, each list batch by batch.
        insertedRecords.batches().forEach { batch ->
            feedingDao.insertRecords(*batch.toTypedArray())
        }
        updatedRecords.batches().forEach { batch ->
            feedingDao.insertRecords(*batch.toTypedArray())
        }
    }

    /**
     * Same merge as importFeeds, except that new records get remoteStatus set to 4 and matched
     * records are written through insertGrowthRecords.
     */
    suspend fun importGrowth(items: Array<NSObject?>?) {
        val growthRecordDao = (database as BabyDatabase).growthRecordDao()
        if (items.isNullOrEmpty()) return
        val updatedRecords = mutableListOf<GrowthRecord>()
        val insertedRecords = mutableListOf<GrowthRecord>()
        items.forEach { item ->
            val dict = ValueReader(item as NSDictionary)
            val guid = dict["20"]
            if (guid != null) {
                // One getGrowthRecord lookup per entry with a guid; null sends the entry down the
                // insert path.
                val existingRecord = growthRecordDao.getGrowthRecord(guid) ?: run {
                    GrowthRecord(null, null).apply { updateFromPlist(dict, false) }.also {
                        it.remoteStatus = 4
                        insertedRecords.add(it)
                    }
                    return@forEach
                }
                existingRecord.updateFromPlist(dict, false)
                updatedRecords.add(existingRecord)
            }
        }
        (logger as AlertRecorder?)?.recordAlert("Processing ${insertedRecords.size} inserted and ${updatedRecords.size} updated records of type ${GrowthRecord::class}", context as Context)
        // Both lists go through insertGrowthRecords batch by batch, new records first.
        insertedRecords.batches().forEach { batch ->
            growthRecordDao.insertGrowthRecords(*batch.toTypedArray())
        }
        updatedRecords.batches().forEach { batch ->
            growthRecordDao.insertGrowthRecords(*batch.toTypedArray())
        }
    }

    /**
     * Same merge as importFeeds, except that new records get remoteStatus set to 4 and matched
     * records are written through insertRecords.
     */
    suspend fun importVaccines(items: Array<NSObject?>?) {
        val immunizationRecordDao = (database as BabyDatabase).immunizationRecordDao()
        if (items.isNullOrEmpty()) return
        val insertedRecords = mutableListOf<ImmunizationRecord>()
        val updatedRecords = mutableListOf<ImmunizationRecord>()
        items.forEach { item ->
            val dict = ValueReader(item as NSDictionary)
            val guid = dict["20"]
            if (guid != null) {
                // One findByGuid lookup per entry with a guid.
                val existingRecord = immunizationRecordDao.findByGuid(guid) ?: run {
                    ImmunizationRecord(null, null).apply { updateFromPlist(dict, false) }.also {
                        it.remoteStatus = 4
                        insertedRecords.add(it)
                    }
                    return@forEach
                }
                existingRecord.updateFromPlist(dict, false)
                updatedRecords.add(existingRecord)
            }
        }
        (logger as AlertRecorder?)?.recordAlert("Processing ${insertedRecords.size} inserted and ${updatedRecords.size} updated records of type ${ImmunizationRecord::class}", context as Context)
        // Both lists go through insert batch by batch, new records first.
        insertedRecords.batches().forEach { batch ->
            immunizationRecordDao.insert(*batch.toTypedArray())
        }
        updatedRecords.batches().forEach { batch ->
            immunizationRecordDao.insert(*batch.toTypedArray())
        }
    }

// Joins children and diaries from the server, and applies inserted and updated
// records from incoming plist data.








    suspend fun joinChildren() {
        (logger as SyncLogger?)?.log("Processing join", context as Context)
        // A join needs both diaries (from section "m31") and children (from syncMilestones). With
        // either list null or empty, it logs an error and returns before touching the database.
        val diariesEmpty = (diaryEntries as List<*>?).isNullOrEmpty()
        // context is read here unconditionally, so it must have been set by the second constructor
        // or by an assignment.
        val appContext = context as Context
        val syncLogger = logger as SyncLogger?
        if (diariesEmpty) {
            syncLogger?.log("ERROR: No diaries returned by the server during join", appContext)
            return
        }
        if ((serverChildren as List<*>?).isNullOrEmpty()) {
            syncLogger?.log("ERROR: No children returned by the server during join", appContext)
            return
        }
        // Only the first server child is inserted here; the cast throws if that element is not a
        // Child.
        val child = (serverChildren as List<*>).first() as Child
        (babyDao as BabyDao).childInsertAdapter.insert(child)
        val diaryBookDao = (database as BabyDatabase).diaryBookDao()
        val entryRowDao = (database as BabyDatabase).diaryEntryRowDao()
        // Read after the insert, so the list includes the child just inserted.
        val children = (babyDao as BabyDao).allChildren
        (logger as SyncLogger?)?.log("Processing child records: ${children.size}", context as Context)
        for (c in children) {
            (logger as SyncLogger?)?.log("Processing child: $c", context as Context)
            // Membership is decided by Child's equals against the server list. Each local child
            // not in it is deleted, together with its diary and that diary's entries.
            if (!(serverChildren as List<*>).contains(c)) {
                (logger as SyncLogger?)?.log("Child: $c is not from the server, will delete", context as Context)
                // Local child unknown to the server: remove its diary entries, its diary and the child itself
                val diary = diaryBookDao.read(diaryGuidOfChild(c.guid))
                var entries: ArrayList<DiaryEntryRow>? = null
                // With no diary found for the child, no entries are loaded, and only the child row
                // is removed below.
                if (diary != null) {
                    val diaryGuid = diary.guid
                    // Loads every entry of the diary by its diaryGUID, so they can be deleted one
                    // by one.
                    val query = RoomSQLiteQuery.acquire("SELECT * FROM DiaryEntry WHERE diaryGUID = ?", 1)
                    if (diaryGuid == null) {
                        query.bindNull(1)
                    } else {
                        query.bindString(1, diaryGuid)
                    }
                    val entryDatabase = entryRowDao.database
                    entryDatabase.assertNotSuspendingTransaction()
                    val cursor = DBUtil.query(entryDatabase, query, false)
                    try {
                        val dateIndex = CursorUtil.getColumnIndexOrThrow(cursor, "date")
                        val diaryGuidIndex = CursorUtil.getColumnIndexOrThrow(cursor, "diaryGUID")
                        val deviceGuidIndex = CursorUtil.getColumnIndexOrThrow(cursor, "deviceGUID")
                        val contentIndex = CursorUtil.getColumnIndexOrThrow(cursor, "content")
                        val remoteStatusIndex = CursorUtil.getColumnIndexOrThrow(cursor, "remoteStatus")
                        val sourceIdIndex = CursorUtil.getColumnIndexOrThrow(cursor, "sourceId")
                        val titleIndex = CursorUtil.getColumnIndexOrThrow(cursor, "title")
                        val guidIndex = CursorUtil.getColumnIndexOrThrow(cursor, "guid")
                        val remoteIdIndex = CursorUtil.getColumnIndexOrThrow(cursor, "remoteId")
                        val serverChangeTagIndex = CursorUtil.getColumnIndexOrThrow(cursor, "serverChangeTag")
                        val createdIndex = CursorUtil.getColumnIndexOrThrow(cursor, "created")
                        val lastSyncedIndex = CursorUtil.getColumnIndexOrThrow(cursor, "lastSynced")
                        val lastUpdatedIndex = CursorUtil.getColumnIndexOrThrow(cursor, "lastUpdated")
                        val isRemovedIndex = CursorUtil.getColumnIndexOrThrow(cursor, "isRemoved")
                        val isResendIndex = CursorUtil.getColumnIndexOrThrow(cursor, "isResend")
                        val isPhotoOnServerIsNewerIndex = CursorUtil.getColumnIndexOrThrow(cursor, "isPhotoOnServerIsNewer")
                        val photoLastUpdatedIndex = CursorUtil.getColumnIndexOrThrow(cursor, "photoLastUpdated")
                        val isPhotoStaleIndex = CursorUtil.getColumnIndexOrThrow(cursor, "isPhotoStale")
                        val imageDataIndex = CursorUtil.getColumnIndexOrThrow(cursor, "imageData")
                        val rows = ArrayList<DiaryEntryRow>(cursor.count)
                        entries = rows
                        while (cursor.moveToNext()) {
                            // Rows are built as in syncDiaryEntries: a NULL date becomes the
                            // current time and a NULL title an empty string.
                            val row = DiaryEntryRow(
                                SharedHelpers.fromEpochMillis(if (cursor.isNull(dateIndex)) null else cursor.getLong(dateIndex)) ?: LocalDateTime.now(),
                                if (cursor.isNull(diaryGuidIndex)) null else cursor.getString(diaryGuidIndex),
                                if (cursor.isNull(deviceGuidIndex)) null else cursor.getString(deviceGuidIndex),
                                if (cursor.isNull(contentIndex)) null else cursor.getString(contentIndex),
                                cursor.getInt(remoteStatusIndex),
                                if (cursor.isNull(sourceIdIndex)) null else cursor.getInt(sourceIdIndex),
                                if (cursor.isNull(titleIndex)) "" else cursor.getString(titleIndex)
                            )
                            row.setGuid(if (cursor.isNull(guidIndex)) null else cursor.getString(guidIndex))
                            row.remoteId = if (cursor.isNull(remoteIdIndex)) null else cursor.getInt(remoteIdIndex)
                            row.serverChangeTag = if (cursor.isNull(serverChangeTagIndex)) null else cursor.getString(serverChangeTagIndex)
                            row.created = SharedHelpers.fromEpochMillis(if (cursor.isNull(createdIndex)) null else cursor.getLong(createdIndex))
                            row.lastSynced = SharedHelpers.fromEpochMillis(if (cursor.isNull(lastSyncedIndex)) null else cursor.getLong(lastSyncedIndex))
                            row.lastUpdated = SharedHelpers.fromEpochMillis(if (cursor.isNull(lastUpdatedIndex)) null else cursor.getLong(lastUpdatedIndex))
                            row.isRemoved = cursor.getInt(isRemovedIndex) != 0
                            row.isResend = cursor.getInt(isResendIndex) != 0
                            row.isPhotoOnServerIsNewer = cursor.getInt(isPhotoOnServerIsNewerIndex) != 0
                            row.photoLastUpdated = SharedHelpers.fromEpochMillis(if (cursor.isNull(photoLastUpdatedIndex)) null else cursor.getLong(photoLastUpdatedIndex))
                            row.isPhotoStale = cursor.getInt(isPhotoStaleIndex) != 0
                            row.imageData = if (cursor.isNull(imageDataIndex)) null else cursor.getBlob(imageDataIndex)
                            rows.add(row)
                        }
                    } finally {
                        cursor.close()
                        query.release()
                    }
                }
                // Each entry is deleted by guid in its own transaction, so a failure part-way
                // leaves the earlier deletions in place.
                if (entries != null) {
                    for (row in entries) {
                        val rowDatabase = entryRowDao.database
                        rowDatabase.assertNotSuspendingTransaction()
                        rowDatabase.beginTransaction()
                        try {
                            rowDatabase.openHelper.writableDatabase.execSQL("DELETE FROM DiaryEntry WHERE guid = ?", arrayOf(row.guid))
                            rowDatabase.setTransactionSuccessful()
                        } finally {
                            rowDatabase.endTransaction()
                        }
                    }
                }
                // The diary is removed after its entries, and the child after its diary.
                if (diary != null) {
                    val diaryDatabase: RoomDatabase = diaryBookDao.database as BabyDatabase_Impl
                    diaryDatabase.assertNotSuspendingTransaction()
                    diaryDatabase.beginTransaction()
                    try {
                        diaryDatabase.openHelper.writableDatabase.execSQL("DELETE FROM Diary WHERE guid = ?", arrayOf(diary.guid))
                        diaryDatabase.setTransactionSuccessful()
                    } finally {
                        diaryDatabase.endTransaction()
                    }
                }
                val dao = babyDao as BabyDao
                val childDatabase = dao.database
                childDatabase.assertNotSuspendingTransaction()
                childDatabase.beginTransaction()
                try {
                    // childDeleteAdapter.handle deletes the child inside a transaction, like the
                    // deletions above.
                    dao.childDeleteAdapter.handle(c)
                    childDatabase.setTransactionSuccessful()
                } finally {
                    childDatabase.endTransaction()
                }
            }
        }
        // The join clears the shared sync id, then broadcasts an Intent with the action "join"
        // through LocalBroadcastManager, which reaches only receivers registered in this process.
        val sessionHolder = SyncHolder.lazyInstance.value
        sessionHolder.syncId = null
        LocalBroadcastManager.getInstance(context as Context).sendBroadcast(Intent("join"))
    }

    suspend fun applyDiaryChanges(changes: Array<out NSObject>?) {
        // Merges DiaryEntry changes from section "m7" by guid through diaryDao.
        val diaryDao = (database as BabyDatabase).diaryDao()
        if (changes.isNullOrEmpty()) { return }
        val inserted = ArrayList<DiaryEntry>()
        val updated = ArrayList<DiaryEntry>()
        changes.forEach { dict ->
            dict as NSDictionary
            val valueReader = ValueReader(dict)
            val metaKey = RecordKey.META
            val guid = valueReader.getString("20")
            if (guid != null) {
                // One getEntryByGuid lookup per entry that has a guid; entries without one are
                // skipped.
                val entry = diaryDao.getEntryByGuid(guid)
                if (entry == null) {
                    val newEntry = DiaryEntry(content = null, remoteStatus = 0)
                    newEntry.updateFromPlist(valueReader, false)
                    // The new entry is marked 4 after updateFromPlist, so the plist's own status
                    // does not remain.
                    newEntry.remoteStatus = 4
                    inserted.add(newEntry)
                } else {
                    entry.updateFromPlist(valueReader, false)
                    updated.add(entry)
                }
            }
        }

        (logger as SyncLogger?)?.log("Processing ${inserted.size} inserted and ${updated.size} updated records of type ${DiaryEntry::class}", context as Context)
        // Each chunk of new entries is inserted through the DAO's inserter, cast to
        // RecordInserter, inside its own transaction.
        for (chunk in CollectionUtils.chunked(inserted)) {
            val entries = (chunk as List<DiaryEntry>).toTypedArray()
            val roomDatabase: RoomDatabase = diaryDao.database as BabyDatabase_Impl
            roomDatabase.assertNotSuspendingTransaction()
            roomDatabase.beginTransaction()
            try {
                (diaryDao.inserter as RecordInserter).insert(entries)
                roomDatabase.setTransactionSuccessful()
            } finally {
                roomDatabase.endTransaction()
            }
        }
        for (chunk in CollectionUtils.chunked(updated)) {
            // Refreshed entries are written through update, chunk by chunk.
            diaryDao.update(*(chunk as List<DiaryEntry>).toTypedArray())
        }
    }

    /**
     * A null array returns before the current-child check and leaves serverChildren unchanged.
     * Each element must be a non-null NSDictionary, or the cast throws. Entries with no "20"
     * string are skipped.
     */
    suspend fun syncMilestones(milestones: Array<NSObject?>?) {
        if (milestones == null) return

        val updatedChildren = mutableListOf<Child>()

        milestones.forEach { value ->
            val dict = value as NSDictionary
            val reader = PlistReader(dict)
            val metaSection = RecordSection.META
            val guid = reader.getOptionalString("20")
            if (guid != null) {
                // The lookup goes through database.babyDao(), while the writes go through the
                // babyDao field.
                val existingChild = (database as BabyDatabase).babyDao().getChildByGuid(guid)
                val dao = babyDao as BabyDao
                if (existingChild == null) {
                    val child = Child()
                    child.updateFromPlist(reader, false)
                    // withTransaction is Room's suspending transaction, so the insert commits or
                    // rolls back as one unit.
                    dao.database.withTransaction { dao.childInsertAdapter.insert(child) }
                    updatedChildren.add(child)
                } else {
                    existingChild.updateFromPlist(reader, false)
                    // An existing child is refreshed from the plist and written with
                    // saveChildPhoto.
                    dao.saveChildPhoto(existingChild)
                    updatedChildren.add(existingChild)
                }
            }
        }

        val dao = babyDao as BabyDao
        // This also runs for an empty, non-null array. A sync that matches nothing can still make
        // the first of the existing rows the current child. The kept copy is marked too, since a
        // join inserts it again.
        if (dao.getCurrentChild() == null) {
            // The first row of allChildren becomes current and is saved. An empty table leaves no
            // current child.
            dao.allChildren.firstOrNull()?.let {
                it.isCurrent = true
                dao.saveChild(it)
                updatedChildren.find { kept -> kept.guid == it.guid }?.isCurrent = true
            }
        }
        // serverChildren is replaced, not appended to. It holds only the children touched by this
        // call, both new and existing.
        serverChildren = updatedChildren.toList()
    }

    suspend fun applyChildChanges(changes: Array<out NSObject>?) {
        // Merges Child changes by guid through childDao. New children, unlike the record imports,
        // get no remoteStatus assignment.
        val childDao = (database as BabyDatabase).childDao()
        if (changes.isNullOrEmpty()) { return }
        val inserted = ArrayList<Child>()
        val updated = ArrayList<Child>()
        changes.forEach { dict ->
            dict as NSDictionary
            val valueReader = ValueReader(dict)
            val metaKey = RecordKey.META
            val guid = valueReader.getString("20")
            if (guid != null) {
                // One getChildByGuid lookup per entry that has a guid.
                val child = childDao.getChildByGuid(guid)
                if (child == null) {
                    val newChild = Child()
                    newChild.updateFromPlist(valueReader, false)
                    inserted.add(newChild)
                } else {
                    child.updateFromPlist(valueReader, false)
                    updated.add(child)
                }
            }
        }
        (logger as SyncLogger?)?.log("Processing ${inserted.size} inserted and ${updated.size} updated records of type ${Child::class}", context as Context)
        // New children: each chunk is inserted through childInserter, cast to RecordInserter,
        // inside its own transaction.
        for (chunk in CollectionUtils.chunked(inserted)) {
            val children = (chunk as List<Child>).toTypedArray()
            val roomDatabase: RoomDatabase = childDao.database as BabyDatabase_Impl
            roomDatabase.assertNotSuspendingTransaction()
            roomDatabase.beginTransaction()
            try {
                (childDao.childInserter as RecordInserter).insert(children)
                roomDatabase.setTransactionSuccessful()
            } finally {
                roomDatabase.endTransaction()
            }
        }
        // Refreshed children are updated one by one through childUpdateAdapter, chunk by chunk.
        for (chunk in CollectionUtils.chunked(updated)) {
            (chunk as List<Child>).forEach { childDao.childUpdateAdapter.handle(it) }
        }
    }

    // Merges PumpingRecord rows by guid through pumpingRecordStore. It queues new records marked 4
    // and refreshed ones, then writes both with insertRecords.
    private suspend fun importEntries(array: Array<NSObject?>?) {
        val dao = database.pumpingRecordStore()
        if (array.isNullOrEmpty()) return
        val itemsToWrite = mutableListOf<PumpingRecord>()
        val itemsToUpdate = mutableListOf<PumpingRecord>()

        array.forEach { item ->
            val data = item as NSDictionary
            val reader = ValueReader(data)
            // readString("20")?.let runs the merge only for entries with a guid; the others are
            // skipped.
            reader.readString("20")?.let { guid ->
                val entry = dao.getRecordByGuid(guid)

                if (entry == null) {
                    PumpingRecord(null, null).also {
                        it.updateFromPlist(reader, false)
                        // 4 is set after updateFromPlist, so it replaces any status read from the
                        // plist.
                        it.remoteStatus = 4
                        itemsToWrite.add(it)
                    }
                } else {
                    entry.updateFromPlist(reader, false)
                    itemsToUpdate.add(entry)
                }
            }
        }

        // Logs through logger and context, the second constructor's fields; a null logger skips
        // it.
        logger?.let { it.recordAlert(
            "Processing ${itemsToWrite.size} inserted and ${itemsToUpdate.size} updated records of type ${PumpingRecord::class}"
        , context)
        }

        // Kotlin's chunked splits the list into calls of at most CollectionUtils.MAX_BATCH_SIZE
        // records, the last possibly shorter. New records are written before refreshed ones.
        itemsToWrite.chunked(CollectionUtils.MAX_BATCH_SIZE).forEach {
            dao.insertRecords(*it.toTypedArray())
        }

        itemsToUpdate.chunked(CollectionUtils.MAX_BATCH_SIZE).forEach {
            dao.insertRecords(*it.toTypedArray())
        }
    }

    /**
     * Same guid merge as importEntries, for SleepRecord rows.
     */
    private suspend fun importJournals(array: Array<NSObject?>?) {
        // sleepRecordDao supplies getRecordByGuid for the lookup and insertRecords for both kinds
        // of writes.
        val dao = database.sleepRecordDao()
        if (array.isNullOrEmpty()) return
        val itemsToWrite = mutableListOf<SleepRecord>()
        val itemsToUpdate = mutableListOf<SleepRecord>()

        array.forEach { item ->
            val data = item as NSDictionary
            val reader = ValueReader(data)
            reader.readString("20")?.let { guid ->
                val entry = dao.getRecordByGuid(guid)

                if (entry == null) {
                    SleepRecord(null, null).also {
                        it.updateFromPlist(reader, false)
                        it.remoteStatus = 4
                        itemsToWrite.add(it)
                    }
                } else {
                    entry.updateFromPlist(reader, false)
                    itemsToUpdate.add(entry)
                }
            }
        }

        logger?.let { it.recordAlert(
            "Processing ${itemsToWrite.size} inserted and ${itemsToUpdate.size} updated records of type ${SleepRecord::class}"
        , context)
        }

        // New records first, then refreshed ones, each in chunks of at most MAX_BATCH_SIZE.
        itemsToWrite.chunked(CollectionUtils.MAX_BATCH_SIZE).forEach {
            dao.insertRecords(*it.toTypedArray())
        }

        itemsToUpdate.chunked(CollectionUtils.MAX_BATCH_SIZE).forEach {
            dao.insertRecords(*it.toTypedArray())
        }
    }

    /**
     * Same guid merge as importEntries, for SymptomRecord rows.
     */
    private suspend fun importMeasurements(array: Array<NSObject?>?) {
        val dao = database.symptomRecordDao()
        if (array.isNullOrEmpty()) return
        val itemsToWrite = mutableListOf<SymptomRecord>()
        val itemsToUpdate = mutableListOf<SymptomRecord>()

        array.forEach { item ->
            val data = item as NSDictionary
            val reader = ValueReader(data)
            reader.readString("20")?.let { guid ->
                val entry = dao.getByGuid(guid)

                if (entry == null) {
                    // SymptomRecord is built with no arguments here, then read from the plist and
                    // marked 4.
                    SymptomRecord().also {
                        it.updateFromPlist(reader, false)
                        it.remoteStatus = 4
                        itemsToWrite.add(it)
                    }
                } else {
                    entry.updateFromPlist(reader, false)
                    itemsToUpdate.add(entry)
                }
            }
        }

        logger?.let { it.recordAlert(
            "Processing ${itemsToWrite.size} inserted and ${itemsToUpdate.size} updated records of type ${SymptomRecord::class}"
        , context)
        }

        // Both lists are written through insertAll, in chunks of at most MAX_BATCH_SIZE, new
        // records first.
        itemsToWrite.chunked(CollectionUtils.MAX_BATCH_SIZE).forEach {
            dao.insertAll(*it.toTypedArray())
        }

        itemsToUpdate.chunked(CollectionUtils.MAX_BATCH_SIZE).forEach {
            dao.insertAll(*it.toTypedArray())
        }
    }

    /**
     * Same guid merge as importEntries, for TemperatureRecord rows.
     */
    private suspend fun importMilestones(array: Array<NSObject?>?) {
        // temperatureDao supplies getRecordByGuid for the lookup and insertRecords for both kinds
        // of writes.
        val dao = database.temperatureDao()
        if (array.isNullOrEmpty()) return
        val itemsToWrite = mutableListOf<TemperatureRecord>()
        val itemsToUpdate = mutableListOf<TemperatureRecord>()

        array.forEach { item ->
            val data = item as NSDictionary
            val reader = ValueReader(data)
            reader.readString("20")?.let { guid ->
                val entry = dao.getRecordByGuid(guid)

                if (entry == null) {
                    TemperatureRecord(null, null).also {
                        it.updateFromPlist(reader, false)
                        it.remoteStatus = 4
                        itemsToWrite.add(it)
                    }
                } else {
                    entry.updateFromPlist(reader, false)
                    itemsToUpdate.add(entry)
                }
            }
        }

        logger?.let { it.recordAlert(
            "Processing ${itemsToWrite.size} inserted and ${itemsToUpdate.size} updated records of type ${TemperatureRecord::class}"
        , context)
        }

        // New records first, then refreshed ones, each in chunks of at most MAX_BATCH_SIZE.
        itemsToWrite.chunked(CollectionUtils.MAX_BATCH_SIZE).forEach {
            dao.insertRecords(*it.toTypedArray())
        }

        itemsToUpdate.chunked(CollectionUtils.MAX_BATCH_SIZE).forEach {
            dao.insertRecords(*it.toTypedArray())
        }
    }

// Reads the server's date under "m36" and its pin under "m2" from the meta dictionary, and joins
// children when a pin came back. It always returns that date, which sync stores as the last-sync
// time.
suspend fun handleJoinResponse(reader: ValueReader): LocalDateTime? {
    val latestDate = reader.readDate("m36")
    // pastPin is the sync id the shared SyncHolder held before this response.
    val pastPin = SyncHolder.lazyInstance.value.syncId
    val pin = reader.readString("m2")
    // Had a pin and got none: it logs, clears the stored sync id and returns without joining. For
    // pastPin "X" and no "m2", syncId becomes null.
    if (pastPin != null && pin == null) {
        logger?.recordAlert(
            "Unexpected response from the server when trying to join.  No pin found in meta",
            context)

        // No errors but the server didn't return a new pin, remove the old one because
        // something must have gone wrong
        SyncHolder.lazyInstance.value.syncId = null
        return latestDate
    }
    // Neither a previous nor a new pin: there is nothing to join.
    if (pin == null) {
        return latestDate
    }

    // A new pin arrived, so joinChildren merges the server's children, reading the serverChildren
    // and diaryEntries set earlier in sync.
    joinChildren()

    // After we get a new pin and join children, the old pin is no longer needed
    if (pastPin != null) {
        SyncHolder.lazyInstance.value.syncId = null
    }
    return latestDate
}

    // Runs the full sync of one payload: every section in turn, then the
    // last-sync preference and the batch bookkeeping.
    suspend fun sync(reader: ValueReader) {
        // The "m0" meta dictionary, or an empty one when it is missing or not a dictionary, so
        // later lookups on meta give null rather than throwing.
        val meta = ValueReader(reader.value("m0") as? NSDictionary ?: NSDictionary())
        // The "m30" cast has no fallback: a missing or non-dictionary value throws before any
        // section is merged.
        storeAppIdentifier(reader.value("m30") as NSDictionary)

        // Devices come first, then children. syncMilestones sets serverChildren for the join at
        // the end.
        syncDevices((reader.value("m6") as? NSArray)?.array)
        syncMilestones((reader.value("m13") as? NSArray)?.array)

        // Diary rows are looked up by guid: existing ones are updated, missing ones inserted.
        val diaryItems: Array<NSObject>? = (reader.value("m31") as? NSArray)?.array
        // Diaries are merged inline. diaryEntries is replaced only when "m31" is present, so
        // without it joinChildren sees the list from an earlier sync, if any.
        if (diaryItems != null) {
            val diaryDao = (database as BabyDatabase).diaryDao()
            val list = ArrayList<Diary>()
            for (item in diaryItems) {
                val itemReader = ValueReader(item as NSDictionary)
                // An item without a string under "20" is skipped.
                val guid = itemReader.string("20")
                if (guid != null) {
                    // One single-row lookup per diary guid, released in the finally below.
                    val query = RoomSQLiteQuery.acquire("SELECT * FROM Diary WHERE guid = ?", 1)
                    query.bindString(1, guid)
                    val db = diaryDao.database
                    db.assertNotSuspendingTransaction()
                    val cursor = DBUtil.query(db, query, false)
                    val existing: Diary? = try {
                        val childGuidIndex = CursorUtil.getColumnIndexOrThrow(cursor, "childGUID")
                        val guidIndex = CursorUtil.getColumnIndexOrThrow(cursor, "guid")
                        val remoteIdIndex = CursorUtil.getColumnIndexOrThrow(cursor, "remoteId")
                        val serverChangeTagIndex = CursorUtil.getColumnIndexOrThrow(cursor, "serverChangeTag")
                        val createdIndex = CursorUtil.getColumnIndexOrThrow(cursor, "created")
                        val lastSyncedIndex = CursorUtil.getColumnIndexOrThrow(cursor, "lastSynced")
                        val lastUpdatedIndex = CursorUtil.getColumnIndexOrThrow(cursor, "lastUpdated")
                        val isRemovedIndex = CursorUtil.getColumnIndexOrThrow(cursor, "isRemoved")
                        val isResendIndex = CursorUtil.getColumnIndexOrThrow(cursor, "isResend")
                        val isPhotoOnServerIsNewerIndex =
                            CursorUtil.getColumnIndexOrThrow(cursor, "isPhotoOnServerIsNewer")
                        val photoLastUpdatedIndex = CursorUtil.getColumnIndexOrThrow(cursor, "photoLastUpdated")
                        val isPhotoStaleIndex = CursorUtil.getColumnIndexOrThrow(cursor, "isPhotoStale")
                        val imageDataIndex = CursorUtil.getColumnIndexOrThrow(cursor, "imageData")
                        // moveToFirst takes only the first matching row; no row leaves existing
                        // null.
                        if (cursor.moveToFirst()) {
                            val childGuid = if (cursor.isNull(childGuidIndex)) null else cursor.getString(childGuidIndex)
                            // A NULL childGUID becomes an empty string for the constructor.
                            val found = Diary(childGuid ?: "")
                            found.setGuid(if (cursor.isNull(guidIndex)) null else cursor.getString(guidIndex))
                            found.remoteId = if (cursor.isNull(remoteIdIndex)) null else cursor.getInt(remoteIdIndex)
                            found.serverChangeTag =
                                if (cursor.isNull(serverChangeTagIndex)) null else cursor.getString(serverChangeTagIndex)
                            found.created = SharedHelpers.fromEpochMillis(
                                if (cursor.isNull(createdIndex)) null else cursor.getLong(createdIndex)
                            )
                            found.lastSynced = SharedHelpers.fromEpochMillis(
                                if (cursor.isNull(lastSyncedIndex)) null else cursor.getLong(lastSyncedIndex)
                            )
                            found.lastUpdated = SharedHelpers.fromEpochMillis(
                                if (cursor.isNull(lastUpdatedIndex)) null else cursor.getLong(lastUpdatedIndex)
                            )
                            found.isRemoved = cursor.getInt(isRemovedIndex) != 0
                            found.isResend = cursor.getInt(isResendIndex) != 0
                            found.isPhotoOnServerIsNewer = cursor.getInt(isPhotoOnServerIsNewerIndex) != 0
                            found.photoLastUpdated = SharedHelpers.fromEpochMillis(
                                if (cursor.isNull(photoLastUpdatedIndex)) null else cursor.getLong(photoLastUpdatedIndex)
                            )
                            found.isPhotoStale = cursor.getInt(isPhotoStaleIndex) != 0
                            found.imageData = if (cursor.isNull(imageDataIndex)) null else cursor.getBlob(imageDataIndex)
                            found
                        } else {
                            null
                        }
                    } finally {
                        cursor.close()
                        query.release()
                    }
                    if (existing == null) {
                        // A new Diary starts with an empty child guid and takes its values from
                        // the plist, then is inserted inside a transaction.
                        val created = Diary("")
                        created.updateFromPlist(itemReader, false)
                        db.assertNotSuspendingTransaction()
                        db.beginTransaction()
                        try {
                            diaryDao.insertionAdapterOfDiary.insert(created)
                            db.setTransactionSuccessful()
                        } finally {
                            db.endTransaction()
                        }
                        list.add(created)
                    } else {
                        existing.updateFromPlist(itemReader, false)
                        // An existing diary is refreshed from the plist and written through
                        // update.
                        diaryDao.update(existing)
                        list.add(existing)
                    }
                }
            }
            // Both new and refreshed diaries are kept, in payload order.
            diaryEntries = list.toList()
        }

        // Each section is read with as? NSArray, which yields null when the key is missing or
        // holds another type, and every handler below returns at once on null. The handlers from
        // "m7" through "m53" insert or refresh by guid. Those from "m8" on apply server results to
        // rows that must already exist, so a row created earlier in this pass can be matched
        // later.
        applyDiaryChanges((reader.value("m7") as? NSArray)?.array)
        upsertEntries((reader.value("m38") as? NSArray)?.array)
        upsertSessions((reader.value("m18") as? NSArray)?.array)
        upsertNotes((reader.value("m17") as? NSArray)?.array)
        syncRecords((reader.value("m44") as? NSArray)?.array)
        importFeeds((reader.value("m56") as? NSArray)?.array)
        importDiapers((reader.value("m16") as? NSArray)?.array)
        importMedicalEvents((reader.value("m14") as? NSArray)?.array)
        importGrowth((reader.value("m19") as? NSArray)?.array)
        importVaccines((reader.value("m20") as? NSArray)?.array)
        syncM21((reader.value("m21") as? NSArray)?.array)
        syncM67((reader.value("m67") as? NSArray)?.array)
        importEntries((reader.value("m15") as? NSArray)?.array)
        importJournals((reader.value("m32") as? NSArray)?.array)
        importMeasurements((reader.value("m52") as? NSArray)?.array)
        importMilestones((reader.value("m53") as? NSArray)?.array)
        syncDiaryEntries((reader.value("m8") as? NSArray)?.array)
        updateActivityRecords((reader.value("m39") as? NSArray)?.array)
        updateAppointmentQuestionRecords((reader.value("m26") as? NSArray)?.array)
        syncAppointments((reader.value("m25") as? NSArray)?.array)
        updateDevelopmentalRecords((reader.value("m45") as? NSArray)?.array)
        updateDiagnosisRecords((reader.value("m57") as? NSArray)?.array)
        syncDiaperRecords((reader.value("m24") as? NSArray)?.array)
        syncM22((reader.value("m22") as? NSArray)?.array)
        syncM27((reader.value("m27") as? NSArray)?.array)
        updateImmunizationRecords((reader.value("m28") as? NSArray)?.array)
        updateMedicationRecords((reader.value("m29") as? NSArray)?.array)
        updateMoodRecords((reader.value("m68") as? NSArray)?.array)
        updatePumpingRecords((reader.value("m23") as? NSArray)?.array)
        updateSleepRecords((reader.value("m33") as? NSArray)?.array)
        updateSymptomRecords((reader.value("m54") as? NSArray)?.array)
        refreshTemperatureRecords((reader.value("m55") as? NSArray)?.array)

        // Runs after every section, so a join sees the children and diaries merged above.
        val lastSync: LocalDateTime? = handleJoinResponse(meta)

        val settings = PreferenceStore.getInstance()
        val appContext = context as Context
        val preferences = settings
        // A null date removes "pref_last_sync" instead of storing a value.
        if (lastSync == null) {
            preferences.removePreference(appContext, "pref_last_sync")
        } else {
            preferences.putDateTimePreference(appContext, "pref_last_sync", lastSync)
        }

        // A missing "m69" leaves recordCount null, and a missing "m74" makes batchNumber 0. The
        // log then shows null for the count.
        val recordCount = meta.int("m69")
        val batchNumber = meta.int("m74") ?: 0
        val syncLogger = logger as SyncLogger?
        if (syncLogger != null) {
            val message = "Batch sync record count: $recordCount, batch number: $batchNumber"
            syncLogger.log(message, context as Context)
        }

        // handleBatch always runs, with 0 standing in for a missing count: no "m69" in meta calls
        // handleBatch(0, batchNumber, lastSync, context).
        if (recordCount != null) {
            val batchManager = BatchSyncManager.instance
            batchManager.handleBatch(recordCount, batchNumber, lastSync, context as Context)
        } else {
            val batchManager = BatchSyncManager.instance
            batchManager.handleBatch(0, batchNumber, lastSync, context as Context)
        }

        // finishSync runs after handleBatch on every sync that reaches this point, with the same
        // date.
        val batchManager = BatchSyncManager.instance
        batchManager.finishSync(lastSync, context as Context)
    }

// This excerpt shows part of the BabyRepository class: the two handlers that apply updated
// activity and appointment question records, and the fields they use.
// Used here, declared in other parts:
//   fun applyRemoteRecord(reader: ValueReader, remote: RemoteRecord)

	suspend fun updateActivityRecords(records: Array<NSObject?>?) {
		// activityRecordDao writes the updated rows at the end, while the lookup below runs on
		// database itself.
		val activityRecordDao = database!!.activityRecordDao()
		//Updates the records available in database
		if (records.isNullOrEmpty()) {
			return
		}
		// A null alertRecorder skips the message, and context is read only when it is non-null.
		alertRecorder?.recordAlert("Processing ${records.size} updated records of type ${ActivityRecord::class}",context)
		// Entries with no "20" value, or whose value is a NSNull, add no guid to the lookup.
		val guids = records.mapNotNull { record ->
			record as NSDictionary
			val value = record.objectForKey("20")
			if (value != null && value !is NSNull) value.toString() else null
		}

		// Load the stored records whose guid is in the list
		val builder = StringBuilder()
		builder.append("SELECT * FROM ActivityRecord WHERE guid IN (")
		// size is both the placeholder count and the argument count passed to acquire.
		val size = guids.size
		appendPlaceholders(builder, size)
		val query = RoomSQLiteQuery.acquire(builder.append(")").toString(), size)
		var index = 1
		for (guid in guids) {
			if (guid == null) {
				query.bindNull(index)
			} else {
				query.bindString(index, guid)
			}
			index++
		}
		// The lookup runs on database directly, not on a DAO's database; b() is the
		// suspending-transaction check.
		val db = database
		db.b()
		val cursor = DbQueryUtil.query(db, query, false)
		// The finally block closes the cursor and calls query.release() even when reading a row throws.
		val storedRecords = try {
			val durationIndex = getColumnIndexOrThrow(cursor, "duration")
			val nameIndex = getColumnIndexOrThrow(cursor, "name")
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
			val loaded = ArrayList<ActivityRecord>(cursor.count)
			while (cursor.moveToNext()) {
				val childGuid = if (cursor.isNull(childGuidIndex)) null else cursor.getString(childGuidIndex)
				val deviceGuid = if (cursor.isNull(deviceGuidIndex)) null else cursor.getString(deviceGuidIndex)
				val record = ActivityRecord(childGuid, deviceGuid)
				// duration is a nullable Double and name a nullable String; NULL columns stay
				// null.
				record.duration = if (cursor.isNull(durationIndex)) null else cursor.getDouble(durationIndex)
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
				loaded.add(record)
			}
			loaded
		} finally {
			cursor.close()
			query.release()
		}

		// Every incoming entry must match a loaded row by the string under "20". A miss throws
		// NoSuchElementException before any chunk is written.
		records.forEach { record ->
			record as NSDictionary
			val reader = ValueReader(record)
			val storedRecord = storedRecords.first { it.guid == reader.readString("20") }
			applyRemoteRecord(reader, storedRecord)
		}
		// One insert call per chunk of updated rows.
		CollectionUtils.chunked(storedRecords).forEach { batch ->
			activityRecordDao.insert(*batch.toTypedArray())
		}
	}

	// Same lookup, apply and write flow as updateActivityRecords, for AppointmentQuestionRecord
	// rows written back through insertRecords.
	suspend fun updateAppointmentQuestionRecords(records: Array<NSObject?>?) {
		//Updates the records available in database
		val appointmentQuestionRecordDao = database!!.appointmentQuestionRecordDao()
		if (records.isNullOrEmpty()) {
			return
		}
		alertRecorder?.recordAlert("Processing ${records.size} updated records of type ${AppointmentQuestionRecord::class}",context)
		// Entries with no "20" value, or an NSNull there, add no guid to the lookup.
		val guids = records.mapNotNull { record ->
			record as NSDictionary
			val value = record.objectForKey("20")
			if (value != null && value !is NSNull) value.toString() else null
		}

		// Load the stored records whose guid is in the list
		val builder = StringBuilder()
		builder.append("SELECT * FROM AppointmentQuestionRecord WHERE guid IN (")
		val size = guids.size
		appendPlaceholders(builder, size)
		val query = RoomSQLiteQuery.acquire(builder.append(")").toString(), size)
		var index = 1
		for (guid in guids) {
			if (guid == null) {
				query.bindNull(index)
			} else {
				query.bindString(index, guid)
			}
			index++
		}
		// The lookup runs on database directly, after the b() check.
		val db = database
		db.b()
		val cursor = DbQueryUtil.query(db, query, false)
		// The finally block closes the cursor and calls query.release() even when reading a row throws.
		val storedRecords = try {
			val isCompletedIndex = getColumnIndexOrThrow(cursor, "isCompleted")
			val questionIndex = getColumnIndexOrThrow(cursor, "question")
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
			val loaded = ArrayList<AppointmentQuestionRecord>(cursor.count)
			while (cursor.moveToNext()) {
				val childGuid = if (cursor.isNull(childGuidIndex)) null else cursor.getString(childGuidIndex)
				val deviceGuid = if (cursor.isNull(deviceGuidIndex)) null else cursor.getString(deviceGuidIndex)
				val record = AppointmentQuestionRecord(childGuid, deviceGuid)
				// isCompleted goes to flagged, with no null case; question goes to title and may
				// be null.
				record.flagged = cursor.getInt(isCompletedIndex) != 0
				record.title = if (cursor.isNull(questionIndex)) null else cursor.getString(questionIndex)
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
				loaded.add(record)
			}
			loaded
		} finally {
			cursor.close()
			query.release()
		}

		records.forEach { record ->
			record as NSDictionary
			val reader = ValueReader(record)
			// A guid with no loaded row makes first throw before the writes.
			val storedRecord = storedRecords.first { it.guid == reader.readString("20") }
			applyRemoteRecord(reader, storedRecord)
		}
		CollectionUtils.chunked(storedRecords).forEach { batch ->
			appointmentQuestionRecordDao.insertRecords(*batch.toTypedArray())
		}
	}







    // Loads the stored appointment records matching a batch of updated plist entries,
    // applies each remote change to them and saves them again in batches.
    suspend fun syncAppointments(records: Array<out NSObject?>?) {
        // appointmentDao, a DeviceAppointmentDao, writes the updated AppointmentRecord rows, while
        // the lookup runs on database.
        val dao: DeviceAppointmentDao = (database as BabyDatabase).appointmentDao()
        if (records.isNullOrEmpty()) return

        (logger as AlertRecorder?)?.recordAlert("Processing ${records.size} updated records of type ${AppointmentRecord::class}", context as Context)

        // Collect the guids of the updated entries, skipping missing values
        val candidateGuids: List<String> = records.mapNotNull { item ->
            val value = (item as NSDictionary).h("20")
            // NSNull and missing values are dropped, so candidateGuids may be shorter than
            // records.
            if (value != null && value !is NSNull) value.toString() else null
        }

        // Load the stored records with those guids
        val builder = StringBuilder()
        builder.append("SELECT * FROM AppointmentRecord WHERE guid IN (")
        val size = candidateGuids.size
        appendPlaceholders(builder, size)
        val query = RoomSQLiteQuery.acquire(builder.append(")").toString(), size)
        var index = 1
        for (guid in candidateGuids) {
            if (guid == null) {
                query.bindNull(index)
            } else {
                query.bindString(index, guid)
            }
            index++
        }
        val db = database
        // b() is Room's check that this blocking query is not inside a suspending transaction.
        db.b()
        val cursor: Cursor = DbQueryUtil.query(db, query, false)
        val candidates: List<AppointmentRecord> = try {
            val typeIndex = getColumnIndexOrThrow(cursor, "type")
            val childGuidIndex = getColumnIndexOrThrow(cursor, "childGUID")
            val deviceGuidIndex = getColumnIndexOrThrow(cursor, "deviceGUID")
            val dateIndex = getColumnIndexOrThrow(cursor, "date")
            val notesIndex = getColumnIndexOrThrow(cursor, "notes")
            val primaryRecordIndex = getColumnIndexOrThrow(cursor, "isPrimaryRecord")
            val recordTypeIndex = getColumnIndexOrThrow(cursor, "recordType")
            val remoteStatusIndex = getColumnIndexOrThrow(cursor, "remoteStatus")
            val guidIndex = getColumnIndexOrThrow(cursor, "guid")
            val remoteIdIndex = getColumnIndexOrThrow(cursor, "remoteId")
            val serverChangeTagIndex = getColumnIndexOrThrow(cursor, "serverChangeTag")
            val createdIndex = getColumnIndexOrThrow(cursor, "created")
            val lastSyncedIndex = getColumnIndexOrThrow(cursor, "lastSynced")
            val lastUpdatedIndex = getColumnIndexOrThrow(cursor, "lastUpdated")
            val removedIndex = getColumnIndexOrThrow(cursor, "isRemoved")
            val resendIndex = getColumnIndexOrThrow(cursor, "isResend")
            val photoNewerIndex = getColumnIndexOrThrow(cursor, "isPhotoOnServerIsNewer")
            val photoLastUpdatedIndex = getColumnIndexOrThrow(cursor, "photoLastUpdated")
            val photoStaleIndex = getColumnIndexOrThrow(cursor, "isPhotoStale")
            val imageDataIndex = getColumnIndexOrThrow(cursor, "imageData")
            val rows = ArrayList<AppointmentRecord>(cursor.count)
            while (cursor.moveToNext()) {
                val childGuid = if (cursor.isNull(childGuidIndex)) null else cursor.getString(childGuidIndex)
                val deviceGuid = if (cursor.isNull(deviceGuidIndex)) null else cursor.getString(deviceGuidIndex)
                val record = AppointmentRecord(childGuid, deviceGuid)
                // The type column is read into count and may be null.
                record.count = if (cursor.isNull(typeIndex)) null else cursor.getInt(typeIndex)
                record.date = SharedHelpers.fromEpochMillis(if (cursor.isNull(dateIndex)) null else cursor.getLong(dateIndex))
                record.notes = if (cursor.isNull(notesIndex)) null else cursor.getString(notesIndex)
                record.isPrimaryRecord = cursor.getInt(primaryRecordIndex) != 0
                record.recordType = cursor.getInt(recordTypeIndex)
                record.remoteStatus = cursor.getInt(remoteStatusIndex)
                record.setGuid(if (cursor.isNull(guidIndex)) null else cursor.getString(guidIndex))
                record.remoteId = if (cursor.isNull(remoteIdIndex)) null else cursor.getInt(remoteIdIndex)
                record.serverChangeTag = if (cursor.isNull(serverChangeTagIndex)) null else cursor.getString(serverChangeTagIndex)
                record.created = SharedHelpers.fromEpochMillis(if (cursor.isNull(createdIndex)) null else cursor.getLong(createdIndex))
                record.lastSynced = SharedHelpers.fromEpochMillis(if (cursor.isNull(lastSyncedIndex)) null else cursor.getLong(lastSyncedIndex))
                record.lastUpdated = SharedHelpers.fromEpochMillis(if (cursor.isNull(lastUpdatedIndex)) null else cursor.getLong(lastUpdatedIndex))
                record.isRemoved = cursor.getInt(removedIndex) != 0
                record.isResend = cursor.getInt(resendIndex) != 0
                record.isPhotoOnServerIsNewer = cursor.getInt(photoNewerIndex) != 0
                record.photoLastUpdated = SharedHelpers.fromEpochMillis(if (cursor.isNull(photoLastUpdatedIndex)) null else cursor.getLong(photoLastUpdatedIndex))
                record.isPhotoStale = cursor.getInt(photoStaleIndex) != 0
                record.imageData = if (cursor.isNull(imageDataIndex)) null else cursor.getBlob(imageDataIndex)
                rows.add(record)
            }
            rows
        } finally {
            cursor.close()
            query.release()
        }

        // Every updated entry must match a loaded row by guid; otherwise first throws before the
        // writes.
        for (item in records) {
            val reader = ValueReader(item as NSDictionary)
            val existing = candidates.first { it.guid == reader.readString("20") }

            applyRemoteRecord(reader, existing)
        }

        // One insert call per chunk of updated rows.
        CollectionUtils.chunked(candidates).forEach { batch ->
            dao.insert(*batch.toTypedArray())
        }
    }

    // Merges DevelopmentalRecord rows from section "m44" by guid, querying the table once per
    // entry. New records are inserted in per-chunk transactions, and found ones are written back
    // with insertRecords.
    suspend fun syncRecords(records: Array<NSObject?>?) {
        val dao = (database as BabyDatabase).developmentalRecordDao()
        if (records.isNullOrEmpty()) return

        val processedInserts = mutableListOf<DevelopmentalRecord>()
        val processedUpdates = mutableListOf<DevelopmentalRecord>()

        records.forEach { value ->
            val dict = value as NSDictionary
            val reader = PlistReader(dict)
            val metaSection = RecordSection.META
            // getOptionalString gives null for a missing guid, and such entries are skipped.
            val guid = reader.getOptionalString("20")
            if (guid != null) {
                // One single-row lookup per guid; the query object is released in the finally
                // below.
                val roomSQLiteQuery = RoomSQLiteQuery.acquire("SELECT * FROM DevelopmentalRecord WHERE guid = ?", 1)
                roomSQLiteQuery.bindString(1, guid)
                val roomDatabase: RoomDatabase = dao.database as BabyDatabase_Impl
                roomDatabase.assertNotSuspendingTransaction()

                var existingRecord: DevelopmentalRecord? = null
                val cursor: Cursor = DbQueryUtil.query(roomDatabase, roomSQLiteQuery, false)
                try {
                    val columnIndexOrThrow = getColumnIndexOrThrow(cursor, "milestoneId")
                    val columnIndexOrThrow2 = getColumnIndexOrThrow(cursor, "childGUID")
                    val columnIndexOrThrow3 = getColumnIndexOrThrow(cursor, "deviceGUID")
                    val columnIndexOrThrow4 = getColumnIndexOrThrow(cursor, "date")
                    val columnIndexOrThrow5 = getColumnIndexOrThrow(cursor, "notes")
                    val columnIndexOrThrow6 = getColumnIndexOrThrow(cursor, "isPrimaryRecord")
                    val columnIndexOrThrow7 = getColumnIndexOrThrow(cursor, "recordType")
                    val columnIndexOrThrow8 = getColumnIndexOrThrow(cursor, "remoteStatus")
                    val columnIndexOrThrow9 = getColumnIndexOrThrow(cursor, "guid")
                    val columnIndexOrThrow10 = getColumnIndexOrThrow(cursor, "remoteId")
                    val columnIndexOrThrow11 = getColumnIndexOrThrow(cursor, "serverChangeTag")
                    val columnIndexOrThrow12 = getColumnIndexOrThrow(cursor, "created")
                    val columnIndexOrThrow13 = getColumnIndexOrThrow(cursor, "lastSynced")
                    val columnIndexOrThrow14 = getColumnIndexOrThrow(cursor, "lastUpdated")
                    val columnIndexOrThrow15 = getColumnIndexOrThrow(cursor, "isRemoved")
                    val columnIndexOrThrow16 = getColumnIndexOrThrow(cursor, "isResend")
                    val columnIndexOrThrow17 = getColumnIndexOrThrow(cursor, "isPhotoOnServerIsNewer")
                    val columnIndexOrThrow18 = getColumnIndexOrThrow(cursor, "photoLastUpdated")
                    val columnIndexOrThrow19 = getColumnIndexOrThrow(cursor, "isPhotoStale")
                    val columnIndexOrThrow20 = getColumnIndexOrThrow(cursor, "imageData")

                    // Only the first matching row is read; no row leaves existingRecord null.
                    if (cursor.moveToFirst()) {
                        val record = DevelopmentalRecord(
                            if (cursor.isNull(columnIndexOrThrow2)) null else cursor.getString(columnIndexOrThrow2),
                            if (cursor.isNull(columnIndexOrThrow3)) null else cursor.getString(columnIndexOrThrow3)
                        )

                        // milestoneId goes into sequence, read with no null test.
                        record.sequence = cursor.getInt(columnIndexOrThrow)
                        record.date = SQLiteUtils.fromEpochMillis(if (cursor.isNull(columnIndexOrThrow4)) null else cursor.getLong(columnIndexOrThrow4))
                        record.notes = if (cursor.isNull(columnIndexOrThrow5)) null else cursor.getString(columnIndexOrThrow5)
                        record.isPrimaryRecord = cursor.getInt(columnIndexOrThrow6) != 0
                        record.recordType = cursor.getInt(columnIndexOrThrow7)
                        record.remoteStatus = cursor.getInt(columnIndexOrThrow8)
                        record.setGuid(if (cursor.isNull(columnIndexOrThrow9)) null else cursor.getString(columnIndexOrThrow9))
                        // Integer.valueOf boxes the id for the nullable remoteId.
                        record.remoteId = if (cursor.isNull(columnIndexOrThrow10)) null else Integer.valueOf(cursor.getInt(columnIndexOrThrow10))
                        record.serverChangeTag = if (cursor.isNull(columnIndexOrThrow11)) null else cursor.getString(columnIndexOrThrow11)
                        record.created = SQLiteUtils.fromEpochMillis(if (cursor.isNull(columnIndexOrThrow12)) null else cursor.getLong(columnIndexOrThrow12))
                        record.lastSynced = SQLiteUtils.fromEpochMillis(if (cursor.isNull(columnIndexOrThrow13)) null else cursor.getLong(columnIndexOrThrow13))
                        record.lastUpdated = SQLiteUtils.fromEpochMillis(if (cursor.isNull(columnIndexOrThrow14)) null else cursor.getLong(columnIndexOrThrow14))
                        record.isRemoved = cursor.getInt(columnIndexOrThrow15) != 0
                        record.isResend = cursor.getInt(columnIndexOrThrow16) != 0
                        record.isPhotoOnServerIsNewer = cursor.getInt(columnIndexOrThrow17) != 0
                        record.photoLastUpdated = SQLiteUtils.fromEpochMillis(if (cursor.isNull(columnIndexOrThrow18)) null else cursor.getLong(columnIndexOrThrow18))
                        record.isPhotoStale = cursor.getInt(columnIndexOrThrow19) != 0
                        record.imageData = if (cursor.isNull(columnIndexOrThrow20)) null else cursor.getBlob(columnIndexOrThrow20)

                        existingRecord = record
                    }
                } finally {
                    cursor.close()
                    roomSQLiteQuery.release()
                }

                // New record: null child and device guids, values from the plist, then
                // remoteStatus 4.
                if (existingRecord == null) {
                    existingRecord = DevelopmentalRecord(null, null)
                    existingRecord.updateFromPlist(reader, false)
                    existingRecord.remoteStatus = 4
                    processedInserts.add(existingRecord)
                } else {
                    existingRecord!!.updateFromPlist(reader, false)
                    processedUpdates.add(existingRecord)
                }
            }
        }

        val appLogger = logger as AppLogger?
        if (appLogger != null) {
            appLogger.recordAlert(
                "Processing ${processedInserts.size} inserted and ${processedUpdates.size} updated records of type ${DevelopmentalRecord::class}",
                context as Context
            )
        }

        // New records: each chunk is inserted in its own transaction, so a failure rolls back only
        // that chunk.
        CollectionUtils.chunked(processedInserts).forEach { chunk ->
            val roomDatabase: RoomDatabase = dao.database as BabyDatabase_Impl
            roomDatabase.assertNotSuspendingTransaction()
            roomDatabase.beginTransaction()
            try {
                dao.insertRecords(*chunk.toTypedArray())
                roomDatabase.setTransactionSuccessful()
            } finally {
                roomDatabase.endTransaction()
            }
        }

        // Refreshed records are written through insertRecords without an explicit transaction.
        CollectionUtils.chunked(processedUpdates).forEach { chunk ->
            dao.insertRecords(*chunk.toTypedArray())
        }
    }

    // Merges Device rows by guid, querying the Device table once per entry, then makes sure a
    // current device exists. Only a null array returns early; an empty one still reaches the
    // current-device check.
    suspend fun syncDevices(devices: Array<NSObject?>?) {
        if (devices == null) return

        devices.forEach { value ->
            val dict = value as NSDictionary
            val reader = PlistReader(dict)
            val metaSection = RecordSection.META
            val guid = reader.getOptionalString("20")
            if (guid != null) {
                // The lookup goes through database.babyDao(), while the writes go through the
                // babyDao field.
                val deviceDao = (database as BabyDatabase).babyDao()
                val roomSQLiteQuery = RoomSQLiteQuery.acquire("SELECT * FROM Device WHERE guid = ?", 1)
                roomSQLiteQuery.bindString(1, guid)
                val roomDatabase: RoomDatabase = deviceDao.database
                roomDatabase.assertNotSuspendingTransaction()

                var existingDevice: Device? = null
                val cursor: Cursor = DbQueryUtil.query(roomDatabase, roomSQLiteQuery, false)
                try {
                    val columnIndexOrThrow = getColumnIndexOrThrow(cursor, "name")
                    val columnIndexOrThrow2 = getColumnIndexOrThrow(cursor, "nickname")
                    val columnIndexOrThrow3 = getColumnIndexOrThrow(cursor, "isCurrent")
                    val columnIndexOrThrow4 = getColumnIndexOrThrow(cursor, "screenScale")
                    val columnIndexOrThrow5 = getColumnIndexOrThrow(cursor, "screenSize")
                    val columnIndexOrThrow6 = getColumnIndexOrThrow(cursor, "guid")
                    val columnIndexOrThrow7 = getColumnIndexOrThrow(cursor, "remoteId")
                    val columnIndexOrThrow8 = getColumnIndexOrThrow(cursor, "serverChangeTag")
                    val columnIndexOrThrow9 = getColumnIndexOrThrow(cursor, "created")
                    val columnIndexOrThrow10 = getColumnIndexOrThrow(cursor, "lastSynced")
                    val columnIndexOrThrow11 = getColumnIndexOrThrow(cursor, "lastUpdated")
                    val columnIndexOrThrow12 = getColumnIndexOrThrow(cursor, "isRemoved")
                    val columnIndexOrThrow13 = getColumnIndexOrThrow(cursor, "isResend")
                    val columnIndexOrThrow14 = getColumnIndexOrThrow(cursor, "isPhotoOnServerIsNewer")
                    val columnIndexOrThrow15 = getColumnIndexOrThrow(cursor, "photoLastUpdated")
                    val columnIndexOrThrow16 = getColumnIndexOrThrow(cursor, "isPhotoStale")
                    val columnIndexOrThrow17 = getColumnIndexOrThrow(cursor, "imageData")

                    // Only the first matching row is read; no row leaves existingDevice null.
                    if (cursor.moveToFirst()) {
                        // The constructor takes name, nickname, isCurrent, screenScale and
                        // screenSize; the shared columns are set afterwards.
                        val device = Device(
                            if (cursor.isNull(columnIndexOrThrow)) null else cursor.getString(columnIndexOrThrow),
                            if (cursor.isNull(columnIndexOrThrow2)) null else cursor.getString(columnIndexOrThrow2),
                            cursor.getInt(columnIndexOrThrow3) != 0,
                            if (cursor.isNull(columnIndexOrThrow4)) null else cursor.getString(columnIndexOrThrow4),
                            if (cursor.isNull(columnIndexOrThrow5)) null else cursor.getString(columnIndexOrThrow5)
                        )

                        device.setGuid(if (cursor.isNull(columnIndexOrThrow6)) null else cursor.getString(columnIndexOrThrow6))
                        device.remoteId = if (cursor.isNull(columnIndexOrThrow7)) null else Integer.valueOf(cursor.getInt(columnIndexOrThrow7))
                        device.serverChangeTag = if (cursor.isNull(columnIndexOrThrow8)) null else cursor.getString(columnIndexOrThrow8)
                        device.created = SQLiteUtils.fromEpochMillis(if (cursor.isNull(columnIndexOrThrow9)) null else cursor.getLong(columnIndexOrThrow9))
                        device.lastSynced = SQLiteUtils.fromEpochMillis(if (cursor.isNull(columnIndexOrThrow10)) null else cursor.getLong(columnIndexOrThrow10))
                        device.lastUpdated = SQLiteUtils.fromEpochMillis(if (cursor.isNull(columnIndexOrThrow11)) null else cursor.getLong(columnIndexOrThrow11))
                        device.isRemoved = cursor.getInt(columnIndexOrThrow12) != 0
                        device.isResend = cursor.getInt(columnIndexOrThrow13) != 0
                        device.isPhotoOnServerIsNewer = cursor.getInt(columnIndexOrThrow14) != 0
                        device.photoLastUpdated = SQLiteUtils.fromEpochMillis(if (cursor.isNull(columnIndexOrThrow15)) null else cursor.getLong(columnIndexOrThrow15))
                        device.isPhotoStale = cursor.getInt(columnIndexOrThrow16) != 0
                        device.imageData = if (cursor.isNull(columnIndexOrThrow17)) null else cursor.getBlob(columnIndexOrThrow17)

                        existingDevice = device
                    }
                } finally {
                    cursor.close()
                    roomSQLiteQuery.release()
                }

                val dao = babyDao as BabyDao
                if (existingDevice == null) {
                    val newDevice = Device()
                    newDevice.updateFromPlist(reader, false)
                    // New devices are inserted, and existing ones updated, each inside Room's
                    // suspending withTransaction.
                    dao.database.withTransaction { dao.deviceInsertAdapter.insert(newDevice) }
                } else {
                    val device: Device = existingDevice
                    device.updateFromPlist(reader, false)
                    dao.database.withTransaction { dao.deviceUpdateAdapter.handle(device) }
                }
            }
        }

        // When no device is current after the merge, RecordMapper creates one for this context.
        // Its guid is saved as "pref_device_guid", and the device is inserted.
        if ((babyDao as BabyDao).currentDevice == null) {
            val appContext = context as Context
            val newDevice = RecordMapper.create(appContext)
            // The preference store is created on first use, with the argument 28.
            if (PreferenceStore.instance == null) {
                PreferenceStore.instance = PreferenceStore(28)
            }
            // This line only asserts that the store is non-null; the value is not used.
            PreferenceStore.instance!!
            // putStringPreference is called on the class here, not on the instance.
            PreferenceStore.putStringPreference(appContext, "pref_device_guid", newDevice.guid)
            val dao = babyDao as BabyDao
            dao.database.withTransaction { dao.deviceInsertAdapter.insert(newDevice) }
        }
    }

    /**
     * The medication (m21) and mood (m67) records that other devices changed, merged as the other
     * lists are: a known guid updates its row, a new one is inserted with remoteStatus 4.
     */
    suspend fun syncM21(items: Array<NSObject>?) {
        // recordRepository supplies the medication DAO: getMedicationRecordByGuid for the lookup
        // and insertMedicationRecord for the writes.
        val dao = database.recordRepository()
        if (items.isNullOrEmpty()) return
        // mapNotNull drops entries without a string under "20"; each of the rest yields either a
        // stored or a new record.
        val records = items.mapNotNull { item ->
            val reader = ValueReader(item as NSDictionary)
            val guid = reader.getString("20") ?: return@mapNotNull null
            val existing = dao.getMedicationRecordByGuid(guid)
            (existing ?: MedicationRecord(null, null)).also {
                it.updateFromPlist(reader, false)
                if (existing == null) it.remoteStatus = 4
            }
        }
        // The count covers new and refreshed records together.
        logger?.recordAlert("Processing ${records.size} records of type ${MedicationRecord::class}", context)
        // All records, new and refreshed alike, go through insertMedicationRecord batch by batch.
        records.batches().forEach { dao.insertMedicationRecord(*it.toTypedArray()) }
    }

    // Same merge as syncM21, for MoodRecord rows through moodRecordDao.
    suspend fun syncM67(items: Array<NSObject>?) {
        val dao = database.moodRecordDao()
        if (items.isNullOrEmpty()) return
        val records = items.mapNotNull { item ->
            val reader = ValueReader(item as NSDictionary)
            val guid = reader.getString("20") ?: return@mapNotNull null
            // One findByGuid lookup per entry that has a guid.
            val existing = dao.findByGuid(guid)
            (existing ?: MoodRecord(null, null)).also {
                it.updateFromPlist(reader, false)
                if (existing == null) it.remoteStatus = 4
            }
        }
        logger?.recordAlert("Processing ${records.size} records of type ${MoodRecord::class}", context)
        // All records go through insertRecords batch by batch.
        records.batches().forEach { dao.insertRecords(*it.toTypedArray()) }
    }

    /**
     * The server's verdict on the feeding (m22) and growth (m27) records this device sent, applied
     * as for the other processed lists (applyRemoteRecord); each item must name a stored row.
     */
    suspend fun syncM22(items: Array<NSObject>?) {
        // feedingDao supplies getRecordByGuid for the lookup and insertRecords for the writes.
        val dao = database.feedingDao()
        if (items.isNullOrEmpty()) return
        // map builds the whole list before anything is written, so one unknown guid throws
        // NoSuchElementException and nothing is saved.
        val records = items.map { item ->
            val reader = ValueReader(item as NSDictionary)
            val record = dao.getRecordByGuid(reader.getString("20"))
                ?: throw NoSuchElementException("Collection contains no element matching the predicate.")
            applyRemoteRecord(reader, record)
            record
        }
        // All matched records are written back batch by batch.
        records.batches().forEach { dao.insertRecords(*it.toTypedArray()) }
    }

    // Same as syncM22, for GrowthRecord rows through growthRecordDao; an unknown guid throws
    // before any write.
    suspend fun syncM27(items: Array<NSObject>?) {
        val dao = database.growthRecordDao()
        if (items.isNullOrEmpty()) return
        val records = items.map { item ->
            val reader = ValueReader(item as NSDictionary)
            val record = dao.getGrowthRecord(reader.getString("20"))
                ?: throw NoSuchElementException("Collection contains no element matching the predicate.")
            applyRemoteRecord(reader, record)
            record
        }
        // All matched records go through insertGrowthRecords batch by batch.
        records.batches().forEach { dao.insertGrowthRecords(*it.toTypedArray()) }
    }

    /** The stored diaper record with this guid, or null (the diaper DAO has no lookup by guid). */
    private fun diaperRecordByGuid(guid: String): DiaperRecord? = loadDiaperRecords(listOf(guid)).firstOrNull()

  /** The stored diaper records whose guid is among ids (syncDiaperRecords' lookup, also used by guid). */
  private fun loadDiaperRecords(ids: List<String>): ArrayList<DiaperRecord> {
    // Loads DiaperRecord rows for a list of guids in one IN query. syncDiaperRecords passes all
    // incoming guids, and diaperRecordByGuid passes one.
    val dao = database.diaperRecordDao()
    val sb = StringBuilder()
    sb.append("SELECT * FROM DiaperRecord WHERE guid IN (")
    val size = ids.size
    // This helper takes the count first and the builder second.
    SharedHelpers.appendPlaceholders(size, sb)
    sb.append(")")
    val sql = sb.toString()
    // acquire is sized to ids.size, the number of placeholders just written.
    val statement = RoomSQLiteQuery.acquire(sql, size)
    var i = 1
    for (id in ids) {
      if (id == null) {
        statement.bindNull(i)
      } else {
        statement.bindString(i, id)
      }
      i++
    }
    val db = dao.database
    // Room's check that the blocking lookup is not inside a suspending transaction on this thread.
    db.assertNotSuspendingTransaction()
    val cursor = DbQueryUtil.query(db, statement, false)
    val entries = try {
      val idxColor = getColumnIndexOrThrow(cursor, "color")
      val idxBrand = getColumnIndexOrThrow(cursor, "diaperBrand")
      val idxSize = getColumnIndexOrThrow(cursor, "diaperSize")
      val idxDetail = getColumnIndexOrThrow(cursor, "diaperSizeDetail")
      val idxRash = getColumnIndexOrThrow(cursor, "rash")
      val idxRecId = getColumnIndexOrThrow(cursor, "recommendationID")
      val idxSkin = getColumnIndexOrThrow(cursor, "skinAppearance")
      val idxTags = getColumnIndexOrThrow(cursor, "tags")
      val idxTexture = getColumnIndexOrThrow(cursor, "texture")
      val idxType = getColumnIndexOrThrow(cursor, "type")
      val idxOwner = getColumnIndexOrThrow(cursor, "childGUID")
      val idxParent = getColumnIndexOrThrow(cursor, "deviceGUID")
      val idxLoggedAt = getColumnIndexOrThrow(cursor, "date")
      val idxNotes = getColumnIndexOrThrow(cursor, "notes")
      val idxDirty = getColumnIndexOrThrow(cursor, "isPrimaryRecord")
      val idxSyncAttempts = getColumnIndexOrThrow(cursor, "recordType")
      val idxRetry = getColumnIndexOrThrow(cursor, "remoteStatus")
      val idxGuid = getColumnIndexOrThrow(cursor, "guid")
      val idxServerId = getColumnIndexOrThrow(cursor, "remoteId")
      val idxName = getColumnIndexOrThrow(cursor, "serverChangeTag")
      val idxCreated = getColumnIndexOrThrow(cursor, "created")
      val idxChanged = getColumnIndexOrThrow(cursor, "lastSynced")
      val idxUpdated = getColumnIndexOrThrow(cursor, "lastUpdated")
      val idxFavorite = getColumnIndexOrThrow(cursor, "isRemoved")
      val idxResend = getColumnIndexOrThrow(cursor, "isResend")
      val idxPhotoPending = getColumnIndexOrThrow(cursor, "isPhotoOnServerIsNewer")
      val idxPhotoUpdated = getColumnIndexOrThrow(cursor, "photoLastUpdated")
      val idxPhotoMissing = getColumnIndexOrThrow(cursor, "isPhotoStale")
      val idxPhotoData = getColumnIndexOrThrow(cursor, "imageData")
      val list = ArrayList<DiaperRecord>(cursor.count)
      while (cursor.moveToNext()) {
        // DiaperRecord is built with no arguments. childGUID and deviceGUID are set as fields
        // below, unlike the other record types, which take them in the constructor.
        val entry = DiaperRecord()
        entry.color = if (cursor.isNull(idxColor)) null else cursor.getInt(idxColor)
        entry.diaperBrand = if (cursor.isNull(idxBrand)) null else cursor.getInt(idxBrand)
        entry.diaperSize = if (cursor.isNull(idxSize)) null else cursor.getString(idxSize)
        entry.diaperSizeDetail = if (cursor.isNull(idxDetail)) null else cursor.getString(idxDetail)
        entry.rash = if (cursor.isNull(idxRash)) null else cursor.getInt(idxRash)
        entry.recommendationID = if (cursor.isNull(idxRecId)) null else cursor.getString(idxRecId)
        entry.skinAppearance = if (cursor.isNull(idxSkin)) null else cursor.getInt(idxSkin)
        entry.tags = if (cursor.isNull(idxTags)) null else cursor.getString(idxTags)
        entry.texture = if (cursor.isNull(idxTexture)) null else cursor.getInt(idxTexture)
        // type is read with getInt and no null test.
        entry.type = cursor.getInt(idxType)
        entry.childGUID = if (cursor.isNull(idxOwner)) null else cursor.getString(idxOwner)
        entry.deviceGUID = if (cursor.isNull(idxParent)) null else cursor.getString(idxParent)
        entry.date = SharedHelpers.fromEpochMillis(if (cursor.isNull(idxLoggedAt)) null else cursor.getLong(idxLoggedAt))
        entry.notes = if (cursor.isNull(idxNotes)) null else cursor.getString(idxNotes)
        entry.isPrimaryRecord = cursor.getInt(idxDirty) != 0
        entry.recordType = cursor.getInt(idxSyncAttempts)
        entry.remoteStatus = cursor.getInt(idxRetry)
        entry.setGuid(if (cursor.isNull(idxGuid)) null else cursor.getString(idxGuid))
        entry.remoteId = if (cursor.isNull(idxServerId)) null else cursor.getInt(idxServerId)
        entry.serverChangeTag = if (cursor.isNull(idxName)) null else cursor.getString(idxName)
        entry.created = SharedHelpers.fromEpochMillis(if (cursor.isNull(idxCreated)) null else cursor.getLong(idxCreated))
        entry.lastSynced = SharedHelpers.fromEpochMillis(if (cursor.isNull(idxChanged)) null else cursor.getLong(idxChanged))
        entry.lastUpdated = SharedHelpers.fromEpochMillis(if (cursor.isNull(idxUpdated)) null else cursor.getLong(idxUpdated))
        entry.isRemoved = cursor.getInt(idxFavorite) != 0
        entry.isResend = cursor.getInt(idxResend) != 0
        entry.isPhotoOnServerIsNewer = cursor.getInt(idxPhotoPending) != 0
        entry.photoLastUpdated = SharedHelpers.fromEpochMillis(if (cursor.isNull(idxPhotoUpdated)) null else cursor.getLong(idxPhotoUpdated))
        entry.isPhotoStale = cursor.getInt(idxPhotoMissing) != 0
        entry.imageData = if (cursor.isNull(idxPhotoData)) null else cursor.getBlob(idxPhotoData)
        list.add(entry)
      }
      list
    } finally {
      cursor.close()
      statement.release()
    }
    // Rows come back in cursor order. An empty ids list gives "IN ()", which matches nothing, and
    // an empty list.
    return entries
  }

    /** The guid of the child's diary, or null when the child has none. */
    private fun diaryGuidOfChild(childGuid: String): String? {
        // Selects only guid, so column 0 of the cursor is the diary guid.
        val query = RoomSQLiteQuery.acquire("SELECT guid FROM Diary WHERE childGUID = ?", 1)
        query.bindString(1, childGuid)
        return try {
            // use closes the cursor, and finally releases the query, even when reading fails.
            // moveToFirst takes the first match, and no match returns null.
            DbQueryUtil.query(database, query, false).use { if (it.moveToFirst()) it.getString(0) else null }
        } finally {
            query.release()
        }
    }
}
