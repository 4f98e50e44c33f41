/*
 * Reads and writes appointment question records and fills device lookups through the Room database
 * passed to the constructor. loadDevicesByGuid takes an ArrayMap keyed by device guid. For each
 * key that matches a Device row, it puts a Device built from that row back under the key.
 * findAppointmentQuestion builds one record from the first row with a given guid, and
 * insertRecords writes records inside one transaction. All three reach the database through the
 * cache field, and inserts go through store.
 */
package app.baby.records

import androidx.room.util.recursiveFetchArrayMap
import androidx.room.util.getColumnIndex

import androidx.room.util.getColumnIndexOrThrow

import androidx.collection.ArrayMap
import androidx.room.RoomSQLiteQuery
import app.database.Device
import database.MultiEntityInsertAdapter
import app.database.RecordInserter
import app.photo.SyncedItem
import app.db.DbQueryUtil
import app.support.SharedHelpers
import app.util.AppUtils
import com.obreno.apps.baby.model.BabyDatabase_Impl

/**
 * cache, lock and store are untyped; the methods cast them back to the database, the insert
 * statement and the insert adapter.
 */
class RecordRepository2 {

  val cache: Any
  val lock: Any
  val store: Any

  constructor(database: BabyDatabase_Impl) {
    cache = database
    lock = MultiEntityInsertAdapter(database, 10)
    store = RecordInserter(database, 13)
  }

  /**
   * Fills values in place: only keys that match a Device row get a new value, and other entries
   * keep what they had. An empty map returns before any SQL runs.
   */
  fun loadDevicesByGuid(map: ArrayMap<String, Device>) {
    if (map.keys.isEmpty()) {
      return
    }
    val size = map.size
    // Too many keys for one statement: load the devices chunk by chunk.
    if (size > 999) {
      val fetchChunk: (ArrayMap<String, Device>) -> Unit = { chunk -> loadDevicesByGuid(chunk) }
      // 999 is SQLite's default limit on bound parameters per statement. recursiveFetchArrayMap
      // hands this method smaller maps and copies their results back, so every call that reaches
      // the SQL below binds at most 999 keys.
      recursiveFetchArrayMap(map, false, fetchChunk)
      return
    }
    val builder = StringBuilder()
    // The column order here fixes the positions 0 to 16 read in the loop below, so adding or
    // moving a column means renumbering those reads.
    builder.append("SELECT `name`,`nickname`,`isCurrent`,`screenScale`,`screenSize`,`guid`,`remoteId`,`serverChangeTag`,`created`,`lastSynced`,`lastUpdated`,`isRemoved`,`isResend`,`isPhotoOnServerIsNewer`,`photoLastUpdated`,`isPhotoStale`,`imageData` FROM `Device` WHERE `guid` IN (")
    val placeholderCount = map.keys.size
    // Must add exactly as many placeholders as there are keys, because the loop below binds one
    // argument per key, starting at index 1.
    SharedHelpers.appendPlaceholders(placeholderCount, builder)
    builder.append(")")
    val sql = builder.toString()
    val argCount = map.keys.size
    val buildQuery = RoomSQLiteQuery.acquire(sql, argCount)
    val itRemovals = map.keys.iterator()
    var argIndex = 1
    while (itRemovals.hasNext()) {
      val item = itRemovals.next()
      // A null key is bound as SQL NULL, and IN never matches NULL, so such a key gets no row and
      // keeps its old value.
      if (item == null) {
        buildQuery.bindNull(argIndex)
      } else {
        buildQuery.bindString(argIndex, item)
      }
      argIndex += 1
    }
    val db = this.cache as BabyDatabase_Impl
    val query = DbQueryUtil.query(db, buildQuery, false)
    try {
      val guidIndex = getColumnIndex(query, "guid")
      // Without a guid column no row can be matched to a key, so the map is left as is; the
      // finally block still closes the cursor.
      if (guidIndex == -1) return

      while (query.moveToNext()) {

        val guid = if (query.isNull(guidIndex)) null else query.getString(guidIndex)
        if (guid != null) {
          // Rows whose guid is not a key are skipped; if two rows share a guid, the later one
          // overwrites the earlier in the map.
          if (map.containsKey(guid)) {

            val name = if (query.isNull(0)) null else query.getString(0)
            val nickname = if (query.isNull(1)) null else query.getString(1)
            // Flags are stored as integers and any nonzero value reads as true, so 2 gives true
            // and 0 gives false.
            val isCurrent = query.getInt(2) != 0
            val screenScale = if (query.isNull(3)) null else query.getString(3)
            val screenSize = if (query.isNull(4)) null else query.getString(4)
            // The constructor takes only the first five columns; the remaining ones are set as
            // properties afterwards.
            val device = Device(name, nickname, isCurrent, screenScale, screenSize)

            val deviceGuid = if (query.isNull(5)) null else query.getString(5)
            device.setGuid(deviceGuid)
            val remoteId = if (query.isNull(6)) null else query.getInt(6)
            device.remoteId = remoteId
            val serverChangeTag = if (query.isNull(7)) null else query.getString(7)
            device.serverChangeTag = serverChangeTag

            val created = if (query.isNull(8)) null else query.getLong(8)
            // The nullable millisecond value, null when the column is NULL, is handed to
            // SharedHelpers.fromEpochMillis for conversion, as with the other timestamps below.
            device.created = SharedHelpers.fromEpochMillis(created)
            val lastSynced = if (query.isNull(9)) null else query.getLong(9)
            device.lastSynced = SharedHelpers.fromEpochMillis(lastSynced)
            val lastUpdated = if (query.isNull(10)) null else query.getLong(10)
            device.lastUpdated = SharedHelpers.fromEpochMillis(lastUpdated)
            val isRemoved = query.getInt(11) != 0
            device.isRemoved = isRemoved
            val isResend = query.getInt(12) != 0
            device.isResend = isResend
            val isPhotoOnServerIsNewer = query.getInt(13) != 0
            device.isPhotoOnServerIsNewer = isPhotoOnServerIsNewer
            val photoLastUpdated = if (query.isNull(14)) null else query.getLong(14)
            device.photoLastUpdated = SharedHelpers.fromEpochMillis(photoLastUpdated)
            val isPhotoStale = query.getInt(15) != 0
            device.isPhotoStale = isPhotoStale
            val imageData = if (query.isNull(16)) null else query.getBlob(16)
            device.imageData = imageData
            map.put(guid, device)
          }
        }
      }
    } finally {
      query.close()
    }
  }

  /**
   * Returns the record whose guid column equals the argument, or null when none does. A null
   * argument is bound as NULL, and guid = NULL is never true in SQL, so it always yields null.
   */
  fun findAppointmentQuestion(patientGuid: String?): AppointmentQuestionRecord? {
    val builder = RoomSQLiteQuery.acquire("SELECT * FROM AppointmentQuestionRecord WHERE guid = ?", 1)
    if (patientGuid == null) {
      builder.bindNull(1)
    } else {
      builder.bindString(1, patientGuid)
    }
    val database = this.cache as BabyDatabase_Impl
    database.assertNotSuspendingTransaction()
    val cursor = DbQueryUtil.query(database, builder, false)
    try {
      // SELECT * leaves column order to the table, so each index is looked up by name; the
      // androidx lookups throw when a column is missing, before any row is read.
      val isCompletedIndex =
          AppUtils
              .getColumnIndexOrThrow(cursor, "isCompleted")
      val questionIndex =
          AppUtils.getColumnIndexOrThrow(cursor, "question")
      val childGuidIndex =
          AppUtils.getColumnIndexOrThrow(cursor, "childGUID")
      val deviceGuidIndex =
          AppUtils.getColumnIndexOrThrow(cursor, "deviceGUID")
      val dateIndex = getColumnIndexOrThrow(cursor, "date")
      val notesIndex = getColumnIndexOrThrow(cursor, "notes")
      val isPrimaryRecordIndex =
          AppUtils
              .getColumnIndexOrThrow(cursor, "isPrimaryRecord")
      val recordTypeIndex =
          AppUtils.getColumnIndexOrThrow(cursor, "recordType")
      val remoteStatusIndex =
          AppUtils.getColumnIndexOrThrow(cursor, "remoteStatus")
      val guidIndex = getColumnIndexOrThrow(cursor, "guid")
      val remoteIdIndex = getColumnIndexOrThrow(cursor, "remoteId")
      val serverChangeTagIndex =
          AppUtils.getColumnIndexOrThrow(cursor, "serverChangeTag")
      val createdIndex = getColumnIndexOrThrow(cursor, "created")
      val lastSyncedIndex =
          AppUtils.getColumnIndexOrThrow(cursor, "lastSynced")
      val lastUpdatedIndex =
          AppUtils.getColumnIndexOrThrow(cursor, "lastUpdated")
      val isRemovedIndex =
          AppUtils.getColumnIndexOrThrow(cursor, "isRemoved")
      val isResendIndex =
          AppUtils.getColumnIndexOrThrow(cursor, "isResend")
      val isPhotoOnServerIsNewerIndex =
          AppUtils.getColumnIndexOrThrow(cursor, "isPhotoOnServerIsNewer")
      val photoLastUpdatedIndex =
          AppUtils.getColumnIndexOrThrow(cursor, "photoLastUpdated")
      val isPhotoStaleIndex =
          AppUtils.getColumnIndexOrThrow(cursor, "isPhotoStale")
      val imageDataIndex =
          AppUtils.getColumnIndexOrThrow(cursor, "imageData")

      // Only the first matching row is read; if the cursor is empty, control falls through to the
      // final return null.
      if (cursor.moveToFirst()) {
        val childGuid = if (cursor.isNull(childGuidIndex)) null else cursor.getString(childGuidIndex)
        val deviceGuid = if (cursor.isNull(deviceGuidIndex)) null else cursor.getString(deviceGuidIndex)
        // Only the child and device guids go through the constructor; every other column is
        // assigned afterwards.
        val patient = AppointmentQuestionRecord(childGuid, deviceGuid)

        val isCompleted = cursor.getInt(isCompletedIndex) != 0
        // The isCompleted column is stored in flagged, and question below goes into title, so
        // renaming either side means keeping this pairing.
        patient.flagged = isCompleted

        val question = if (cursor.isNull(questionIndex)) null else cursor.getString(questionIndex)
        patient.title = question

        val date = if (cursor.isNull(dateIndex)) null else cursor.getLong(dateIndex)
        patient.date = SharedHelpers.fromEpochMillis(date)
        val notes = if (cursor.isNull(notesIndex)) null else cursor.getString(notesIndex)
        patient.notes = notes

        val isPrimaryRecord = cursor.getInt(isPrimaryRecordIndex) != 0
        patient.isPrimaryRecord = isPrimaryRecord

        // recordType and remoteStatus are read with no null check, unlike the nullable columns
        // around them.
        val recordType = cursor.getInt(recordTypeIndex)
        patient.recordType = recordType
        val remoteStatus = cursor.getInt(remoteStatusIndex)
        patient.remoteStatus = remoteStatus

        val guid = if (cursor.isNull(guidIndex)) null else cursor.getString(guidIndex)
        patient.setGuid(guid)
        val remoteId = if (cursor.isNull(remoteIdIndex)) null else cursor.getInt(remoteIdIndex)
        patient.remoteId = remoteId
        val serverChangeTag = if (cursor.isNull(serverChangeTagIndex)) null else cursor.getString(serverChangeTagIndex)
        patient.serverChangeTag = serverChangeTag
        val created = if (cursor.isNull(createdIndex)) null else cursor.getLong(createdIndex)
        patient.created = SharedHelpers.fromEpochMillis(created)
        val lastSynced = if (cursor.isNull(lastSyncedIndex)) null else cursor.getLong(lastSyncedIndex)
        patient.lastSynced = SharedHelpers.fromEpochMillis(lastSynced)
        val lastUpdated = if (cursor.isNull(lastUpdatedIndex)) null else cursor.getLong(lastUpdatedIndex)
        patient.lastUpdated = SharedHelpers.fromEpochMillis(lastUpdated)
        val isRemoved = cursor.getInt(isRemovedIndex) != 0
        patient.isRemoved = isRemoved
        val isResend = cursor.getInt(isResendIndex) != 0
        patient.isResend = isResend
        val isPhotoOnServerIsNewer = cursor.getInt(isPhotoOnServerIsNewerIndex) != 0
        patient.isPhotoOnServerIsNewer = isPhotoOnServerIsNewer
        val photoLastUpdated = if (cursor.isNull(photoLastUpdatedIndex)) null else cursor.getLong(photoLastUpdatedIndex)
        patient.photoLastUpdated = SharedHelpers.fromEpochMillis(photoLastUpdated)
        val isPhotoStale = cursor.getInt(isPhotoStaleIndex) != 0
        patient.isPhotoStale = isPhotoStale
        val imageData = if (cursor.isNull(imageDataIndex)) null else cursor.getBlob(imageDataIndex)
        patient.imageData = imageData
        return patient
      }
    } finally {
      // Runs on every exit, including the return inside the if: the cursor is closed and the query
      // object is released back to Room's pool, so neither may be used afterwards.
      cursor.close()
      builder.release()
    }
    return null
  }

  /**
   * Inserts all given records in one transaction, so either all are written or, if the insert
   * throws, none are.
   */
  fun insertRecords(vararg patients: AppointmentQuestionRecord) {
    val db = this.cache as BabyDatabase_Impl
    db.assertNotSuspendingTransaction()
    db.beginTransaction()
    try {
      val inserter = this.store as RecordInserter
      inserter.insert(patients)
      // Reached only when insert returns normally; endTransaction then commits, while without this
      // mark it rolls the whole batch back.
      db.setTransactionSuccessful()
    } finally {
      db.endTransaction()
    }
  }
}
