/*
 * Reads and writes developmental records and devices through a Room database held in untyped
 * fields. populateDevices fills a map keyed by device guid with Device rows, splitting large maps
 * into batches. insertRecords wraps a bulk insert in one transaction, and getRecordByMilestone
 * loads one non-removed record for a milestone. observeRecordsByMilestones returns a Flow that
 * reruns its query when records or children change. Every method casts database to
 * BabyDatabase_Impl, so it must be set before any call or the cast throws.
 */
package app.baby.records
import app.util.AppUtils
import androidx.room.util.getColumnIndex

import androidx.room.util.getColumnIndexOrThrow

import androidx.collection.ArrayMap
import androidx.room.CoroutinesRoom
import androidx.room.RoomSQLiteQuery
import androidx.room.util.recursiveFetchArrayMap
import app.database.Device
import app.database.RecordInserter
import app.db.DbQueryUtil
import app.support.SharedHelpers
import com.obreno.apps.baby.model.BabyDatabase_Impl
import kotlinx.coroutines.flow.Flow

class DevelopmentalRecordDao {
    /**
     * Fills the map in place. Each key that matches a Device row's guid gets a new Device built
     * from that row as its value. Keys with no matching row keep whatever value they already had.
     */
    fun populateDevices(devices: ArrayMap<String, Device?>) {
        val keySet = devices.keys
        // An empty map returns before any SQL is built or run.
        if (keySet.isEmpty()) {
            return
        }
        // SQLite allows at most 999 bound parameters in one statement. Larger maps go to Room's
        // recursiveFetchArrayMap, which calls back into this method with smaller maps. For
        // example, 1,500 keys run as two or more queries rather than one.
        if (devices.size > 999) {
            recursiveFetchArrayMap(devices, false) { populateDevices(it) }
            return
        }
        val stringBuilder = StringBuilder()
        stringBuilder
            .append(
                "SELECT `name`,`nickname`,`isCurrent`,`screenScale`,`screenSize`,`guid`," +
                    "`remoteId`,`serverChangeTag`,`created`,`lastSynced`,`lastUpdated`," +
                    "`isRemoved`,`isResend`,`isPhotoOnServerIsNewer`,`photoLastUpdated`," +
                    "`isPhotoStale`,`imageData` FROM `Device` WHERE `guid` IN ("
            )
        // size sets both the placeholder count and the argument count acquired, so it must equal
        // the number of keys bound in the loop below.
        val size = keySet.size
        SharedHelpers.appendPlaceholders(size, stringBuilder)
        stringBuilder.append(")")
        val compileStatement = RoomSQLiteQuery.acquire(
            stringBuilder.toString(),
            size
        )
        // Bind indexes start at 1 and follow the map's key iteration order. A null key binds NULL,
        // which matches no row in an IN test.
        var i = 1
        for (key in keySet) {
            if (key == null) {
                compileStatement.bindNull(i)
            } else {
                compileStatement.bindString(i, key)
            }
            i++
        }
        val query = DbQueryUtil.query(
            database as BabyDatabase_Impl,
            compileStatement,
            false
        )
        try {
            // guid is looked up by name because each row is matched back to a map key through it.
            // If the cursor lacks that column, the method returns early, and the finally block
            // still closes the cursor.
            val guidIndex = getColumnIndex(query, "guid")
            if (guidIndex == -1) {
                return
            }
            while (query.moveToNext()) {
                val guid = if (query.isNull(guidIndex)) null else query.getString(guidIndex)
                // Rows whose guid is null or not already a key are skipped. So put only replaces
                // values for existing keys and never grows the map.
                if (guid != null && devices.containsKey(guid)) {
                    // Positions 0 to 16 follow the SELECT column order. For example, 9 is
                    // lastSynced, stored in lastSynced.
                    val name = if (query.isNull(0)) null else query.getString(0)
                    val nickname = if (query.isNull(1)) null else query.getString(1)
                    val isCurrent = query.getInt(2) != 0
                    val screenScale = if (query.isNull(3)) null else query.getString(3)
                    val screenSize = if (query.isNull(4)) null else query.getString(4)
                    // Only name, nickname, isCurrent, screenScale and screenSize go through the
                    // constructor; the other columns are set as properties afterwards.
                    val syncedItem = Device(name, nickname, isCurrent, screenScale, screenSize)
                    syncedItem.setGuid(if (query.isNull(5)) null else query.getString(5))
                    syncedItem.remoteId = if (query.isNull(6)) null else query.getInt(6)
                    syncedItem.serverChangeTag = if (query.isNull(7)) null else query.getString(7)
                    // Timestamps are stored as epoch milliseconds, and a NULL column is passed to
                    // fromEpochMillis as null.
                    syncedItem.created =
                        SharedHelpers.fromEpochMillis(if (query.isNull(8)) null else query.getLong(8))
                    syncedItem.lastSynced =
                        SharedHelpers.fromEpochMillis(if (query.isNull(9)) null else query.getLong(9))
                    syncedItem.lastUpdated =
                        SharedHelpers.fromEpochMillis(if (query.isNull(10)) null else query.getLong(10))
                    // Flag columns are stored as integers, so any nonzero value reads as true and
                    // NULL reads as 0, giving false.
                    syncedItem.isRemoved = query.getInt(11) != 0
                    syncedItem.isResend = query.getInt(12) != 0
                    syncedItem.isPhotoOnServerIsNewer = query.getInt(13) != 0
                    syncedItem.photoLastUpdated =
                        SharedHelpers.fromEpochMillis(if (query.isNull(14)) null else query.getLong(14))
                    syncedItem.isPhotoStale = query.getInt(15) != 0
                    syncedItem.imageData = if (query.isNull(16)) null else query.getBlob(16)
                    devices.put(guid, syncedItem)
                }
            }
        } finally {
            query.close()
        }
    }

    /**
     * Room database used by every method. It is stored as Any? and cast on each use, so it must
     * hold a BabyDatabase_Impl before any call.
     */
    @JvmField
    var database: Any? = null

    @JvmField
    var data: Any? = null

    /**
     * Inserter used only by insertRecords; it is cast to RecordInserter there.
     */
    @JvmField
    var delegate: Any? = null


    /**
     * Inserts all given records in one transaction. If insert throws, setTransactionSuccessful is
     * skipped and endTransaction rolls the whole batch back. The first call rejects use from
     * inside a suspending Room transaction.
     */
    fun insertRecords(vararg developmentalRecords: DevelopmentalRecord) {
        (database as BabyDatabase_Impl).assertNotSuspendingTransaction()
        (database as BabyDatabase_Impl).beginTransaction()
        try {
            (delegate as RecordInserter).insert(developmentalRecords)
            (database as BabyDatabase_Impl).setTransactionSuccessful()
        } finally {
            (database as BabyDatabase_Impl).endTransaction()
        }
    }

    /**
     * Returns the first non-removed record whose milestoneId equals sequence, or null when none
     * matches. With several matches, whichever row SQLite returns first wins, since the query has
     * no ORDER BY.
     */
    fun getRecordByMilestone(sequence: Int): DevelopmentalRecord? {
        val statement =
            RoomSQLiteQuery.acquire(
                "SELECT * FROM DevelopmentalRecord WHERE milestoneId = ? AND isRemoved = 0",
                1
            )
        statement.bindLong(1, sequence.toLong())
        (database as BabyDatabase_Impl).assertNotSuspendingTransaction()
        val query =
            DbQueryUtil.query(
                database as BabyDatabase_Impl,
                statement,
                false
            )
        try {
            // Columns are looked up by name because SELECT * fixes no column order in this code.
            val milestoneIdIndex = AppUtils.getColumnIndexOrThrow(query, "milestoneId")
            val childGuidIndex = AppUtils.getColumnIndexOrThrow(query, "childGUID")
            val deviceGuidIndex = AppUtils.getColumnIndexOrThrow(query, "deviceGUID")
            val dateIndex = AppUtils.getColumnIndexOrThrow(query, "date")
            val notesIndex = AppUtils.getColumnIndexOrThrow(query, "notes")
            val isPrimaryRecordIndex = AppUtils.getColumnIndexOrThrow(query, "isPrimaryRecord")
            val recordTypeIndex = AppUtils.getColumnIndexOrThrow(query, "recordType")
            val remoteStatusIndex = AppUtils.getColumnIndexOrThrow(query, "remoteStatus")
            val guidIndex = AppUtils.getColumnIndexOrThrow(query, "guid")
            val remoteIdIndex = AppUtils.getColumnIndexOrThrow(query, "remoteId")
            val serverChangeTagIndex = AppUtils.getColumnIndexOrThrow(query, "serverChangeTag")
            val createdIndex = AppUtils.getColumnIndexOrThrow(query, "created")
            val lastSyncedIndex = AppUtils.getColumnIndexOrThrow(query, "lastSynced")
            val lastUpdatedIndex = AppUtils.getColumnIndexOrThrow(query, "lastUpdated")
            val isRemovedIndex = AppUtils.getColumnIndexOrThrow(query, "isRemoved")
            val isResendIndex = AppUtils.getColumnIndexOrThrow(query, "isResend")
            val isPhotoOnServerIsNewerIndex = AppUtils.getColumnIndexOrThrow(
                query, "isPhotoOnServerIsNewer"
            )
            val photoLastUpdatedIndex = AppUtils.getColumnIndexOrThrow(query, "photoLastUpdated")
            val isPhotoStaleIndex = AppUtils.getColumnIndexOrThrow(query, "isPhotoStale")
            val imageDataIndex = AppUtils.getColumnIndexOrThrow(query, "imageData")
            var developmentalRecord: DevelopmentalRecord? = null
            if (query.moveToFirst()) {
                developmentalRecord =
                    DevelopmentalRecord(
                        if (query.isNull(childGuidIndex)) null else query.getString(childGuidIndex),
                        if (query.isNull(deviceGuidIndex)) null else query.getString(deviceGuidIndex)
                    )
                // The milestoneId column is stored in the record's sequence property, the same
                // value the caller passed in.
                developmentalRecord.sequence = query.getInt(milestoneIdIndex)
                developmentalRecord.date =
                    SharedHelpers.fromEpochMillis(if (query.isNull(dateIndex)) null else query.getLong(dateIndex))
                developmentalRecord.notes = if (query.isNull(notesIndex)) null else query.getString(notesIndex)
                developmentalRecord.isPrimaryRecord = query.getInt(isPrimaryRecordIndex) != 0
                developmentalRecord.recordType = query.getInt(recordTypeIndex)
                developmentalRecord.remoteStatus = query.getInt(remoteStatusIndex)
                developmentalRecord.setGuid(if (query.isNull(guidIndex)) null else query.getString(guidIndex))
                developmentalRecord.remoteId = if (query.isNull(remoteIdIndex)) null else query.getInt(remoteIdIndex)
                developmentalRecord.serverChangeTag =
                    if (query.isNull(serverChangeTagIndex)) null else query.getString(serverChangeTagIndex)
                developmentalRecord.created =
                    SharedHelpers.fromEpochMillis(if (query.isNull(createdIndex)) null else query.getLong(createdIndex))
                developmentalRecord.lastSynced =
                    SharedHelpers.fromEpochMillis(if (query.isNull(lastSyncedIndex)) null else query.getLong(lastSyncedIndex))
                developmentalRecord.lastUpdated =
                    SharedHelpers.fromEpochMillis(if (query.isNull(lastUpdatedIndex)) null else query.getLong(lastUpdatedIndex))
                developmentalRecord.isRemoved = query.getInt(isRemovedIndex) != 0
                developmentalRecord.isResend = query.getInt(isResendIndex) != 0
                developmentalRecord.isPhotoOnServerIsNewer = query.getInt(isPhotoOnServerIsNewerIndex) != 0
                developmentalRecord.photoLastUpdated =
                    SharedHelpers.fromEpochMillis(
                        if (query.isNull(photoLastUpdatedIndex)) null else query.getLong(photoLastUpdatedIndex)
                    )
                developmentalRecord.isPhotoStale = query.getInt(isPhotoStaleIndex) != 0
                developmentalRecord.imageData =
                    if (query.isNull(imageDataIndex)) null else query.getBlob(imageDataIndex)
            }
            return developmentalRecord
        } finally {
            // Both the cursor and the acquired query are freed here, on a normal return and on an
            // exception alike.
            query.close()
            statement.release()
        }
    }

    /**
     * Returns a Flow for the current child's non-removed records whose milestone ids are in list,
     * newest date first. A record joins only through a Child whose guid equals its childGUID.
     */
    fun observeRecordsByMilestones(
        list: List<Int?>
    ): Flow<*> {
        val stringBuilder = StringBuilder()
        stringBuilder
            .append(
                "\n        SELECT DevelopmentalRecord.* \n        FROM DevelopmentalRecord \n        INNER JOIN Child ON DevelopmentalRecord.childGUID = Child.guid\n        WHERE Child.isCurrent = 1\n        AND DevelopmentalRecord.isRemoved = 0  \n        AND milestoneId IN ("
            )
        // For [3, null, 7], three placeholders are written and bound as 3, NULL and 7 at indexes 1
        // to 3. The NULL entry matches no row.
        val size = list.size
        SharedHelpers.appendPlaceholders(size, stringBuilder)
        stringBuilder.append(")")
        stringBuilder.append("\n")
        stringBuilder.append("        ORDER BY date DESC")
        stringBuilder.append("\n")
        stringBuilder.append("        ")
        val compileStatement =
            RoomSQLiteQuery.acquire(
                stringBuilder.toString(),
                size
            )
        var i = 1
        for (num in list) {
            if (num == null) {
                compileStatement.bindNull(i)
            } else {
                compileStatement.bindLong(i, num.toLong())
            }
            i++
        }
        val callable = MilestoneQueryCallable(this, compileStatement, 2)
        // Passing true runs each query in a transaction. The two table names are the tables whose
        // changes make Room rerun the callable and emit again.
        return CoroutinesRoom.createFlow(
            database as BabyDatabase_Impl,
            true, arrayOf("DevelopmentalRecord", "Child"),
            callable
        )
    }
}
