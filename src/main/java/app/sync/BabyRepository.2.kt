package app.sync

import androidx.room.util.getColumnIndexOrThrow

import android.content.Context
import app.baby.feeding.DiaperRecord
import app.collection.CollectionUtils
import app.database.AlertRecorder
import app.diary.DiaryEntry
import app.db.DbQueryUtil
import app.plist.ValueReader
import app.provider.Provider2
import androidx.room.RoomSQLiteQuery
import app.support.SharedHelpers
import com.dd.plist.NSDictionary
import com.dd.plist.NSObject
import com.obreno.apps.baby.model.BabyDatabase
import java.time.LocalDateTime
import V1.l_2

class BabyRepository : Provider2 {
  @JvmField var context: Any? = null
  @JvmField var database: Any? = null
  @JvmField var preferences: Any? = null
  @JvmField var batchSyncNotifier: Any? = null
  @JvmField var owner: Any? = null
  @JvmField var logger: Any? = null
  @JvmField var listener: Any? = null

  suspend fun syncDiaperRecords(records: Array<NSObject>?) {
    // The cast runs before the empty check, so database must be a BabyDatabase even when there is
    // nothing to sync.
    val dao = (database as BabyDatabase).w()
    if (records == null || records.isEmpty()) {
      return
    }
    (logger as AlertRecorder?)?.recordAlert("Processing ${records.size} updated records of type ${DiaperRecord::class}", context as Context)
    // Collect the guids of the incoming records
    val ids = ArrayList<String>()
    for (pv in records) {
      val rec = pv as NSDictionary
      val guidVal = rec.h("20")
      // A guid value that is an l_2 counts as no guid and is left out of the query.
      val guid = if (guidVal != null && guidVal !is l_2) guidVal.toString() else null
      if (guid != null) {
        ids.add(guid)
      }
    }

    val sb = StringBuilder()
    sb.append("SELECT * FROM DiaperRecord WHERE guid IN (")
    val size = ids.size
    // The number of placeholders must equal the number of ids bound below, or binding goes out of
    // range.
    SharedHelpers.appendPlaceholders(size, sb)
    sb.append(")")
    val sql = sb.toString()
    val statement = RoomSQLiteQuery.acquire(sql, size)
    // Bind positions are 1-based.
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
    // The query below blocks, so it must not run inside a suspending transaction.
    db.assertNotSuspendingTransaction()
    val cursor = DbQueryUtil.query(db, statement, false)
    // The finally block closes the cursor and releases the statement even when a column lookup
    // throws.
    val entries = try {
      // Every column index is resolved once before any row is read, so a missing column fails
      // before anything is built.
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
      // The list is presized to the row count. It stays empty when no guid matched.
      val list = ArrayList<DiaperRecord>(cursor.count)
      while (cursor.moveToNext()) {
        val entry = DiaperRecord()
        entry.t = if (cursor.isNull(idxColor)) null else cursor.getInt(idxColor)
        entry.u = if (cursor.isNull(idxBrand)) null else cursor.getInt(idxBrand)
        entry.v = if (cursor.isNull(idxSize)) null else cursor.getString(idxSize)
        entry.w = if (cursor.isNull(idxDetail)) null else cursor.getString(idxDetail)
        entry.x = if (cursor.isNull(idxRash)) null else cursor.getInt(idxRash)
        entry.y = if (cursor.isNull(idxRecId)) null else cursor.getString(idxRecId)
        entry.z = if (cursor.isNull(idxSkin)) null else cursor.getInt(idxSkin)
        entry.A = if (cursor.isNull(idxTags)) null else cursor.getString(idxTags)
        entry.B = if (cursor.isNull(idxTexture)) null else cursor.getInt(idxTexture)
        entry.C = cursor.getInt(idxType)
        entry.childGUID = if (cursor.isNull(idxOwner)) null else cursor.getString(idxOwner)
        entry.deviceGUID = if (cursor.isNull(idxParent)) null else cursor.getString(idxParent)
        entry.date = SharedHelpers.fromEpochMillis(if (cursor.isNull(idxLoggedAt)) null else cursor.getLong(idxLoggedAt))
        entry.notes = if (cursor.isNull(idxNotes)) null else cursor.getString(idxNotes)
        // Flags are stored as integers, and any non-zero value means true.
        entry.isPrimaryRecord = cursor.getInt(idxDirty) != 0
        entry.recordType = cursor.getInt(idxSyncAttempts)
        entry.remoteStatus = cursor.getInt(idxRetry)
        entry.setGuid(if (cursor.isNull(idxGuid)) null else cursor.getString(idxGuid))
        entry.remoteId = if (cursor.isNull(idxServerId)) null else cursor.getInt(idxServerId)
        entry.name = if (cursor.isNull(idxName)) null else cursor.getString(idxName)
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
    // Every incoming record must match a stored record with the same guid
    for (pv in records) {
      val rec = pv as NSDictionary
      val reader = ValueReader(rec)
      var idx = -1
      var matchedIndex: Int? = null
      for (entry in entries) {
        idx++
        if (entry.getGuid() == reader.getString("20")) {
          matchedIndex = idx
          break
        }
      }
      if (matchedIndex != null) {
        applyRemoteRecord(reader, entries[matchedIndex])
      } else {
        // Any incoming record with no stored match aborts the whole batch here, and nothing is
        // written, because inserting only starts after every record has matched.
        throw NoSuchElementException("Collection contains no element matching the predicate.")
      }
    }
    // Inserting in chunks keeps each call to a bounded batch rather than one call for the whole
    // list.
    for (chunk in CollectionUtils.chunked(entries)) {
      dao.insertRecords(*chunk.toTypedArray())
    }
  }

  fun syncDiaryEntries(records: Array<NSObject>?) {
    // Only null returns early here. An empty array still runs the query with no placeholders.
    if (records == null) {
      return
    }
    // Collect the guids of the incoming records
    val ids = ArrayList<String>()
    for (pv in records) {
      val rec = pv as NSDictionary
      val guidVal = rec.h("20")
      val guid = if (guidVal != null && guidVal !is l_2) guidVal.toString() else null
      if (guid != null) {
        ids.add(guid)
      }
    }

    val dao = (database as BabyDatabase).y()
    val sb = StringBuilder()
    sb.append("SELECT * FROM DiaryEntry WHERE guid IN (")
    val size = ids.size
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
    db.assertNotSuspendingTransaction()
    val cursor = DbQueryUtil.query(db, statement, false)
    val entries = try {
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
        val entry = DiaryEntry(
            SharedHelpers.fromEpochMillis(if (cursor.isNull(idxDate)) null else cursor.getLong(idxDate)),
            if (cursor.isNull(idxDiaryGuid)) null else cursor.getString(idxDiaryGuid),
            if (cursor.isNull(idxDeviceGuid)) null else cursor.getString(idxDeviceGuid),
            if (cursor.isNull(idxContent)) null else cursor.getString(idxContent),
            cursor.getInt(idxStatus),
            if (cursor.isNull(idxSource)) null else cursor.getInt(idxSource),
            if (cursor.isNull(idxTitle)) null else cursor.getString(idxTitle))
        entry.setGuid(if (cursor.isNull(idxGuid)) null else cursor.getString(idxGuid))
        entry.remoteId = if (cursor.isNull(idxServerId)) null else cursor.getInt(idxServerId)
        entry.name = if (cursor.isNull(idxName)) null else cursor.getString(idxName)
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
        if (entry.getGuid() == reader.getString("20")) {
          matchedIndex = idx
          break
        }
      }
      // An unmatched record throws here, but records earlier in the loop have already been
      // upserted, so a batch can be partly saved.
      val matched = matchedIndex ?: throw NoSuchElementException("Collection contains no element matching the predicate.")
      val targetEntry = entries[matched]
      // Status 492 copies the plist fields into the entry. Any other present status sets
      // remoteStatus to 3, and a missing status sets it to 4.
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
      val remoteId = targetEntry.remoteId
      // An absent incoming id also counts as a change. A stored id of 7 with no "1" key therefore
      // becomes null.
      if (remoteId == null || remoteId != reader.getInt("1")) {
        targetEntry.remoteId = reader.getInt("1")
      }
      // This is local wall-clock time, set on every processed entry whatever its status.
      targetEntry.lastSynced = LocalDateTime.now()
      // The change tag is only replaced when the key is present. A missing key keeps the stored
      // tag.
      var nameVal: String? = reader.getString("0")
      if (nameVal != null) {
        targetEntry.name = nameVal
      }
      // Each entry is upserted as soon as it is handled, inside the loop.
      dao.upsert(targetEntry)
    }
  }
}
