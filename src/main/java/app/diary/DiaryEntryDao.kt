/*
 * Reads and writes the Diary and DiaryEntry tables. Lookups by guid run blocking on the caller's
 * thread, while the entry lists are Room flows over the current child that emit again whenever
 * Device, DiaryEntry, Diary or Child change. Diary rows are mapped column by column here, and
 * entries are built by DiaryEntryQuery. Every write method passes through inTransaction, so one
 * call's rows commit together or not at all.
 */
package app.diary

import androidx.collection.ArrayMap
import androidx.room.CoroutinesRoom
import androidx.room.RoomDatabase
import androidx.room.RoomSQLiteQuery
import androidx.room.util.getColumnIndexOrThrow
import app.database.Device
import app.database.RecordInserter
import app.database.RecordUpdater
import app.database.fillDeviceMap
import app.db.DbQueryUtil
import app.photo.SyncedItem
import app.support.SharedHelpers
import kotlinx.coroutines.flow.Flow
import java.time.LocalDateTime

/**
 * DiaryDao as Room generates it, with the diary writes the sync and the editor use: Diary and
 * DiaryEntry rows. DiaryEntryQuery reads entries (kind 0 with their Device, other kinds bare).
 */
class DiaryEntryDao(@JvmField val database: RoomDatabase) : DiaryDao {
    // RecordInserter kinds 9 and 8 are the OR REPLACE inserts of DiaryEntry and Diary.
    @JvmField val inserter = RecordInserter(database, 9)
    @JvmField val insertionAdapterOfDiary = RecordInserter(database, 8)
    private val entryUpdater = RecordUpdater(database, 6)
    private val diaryUpdater = RecordUpdater(database, 5)

    fun loadDevicesByGuid(map: ArrayMap<String, Device?>) = fillDeviceMap(database, map)

    @Suppress("UNCHECKED_CAST")
    override fun getEntryByGuid(guid: String?): DiaryEntry? {
        val statement = RoomSQLiteQuery.acquire("SELECT * FROM DiaryEntry WHERE guid = ?", 1)
        // A null guid binds NULL, and guid = NULL is never true in SQL, so no row is found.
        if (guid == null) statement.bindNull(1) else statement.bindString(1, guid)
        // Room throws here inside a suspending transaction, since this read blocks.
        database.assertNotSuspendingTransaction()
        // The query runs at once; firstOrNull gives null when nothing matches.
        return (DiaryEntryQuery(this, statement, 1).call() as List<DiaryEntry>).firstOrNull()
    }

    /**
     * The inner join on Device drops entries without a device row. Equal dates fall back to
     * creation time, newest first, and the query runs in a transaction.
     */
    @Suppress("UNCHECKED_CAST")
    override fun observeEntries(): Flow<List<DiaryEntryWithDevice>> =
        CoroutinesRoom.createFlow(
            database, true, arrayOf("Device", "DiaryEntry", "Diary", "Child"),
            DiaryEntryQuery(this, RoomSQLiteQuery.acquire(
                """
        SELECT DiaryEntry.* 
        FROM DiaryEntry 
        INNER JOIN Diary ON DiaryEntry.diaryGUID = Diary.guid
        INNER JOIN Child ON Diary.childGUID = Child.guid
        INNER JOIN Device ON DiaryEntry.deviceGUID = Device.guid
        WHERE Child.isCurrent = 1
        AND DiaryEntry.isRemoved = 0
        ORDER BY date DESC, created DESC
        """, 0
            ), 0)
        ) as Flow<List<DiaryEntryWithDevice>>

    /** The current child's entries dated from date on, each with its Device, newest first. */
    @Suppress("UNCHECKED_CAST")
    fun since(date: LocalDateTime?): Flow<List<DiaryEntryWithDevice>> {
        val statement = RoomSQLiteQuery.acquire(
            "SELECT DiaryEntry.* FROM DiaryEntry INNER JOIN Diary ON DiaryEntry.diaryGUID = Diary.guid " +
                "INNER JOIN Child ON Diary.childGUID = Child.guid INNER JOIN Device ON DiaryEntry.deviceGUID = Device.guid " +
                "WHERE Child.isCurrent = 1 AND DiaryEntry.isRemoved = 0 AND date >= ? ORDER BY date DESC, created DESC", 1
        )
        val millis = SharedHelpers.toEpochMillis(date)
        // A null date binds NULL, and date >= NULL is never true, so the flow then emits empty
        // lists.
        if (millis == null) statement.bindNull(1) else statement.bindLong(1, millis)
        return CoroutinesRoom.createFlow(
            database, true, arrayOf("Device", "DiaryEntry", "Diary", "Child"), DiaryEntryQuery(this, statement, 0)
        ) as Flow<List<DiaryEntryWithDevice>>
    }

    /** The Diary stored under guid, or null. */
    fun read(guid: String?): Diary? {
        val statement = RoomSQLiteQuery.acquire("SELECT * FROM Diary WHERE guid = ?", 1)
        if (guid == null) statement.bindNull(1) else statement.bindString(1, guid)
        database.assertNotSuspendingTransaction()
        val cursor = DbQueryUtil.query(database, statement, false)
        try {
            // No row gives null, and finally still closes the cursor and releases the statement.
            if (!cursor.moveToFirst()) return null
            // A NULL childGUID becomes an empty string, so the constructor always gets a String.
            val diary = Diary(cursor.getString(getColumnIndexOrThrow(cursor, "childGUID")) ?: "")
            diary.setGuid(cursor.getString(getColumnIndexOrThrow(cursor, "guid")))
            val remoteId = getColumnIndexOrThrow(cursor, "remoteId")
            // Checked with isNull, so a NULL remoteId stays null instead of reading as 0.
            diary.remoteId = if (cursor.isNull(remoteId)) null else cursor.getInt(remoteId)
            diary.serverChangeTag = cursor.getString(getColumnIndexOrThrow(cursor, "serverChangeTag"))
            // Reads a millisecond column, passing null for NULL to SharedHelpers.fromEpochMillis.
            fun date(name: String) = getColumnIndexOrThrow(cursor, name).let {
                SharedHelpers.fromEpochMillis(if (cursor.isNull(it)) null else cursor.getLong(it))
            }
            diary.created = date("created")
            diary.lastSynced = date("lastSynced")
            diary.lastUpdated = date("lastUpdated")
            // Flags are integers, and any non-zero value reads as true.
            diary.isRemoved = cursor.getInt(getColumnIndexOrThrow(cursor, "isRemoved")) != 0
            diary.isResend = cursor.getInt(getColumnIndexOrThrow(cursor, "isResend")) != 0
            diary.isPhotoOnServerIsNewer = cursor.getInt(getColumnIndexOrThrow(cursor, "isPhotoOnServerIsNewer")) != 0
            diary.photoLastUpdated = date("photoLastUpdated")
            diary.isPhotoStale = cursor.getInt(getColumnIndexOrThrow(cursor, "isPhotoStale")) != 0
            diary.imageData = cursor.getBlob(getColumnIndexOrThrow(cursor, "imageData"))
            return diary
        } finally {
            cursor.close()
            statement.release()
        }
    }

    /** The Diary of the child with guid childGuid, or null. */
    fun findDiaryByChild(childGuid: String?): Diary? {
        // Only the guid is read here; read then loads the full row, so a found diary takes two
        // queries.
        val statement = RoomSQLiteQuery.acquire("SELECT guid FROM Diary WHERE childGUID = ? LIMIT 1", 1)
        if (childGuid == null) statement.bindNull(1) else statement.bindString(1, childGuid)
        // use closes the cursor; with several diaries for the child, LIMIT 1 keeps whichever
        // SQLite returns first.
        val guid = DbQueryUtil.query(database, statement, false).use { if (it.moveToFirst()) it.getString(0) else null }
        statement.release()
        return guid?.let { read(it) }
    }

    /**
     * setTransactionSuccessful runs only when block returns, so an exception ends the transaction
     * without it and all its writes roll back.
     */
    private fun inTransaction(block: () -> Unit) {
        database.assertNotSuspendingTransaction()
        database.beginTransaction()
        try {
            block()
            database.setTransactionSuccessful()
        } finally {
            database.endTransaction()
        }
    }

    /** Writes each Diary or DiaryEntry over the row with its guid. */
    fun update(vararg items: SyncedItem) = inTransaction {
        // Dispatch is by runtime type: each Diary goes to diaryUpdater, any other item to
        // entryUpdater. With no items the transaction commits without writes.
        items.forEach { if (it is Diary) diaryUpdater.handle(it) else entryUpdater.handle(it) }
    }

    override fun updateDiaryEntry(record: DiaryEntry) = update(record)

    /**
     * The spread passes the array on as update's vararg, so all entries share one transaction.
     */
    fun updateEntries(vararg entries: DiaryEntry) = update(*entries)

    /**
     * The whole array goes to the OR REPLACE inserter in one transaction.
     */
    fun insertNewEntries(vararg entries: DiaryEntry) = inTransaction { inserter.insert(entries) }

    /** Writes the entry over its row, or adds it. */
    fun upsert(entry: DiaryEntry) = inTransaction { inserter.insert(entry) }
}
