/*
 * Loads and stores feeding records and device rows in the Room database held by the database
 * field, which must be set before any method runs because each method casts it to
 * BabyDatabase_Impl. Blocking reads build a RoomSQLiteQuery, bind epoch-millisecond or string
 * arguments, run it through DbQueryUtil.query and copy each cursor row into a FeedingRecord or
 * Device field by field. The observe methods wrap the same row mapping in a Callable handed to
 * CoroutinesRoom.createFlow, so the query runs again whenever the Device, FeedingRecord or Child
 * tables change. Writes go either through a FeedWriteTask run by CoroutinesRoom.execute or through
 * the RecordInserter held in insertAdapter, each inside a transaction.
 */
package app.baby.feeding

import app.util.AppUtils as CursorColumns
import androidx.room.util.getColumnIndexOrThrow
import app.util.AppUtils
import app.support.SharedHelpers
import android.database.Cursor
import com.obreno.apps.baby.model.BabyDatabase_Impl
import androidx.collection.ArrayMap
import androidx.room.util.recursiveFetchArrayMap
import androidx.room.util.getColumnIndexOrThrow
import app.database.Device
import app.database.RecordInserter
import app.db.DbQueryUtil
import androidx.room.CoroutinesRoom
import androidx.room.RoomDatabase
import androidx.room.RoomSQLiteQuery
import androidx.room.util.appendPlaceholders
import androidx.room.util.getColumnIndex
import kotlinx.coroutines.flow.Flow
import java.time.LocalDateTime
import java.time.ZoneId
import java.util.concurrent.Callable

class FeedingDao {

    /**
     * Room database every method reads from and writes to; it is cast to BabyDatabase_Impl on each
     * use, so it must hold one before any query or write is made or the cast fails at that call.
     */
    @JvmField
    var database: Any? = null

    @JvmField
    var updateAdapter: Any? = null

    /**
     * Writer used by insertRecords, which casts it to RecordInserter; it must hold one before
     * insertRecords is called.
     */
    @JvmField
    var insertAdapter: Any? = null

    /**
     * Fills in the values of a map whose keys are device guids, replacing each value with a Device
     * read from the Device table. Keys with no matching row keep whatever value they had, so
     * callers can tell unmatched guids apart by that value. The map is changed in place and
     * nothing is returned.
     */
    fun fillDevices(devices: ArrayMap<String, Device>) {
        // This is the map's live key set; the loop below only replaces values of keys already
        // present, so the key set does not change while it is iterated.
        val guids = devices.keys
        // An empty map would produce "IN ()", so the method returns before building any SQL.
        if (guids.isEmpty()) {
            return
        }
        // Too many keys for a single query: load them in batches
        if (devices.size > 999) {
            // Room's recursiveFetchArrayMap splits the map into chunks that fit the bind-argument
            // limit, calls this method again for each chunk and copies the filled values back, so
            // 2500 keys become calls with 999, 999 and 502 keys.
            recursiveFetchArrayMap(devices, false) { chunk: ArrayMap<String, Device> -> fillDevices(chunk) }
            return
        }
        // The SELECT lists columns in a fixed order and the row mapping below reads them by
        // position 0 to 16, so adding or reordering a column here means renumbering every cursor
        // read below.
        val stringBuilder = StringBuilder()
        stringBuilder.append(
            "SELECT " +
                    "`name`," +                 // 0
                    "`nickname`," +             // 1
                    "`isCurrent`," +            // 2
                    "`screenScale`," +          // 3
                    "`screenSize`," +           // 4
                    "`guid`," +                 // 5
                    "`remoteId`," +             // 6
                    "`serverChangeTag`," +      // 7
                    "`created`," +              // 8
                    "`lastSynced`," +           // 9
                    "`lastUpdated`," +          // 10
                    "`isRemoved`," +            // 11
                    "`isResend`," +             // 12
                    "`isPhotoOnServerIsNewer`," + // 13
                    "`photoLastUpdated`," +     // 14
                    "`isPhotoStale`," +         // 15
                    "`imageData`" +             // 16
                    " FROM `Device` WHERE `guid` IN ("
        )
        val inputSize = guids.size
        // appendPlaceholders writes one "?" per key separated by commas, so three keys end the SQL
        // with "IN (?,?,?)".
        appendPlaceholders(stringBuilder, inputSize)
        stringBuilder.append(")")
        // The query is acquired with as many arguments as keys, matching the placeholders just
        // appended.
        val statement = RoomSQLiteQuery.acquire(stringBuilder.toString(), inputSize)
        // Bind positions in SQLite start at 1, not 0.
        var argCount = 1
        // Key order does not matter because the keys only feed an IN list; each key takes the next
        // bind position.
        for (guid in guids) {
            // A null key is bound as SQL NULL; since NULL never compares equal in an IN list, such
            // a key never receives a Device.
            if (guid == null) {
                statement.bindNull(argCount)
            } else {
                statement.bindString(argCount, guid)
            }
            argCount++
        }
        // The query runs outside any transaction, and the cursor is closed in the finally block
        // whatever happens while reading.
        val cursor: Cursor = DbQueryUtil.query(database as BabyDatabase_Impl, statement, false)
        try {
            // Only the guid column is located by name; getColumnIndex returns -1 when the cursor
            // has no such column.
            val indexGuid: Int = getColumnIndex(cursor, "guid")
            // Without a guid column rows cannot be matched to keys, so the method stops and leaves
            // the map as it was; the finally block still closes the cursor.
            if (indexGuid == -1) {
                return
            }
            while (cursor.moveToNext()) {
                // A NULL guid is read as null rather than through getString so it can be filtered
                // out on the next line.
                val key2: String? = if (cursor.isNull(indexGuid)) null else cursor.getString(indexGuid)
                // Rows are kept only if their guid is a key of this map; when chunked, each call's
                // query only asks for its own keys anyway.
                if (key2 != null && devices.containsKey(key2)) {
                    // Positions 0 to 4 (name, nickname, isCurrent, screenScale, screenSize) go to
                    // the constructor; isCurrent is stored as an integer, so 0 becomes false and
                    // any other value true.
                    val item: Device = Device(
                        if (cursor.isNull(0)) null else cursor.getString(0),
                        if (cursor.isNull(1)) null else cursor.getString(1),
                        cursor.getInt(2) != 0,
                        if (cursor.isNull(3)) null else cursor.getString(3),
                        if (cursor.isNull(4)) null else cursor.getString(4),
                    )
                    // Positions 5 to 16 are the shared record fields and are set after
                    // construction in the same order as the SELECT list.
                    item.setGuid(if (cursor.isNull(5)) null else cursor.getString(5))
                    // remoteId keeps SQL NULL as null; otherwise it is read as an Int.
                    item.remoteId = if (cursor.isNull(6)) null else cursor.getInt(6)
                    item.serverChangeTag = if (cursor.isNull(7)) null else cursor.getString(7)
                    // Timestamps are stored as epoch milliseconds and converted by
                    // SharedHelpers.fromEpochMillis, which is given null for a NULL column.
                    item.created = SharedHelpers.fromEpochMillis(if (cursor.isNull(8)) null else cursor.getLong(8))
                    item.lastSynced = SharedHelpers.fromEpochMillis(if (cursor.isNull(9)) null else cursor.getLong(9))
                    item.lastUpdated = SharedHelpers.fromEpochMillis(if (cursor.isNull(10)) null else cursor.getLong(10))
                    // These flags are read with getInt without a null check and compared with 0,
                    // so a stored 1 becomes true and 0 becomes false.
                    item.isRemoved = cursor.getInt(11) != 0
                    item.isResend = cursor.getInt(12) != 0
                    item.isPhotoOnServerIsNewer = cursor.getInt(13) != 0
                    item.photoLastUpdated = SharedHelpers.fromEpochMillis(if (cursor.isNull(14)) null else cursor.getLong(14))
                    item.isPhotoStale = cursor.getInt(15) != 0
                    // The image bytes are read as a blob, with NULL kept as null.
                    item.imageData =
                        if (cursor.isNull(16)) null else cursor.getBlob(16)
                    // Assigning to an existing key only replaces its value, so the map's size and
                    // key set stay the same.
                    devices[key2] = item
                }
            }
        } finally {
            // Closing in finally releases the cursor even if a column read throws.
            cursor.close()
        }
    }

    /** Every ended feeding of the current child, newest first (the feeding summary's records). */
    fun getRecordsForCurrentChild(): ArrayList<FeedingRecord> =
        getRecordsBetween(LocalDateTime.of(1970, 1, 1, 0, 0), LocalDateTime.now().plusYears(100))

    /**
     * Returns the current child's finished, unpaused, non-removed feeding records whose date lies
     * in the half-open range from startDate up to but not including endDate, newest first. It
     * blocks the calling thread and runs the read inside a transaction.
     */
    fun getRecordsBetween(startDate: LocalDateTime, endDate: LocalDateTime): ArrayList<FeedingRecord> {
        // The INNER JOIN on Child with Child.isCurrent = 1 limits rows to the current child;
        // inProgress, leftPaused and rightPaused must each be NULL or 0, and the range is
        // half-open, so back-to-back ranges such as [a, b) and [b, c) never return the same record
        // twice.
        val sql = "\n       SELECT FeedingRecord.*\n       FROM FeedingRecord \n       INNER JOIN Child ON FeedingRecord.childGUID = Child.guid\n       WHERE Child.isCurrent = 1\n       AND FeedingRecord.isRemoved = 0  \n       AND (inProgress IS NULL OR inProgress = 0) \n       AND (leftPaused IS NULL OR leftPaused = 0) \n       AND (rightPaused IS NULL OR rightPaused = 0)\n       AND date >= ?\n       AND date < ?\n       ORDER BY date DESC\n    "

        // Two arguments: the start bound at position 1 and the end bound at position 2.
        val statement = RoomSQLiteQuery.acquire(sql, 2)
        // The start is read as wall-clock time in the device's default zone and turned into epoch
        // milliseconds, matching how the date column is compared; one hour after the epoch in a
        // UTC zone binds 3,600,000, while the same wall-clock time in a zone two hours ahead of
        // UTC binds -3,600,000.
        val startMillis = startDate.atZone(ZoneId.systemDefault())?.toInstant()?.toEpochMilli()
        if (startMillis == null) {
            statement.bindNull(1)
        } else {
            statement.bindLong(1, startMillis)
        }
        // The end bound is converted the same way, so both bounds shift together if the default
        // zone changes between calls.
        val endMillis = endDate.atZone(ZoneId.systemDefault())?.toInstant()?.toEpochMilli()
        if (endMillis == null) {
            statement.bindNull(2)
        } else {
            statement.bindLong(2, endMillis)
        }
        val db: RoomDatabase = database as BabyDatabase_Impl
        // Room throws here when called on the main thread, unless main-thread queries were allowed
        // when the database was built.
        db.assertNotMainThread()
        // The read runs inside a transaction, which is committed only after every row has been
        // mapped; if mapping throws, setTransactionSuccessful is skipped.
        db.beginTransaction()
        try {
            // The cursor is opened inside the transaction so all rows come from the same
            // transaction.
            val cursor = DbQueryUtil.query(db, statement, false)
            try {
                // Every column of SELECT FeedingRecord.* is located by name once before the row
                // loop, so the table's column order does not matter here, unlike the positional
                // reads in fillDevices.
                val columnIndexOrThrowBottleBreastMilkUsed = CursorColumns.getColumnIndexOrThrow(cursor, "bottleBreastMilkUsed")
                val columnIndexOrThrowBottleDuration = CursorColumns.getColumnIndexOrThrow(cursor, "bottleDuration")
                val columnIndexOrThrowBottleFormulaMilkUsed = CursorColumns.getColumnIndexOrThrow(cursor, "bottleFormulaMilkUsed")
                val columnIndexOrThrowBottleMetricAmount = CursorColumns.getColumnIndexOrThrow(cursor, "bottleMetricAmount")
                val columnIndexOrThrowBottlePaused = CursorColumns.getColumnIndexOrThrow(cursor, "bottlePaused")
                val columnIndexOrThrowBottleStartDate = CursorColumns.getColumnIndexOrThrow(cursor, "bottleStartDate")
                val columnIndexOrThrowEndDate = CursorColumns.getColumnIndexOrThrow(cursor, "endDate")
                val columnIndexOrThrowFoodName = CursorColumns.getColumnIndexOrThrow(cursor, "foodName")
                val columnIndexOrThrowFoodQuantity = CursorColumns.getColumnIndexOrThrow(cursor, "foodQuantity")
                val columnIndexOrThrowFoodReaction = CursorColumns.getColumnIndexOrThrow(cursor, "foodReaction")
                val columnIndexOrThrowInProgress = CursorColumns.getColumnIndexOrThrow(cursor, "inProgress")
                val columnIndexOrThrowLeftDuration = CursorColumns.getColumnIndexOrThrow(cursor, "leftDuration")
                val columnIndexOrThrowLeftPaused = CursorColumns.getColumnIndexOrThrow(cursor, "leftPaused")
                val columnIndexOrThrowLeftStartDate = CursorColumns.getColumnIndexOrThrow(cursor, "leftStartDate")
                val columnIndexOrThrowRightDuration = CursorColumns.getColumnIndexOrThrow(cursor, "rightDuration")
                val columnIndexOrThrowRightPaused = CursorColumns.getColumnIndexOrThrow(cursor, "rightPaused")
                val columnIndexOrThrowRightStartDate = CursorColumns.getColumnIndexOrThrow(cursor, "rightStartDate")
                val columnIndexOrThrowUsedLeftSide = CursorColumns.getColumnIndexOrThrow(cursor, "usedLeftSide")
                val columnIndexOrThrowUsedRightSide = CursorColumns.getColumnIndexOrThrow(cursor, "usedRightSide")
                val columnIndexOrThrowChildGUID = CursorColumns.getColumnIndexOrThrow(cursor, "childGUID")
                val columnIndexOrThrowDeviceGUID = CursorColumns.getColumnIndexOrThrow(cursor, "deviceGUID")
                val columnIndexOrThrowDate = CursorColumns.getColumnIndexOrThrow(cursor, "date")
                val columnIndexOrThrowNotes = CursorColumns.getColumnIndexOrThrow(cursor, "notes")
                val columnIndexOrThrowIsPrimaryRecord = CursorColumns.getColumnIndexOrThrow(cursor, "isPrimaryRecord")
                val columnIndexOrThrowRecordType = CursorColumns.getColumnIndexOrThrow(cursor, "recordType")
                val columnIndexOrThrowRemoteStatus = CursorColumns.getColumnIndexOrThrow(cursor, "remoteStatus")
                val columnIndexOrThrowGuid = CursorColumns.getColumnIndexOrThrow(cursor, "guid")
                val columnIndexOrThrowRemoteId = CursorColumns.getColumnIndexOrThrow(cursor, "remoteId")
                val columnIndexOrThrowServerChangeTag = CursorColumns.getColumnIndexOrThrow(cursor, "serverChangeTag")
                val columnIndexOrThrowCreated = CursorColumns.getColumnIndexOrThrow(cursor, "created")
                val columnIndexOrThrowLastSynced = CursorColumns.getColumnIndexOrThrow(cursor, "lastSynced")
                val columnIndexOrThrowLastUpdated = CursorColumns.getColumnIndexOrThrow(cursor, "lastUpdated")
                val columnIndexOrThrowIsRemoved = CursorColumns.getColumnIndexOrThrow(cursor, "isRemoved")
                val columnIndexOrThrowIsResend = CursorColumns.getColumnIndexOrThrow(cursor, "isResend")
                val columnIndexOrThrowIsPhotoOnServerIsNewer = CursorColumns.getColumnIndexOrThrow(cursor, "isPhotoOnServerIsNewer")
                val columnIndexOrThrowPhotoLastUpdated = CursorColumns.getColumnIndexOrThrow(cursor, "photoLastUpdated")
                val columnIndexOrThrowIsPhotoStale = CursorColumns.getColumnIndexOrThrow(cursor, "isPhotoStale")
                val columnIndexOrThrowImageData = CursorColumns.getColumnIndexOrThrow(cursor, "imageData")

                // The list is sized to the cursor's row count up front so adding rows never grows
                // it.
                val result = ArrayList<FeedingRecord>(cursor.getCount())
                while (cursor.moveToNext()) {
                    // childGUID and deviceGUID go to the constructor; every other column is
                    // assigned afterwards.
                    val _item = FeedingRecord(
                        if (cursor.isNull(columnIndexOrThrowChildGUID)) null else cursor.getString(columnIndexOrThrowChildGUID),
                        if (cursor.isNull(columnIndexOrThrowDeviceGUID)) null else cursor.getString(columnIndexOrThrowDeviceGUID),
                    )

                    // Nullable flags keep SQL NULL as null; otherwise 0 becomes false and any
                    // other integer true, so a stored 2 also reads as true.
                    _item.bottleBreastMilkUsed = if (cursor.isNull(columnIndexOrThrowBottleBreastMilkUsed)) null else cursor.getInt(columnIndexOrThrowBottleBreastMilkUsed) != 0
                    // Durations and amounts are read as doubles, with NULL kept as null.
                    _item.bottleDuration = if (cursor.isNull(columnIndexOrThrowBottleDuration)) null else cursor.getDouble(columnIndexOrThrowBottleDuration)
                    _item.bottleFormulaMilkUsed = if (cursor.isNull(columnIndexOrThrowBottleFormulaMilkUsed)) null else cursor.getInt(columnIndexOrThrowBottleFormulaMilkUsed) != 0
                    _item.bottleMetricAmount = if (cursor.isNull(columnIndexOrThrowBottleMetricAmount)) null else cursor.getDouble(columnIndexOrThrowBottleMetricAmount)
                    _item.bottlePaused = if (cursor.isNull(columnIndexOrThrowBottlePaused)) null else cursor.getInt(columnIndexOrThrowBottlePaused) != 0
                    // Start and end times are epoch milliseconds passed through
                    // SharedHelpers.fromEpochMillis, which receives null for a NULL column.
                    _item.bottleStartDate = SharedHelpers.fromEpochMillis(if (cursor.isNull(columnIndexOrThrowBottleStartDate)) null else cursor.getLong(columnIndexOrThrowBottleStartDate))
                    _item.endDate = SharedHelpers.fromEpochMillis(if (cursor.isNull(columnIndexOrThrowEndDate)) null else cursor.getLong(columnIndexOrThrowEndDate))
                    _item.foodName = if (cursor.isNull(columnIndexOrThrowFoodName)) null else cursor.getString(columnIndexOrThrowFoodName)
                    _item.foodQuantity = if (cursor.isNull(columnIndexOrThrowFoodQuantity)) null else cursor.getString(columnIndexOrThrowFoodQuantity)
                    // foodReaction is kept as a raw nullable Int; no mapping to any other type
                    // happens here.
                    _item.foodReaction = if (cursor.isNull(columnIndexOrThrowFoodReaction)) null else cursor.getInt(columnIndexOrThrowFoodReaction)
                    _item.inProgress = if (cursor.isNull(columnIndexOrThrowInProgress)) null else cursor.getInt(columnIndexOrThrowInProgress) != 0
                    _item.leftDuration = if (cursor.isNull(columnIndexOrThrowLeftDuration)) null else cursor.getDouble(columnIndexOrThrowLeftDuration)
                    _item.leftPaused = if (cursor.isNull(columnIndexOrThrowLeftPaused)) null else cursor.getInt(columnIndexOrThrowLeftPaused) != 0
                    _item.leftStartDate = SharedHelpers.fromEpochMillis(if (cursor.isNull(columnIndexOrThrowLeftStartDate)) null else cursor.getLong(columnIndexOrThrowLeftStartDate))
                    _item.rightDuration = if (cursor.isNull(columnIndexOrThrowRightDuration)) null else cursor.getDouble(columnIndexOrThrowRightDuration)
                    _item.rightPaused = if (cursor.isNull(columnIndexOrThrowRightPaused)) null else cursor.getInt(columnIndexOrThrowRightPaused) != 0
                    _item.rightStartDate = SharedHelpers.fromEpochMillis(if (cursor.isNull(columnIndexOrThrowRightStartDate)) null else cursor.getLong(columnIndexOrThrowRightStartDate))
                    _item.usedLeftSide = if (cursor.isNull(columnIndexOrThrowUsedLeftSide)) null else cursor.getInt(columnIndexOrThrowUsedLeftSide) != 0
                    _item.usedRightSide = if (cursor.isNull(columnIndexOrThrowUsedRightSide)) null else cursor.getInt(columnIndexOrThrowUsedRightSide) != 0
                    // date is the column the WHERE clause and ORDER BY use, read back through the
                    // same epoch-millisecond conversion.
                    _item.date = SharedHelpers.fromEpochMillis(if (cursor.isNull(columnIndexOrThrowDate)) null else cursor.getLong(columnIndexOrThrowDate))
                    _item.notes = if (cursor.isNull(columnIndexOrThrowNotes)) null else cursor.getString(columnIndexOrThrowNotes)
                    // isPrimaryRecord, recordType and remoteStatus are read without a null check,
                    // so they are always given a value.
                    _item.isPrimaryRecord = cursor.getInt(columnIndexOrThrowIsPrimaryRecord) != 0
                    _item.recordType = cursor.getInt(columnIndexOrThrowRecordType)
                    _item.remoteStatus = cursor.getInt(columnIndexOrThrowRemoteStatus)

                    // The remaining assignments fill the shared record fields (guid, sync
                    // bookkeeping, photo state and image bytes) in the same way fillDevices fills
                    // them for Device.
                    _item.setGuid(if (cursor.isNull(columnIndexOrThrowGuid)) null else cursor.getString(columnIndexOrThrowGuid))
                    _item.remoteId = if (cursor.isNull(columnIndexOrThrowRemoteId)) null else cursor.getInt(columnIndexOrThrowRemoteId)
                    _item.serverChangeTag = if (cursor.isNull(columnIndexOrThrowServerChangeTag)) null else cursor.getString(columnIndexOrThrowServerChangeTag)
                    _item.created = SharedHelpers.fromEpochMillis(if (cursor.isNull(columnIndexOrThrowCreated)) null else cursor.getLong(columnIndexOrThrowCreated))
                    _item.lastSynced = SharedHelpers.fromEpochMillis(if (cursor.isNull(columnIndexOrThrowLastSynced)) null else cursor.getLong(columnIndexOrThrowLastSynced))
                    _item.lastUpdated = SharedHelpers.fromEpochMillis(if (cursor.isNull(columnIndexOrThrowLastUpdated)) null else cursor.getLong(columnIndexOrThrowLastUpdated))
                    _item.isRemoved = cursor.getInt(columnIndexOrThrowIsRemoved) != 0
                    _item.isResend = cursor.getInt(columnIndexOrThrowIsResend) != 0
                    _item.isPhotoOnServerIsNewer = cursor.getInt(columnIndexOrThrowIsPhotoOnServerIsNewer) != 0
                    _item.photoLastUpdated = SharedHelpers.fromEpochMillis(if (cursor.isNull(columnIndexOrThrowPhotoLastUpdated)) null else cursor.getLong(columnIndexOrThrowPhotoLastUpdated))
                    _item.isPhotoStale = cursor.getInt(columnIndexOrThrowIsPhotoStale) != 0
                    _item.imageData = if (cursor.isNull(columnIndexOrThrowImageData)) null else cursor.getBlob(columnIndexOrThrowImageData)

                    result.add(_item)
                }
                // Marks the transaction successful only after the whole list is built;
                // endTransaction below then commits it.
                db.setTransactionSuccessful()
                return result
            } finally {
                // The cursor is closed and the pooled statement released before the outer finally
                // ends the transaction, and this happens whether the loop returns or throws.
                cursor.close()
                statement.release()
            }
        } finally {
            // Ends the transaction on every path; when setTransactionSuccessful was not reached,
            // Room rolls it back.
            db.endTransaction()
        }
    }

    //Changes to the database only trigger flow if the table(s) included in the query changed
    fun observeRecordsSince(dateSince: LocalDateTime): Flow<List<FeedingRecord>> {
        // Unlike getRecordsBetween, this query also joins Device, so a record whose deviceGUID
        // matches no Device row is left out; there is no upper bound on date, and a record exactly
        // at dateSince is included.
        val sql = "\n        SELECT FeedingRecord.* \n        FROM FeedingRecord \n        INNER JOIN Child ON FeedingRecord.childGUID = Child.guid\n        INNER JOIN Device ON FeedingRecord.deviceGUID = Device.guid\n        WHERE Child.isCurrent = 1\n        AND FeedingRecord.isRemoved = 0  \n        AND (inProgress IS NULL OR inProgress = 0) \n        AND (leftPaused IS NULL OR leftPaused = 0) \n        AND (rightPaused IS NULL OR rightPaused = 0)\n        AND date >= ?\n        ORDER BY date DESC\n    "

        // The statement is acquired and bound once here and reused by every run of the Callable
        // below, so the lower bound stays fixed for the life of the Flow; a new bound needs a new
        // Flow.
        val statement = RoomSQLiteQuery.acquire(sql, 1)
        // dateSince is converted to epoch milliseconds in the device's default zone at the moment
        // this method is called.
        val dateSinceMillis = dateSince.atZone(ZoneId.systemDefault())?.toInstant()?.toEpochMilli()
        if (dateSinceMillis == null) {
            statement.bindNull(1)
        } else {
            statement.bindLong(1, dateSinceMillis)
        }

        val db = database as BabyDatabase_Impl
        // createFlow runs the Callable once when collected and again whenever any of the three
        // listed tables is invalidated; the true argument runs each run inside a transaction, so,
        // for example, switching which Child row has isCurrent = 1 re-runs the query and emits the
        // other child's list.
        return CoroutinesRoom.createFlow(
            db,
            true,
            arrayOf("Device", "FeedingRecord", "Child"),
            Callable {
                // Each run opens a fresh cursor over the shared statement and closes it before
                // returning, so runs do not leak cursors.
                val cursor = DbQueryUtil.query(db, statement, false)
                try {
                    // Column positions are looked up on each run's cursor, because each run gets
                    // its own cursor.
                    val columnIndexOrThrowBottleBreastMilkUsed = CursorColumns.getColumnIndexOrThrow(cursor, "bottleBreastMilkUsed")
                    val columnIndexOrThrowBottleDuration = CursorColumns.getColumnIndexOrThrow(cursor, "bottleDuration")
                    val columnIndexOrThrowBottleFormulaMilkUsed = CursorColumns.getColumnIndexOrThrow(cursor, "bottleFormulaMilkUsed")
                    val columnIndexOrThrowBottleMetricAmount = CursorColumns.getColumnIndexOrThrow(cursor, "bottleMetricAmount")
                    val columnIndexOrThrowBottlePaused = CursorColumns.getColumnIndexOrThrow(cursor, "bottlePaused")
                    val columnIndexOrThrowBottleStartDate = CursorColumns.getColumnIndexOrThrow(cursor, "bottleStartDate")
                    val columnIndexOrThrowEndDate = CursorColumns.getColumnIndexOrThrow(cursor, "endDate")
                    val columnIndexOrThrowFoodName = CursorColumns.getColumnIndexOrThrow(cursor, "foodName")
                    val columnIndexOrThrowFoodQuantity = CursorColumns.getColumnIndexOrThrow(cursor, "foodQuantity")
                    val columnIndexOrThrowFoodReaction = CursorColumns.getColumnIndexOrThrow(cursor, "foodReaction")
                    val columnIndexOrThrowInProgress = CursorColumns.getColumnIndexOrThrow(cursor, "inProgress")
                    val columnIndexOrThrowLeftDuration = CursorColumns.getColumnIndexOrThrow(cursor, "leftDuration")
                    val columnIndexOrThrowLeftPaused = CursorColumns.getColumnIndexOrThrow(cursor, "leftPaused")
                    val columnIndexOrThrowLeftStartDate = CursorColumns.getColumnIndexOrThrow(cursor, "leftStartDate")
                    val columnIndexOrThrowRightDuration = CursorColumns.getColumnIndexOrThrow(cursor, "rightDuration")
                    val columnIndexOrThrowRightPaused = CursorColumns.getColumnIndexOrThrow(cursor, "rightPaused")
                    val columnIndexOrThrowRightStartDate = CursorColumns.getColumnIndexOrThrow(cursor, "rightStartDate")
                    val columnIndexOrThrowUsedLeftSide = CursorColumns.getColumnIndexOrThrow(cursor, "usedLeftSide")
                    val columnIndexOrThrowUsedRightSide = CursorColumns.getColumnIndexOrThrow(cursor, "usedRightSide")
                    val columnIndexOrThrowChildGUID = CursorColumns.getColumnIndexOrThrow(cursor, "childGUID")
                    val columnIndexOrThrowDeviceGUID = CursorColumns.getColumnIndexOrThrow(cursor, "deviceGUID")
                    val columnIndexOrThrowDate = CursorColumns.getColumnIndexOrThrow(cursor, "date")
                    val columnIndexOrThrowNotes = CursorColumns.getColumnIndexOrThrow(cursor, "notes")
                    val columnIndexOrThrowIsPrimaryRecord = CursorColumns.getColumnIndexOrThrow(cursor, "isPrimaryRecord")
                    val columnIndexOrThrowRecordType = CursorColumns.getColumnIndexOrThrow(cursor, "recordType")
                    val columnIndexOrThrowRemoteStatus = CursorColumns.getColumnIndexOrThrow(cursor, "remoteStatus")
                    val columnIndexOrThrowGuid = CursorColumns.getColumnIndexOrThrow(cursor, "guid")
                    val columnIndexOrThrowRemoteId = CursorColumns.getColumnIndexOrThrow(cursor, "remoteId")
                    val columnIndexOrThrowServerChangeTag = CursorColumns.getColumnIndexOrThrow(cursor, "serverChangeTag")
                    val columnIndexOrThrowCreated = CursorColumns.getColumnIndexOrThrow(cursor, "created")
                    val columnIndexOrThrowLastSynced = CursorColumns.getColumnIndexOrThrow(cursor, "lastSynced")
                    val columnIndexOrThrowLastUpdated = CursorColumns.getColumnIndexOrThrow(cursor, "lastUpdated")
                    val columnIndexOrThrowIsRemoved = CursorColumns.getColumnIndexOrThrow(cursor, "isRemoved")
                    val columnIndexOrThrowIsResend = CursorColumns.getColumnIndexOrThrow(cursor, "isResend")
                    val columnIndexOrThrowIsPhotoOnServerIsNewer = CursorColumns.getColumnIndexOrThrow(cursor, "isPhotoOnServerIsNewer")
                    val columnIndexOrThrowPhotoLastUpdated = CursorColumns.getColumnIndexOrThrow(cursor, "photoLastUpdated")
                    val columnIndexOrThrowIsPhotoStale = CursorColumns.getColumnIndexOrThrow(cursor, "isPhotoStale")
                    val columnIndexOrThrowImageData = CursorColumns.getColumnIndexOrThrow(cursor, "imageData")

                    // Each run builds a new list, so an emitted list is not changed by later runs.
                    val result = ArrayList<FeedingRecord>(cursor.getCount())
                    while (cursor.moveToNext()) {
                        // Row mapping here matches getRecordsBetween field for field, so a new
                        // FeedingRecord column must be added to each mapping block in this class.
                        val _item = FeedingRecord(
                            if (cursor.isNull(columnIndexOrThrowChildGUID)) null else cursor.getString(columnIndexOrThrowChildGUID),
                            if (cursor.isNull(columnIndexOrThrowDeviceGUID)) null else cursor.getString(columnIndexOrThrowDeviceGUID),
                        )

                        _item.bottleBreastMilkUsed = if (cursor.isNull(columnIndexOrThrowBottleBreastMilkUsed)) null else cursor.getInt(columnIndexOrThrowBottleBreastMilkUsed) != 0
                        _item.bottleDuration = if (cursor.isNull(columnIndexOrThrowBottleDuration)) null else cursor.getDouble(columnIndexOrThrowBottleDuration)
                        _item.bottleFormulaMilkUsed = if (cursor.isNull(columnIndexOrThrowBottleFormulaMilkUsed)) null else cursor.getInt(columnIndexOrThrowBottleFormulaMilkUsed) != 0
                        _item.bottleMetricAmount = if (cursor.isNull(columnIndexOrThrowBottleMetricAmount)) null else cursor.getDouble(columnIndexOrThrowBottleMetricAmount)
                        _item.bottlePaused = if (cursor.isNull(columnIndexOrThrowBottlePaused)) null else cursor.getInt(columnIndexOrThrowBottlePaused) != 0
                        _item.bottleStartDate = SharedHelpers.fromEpochMillis(if (cursor.isNull(columnIndexOrThrowBottleStartDate)) null else cursor.getLong(columnIndexOrThrowBottleStartDate))
                        _item.endDate = SharedHelpers.fromEpochMillis(if (cursor.isNull(columnIndexOrThrowEndDate)) null else cursor.getLong(columnIndexOrThrowEndDate))
                        _item.foodName = if (cursor.isNull(columnIndexOrThrowFoodName)) null else cursor.getString(columnIndexOrThrowFoodName)
                        _item.foodQuantity = if (cursor.isNull(columnIndexOrThrowFoodQuantity)) null else cursor.getString(columnIndexOrThrowFoodQuantity)
                        _item.foodReaction = if (cursor.isNull(columnIndexOrThrowFoodReaction)) null else cursor.getInt(columnIndexOrThrowFoodReaction)
                        _item.inProgress = if (cursor.isNull(columnIndexOrThrowInProgress)) null else cursor.getInt(columnIndexOrThrowInProgress) != 0
                        _item.leftDuration = if (cursor.isNull(columnIndexOrThrowLeftDuration)) null else cursor.getDouble(columnIndexOrThrowLeftDuration)
                        _item.leftPaused = if (cursor.isNull(columnIndexOrThrowLeftPaused)) null else cursor.getInt(columnIndexOrThrowLeftPaused) != 0
                        _item.leftStartDate = SharedHelpers.fromEpochMillis(if (cursor.isNull(columnIndexOrThrowLeftStartDate)) null else cursor.getLong(columnIndexOrThrowLeftStartDate))
                        _item.rightDuration = if (cursor.isNull(columnIndexOrThrowRightDuration)) null else cursor.getDouble(columnIndexOrThrowRightDuration)
                        _item.rightPaused = if (cursor.isNull(columnIndexOrThrowRightPaused)) null else cursor.getInt(columnIndexOrThrowRightPaused) != 0
                        _item.rightStartDate = SharedHelpers.fromEpochMillis(if (cursor.isNull(columnIndexOrThrowRightStartDate)) null else cursor.getLong(columnIndexOrThrowRightStartDate))
                        _item.usedLeftSide = if (cursor.isNull(columnIndexOrThrowUsedLeftSide)) null else cursor.getInt(columnIndexOrThrowUsedLeftSide) != 0
                        _item.usedRightSide = if (cursor.isNull(columnIndexOrThrowUsedRightSide)) null else cursor.getInt(columnIndexOrThrowUsedRightSide) != 0
                        _item.date = SharedHelpers.fromEpochMillis(if (cursor.isNull(columnIndexOrThrowDate)) null else cursor.getLong(columnIndexOrThrowDate))
                        _item.notes = if (cursor.isNull(columnIndexOrThrowNotes)) null else cursor.getString(columnIndexOrThrowNotes)
                        _item.isPrimaryRecord = cursor.getInt(columnIndexOrThrowIsPrimaryRecord) != 0
                        _item.recordType = cursor.getInt(columnIndexOrThrowRecordType)
                        _item.remoteStatus = cursor.getInt(columnIndexOrThrowRemoteStatus)

                        _item.setGuid(if (cursor.isNull(columnIndexOrThrowGuid)) null else cursor.getString(columnIndexOrThrowGuid))
                        _item.remoteId = if (cursor.isNull(columnIndexOrThrowRemoteId)) null else cursor.getInt(columnIndexOrThrowRemoteId)
                        _item.serverChangeTag = if (cursor.isNull(columnIndexOrThrowServerChangeTag)) null else cursor.getString(columnIndexOrThrowServerChangeTag)
                        _item.created = SharedHelpers.fromEpochMillis(if (cursor.isNull(columnIndexOrThrowCreated)) null else cursor.getLong(columnIndexOrThrowCreated))
                        _item.lastSynced = SharedHelpers.fromEpochMillis(if (cursor.isNull(columnIndexOrThrowLastSynced)) null else cursor.getLong(columnIndexOrThrowLastSynced))
                        _item.lastUpdated = SharedHelpers.fromEpochMillis(if (cursor.isNull(columnIndexOrThrowLastUpdated)) null else cursor.getLong(columnIndexOrThrowLastUpdated))
                        _item.isRemoved = cursor.getInt(columnIndexOrThrowIsRemoved) != 0
                        _item.isResend = cursor.getInt(columnIndexOrThrowIsResend) != 0
                        _item.isPhotoOnServerIsNewer = cursor.getInt(columnIndexOrThrowIsPhotoOnServerIsNewer) != 0
                        _item.photoLastUpdated = SharedHelpers.fromEpochMillis(if (cursor.isNull(columnIndexOrThrowPhotoLastUpdated)) null else cursor.getLong(columnIndexOrThrowPhotoLastUpdated))
                        _item.isPhotoStale = cursor.getInt(columnIndexOrThrowIsPhotoStale) != 0
                        _item.imageData = if (cursor.isNull(columnIndexOrThrowImageData)) null else cursor.getBlob(columnIndexOrThrowImageData)

                        result.add(_item)
                    }
                    // The list becomes the Flow's next value; an empty result emits an empty list,
                    // not null.
                    return@Callable result
                } finally {
                    // Only the cursor is closed here; the statement stays in use for the next run.
                    cursor.close()
                }
            }
        )
    }

    /**
     * Goes through the same task type as updateRecord and differs only in the mode value passed to
     * FeedWriteTask, run in a transaction on Room's executor.
     */
    suspend fun saveRecord(item: FeedingRecord): Any? {
        // Wraps this DAO, the record and mode 0 in a FeedWriteTask; whatever that task returns is
        // returned unchanged.
        val task = FeedWriteTask(this, item, 0)
        // CoroutinesRoom.execute with true runs the task inside a transaction and suspends the
        // caller until it finishes, so callers do not block their own thread.
        return CoroutinesRoom.execute(database as BabyDatabase_Impl, true, task)
    }

    /** Adds a new record (saveRecord's insert). */
    suspend fun insertRecord(item: FeedingRecord): Any? = saveRecord(item)

    /**
     * Same path as saveRecord, with a different mode value.
     */
    suspend fun updateRecord(item: FeedingRecord): Any? {
        // Mode 1 is the only difference from saveRecord; the task, the transaction and the return
        // path are the same.
        val task = FeedWriteTask(this, item, 1)
        return CoroutinesRoom.execute(database as BabyDatabase_Impl, true, task)
    }

    /**
     * Inserts all given records in a single transaction, so either all of them are written or, if
     * the RecordInserter throws, none are. It blocks the calling thread and returns nothing.
     */
    fun insertRecords(vararg items: FeedingRecord) {
        val db: RoomDatabase = database as BabyDatabase_Impl
        // Room throws here when called on the main thread, unless main-thread queries were
        // allowed.
        db.assertNotMainThread()
        // The vararg array is handed to the RecordInserter whole; opening the transaction first
        // groups every insert into one commit.
        db.beginTransaction()
        try {
            (insertAdapter as RecordInserter).insert(items)
            // Only reached when insert returns normally; a thrown exception skips it, and
            // endTransaction then rolls back.
            db.setTransactionSuccessful()
        } finally {
            // Ends the transaction on both the success and the failure path.
            db.endTransaction()
        }
    }

    /**
     * Emits the newest non-removed record of the current child dated strictly after afterDateTime,
     * or null when there is none, and emits again whenever Device, FeedingRecord or Child changes.
     */
    fun observeLatestRecord(afterDateTime: LocalDateTime): Flow<FeedingRecord?> {
        // The comparison is date > ?, so a record exactly at afterDateTime is not returned; there
        // are no inProgress or paused conditions, so a record still in progress or paused can be
        // the one emitted, and the Device join leaves out records with no matching device.
        val sql = "\n        SELECT FeedingRecord.* \n        FROM FeedingRecord \n        INNER JOIN Child ON FeedingRecord.childGUID = Child.guid\n        INNER JOIN Device ON FeedingRecord.deviceGUID = Device.guid\n        WHERE Child.isCurrent = 1\n        AND FeedingRecord.isRemoved = 0  \n        AND date > ?\n        ORDER BY date DESC\n        LIMIT 1\n        "

        // As in observeRecordsSince, the statement is bound once here and reused by every run, so
        // the threshold is fixed for the life of this Flow.
        val statement = RoomSQLiteQuery.acquire(sql, 1)
        // The threshold is converted to epoch milliseconds in the device's default zone.
        val afterMillis = afterDateTime.atZone(ZoneId.systemDefault())?.toInstant()?.toEpochMilli()
        if (afterMillis == null) {
            statement.bindNull(1)
        } else {
            statement.bindLong(1, afterMillis)
        }
        val db = database as BabyDatabase_Impl
        // Each run executes inside a transaction because of the true argument.
        return CoroutinesRoom.createFlow(
            db,
            true,
            arrayOf("Device", "FeedingRecord", "Child"),
            Callable {
                val cursor = DbQueryUtil.query(db, statement, false)
                try {
                    val columnIndexOrThrowBottleBreastMilkUsed = CursorColumns.getColumnIndexOrThrow(cursor, "bottleBreastMilkUsed")
                    val columnIndexOrThrowBottleDuration = CursorColumns.getColumnIndexOrThrow(cursor, "bottleDuration")
                    val columnIndexOrThrowBottleFormulaMilkUsed = CursorColumns.getColumnIndexOrThrow(cursor, "bottleFormulaMilkUsed")
                    val columnIndexOrThrowBottleMetricAmount = CursorColumns.getColumnIndexOrThrow(cursor, "bottleMetricAmount")
                    val columnIndexOrThrowBottlePaused = CursorColumns.getColumnIndexOrThrow(cursor, "bottlePaused")
                    val columnIndexOrThrowBottleStartDate = CursorColumns.getColumnIndexOrThrow(cursor, "bottleStartDate")
                    val columnIndexOrThrowEndDate = CursorColumns.getColumnIndexOrThrow(cursor, "endDate")
                    val columnIndexOrThrowFoodName = CursorColumns.getColumnIndexOrThrow(cursor, "foodName")
                    val columnIndexOrThrowFoodQuantity = CursorColumns.getColumnIndexOrThrow(cursor, "foodQuantity")
                    val columnIndexOrThrowFoodReaction = CursorColumns.getColumnIndexOrThrow(cursor, "foodReaction")
                    val columnIndexOrThrowInProgress = CursorColumns.getColumnIndexOrThrow(cursor, "inProgress")
                    val columnIndexOrThrowLeftDuration = CursorColumns.getColumnIndexOrThrow(cursor, "leftDuration")
                    val columnIndexOrThrowLeftPaused = CursorColumns.getColumnIndexOrThrow(cursor, "leftPaused")
                    val columnIndexOrThrowLeftStartDate = CursorColumns.getColumnIndexOrThrow(cursor, "leftStartDate")
                    val columnIndexOrThrowRightDuration = CursorColumns.getColumnIndexOrThrow(cursor, "rightDuration")
                    val columnIndexOrThrowRightPaused = CursorColumns.getColumnIndexOrThrow(cursor, "rightPaused")
                    val columnIndexOrThrowRightStartDate = CursorColumns.getColumnIndexOrThrow(cursor, "rightStartDate")
                    val columnIndexOrThrowUsedLeftSide = CursorColumns.getColumnIndexOrThrow(cursor, "usedLeftSide")
                    val columnIndexOrThrowUsedRightSide = CursorColumns.getColumnIndexOrThrow(cursor, "usedRightSide")
                    val columnIndexOrThrowChildGUID = CursorColumns.getColumnIndexOrThrow(cursor, "childGUID")
                    val columnIndexOrThrowDeviceGUID = CursorColumns.getColumnIndexOrThrow(cursor, "deviceGUID")
                    val columnIndexOrThrowDate = CursorColumns.getColumnIndexOrThrow(cursor, "date")
                    val columnIndexOrThrowNotes = CursorColumns.getColumnIndexOrThrow(cursor, "notes")
                    val columnIndexOrThrowIsPrimaryRecord = CursorColumns.getColumnIndexOrThrow(cursor, "isPrimaryRecord")
                    val columnIndexOrThrowRecordType = CursorColumns.getColumnIndexOrThrow(cursor, "recordType")
                    val columnIndexOrThrowRemoteStatus = CursorColumns.getColumnIndexOrThrow(cursor, "remoteStatus")
                    val columnIndexOrThrowGuid = CursorColumns.getColumnIndexOrThrow(cursor, "guid")
                    val columnIndexOrThrowRemoteId = CursorColumns.getColumnIndexOrThrow(cursor, "remoteId")
                    val columnIndexOrThrowServerChangeTag = CursorColumns.getColumnIndexOrThrow(cursor, "serverChangeTag")
                    val columnIndexOrThrowCreated = CursorColumns.getColumnIndexOrThrow(cursor, "created")
                    val columnIndexOrThrowLastSynced = CursorColumns.getColumnIndexOrThrow(cursor, "lastSynced")
                    val columnIndexOrThrowLastUpdated = CursorColumns.getColumnIndexOrThrow(cursor, "lastUpdated")
                    val columnIndexOrThrowIsRemoved = CursorColumns.getColumnIndexOrThrow(cursor, "isRemoved")
                    val columnIndexOrThrowIsResend = CursorColumns.getColumnIndexOrThrow(cursor, "isResend")
                    val columnIndexOrThrowIsPhotoOnServerIsNewer = CursorColumns.getColumnIndexOrThrow(cursor, "isPhotoOnServerIsNewer")
                    val columnIndexOrThrowPhotoLastUpdated = CursorColumns.getColumnIndexOrThrow(cursor, "photoLastUpdated")
                    val columnIndexOrThrowIsPhotoStale = CursorColumns.getColumnIndexOrThrow(cursor, "isPhotoStale")
                    val columnIndexOrThrowImageData = CursorColumns.getColumnIndexOrThrow(cursor, "imageData")

                    // LIMIT 1 with ORDER BY date DESC leaves at most one row, so only the first
                    // row is read; an empty cursor falls through to the null branch.
                    if (cursor.moveToFirst()) {
                        val _item = FeedingRecord(
                            if (cursor.isNull(columnIndexOrThrowChildGUID)) null else cursor.getString(columnIndexOrThrowChildGUID),
                            if (cursor.isNull(columnIndexOrThrowDeviceGUID)) null else cursor.getString(columnIndexOrThrowDeviceGUID),
                        )

                        _item.bottleBreastMilkUsed = if (cursor.isNull(columnIndexOrThrowBottleBreastMilkUsed)) null else cursor.getInt(columnIndexOrThrowBottleBreastMilkUsed) != 0
                        _item.bottleDuration = if (cursor.isNull(columnIndexOrThrowBottleDuration)) null else cursor.getDouble(columnIndexOrThrowBottleDuration)
                        _item.bottleFormulaMilkUsed = if (cursor.isNull(columnIndexOrThrowBottleFormulaMilkUsed)) null else cursor.getInt(columnIndexOrThrowBottleFormulaMilkUsed) != 0
                        _item.bottleMetricAmount = if (cursor.isNull(columnIndexOrThrowBottleMetricAmount)) null else cursor.getDouble(columnIndexOrThrowBottleMetricAmount)
                        _item.bottlePaused = if (cursor.isNull(columnIndexOrThrowBottlePaused)) null else cursor.getInt(columnIndexOrThrowBottlePaused) != 0
                        _item.bottleStartDate = SharedHelpers.fromEpochMillis(if (cursor.isNull(columnIndexOrThrowBottleStartDate)) null else cursor.getLong(columnIndexOrThrowBottleStartDate))
                        _item.endDate = SharedHelpers.fromEpochMillis(if (cursor.isNull(columnIndexOrThrowEndDate)) null else cursor.getLong(columnIndexOrThrowEndDate))
                        _item.foodName = if (cursor.isNull(columnIndexOrThrowFoodName)) null else cursor.getString(columnIndexOrThrowFoodName)
                        _item.foodQuantity = if (cursor.isNull(columnIndexOrThrowFoodQuantity)) null else cursor.getString(columnIndexOrThrowFoodQuantity)
                        _item.foodReaction = if (cursor.isNull(columnIndexOrThrowFoodReaction)) null else cursor.getInt(columnIndexOrThrowFoodReaction)
                        _item.inProgress = if (cursor.isNull(columnIndexOrThrowInProgress)) null else cursor.getInt(columnIndexOrThrowInProgress) != 0
                        _item.leftDuration = if (cursor.isNull(columnIndexOrThrowLeftDuration)) null else cursor.getDouble(columnIndexOrThrowLeftDuration)
                        _item.leftPaused = if (cursor.isNull(columnIndexOrThrowLeftPaused)) null else cursor.getInt(columnIndexOrThrowLeftPaused) != 0
                        _item.leftStartDate = SharedHelpers.fromEpochMillis(if (cursor.isNull(columnIndexOrThrowLeftStartDate)) null else cursor.getLong(columnIndexOrThrowLeftStartDate))
                        _item.rightDuration = if (cursor.isNull(columnIndexOrThrowRightDuration)) null else cursor.getDouble(columnIndexOrThrowRightDuration)
                        _item.rightPaused = if (cursor.isNull(columnIndexOrThrowRightPaused)) null else cursor.getInt(columnIndexOrThrowRightPaused) != 0
                        _item.rightStartDate = SharedHelpers.fromEpochMillis(if (cursor.isNull(columnIndexOrThrowRightStartDate)) null else cursor.getLong(columnIndexOrThrowRightStartDate))
                        _item.usedLeftSide = if (cursor.isNull(columnIndexOrThrowUsedLeftSide)) null else cursor.getInt(columnIndexOrThrowUsedLeftSide) != 0
                        _item.usedRightSide = if (cursor.isNull(columnIndexOrThrowUsedRightSide)) null else cursor.getInt(columnIndexOrThrowUsedRightSide) != 0
                        _item.date = SharedHelpers.fromEpochMillis(if (cursor.isNull(columnIndexOrThrowDate)) null else cursor.getLong(columnIndexOrThrowDate))
                        _item.notes = if (cursor.isNull(columnIndexOrThrowNotes)) null else cursor.getString(columnIndexOrThrowNotes)
                        _item.isPrimaryRecord = cursor.getInt(columnIndexOrThrowIsPrimaryRecord) != 0
                        _item.recordType = cursor.getInt(columnIndexOrThrowRecordType)
                        _item.remoteStatus = cursor.getInt(columnIndexOrThrowRemoteStatus)

                        _item.setGuid(if (cursor.isNull(columnIndexOrThrowGuid)) null else cursor.getString(columnIndexOrThrowGuid))
                        _item.remoteId = if (cursor.isNull(columnIndexOrThrowRemoteId)) null else cursor.getInt(columnIndexOrThrowRemoteId)
                        _item.serverChangeTag = if (cursor.isNull(columnIndexOrThrowServerChangeTag)) null else cursor.getString(columnIndexOrThrowServerChangeTag)
                        _item.created = SharedHelpers.fromEpochMillis(if (cursor.isNull(columnIndexOrThrowCreated)) null else cursor.getLong(columnIndexOrThrowCreated))
                        _item.lastSynced = SharedHelpers.fromEpochMillis(if (cursor.isNull(columnIndexOrThrowLastSynced)) null else cursor.getLong(columnIndexOrThrowLastSynced))
                        _item.lastUpdated = SharedHelpers.fromEpochMillis(if (cursor.isNull(columnIndexOrThrowLastUpdated)) null else cursor.getLong(columnIndexOrThrowLastUpdated))
                        _item.isRemoved = cursor.getInt(columnIndexOrThrowIsRemoved) != 0
                        _item.isResend = cursor.getInt(columnIndexOrThrowIsResend) != 0
                        _item.isPhotoOnServerIsNewer = cursor.getInt(columnIndexOrThrowIsPhotoOnServerIsNewer) != 0
                        _item.photoLastUpdated = SharedHelpers.fromEpochMillis(if (cursor.isNull(columnIndexOrThrowPhotoLastUpdated)) null else cursor.getLong(columnIndexOrThrowPhotoLastUpdated))
                        _item.isPhotoStale = cursor.getInt(columnIndexOrThrowIsPhotoStale) != 0
                        _item.imageData = if (cursor.isNull(columnIndexOrThrowImageData)) null else cursor.getBlob(columnIndexOrThrowImageData)

                        // The mapped record becomes the Flow's next value.
                        return@Callable _item
                    } else {
                        // No matching row emits null, so collectors must handle a null value as
                        // "no record yet".
                        return@Callable null
                    }
                } finally {
                    // The cursor is closed after each run whether a record was returned or not;
                    // the statement stays open for the next run.
                    cursor.close()
                }
            }
        )
    }

    /**
     * Looks up one record by guid, with none of the current-child, removed or in-progress filters
     * the other queries apply, so a removed record or another child's record can still be
     * returned. It blocks and returns null when no row matches.
     */
    fun getRecordByGuid(guid: String?): FeedingRecord? {
        // If more than one row shared a guid, only the first row the cursor returns would be
        // mapped.
        val sql = "SELECT * FROM FeedingRecord WHERE guid = ?"

        val statement = RoomSQLiteQuery.acquire(sql, 1)
        // A null guid is bound as SQL NULL, and "guid = NULL" matches no row, so the method then
        // returns null.
        if (guid == null) {
            statement.bindNull(1)
        } else {
            statement.bindString(1, guid)
        }
        val db: RoomDatabase = database as BabyDatabase_Impl
        // Room throws here when called on the main thread, unless main-thread queries were
        // allowed; unlike getRecordsBetween, this read does not open a transaction.
        db.assertNotMainThread()
        val cursor = DbQueryUtil.query(db, statement, false)
        try {
            // Columns are found by name as in the other FeedingRecord reads, so SELECT * order
            // does not matter.
            val columnIndexOrThrowBottleBreastMilkUsed = CursorColumns.getColumnIndexOrThrow(cursor, "bottleBreastMilkUsed")
            val columnIndexOrThrowBottleDuration = CursorColumns.getColumnIndexOrThrow(cursor, "bottleDuration")
            val columnIndexOrThrowBottleFormulaMilkUsed = CursorColumns.getColumnIndexOrThrow(cursor, "bottleFormulaMilkUsed")
            val columnIndexOrThrowBottleMetricAmount = CursorColumns.getColumnIndexOrThrow(cursor, "bottleMetricAmount")
            val columnIndexOrThrowBottlePaused = CursorColumns.getColumnIndexOrThrow(cursor, "bottlePaused")
            val columnIndexOrThrowBottleStartDate = CursorColumns.getColumnIndexOrThrow(cursor, "bottleStartDate")
            val columnIndexOrThrowEndDate = CursorColumns.getColumnIndexOrThrow(cursor, "endDate")
            val columnIndexOrThrowFoodName = CursorColumns.getColumnIndexOrThrow(cursor, "foodName")
            val columnIndexOrThrowFoodQuantity = CursorColumns.getColumnIndexOrThrow(cursor, "foodQuantity")
            val columnIndexOrThrowFoodReaction = CursorColumns.getColumnIndexOrThrow(cursor, "foodReaction")
            val columnIndexOrThrowInProgress = CursorColumns.getColumnIndexOrThrow(cursor, "inProgress")
            val columnIndexOrThrowLeftDuration = CursorColumns.getColumnIndexOrThrow(cursor, "leftDuration")
            val columnIndexOrThrowLeftPaused = CursorColumns.getColumnIndexOrThrow(cursor, "leftPaused")
            val columnIndexOrThrowLeftStartDate = CursorColumns.getColumnIndexOrThrow(cursor, "leftStartDate")
            val columnIndexOrThrowRightDuration = CursorColumns.getColumnIndexOrThrow(cursor, "rightDuration")
            val columnIndexOrThrowRightPaused = CursorColumns.getColumnIndexOrThrow(cursor, "rightPaused")
            val columnIndexOrThrowRightStartDate = CursorColumns.getColumnIndexOrThrow(cursor, "rightStartDate")
            val columnIndexOrThrowUsedLeftSide = CursorColumns.getColumnIndexOrThrow(cursor, "usedLeftSide")
            val columnIndexOrThrowUsedRightSide = CursorColumns.getColumnIndexOrThrow(cursor, "usedRightSide")
            val columnIndexOrThrowChildGUID = CursorColumns.getColumnIndexOrThrow(cursor, "childGUID")
            val columnIndexOrThrowDeviceGUID = CursorColumns.getColumnIndexOrThrow(cursor, "deviceGUID")
            val columnIndexOrThrowDate = CursorColumns.getColumnIndexOrThrow(cursor, "date")
            val columnIndexOrThrowNotes = CursorColumns.getColumnIndexOrThrow(cursor, "notes")
            val columnIndexOrThrowIsPrimaryRecord = CursorColumns.getColumnIndexOrThrow(cursor, "isPrimaryRecord")
            val columnIndexOrThrowRecordType = CursorColumns.getColumnIndexOrThrow(cursor, "recordType")
            val columnIndexOrThrowRemoteStatus = CursorColumns.getColumnIndexOrThrow(cursor, "remoteStatus")
            val columnIndexOrThrowGuid = CursorColumns.getColumnIndexOrThrow(cursor, "guid")
            val columnIndexOrThrowRemoteId = CursorColumns.getColumnIndexOrThrow(cursor, "remoteId")
            val columnIndexOrThrowServerChangeTag = CursorColumns.getColumnIndexOrThrow(cursor, "serverChangeTag")
            val columnIndexOrThrowCreated = CursorColumns.getColumnIndexOrThrow(cursor, "created")
            val columnIndexOrThrowLastSynced = CursorColumns.getColumnIndexOrThrow(cursor, "lastSynced")
            val columnIndexOrThrowLastUpdated = CursorColumns.getColumnIndexOrThrow(cursor, "lastUpdated")
            val columnIndexOrThrowIsRemoved = CursorColumns.getColumnIndexOrThrow(cursor, "isRemoved")
            val columnIndexOrThrowIsResend = CursorColumns.getColumnIndexOrThrow(cursor, "isResend")
            val columnIndexOrThrowIsPhotoOnServerIsNewer = CursorColumns.getColumnIndexOrThrow(cursor, "isPhotoOnServerIsNewer")
            val columnIndexOrThrowPhotoLastUpdated = CursorColumns.getColumnIndexOrThrow(cursor, "photoLastUpdated")
            val columnIndexOrThrowIsPhotoStale = CursorColumns.getColumnIndexOrThrow(cursor, "isPhotoStale")
            val columnIndexOrThrowImageData = CursorColumns.getColumnIndexOrThrow(cursor, "imageData")

            // Only the first row is used; an empty cursor returns null.
            if (cursor.moveToFirst()) {
                val _item = FeedingRecord(
                    if (cursor.isNull(columnIndexOrThrowChildGUID)) null else cursor.getString(columnIndexOrThrowChildGUID),
                    if (cursor.isNull(columnIndexOrThrowDeviceGUID)) null else cursor.getString(columnIndexOrThrowDeviceGUID),
                )

                _item.bottleBreastMilkUsed = if (cursor.isNull(columnIndexOrThrowBottleBreastMilkUsed)) null else cursor.getInt(columnIndexOrThrowBottleBreastMilkUsed) != 0
                _item.bottleDuration = if (cursor.isNull(columnIndexOrThrowBottleDuration)) null else cursor.getDouble(columnIndexOrThrowBottleDuration)
                _item.bottleFormulaMilkUsed = if (cursor.isNull(columnIndexOrThrowBottleFormulaMilkUsed)) null else cursor.getInt(columnIndexOrThrowBottleFormulaMilkUsed) != 0
                _item.bottleMetricAmount = if (cursor.isNull(columnIndexOrThrowBottleMetricAmount)) null else cursor.getDouble(columnIndexOrThrowBottleMetricAmount)
                _item.bottlePaused = if (cursor.isNull(columnIndexOrThrowBottlePaused)) null else cursor.getInt(columnIndexOrThrowBottlePaused) != 0
                _item.bottleStartDate = SharedHelpers.fromEpochMillis(if (cursor.isNull(columnIndexOrThrowBottleStartDate)) null else cursor.getLong(columnIndexOrThrowBottleStartDate))
                _item.endDate = SharedHelpers.fromEpochMillis(if (cursor.isNull(columnIndexOrThrowEndDate)) null else cursor.getLong(columnIndexOrThrowEndDate))
                _item.foodName = if (cursor.isNull(columnIndexOrThrowFoodName)) null else cursor.getString(columnIndexOrThrowFoodName)
                _item.foodQuantity = if (cursor.isNull(columnIndexOrThrowFoodQuantity)) null else cursor.getString(columnIndexOrThrowFoodQuantity)
                _item.foodReaction = if (cursor.isNull(columnIndexOrThrowFoodReaction)) null else cursor.getInt(columnIndexOrThrowFoodReaction)
                _item.inProgress = if (cursor.isNull(columnIndexOrThrowInProgress)) null else cursor.getInt(columnIndexOrThrowInProgress) != 0
                _item.leftDuration = if (cursor.isNull(columnIndexOrThrowLeftDuration)) null else cursor.getDouble(columnIndexOrThrowLeftDuration)
                _item.leftPaused = if (cursor.isNull(columnIndexOrThrowLeftPaused)) null else cursor.getInt(columnIndexOrThrowLeftPaused) != 0
                _item.leftStartDate = SharedHelpers.fromEpochMillis(if (cursor.isNull(columnIndexOrThrowLeftStartDate)) null else cursor.getLong(columnIndexOrThrowLeftStartDate))
                _item.rightDuration = if (cursor.isNull(columnIndexOrThrowRightDuration)) null else cursor.getDouble(columnIndexOrThrowRightDuration)
                _item.rightPaused = if (cursor.isNull(columnIndexOrThrowRightPaused)) null else cursor.getInt(columnIndexOrThrowRightPaused) != 0
                _item.rightStartDate = SharedHelpers.fromEpochMillis(if (cursor.isNull(columnIndexOrThrowRightStartDate)) null else cursor.getLong(columnIndexOrThrowRightStartDate))
                _item.usedLeftSide = if (cursor.isNull(columnIndexOrThrowUsedLeftSide)) null else cursor.getInt(columnIndexOrThrowUsedLeftSide) != 0
                _item.usedRightSide = if (cursor.isNull(columnIndexOrThrowUsedRightSide)) null else cursor.getInt(columnIndexOrThrowUsedRightSide) != 0
                _item.date = SharedHelpers.fromEpochMillis(if (cursor.isNull(columnIndexOrThrowDate)) null else cursor.getLong(columnIndexOrThrowDate))
                _item.notes = if (cursor.isNull(columnIndexOrThrowNotes)) null else cursor.getString(columnIndexOrThrowNotes)
                _item.isPrimaryRecord = cursor.getInt(columnIndexOrThrowIsPrimaryRecord) != 0
                _item.recordType = cursor.getInt(columnIndexOrThrowRecordType)
                _item.remoteStatus = cursor.getInt(columnIndexOrThrowRemoteStatus)

                _item.setGuid(if (cursor.isNull(columnIndexOrThrowGuid)) null else cursor.getString(columnIndexOrThrowGuid))
                _item.remoteId = if (cursor.isNull(columnIndexOrThrowRemoteId)) null else cursor.getInt(columnIndexOrThrowRemoteId)
                _item.serverChangeTag = if (cursor.isNull(columnIndexOrThrowServerChangeTag)) null else cursor.getString(columnIndexOrThrowServerChangeTag)
                _item.created = SharedHelpers.fromEpochMillis(if (cursor.isNull(columnIndexOrThrowCreated)) null else cursor.getLong(columnIndexOrThrowCreated))
                _item.lastSynced = SharedHelpers.fromEpochMillis(if (cursor.isNull(columnIndexOrThrowLastSynced)) null else cursor.getLong(columnIndexOrThrowLastSynced))
                _item.lastUpdated = SharedHelpers.fromEpochMillis(if (cursor.isNull(columnIndexOrThrowLastUpdated)) null else cursor.getLong(columnIndexOrThrowLastUpdated))
                _item.isRemoved = cursor.getInt(columnIndexOrThrowIsRemoved) != 0
                _item.isResend = cursor.getInt(columnIndexOrThrowIsResend) != 0
                _item.isPhotoOnServerIsNewer = cursor.getInt(columnIndexOrThrowIsPhotoOnServerIsNewer) != 0
                _item.photoLastUpdated = SharedHelpers.fromEpochMillis(if (cursor.isNull(columnIndexOrThrowPhotoLastUpdated)) null else cursor.getLong(columnIndexOrThrowPhotoLastUpdated))
                _item.isPhotoStale = cursor.getInt(columnIndexOrThrowIsPhotoStale) != 0
                _item.imageData = if (cursor.isNull(columnIndexOrThrowImageData)) null else cursor.getBlob(columnIndexOrThrowImageData)

                // The finally block still runs after this return, closing the cursor and releasing
                // the statement.
                return _item
            } else {
                return null
            }
        } finally {
            // The cursor is closed before the statement goes back to Room's pool, and both happen
            // on the found, not-found and exception paths.
            cursor.close()
            statement.release()
        }
    }
}
