package app.sync

import app.util.AppUtils
import app.support.SharedHelpers
import android.content.Context
import android.content.Intent
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import androidx.room.RoomDatabase
import androidx.room.RoomSQLiteQuery
import androidx.room.util.DBUtil
import app.database.BabyDao
import app.baby.ChildProfile
import app.baby.RecordDeleter
import app.database.RecordInserter
import app.baby.SyncLogger
import app.database.Child
import app.diary.DiaryEntryRow
import app.diary.DiaryEntry
import app.handler.ChangeHandler
import app.session.SessionStore
import app.plist.ValueReader
import com.dd.plist.NSDictionary
import com.dd.plist.NSObject
import com.obreno.apps.baby.model.BabyDatabase
import com.obreno.apps.baby.model.BabyDatabase_Impl
import java.util.ArrayList

// Joins children and diaries from the server, and applies inserted and updated
// records from incoming plist data.
class BabyRepository : ChangeHandler {

    @JvmField
    var context: Any? = null

    @JvmField
    var database: Any? = null

    @JvmField
    var babyDao: Any? = null

    @JvmField
    var serverDiaries: Any? = null

    @JvmField
    var serverChildren: Any? = null

    @JvmField
    var logger: Any? = null

    @JvmField
    var payload: Any? = null

    suspend fun joinChildren() {
        (logger as SyncLogger?)?.log("Processing join", context as Context)
        // Both lists must be non-empty. On either early return no child is inserted, pendingJoin
        // is not cleared and no "join" broadcast is sent.
        val diariesEmpty = (serverDiaries as List<*>).isEmpty()
        val appContext = context as Context
        val syncLogger = logger as SyncLogger?
        if (diariesEmpty) {
            syncLogger?.log("ERROR: No diaries returned by the server during join", appContext)
            return
        }
        if ((serverChildren as List<*>).isEmpty()) {
            syncLogger?.log("ERROR: No children returned by the server during join", appContext)
            return
        }
        // This insert runs before readChildren, so the list read next already holds the child
        // taken from the server list.
        val child = q5.l_2.w0(serverChildren as List<*>) as ChildProfile
        (babyDao as BabyDao).insertChild(child)
        val diaryBookDao = (database as BabyDatabase).diaryBookDao()
        val entryRowDao = (database as BabyDatabase).diaryEntryRowDao()
        val children = (babyDao as BabyDao).allChildren
        (logger as SyncLogger?)?.log("Processing child records: ${children.size}", context as Context)
        for (c in children) {
            (logger as SyncLogger?)?.log("Processing child: $c", context as Context)
            // This membership test uses equals between local records and server elements. Any
            // local child that matches none of them is deleted, along with its diary and entries.
            if (!(serverChildren as List<*>).contains(c)) {
                (logger as SyncLogger?)?.log("Child: $c is not from the server, will delete", context as Context)
                // Local child unknown to the server: remove its diary entries, its diary and the child itself
                val diary = diaryBookDao.read(c.diaryGuid)
                // This stays null when no diary is found for the child, so no entry rows are
                // deleted in that case.
                var entries: ArrayList<DiaryEntryRow>? = null
                if (diary != null) {
                    val diaryGuid = diary.guid
                    val query = RoomSQLiteQuery.acquire("SELECT * FROM DiaryEntry WHERE diaryGUID = ?", 1)
                    // A null guid is bound as SQL NULL. "diaryGUID = NULL" matches no rows, so the
                    // list comes back empty.
                    if (diaryGuid == null) {
                        query.bindNull(1)
                    } else {
                        query.bindString(1, diaryGuid)
                    }
                    val entryDatabase = entryRowDao.database
                    // Room throws here if this thread is inside a suspending transaction, because
                    // the blocking query below would conflict with it.
                    entryDatabase.assertNotSuspendingTransaction()
                    val cursor = DBUtil.query(entryDatabase, query, false)
                    try {
                        // Each index is resolved once before the loop. A missing column throws
                        // before any row is read.
                        val dateIndex = AppUtils.getColumnIndexOrThrow(cursor, "date")
                        val diaryGuidIndex = AppUtils.getColumnIndexOrThrow(cursor, "diaryGUID")
                        val deviceGuidIndex = AppUtils.getColumnIndexOrThrow(cursor, "deviceGUID")
                        val contentIndex = AppUtils.getColumnIndexOrThrow(cursor, "content")
                        val remoteStatusIndex = AppUtils.getColumnIndexOrThrow(cursor, "remoteStatus")
                        val sourceIdIndex = AppUtils.getColumnIndexOrThrow(cursor, "sourceId")
                        val titleIndex = AppUtils.getColumnIndexOrThrow(cursor, "title")
                        val guidIndex = AppUtils.getColumnIndexOrThrow(cursor, "guid")
                        val remoteIdIndex = AppUtils.getColumnIndexOrThrow(cursor, "remoteId")
                        val serverChangeTagIndex = AppUtils.getColumnIndexOrThrow(cursor, "serverChangeTag")
                        val createdIndex = AppUtils.getColumnIndexOrThrow(cursor, "created")
                        val lastSyncedIndex = AppUtils.getColumnIndexOrThrow(cursor, "lastSynced")
                        val lastUpdatedIndex = AppUtils.getColumnIndexOrThrow(cursor, "lastUpdated")
                        val isRemovedIndex = AppUtils.getColumnIndexOrThrow(cursor, "isRemoved")
                        val isResendIndex = AppUtils.getColumnIndexOrThrow(cursor, "isResend")
                        val isPhotoOnServerIsNewerIndex = AppUtils.getColumnIndexOrThrow(cursor, "isPhotoOnServerIsNewer")
                        val photoLastUpdatedIndex = AppUtils.getColumnIndexOrThrow(cursor, "photoLastUpdated")
                        val isPhotoStaleIndex = AppUtils.getColumnIndexOrThrow(cursor, "isPhotoStale")
                        val imageDataIndex = AppUtils.getColumnIndexOrThrow(cursor, "imageData")
                        val rows = ArrayList<DiaryEntryRow>(cursor.count)
                        entries = rows
                        while (cursor.moveToNext()) {
                            // Nullable columns are checked with isNull first, because getLong and
                            // getInt give no null. remoteStatus and the flag columns are read
                            // directly.
                            val row = DiaryEntryRow(
                                SharedHelpers.fromEpochMillis(if (cursor.isNull(dateIndex)) null else cursor.getLong(dateIndex)),
                                if (cursor.isNull(diaryGuidIndex)) null else cursor.getString(diaryGuidIndex),
                                if (cursor.isNull(deviceGuidIndex)) null else cursor.getString(deviceGuidIndex),
                                if (cursor.isNull(contentIndex)) null else cursor.getString(contentIndex),
                                cursor.getInt(remoteStatusIndex),
                                if (cursor.isNull(sourceIdIndex)) null else cursor.getInt(sourceIdIndex),
                                if (cursor.isNull(titleIndex)) null else cursor.getString(titleIndex)
                            )
                            row.updateGuid(if (cursor.isNull(guidIndex)) null else cursor.getString(guidIndex))
                            row.remoteId = if (cursor.isNull(remoteIdIndex)) null else cursor.getInt(remoteIdIndex)
                            row.serverChangeTag = if (cursor.isNull(serverChangeTagIndex)) null else cursor.getString(serverChangeTagIndex)
                            row.created = SharedHelpers.fromEpochMillis(if (cursor.isNull(createdIndex)) null else cursor.getLong(createdIndex))
                            row.lastSynced = SharedHelpers.fromEpochMillis(if (cursor.isNull(lastSyncedIndex)) null else cursor.getLong(lastSyncedIndex))
                            row.lastUpdated = SharedHelpers.fromEpochMillis(if (cursor.isNull(lastUpdatedIndex)) null else cursor.getLong(lastUpdatedIndex))
                            // Booleans are stored as integers, and any non-zero value reads as
                            // true.
                            row.isRemoved = cursor.getInt(isRemovedIndex) != 0
                            row.isResend = cursor.getInt(isResendIndex) != 0
                            row.isPhotoOnServerIsNewer = cursor.getInt(isPhotoOnServerIsNewerIndex) != 0
                            row.photoLastUpdated = SharedHelpers.fromEpochMillis(if (cursor.isNull(photoLastUpdatedIndex)) null else cursor.getLong(photoLastUpdatedIndex))
                            row.isPhotoStale = cursor.getInt(isPhotoStaleIndex) != 0
                            row.imageData = if (cursor.isNull(imageDataIndex)) null else cursor.getBlob(imageDataIndex)
                            rows.add(row)
                        }
                    } finally {
                        // This runs even when a column lookup throws, so the cursor is always
                        // closed and the pooled query returned.
                        cursor.close()
                        query.release()
                    }
                }
                if (entries != null) {
                    // Each row is deleted in its own transaction. A failure partway leaves the
                    // earlier deletions committed.
                    for (row in entries) {
                        val rowDatabase = entryRowDao.database
                        rowDatabase.assertNotSuspendingTransaction()
                        rowDatabase.beginTransaction()
                        try {
                            entryRowDao.deleter.handle(row)
                            rowDatabase.setTransactionSuccessful()
                        } finally {
                            rowDatabase.endTransaction()
                        }
                    }
                }
                // The order is entries, then the diary, then the child. Each step commits on its
                // own, so the child record goes last.
                if (diary != null) {
                    val diaryDatabase: RoomDatabase = diaryBookDao.database as BabyDatabase_Impl
                    diaryDatabase.assertNotSuspendingTransaction()
                    diaryDatabase.beginTransaction()
                    try {
                        (diaryBookDao.deleter as RecordDeleter).handle(diary)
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
                    dao.childDeleteAdapter.handle(c)
                    childDatabase.setTransactionSuccessful()
                } finally {
                    childDatabase.endTransaction()
                }
            }
        }
        val sessionHolder = JoinSessions.holder
        // This point is reached only when the server returned both diaries and children.
        SessionStore.get().pendingJoin = null
        LocalBroadcastManager.getInstance(context as Context).sendBroadcast(Intent("join"))
    }

    suspend fun applyDiaryChanges(changes: Array<out NSObject>?) {
        val diaryDao = (database as BabyDatabase).diaryDao()
        // The DAO is fetched before this check. Null or empty input writes nothing and logs
        // nothing.
        if (changes.isNullOrEmpty()) { return }
        val inserted = ArrayList<DiaryEntry>()
        val updated = ArrayList<DiaryEntry>()
        changes.forEach { dict ->
            dict as NSDictionary
            val valueReader = ValueReader(dict)
            val metaKey = RecordKey.META
            val guid = valueReader.getString("20")
            // Records with no string under "20" are skipped without being logged or counted.
            if (guid != null) {
                val entry = diaryDao.getEntryByGuid(guid)
                if (entry == null) {
                    val newEntry = DiaryEntry(null, null)
                    newEntry.fill(valueReader, false)
                    // This is set after fill, so it replaces any remoteStatus the incoming data
                    // supplied for new records.
                    newEntry.remoteStatus = 4
                    inserted.add(newEntry)
                } else {
                    // Existing rows are filled in place and written back by update, keeping their
                    // stored identity.
                    entry.fill(valueReader, false)
                    updated.add(entry)
                }
            }
        }

        (logger as SyncLogger?)?.log("Processing ${inserted.size} inserted and ${updated.size} updated records of type ${DiaryEntry::class}", context as Context)
        // Inserts run before updates. Each chunk commits in its own transaction, so a failure
        // leaves earlier chunks written.
        for (chunk in q5.l_2.r0(inserted)) {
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
        for (chunk in q5.l_2.r0(updated)) {
            // The spread operator passes the chunk as the vararg of update.
            diaryDao.update(*(chunk as List<DiaryEntry>).toTypedArray())
        }
    }

    suspend fun applyChildChanges(changes: Array<out NSObject>?) {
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
                // A child is matched by the guid string. No match means a new Child is built and
                // inserted rather than updated.
                val child = childDao.getChildByGuid(guid)
                if (child == null) {
                    val newChild = Child(null, null)
                    newChild.fill(valueReader, false)
                    // This overrides whatever remoteStatus fill read from the incoming data.
                    newChild.remoteStatus = 4
                    inserted.add(newChild)
                } else {
                    child.fill(valueReader, false)
                    updated.add(child)
                }
            }
        }

        (logger as SyncLogger?)?.log("Processing ${inserted.size} inserted and ${updated.size} updated records of type ${Child::class}", context as Context)
        // Insert chunks are committed one transaction each and before any update. A failure keeps
        // the chunks already written.
        for (chunk in q5.l_2.r0(inserted)) {
            val children = (chunk as List<Child>).toTypedArray()
            val roomDatabase: RoomDatabase = childDao.database as BabyDatabase_Impl
            roomDatabase.assertNotSuspendingTransaction()
            roomDatabase.beginTransaction()
            try {
                (childDao._childRemovalAdapter as RecordInserter).insert(children)
                roomDatabase.setTransactionSuccessful()
            } finally {
                roomDatabase.endTransaction()
            }
        }
        for (chunk in q5.l_2.r0(updated)) {
            (chunk as List<Child>).forEach { childDao.childUpdateAdapter.handle(it) }
        }
    }

}
