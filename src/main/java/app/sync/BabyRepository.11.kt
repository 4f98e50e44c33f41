package app.sync

import app.util.AppUtils
import app.support.SharedHelpers
import android.content.Context
import androidx.room.RoomSQLiteQuery
import androidx.room.util.DBUtil
import com.dd.plist.NSArray
import com.dd.plist.NSDictionary
import com.dd.plist.NSObject
import com.obreno.apps.baby.model.BabyDatabase
import data.Syncable
import app.diary.Diary
import logging.SyncLogger
import app.plist.ValueReader
import java.time.LocalDateTime
import java.util.ArrayList

class BabyRepository : Syncable {

    var context: Any? = null
    var database: Any? = null
    var state: Any? = null
    var diaryEntries: Any? = null
    var cache: Any? = null
    var extras: Any? = null
    var logger: Any? = null

    // Runs the full sync of one payload: every section in turn, then the
    // last-sync preference and the batch bookkeeping.
    suspend fun sync(reader: ValueReader) {
        // A missing or non-dictionary m0 falls back to an empty dictionary, so the meta reads
        // below don't throw.
        val meta = ValueReader(reader.value("m0") as? NSDictionary ?: NSDictionary())
        // m30 is required: the unchecked cast throws when it is missing or not a dictionary,
        // before any section is synced.
        storeAppIdentifier(reader.value("m30") as NSDictionary)

        syncM6((reader.value("m6") as? NSArray)?.array)
        syncM13((reader.value("m13") as? NSArray)?.array)

        // Diary rows are looked up by guid: existing ones are updated, missing ones inserted.
        val diaryItems: Array<NSObject>? = (reader.value("m31") as? NSArray)?.array
        // When m31 is absent, diaryEntries keeps its previous value instead of being cleared.
        if (diaryItems != null) {
            val diaryDao = (database as BabyDatabase).diaryDao()
            val list = ArrayList<Diary>()
            for (item in diaryItems) {
                val itemReader = ValueReader(item as NSDictionary)
                val guid = itemReader.string("20")
                // Items without a guid under key "20" are skipped and never reach the list.
                if (guid != null) {
                    val query = RoomSQLiteQuery.acquire("SELECT * FROM Diary WHERE guid = ?", 1)
                    query.bindString(1, guid)
                    val db = diaryDao.database
                    // Room's check that no suspending transaction is open on this thread; the
                    // lookup runs blocking.
                    db.assertNotSuspendingTransaction()
                    val cursor = DBUtil.query(db, query, false)
                    val existing: Diary? = try {
                        // A missing column throws here; the finally below still closes the cursor
                        // and releases the query.
                        val childGuidIndex = AppUtils.getColumnIndexOrThrow(cursor, "childGUID")
                        val guidIndex = AppUtils.getColumnIndexOrThrow(cursor, "guid")
                        val remoteIdIndex = AppUtils.getColumnIndexOrThrow(cursor, "remoteId")
                        val serverChangeTagIndex = AppUtils.getColumnIndexOrThrow(cursor, "serverChangeTag")
                        val createdIndex = AppUtils.getColumnIndexOrThrow(cursor, "created")
                        val lastSyncedIndex = AppUtils.getColumnIndexOrThrow(cursor, "lastSynced")
                        val lastUpdatedIndex = AppUtils.getColumnIndexOrThrow(cursor, "lastUpdated")
                        val isRemovedIndex = AppUtils.getColumnIndexOrThrow(cursor, "isRemoved")
                        val isResendIndex = AppUtils.getColumnIndexOrThrow(cursor, "isResend")
                        val isPhotoOnServerIsNewerIndex =
                            AppUtils.getColumnIndexOrThrow(cursor, "isPhotoOnServerIsNewer")
                        val photoLastUpdatedIndex = AppUtils.getColumnIndexOrThrow(cursor, "photoLastUpdated")
                        val isPhotoStaleIndex = AppUtils.getColumnIndexOrThrow(cursor, "isPhotoStale")
                        val imageDataIndex = AppUtils.getColumnIndexOrThrow(cursor, "imageData")
                        // Only the first matching row is used; further rows with the same guid are
                        // ignored.
                        if (cursor.moveToFirst()) {
                            val childGuid = if (cursor.isNull(childGuidIndex)) null else cursor.getString(childGuidIndex)
                            val found = Diary(childGuid)
                            found.setGuid(if (cursor.isNull(guidIndex)) null else cursor.getString(guidIndex))
                            found.remoteId = if (cursor.isNull(remoteIdIndex)) null else cursor.getInt(remoteIdIndex)
                            found.serverChangeTag =
                                if (cursor.isNull(serverChangeTagIndex)) null else cursor.getString(serverChangeTagIndex)
                            found.created = SharedHelpers.fromTimestamp(
                                if (cursor.isNull(createdIndex)) null else cursor.getLong(createdIndex)
                            )
                            found.lastSynced = SharedHelpers.fromTimestamp(
                                if (cursor.isNull(lastSyncedIndex)) null else cursor.getLong(lastSyncedIndex)
                            )
                            found.lastUpdated = SharedHelpers.fromTimestamp(
                                if (cursor.isNull(lastUpdatedIndex)) null else cursor.getLong(lastUpdatedIndex)
                            )
                            // Flags are stored as integers, and any non-zero value reads as true.
                            found.isRemoved = cursor.getInt(isRemovedIndex) != 0
                            found.isResend = cursor.getInt(isResendIndex) != 0
                            found.isPhotoOnServerIsNewer = cursor.getInt(isPhotoOnServerIsNewerIndex) != 0
                            found.photoLastUpdated = SharedHelpers.fromTimestamp(
                                if (cursor.isNull(photoLastUpdatedIndex)) null else cursor.getLong(photoLastUpdatedIndex)
                            )
                            found.isPhotoStale = cursor.getInt(isPhotoStaleIndex) != 0
                            found.imageData = if (cursor.isNull(imageDataIndex)) null else cursor.getBlob(imageDataIndex)
                            found
                        } else {
                            null
                        }
                    } finally {
                        // The cursor is closed and the query returned to Room's pool on every
                        // path, including a throw while mapping.
                        cursor.close()
                        query.release()
                    }
                    if (existing == null) {
                        // A new row starts with an empty child guid, and updateFrom then fills it
                        // from the item.
                        val created = Diary("")
                        created.updateFrom(itemReader, false)
                        db.assertNotSuspendingTransaction()
                        // Each insert commits in its own transaction, so a later failure doesn't
                        // roll back items already written.
                        db.beginTransaction()
                        try {
                            diaryDao.insertionAdapterOfDiary.insert(created)
                            db.setTransactionSuccessful()
                        } finally {
                            db.endTransaction()
                        }
                        list.add(created)
                    } else {
                        existing.updateFrom(itemReader, false)
                        diaryDao.update(existing)
                        list.add(existing)
                    }
                }
            }
            // Stores a read-only copy in payload order, holding both inserted and updated rows.
            diaryEntries = list.toList()
        }

        // Sections run one after another in this fixed order, each finishing before the next
        // starts.
        syncM7((reader.value("m7") as? NSArray)?.array)
        syncM38((reader.value("m38") as? NSArray)?.array)
        syncM18((reader.value("m18") as? NSArray)?.array)
        syncM17((reader.value("m17") as? NSArray)?.array)
        syncM44((reader.value("m44") as? NSArray)?.array)
        syncM56((reader.value("m56") as? NSArray)?.array)
        syncM16((reader.value("m16") as? NSArray)?.array)
        syncM14((reader.value("m14") as? NSArray)?.array)
        syncM19((reader.value("m19") as? NSArray)?.array)
        syncM20((reader.value("m20") as? NSArray)?.array)
        syncM21((reader.value("m21") as? NSArray)?.array)
        syncM67((reader.value("m67") as? NSArray)?.array)
        syncM15((reader.value("m15") as? NSArray)?.array)
        syncM32((reader.value("m32") as? NSArray)?.array)
        syncM52((reader.value("m52") as? NSArray)?.array)
        syncM53((reader.value("m53") as? NSArray)?.array)
        syncDiaryEntries((reader.value("m8") as? NSArray)?.array)
        syncM39((reader.value("m39") as? NSArray)?.array)
        syncM26((reader.value("m26") as? NSArray)?.array)
        syncM25((reader.value("m25") as? NSArray)?.array)
        syncM45((reader.value("m45") as? NSArray)?.array)
        syncM57((reader.value("m57") as? NSArray)?.array)
        syncM24((reader.value("m24") as? NSArray)?.array)
        syncM22((reader.value("m22") as? NSArray)?.array)
        syncM27((reader.value("m27") as? NSArray)?.array)
        syncM28((reader.value("m28") as? NSArray)?.array)
        syncM29((reader.value("m29") as? NSArray)?.array)
        syncM68((reader.value("m68") as? NSArray)?.array)
        syncM23((reader.value("m23") as? NSArray)?.array)
        syncM33((reader.value("m33") as? NSArray)?.array)
        syncM54((reader.value("m54") as? NSArray)?.array)
        syncM55((reader.value("m55") as? NSArray)?.array)

        // lastSync is read only after every section has been applied.
        val lastSync: LocalDateTime? = handleJoinResponse(meta)

        val settings = SettingsManager.instance
        // Throws if context is not a Context, after all sections are already stored.
        val appContext = context as Context
        val preferences = settings.preferences
        // A null lastSync clears the stored preference rather than keeping an older value.
        if (lastSync == null) {
            preferences.remove(appContext, "pref_last_sync")
        } else {
            preferences.putDateTime(appContext, "pref_last_sync", lastSync)
        }

        val recordCount = meta.int("m69")
        // A missing batch number counts as 0. A missing record count is logged as "null".
        val batchNumber = meta.int("m74") ?: 0
        // A null logger only skips logging. Any other non-SyncLogger value makes the cast throw.
        val syncLogger = logger as SyncLogger?
        if (syncLogger != null) {
            val message = "Batch sync record count: $recordCount, batch number: $batchNumber"
            syncLogger.log(message, context as Context)
        }

        // A missing record count is passed to the batch manager as 0.
        if (recordCount != null) {
            val batchManager = BatchSyncManager.instance
            batchManager.handleBatch(recordCount, batchNumber, lastSync, context as Context)
        } else {
            val batchManager = BatchSyncManager.instance
            batchManager.handleBatch(0, batchNumber, lastSync, context as Context)
        }

        // finishSync always runs after handleBatch, with the same lastSync.
        val batchManager = BatchSyncManager.instance
        batchManager.finishSync(lastSync, context as Context)
    }
}
