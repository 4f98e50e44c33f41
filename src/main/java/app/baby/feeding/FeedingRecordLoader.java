/*
 * Turns a prepared Room query over feeding rows into Java objects, picking one of four read
 * routines each time call() runs, based on the mode fixed at construction. Three of the routines
 * open a transaction and run the query. They then walk the cursor once to gather the distinct
 * device GUIDs, hand that map to holder.fillDevices, and rewind to read the rows again, pairing
 * each FeedingRecord with the Device stored under its GUID. The mode 1 routine skips the
 * transaction and the device pass and returns bare records. Every routine closes its cursor in a
 * finally block. The shared query is released only in finalize, so call() can run it again and
 * again until then.
 */
package app.baby.feeding;

import m6.k_2;
import androidx.room.RoomSQLiteQuery;
import androidx.room.RoomDatabase;
import app.util.AppUtils;
import android.database.Cursor;

import com.obreno.apps.baby.model.BabyDatabase_Impl;

import app.database.Device;
import androidx.room.util.CursorUtil;
import androidx.collection.ArrayMap;
import androidx.room.util.DBUtil;
import app.support.SharedHelpers;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

/**
 * Runs one of four feeding-record reads against holder's database, chosen by mode. The result is
 * typed Object, so callers must cast by mode: 0 and any value outside 0–2 give a
 * List<FeedingRecordWithDevice>, 1 gives a List<FeedingRecord>, and 2 gives a single FeedingRecordWithDevice
 * or null.
 */
public final class FeedingRecordLoader implements Callable<Object> {

    /**
     * Chooses the routine in call(). It is final, so a given loader always produces the same
     * result shape. For example, a loader built with 2 returns a single pair or null on every
     * call, never a list.
     */
    public final int mode;
    /**
     * Supplies the database that every routine queries, cast to BabyDatabase_Impl at each use. It
     * also supplies fillDevices, which the three device-pairing routines call with their GUID map.
     * A database of any other class makes the cast throw ClassCastException before any query runs.
     */
    public final FeedingDao holder;
    /**
     * Executed afresh by each call(); nothing here rebinds its arguments, so repeated calls read
     * rows for the same bound values. The only release happens in finalize, so it must stay
     * unreleased everywhere else while this loader can still be called.
     */
    public final RoomSQLiteQuery query;


    /**
     * Stores the arguments without checking them. A null holder fails with NullPointerException
     * once call() reads holder.database, and a null query fails at the latest when finalize()
     * calls release. Any int is accepted for mode, because values outside 0–2 fall through to the
     * default routine in call().
     */
    public FeedingRecordLoader(FeedingDao holder, RoomSQLiteQuery query, int mode) {
        this.mode = mode;
        this.holder = holder;
        this.query = query;
    }

    /**
     * Mode 0 path, building the whole list inside one transaction. The first pass collects device
     * GUIDs, fillDevices resolves them, and the second pass maps every row and attaches the
     * looked-up Device. If any step throws, setTransactionSuccessful is never reached. The finally
     * blocks still close the cursor and end the transaction, and the exception propagates out of
     * call().
     */
    private Object loadWithDevices() {
        // The cast pins the concrete database class. Everything after it uses only the
        // RoomDatabase methods for the transaction and the query.
        RoomDatabase __db = (BabyDatabase_Impl) holder.database;
        // begin transaction
        __db.beginTransaction();
        // Opening the try immediately after beginTransaction ensures endTransaction runs even when
        // the query or the mapping throws, so no path leaves the transaction open.
        try {
            // Passing true allows DBUtil to return a copied cursor. Either way, this method
            // depends on the cursor being rewindable, since it reads the rows twice.
            Cursor _cursor = DBUtil.query(__db, this.query, true);
            try {
                // Each column name goes through k_2.C once, before any row is read, and the int it
                // returns is reused as the column argument for every row. Renaming a column in the
                // query therefore means changing the matching string here. The order of these
                // lines does not matter, because the mapping below refers to each result by its
                // variable.
                int _columnIndexOfBottleBreastMilkUsed = k_2.C(_cursor, "bottleBreastMilkUsed");
                int _columnIndexOfBottleDuration = k_2.C(_cursor, "bottleDuration");
                int _columnIndexOfBottleFormulaMilkUsed = k_2.C(_cursor, "bottleFormulaMilkUsed");
                int _columnIndexOfBottleMetricAmount = k_2.C(_cursor, "bottleMetricAmount");
                int _columnIndexOfBottlePaused = k_2.C(_cursor, "bottlePaused");
                int _columnIndexOfBottleStartDate = k_2.C(_cursor, "bottleStartDate");
                int _columnIndexOfEndDate = k_2.C(_cursor, "endDate");
                int _columnIndexOfFoodName = k_2.C(_cursor, "foodName");
                int _columnIndexOfFoodQuantity = k_2.C(_cursor, "foodQuantity");
                int _columnIndexOfFoodReaction = k_2.C(_cursor, "foodReaction");
                int _columnIndexOfInProgress = k_2.C(_cursor, "inProgress");
                int _columnIndexOfLeftDuration = k_2.C(_cursor, "leftDuration");
                int _columnIndexOfLeftPaused = k_2.C(_cursor, "leftPaused");
                int _columnIndexOfLeftStartDate = k_2.C(_cursor, "leftStartDate");
                int _columnIndexOfRightDuration = k_2.C(_cursor, "rightDuration");
                int _columnIndexOfRightPaused = k_2.C(_cursor, "rightPaused");
                int _columnIndexOfRightStartDate = k_2.C(_cursor, "rightStartDate");
                int _columnIndexOfUsedLeftSide = k_2.C(_cursor, "usedLeftSide");
                int _columnIndexOfUsedRightSide = k_2.C(_cursor, "usedRightSide");
                int _columnIndexOfChildGuid = k_2.C(_cursor, "childGUID");
                int _columnIndexOfDeviceGuid = k_2.C(_cursor, "deviceGUID");
                int _columnIndexOfRecordDate = k_2.C(_cursor, "date");
                int _columnIndexOfNotes = k_2.C(_cursor, "notes");
                int _columnIndexOfIsPrimaryRecord = k_2.C(_cursor, "isPrimaryRecord");
                int _columnIndexOfRecordType = k_2.C(_cursor, "recordType");
                int _columnIndexOfRemoteStatus = k_2.C(_cursor, "remoteStatus");
                int _columnIndexOfRemoteGuid = k_2.C(_cursor, "guid");
                int _columnIndexOfRemoteId = k_2.C(_cursor, "remoteId");
                int _columnIndexOfRemoteServerChangeTag = k_2.C(_cursor, "serverChangeTag");
                int _columnIndexOfCreated = k_2.C(_cursor, "created");
                int _columnIndexOfLastSyncDate = k_2.C(_cursor, "lastSynced");
                int _columnIndexOfLastUpdateDate = k_2.C(_cursor, "lastUpdated");
                int _columnIndexOfIsRemoved = k_2.C(_cursor, "isRemoved");
                int _columnIndexOfIsResend = k_2.C(_cursor, "isResend");
                int _columnIndexOfIsPhotoOnServerIsNewer = k_2.C(_cursor, "isPhotoOnServerIsNewer");
                int _columnIndexOfPhotoLastUpdated = k_2.C(_cursor, "photoLastUpdated");
                int _columnIndexOfIsPhotoStale = k_2.C(_cursor, "isPhotoStale");
                int _columnIndexOfPhotoImageData = k_2.C(_cursor, "imageData");
                // Collect the device GUIDs first so the DAO can fill in the matching devices
                ArrayMap deviceMap = new ArrayMap(0);
                // First pass, reading only deviceGUID. For rows with GUIDs A, null, A, B the map
                // ends with two keys, A and B, each mapped to null, and the null row adds nothing.
                while (_cursor.moveToNext()) {
                    String key = null;
                    if (!_cursor.isNull(_columnIndexOfDeviceGuid)) {
                        key = _cursor.getString(_columnIndexOfDeviceGuid);
                    }
                    // Null GUIDs are kept out of the map, which is why the second pass skips the
                    // lookup when a row's GUID is null.
                    if (key != null) {
                        // A null value marks the key as wanted. A repeated GUID overwrites the
                        // same entry, so the map size equals the number of distinct non-null
                        // GUIDs.
                        deviceMap.put(key, null);
                    }
                }
                // Rewinds to before the first row. Without this, the cursor would stay past the
                // last row, the second loop's first moveToNext would return false, and the method
                // would return an empty list even when rows exist.
                _cursor.moveToPosition(-1);
                // Runs after the map holds every key and before any row is mapped, so the gets in
                // the second pass see whatever values it stores. It runs while the transaction is
                // open, so any reads it makes on this database happen inside that same
                // transaction.
                holder.fillDevices(deviceMap);
                // Sized to the row count so adding every row never grows the backing array; for
                // example, 25 rows give initial capacity 25. Zero rows give an empty list, not
                // null.
                List<FeedingRecordWithDevice> result = new ArrayList<>(_cursor.getCount());
                // Second pass over the same rows in the same order, now with deviceMap already
                // handed to fillDevices.
                while (_cursor.moveToNext()) {
                    // childGUID and deviceGUID are the constructor arguments. Every other column
                    // is assigned to a field after construction.
                    String _tmpChildGuid = _cursor.isNull(_columnIndexOfChildGuid) ? null : _cursor.getString(_columnIndexOfChildGuid);
                    String _tmpDeviceGuid = _cursor.isNull(_columnIndexOfDeviceGuid) ? null : _cursor.getString(_columnIndexOfDeviceGuid);
                    FeedingRecord feedingRecord = new FeedingRecord(_tmpChildGuid, _tmpDeviceGuid);
                    // Nullable flags are stored as integers. NULL becomes a null Boolean, 0
                    // becomes false, and any other value becomes true, so 1 and 2 both give true.
                    // The same two-step pattern through _tmp repeats for each nullable Boolean
                    // column below.
                    Integer _tmp = _cursor.isNull(_columnIndexOfBottleBreastMilkUsed) ? null : _cursor.getInt(_columnIndexOfBottleBreastMilkUsed);
                    feedingRecord.bottleBreastMilkUsed = _tmp == null ? null : Boolean.valueOf(_tmp != 0);
                    // Nullable numeric columns are boxed only when present, so a NULL stays null
                    // rather than turning into 0.0.
                    feedingRecord.bottleDuration = _cursor.isNull(_columnIndexOfBottleDuration) ? null : Double.valueOf(_cursor.getDouble(_columnIndexOfBottleDuration));
                    _tmp = _cursor.isNull(_columnIndexOfBottleFormulaMilkUsed) ? null : _cursor.getInt(_columnIndexOfBottleFormulaMilkUsed);
                    feedingRecord.bottleFormulaMilkUsed = _tmp == null ? null : Boolean.valueOf(_tmp != 0);
                    feedingRecord.bottleMetricAmount = _cursor.isNull(_columnIndexOfBottleMetricAmount) ? null : Double.valueOf(_cursor.getDouble(_columnIndexOfBottleMetricAmount));
                    _tmp = _cursor.isNull(_columnIndexOfBottlePaused) ? null : _cursor.getInt(_columnIndexOfBottlePaused);
                    feedingRecord.bottlePaused = _tmp == null ? null : Boolean.valueOf(_tmp != 0);
                    // Date columns are read as a nullable Long and passed to
                    // SharedHelpers.fromEpochMillis. A NULL column reaches it as a null Long; no
                    // default timestamp is substituted here.
                    feedingRecord.bottleStartDate = SharedHelpers.fromEpochMillis(_cursor.isNull(_columnIndexOfBottleStartDate) ? null : Long.valueOf(_cursor.getLong(_columnIndexOfBottleStartDate)));
                    feedingRecord.endDate = SharedHelpers.fromEpochMillis(_cursor.isNull(_columnIndexOfEndDate) ? null : Long.valueOf(_cursor.getLong(_columnIndexOfEndDate)));
                    feedingRecord.foodName = _cursor.isNull(_columnIndexOfFoodName) ? null : _cursor.getString(_columnIndexOfFoodName);
                    feedingRecord.foodQuantity = _cursor.isNull(_columnIndexOfFoodQuantity) ? null : _cursor.getString(_columnIndexOfFoodQuantity);
                    // Kept as a nullable Integer, so a missing reaction is null rather than 0.
                    feedingRecord.foodReaction = _cursor.isNull(_columnIndexOfFoodReaction) ? null : Integer.valueOf(_cursor.getInt(_columnIndexOfFoodReaction));
                    _tmp = _cursor.isNull(_columnIndexOfInProgress) ? null : _cursor.getInt(_columnIndexOfInProgress);
                    feedingRecord.inProgress = _tmp == null ? null : Boolean.valueOf(_tmp != 0);
                    feedingRecord.leftDuration = _cursor.isNull(_columnIndexOfLeftDuration) ? null : Double.valueOf(_cursor.getDouble(_columnIndexOfLeftDuration));
                    _tmp = _cursor.isNull(_columnIndexOfLeftPaused) ? null : _cursor.getInt(_columnIndexOfLeftPaused);
                    feedingRecord.leftPaused = _tmp == null ? null : Boolean.valueOf(_tmp != 0);
                    feedingRecord.leftStartDate = SharedHelpers.fromEpochMillis(_cursor.isNull(_columnIndexOfLeftStartDate) ? null : Long.valueOf(_cursor.getLong(_columnIndexOfLeftStartDate)));
                    feedingRecord.rightDuration = _cursor.isNull(_columnIndexOfRightDuration) ? null : Double.valueOf(_cursor.getDouble(_columnIndexOfRightDuration));
                    _tmp = _cursor.isNull(_columnIndexOfRightPaused) ? null : _cursor.getInt(_columnIndexOfRightPaused);
                    feedingRecord.rightPaused = _tmp == null ? null : Boolean.valueOf(_tmp != 0);
                    feedingRecord.rightStartDate = SharedHelpers.fromEpochMillis(_cursor.isNull(_columnIndexOfRightStartDate) ? null : Long.valueOf(_cursor.getLong(_columnIndexOfRightStartDate)));
                    _tmp = _cursor.isNull(_columnIndexOfUsedLeftSide) ? null : _cursor.getInt(_columnIndexOfUsedLeftSide);
                    feedingRecord.usedLeftSide = _tmp == null ? null : Boolean.valueOf(_tmp != 0);
                    _tmp = _cursor.isNull(_columnIndexOfUsedRightSide) ? null : _cursor.getInt(_columnIndexOfUsedRightSide);
                    feedingRecord.usedRightSide = _tmp == null ? null : Boolean.valueOf(_tmp != 0);
                    feedingRecord.date = SharedHelpers.fromEpochMillis(_cursor.isNull(_columnIndexOfRecordDate) ? null : Long.valueOf(_cursor.getLong(_columnIndexOfRecordDate)));
                    feedingRecord.notes = _cursor.isNull(_columnIndexOfNotes) ? null : _cursor.getString(_columnIndexOfNotes);
                    // isPrimaryRecord, recordType and remoteStatus are read without an isNull
                    // check, as are isRemoved, isResend, isPhotoOnServerIsNewer and isPhotoStale
                    // further down, and they are stored as plain values. The flags among them use
                    // the same rule as above: non-zero means true.
                    feedingRecord.isPrimaryRecord = _cursor.getInt(_columnIndexOfIsPrimaryRecord) != 0;
                    feedingRecord.recordType = _cursor.getInt(_columnIndexOfRecordType);
                    feedingRecord.remoteStatus = _cursor.getInt(_columnIndexOfRemoteStatus);
                    // The record's own GUID comes from the guid column and goes through setGuid.
                    // Every other column here is written straight to its field.
                    feedingRecord.setGuid(_cursor.isNull(_columnIndexOfRemoteGuid) ? null : _cursor.getString(_columnIndexOfRemoteGuid));
                    // Stays null when the row has no remote id, so a missing id can be told apart
                    // from a stored 0.
                    feedingRecord.remoteId = _cursor.isNull(_columnIndexOfRemoteId) ? null : Integer.valueOf(_cursor.getInt(_columnIndexOfRemoteId));
                    feedingRecord.serverChangeTag = _cursor.isNull(_columnIndexOfRemoteServerChangeTag) ? null : _cursor.getString(_columnIndexOfRemoteServerChangeTag);
                    feedingRecord.created = SharedHelpers.fromEpochMillis(_cursor.isNull(_columnIndexOfCreated) ? null : Long.valueOf(_cursor.getLong(_columnIndexOfCreated)));
                    feedingRecord.lastSynced = SharedHelpers.fromEpochMillis(_cursor.isNull(_columnIndexOfLastSyncDate) ? null : Long.valueOf(_cursor.getLong(_columnIndexOfLastSyncDate)));
                    feedingRecord.lastUpdated = SharedHelpers.fromEpochMillis(_cursor.isNull(_columnIndexOfLastUpdateDate) ? null : Long.valueOf(_cursor.getLong(_columnIndexOfLastUpdateDate)));
                    feedingRecord.isRemoved = _cursor.getInt(_columnIndexOfIsRemoved) != 0;
                    feedingRecord.isResend = _cursor.getInt(_columnIndexOfIsResend) != 0;
                    feedingRecord.isPhotoOnServerIsNewer = _cursor.getInt(_columnIndexOfIsPhotoOnServerIsNewer) != 0;
                    feedingRecord.photoLastUpdated = SharedHelpers.fromEpochMillis(_cursor.isNull(_columnIndexOfPhotoLastUpdated) ? null : Long.valueOf(_cursor.getLong(_columnIndexOfPhotoLastUpdated)));
                    feedingRecord.isPhotoStale = _cursor.getInt(_columnIndexOfIsPhotoStale) != 0;
                    // Reads the whole blob for each row; a NULL imageData leaves the field null.
                    feedingRecord.imageData = _cursor.isNull(_columnIndexOfPhotoImageData) ? null : _cursor.getBlob(_columnIndexOfPhotoImageData);
                    // deviceGUID is read again from the current row rather than reusing
                    // _tmpDeviceGuid; both hold the same value. A null GUID gives a null Device.
                    // So does a GUID whose entry fillDevices left at null, so callers must expect
                    // a null device in any element.
                    String guid = _cursor.isNull(_columnIndexOfDeviceGuid) ? null : _cursor.getString(_columnIndexOfDeviceGuid);
                    Device device = guid != null ? (Device) deviceMap.get(guid) : null;
                    // Adds exactly one pair per cursor row, so the list has getCount() elements,
                    // including rows without a device.
                    result.add(new FeedingRecordWithDevice(feedingRecord, device));
                }
                // mark transaction successful
                __db.setTransactionSuccessful();
                // Returned after setTransactionSuccessful. The inner finally closes the cursor and
                // the outer finally ends the transaction before the list reaches the caller.
                return result;
            } finally {
                // Closed before the transaction ends, because the inner finally runs before the
                // outer one.
                _cursor.close();
            }
        } finally {
            // end transaction
            __db.endTransaction();
        }
    }

    /**
     * Mode 1 path: a single pass with no transaction and no device lookup. Each row becomes a
     * FeedingRecord whose deviceGUID is kept only as a string. Passing false means DBUtil does not
     * copy the cursor, which is enough here because the rows are read once, front to back.
     */
    private Object loadRecords() {
        Cursor _cursor = DBUtil.query((BabyDatabase_Impl) holder.database, this.query, false);
        // If any read throws, the finally still closes the cursor; there is no transaction to end
        // or mark on this path.
        try {
            int _columnIndexOfBottleBreastMilkUsed = k_2.C(_cursor, "bottleBreastMilkUsed");
            int _columnIndexOfBottleDuration = k_2.C(_cursor, "bottleDuration");
            int _columnIndexOfBottleFormulaMilkUsed = k_2.C(_cursor, "bottleFormulaMilkUsed");
            int _columnIndexOfBottleMetricAmount = k_2.C(_cursor, "bottleMetricAmount");
            int _columnIndexOfBottlePaused = k_2.C(_cursor, "bottlePaused");
            int _columnIndexOfBottleStartDate = k_2.C(_cursor, "bottleStartDate");
            int _columnIndexOfEndDate = k_2.C(_cursor, "endDate");
            int _columnIndexOfFoodName = k_2.C(_cursor, "foodName");
            int _columnIndexOfFoodQuantity = k_2.C(_cursor, "foodQuantity");
            int _columnIndexOfFoodReaction = k_2.C(_cursor, "foodReaction");
            int _columnIndexOfInProgress = k_2.C(_cursor, "inProgress");
            int _columnIndexOfLeftDuration = k_2.C(_cursor, "leftDuration");
            int _columnIndexOfLeftPaused = k_2.C(_cursor, "leftPaused");
            int _columnIndexOfLeftStartDate = k_2.C(_cursor, "leftStartDate");
            int _columnIndexOfRightDuration = k_2.C(_cursor, "rightDuration");
            int _columnIndexOfRightPaused = k_2.C(_cursor, "rightPaused");
            int _columnIndexOfRightStartDate = k_2.C(_cursor, "rightStartDate");
            int _columnIndexOfUsedLeftSide = k_2.C(_cursor, "usedLeftSide");
            int _columnIndexOfUsedRightSide = k_2.C(_cursor, "usedRightSide");
            int _columnIndexOfChildGuid = k_2.C(_cursor, "childGUID");
            int _columnIndexOfDeviceGuid = k_2.C(_cursor, "deviceGUID");
            int _columnIndexOfRecordDate = k_2.C(_cursor, "date");
            int _columnIndexOfNotes = k_2.C(_cursor, "notes");
            int _columnIndexOfIsPrimaryRecord = k_2.C(_cursor, "isPrimaryRecord");
            int _columnIndexOfRecordType = k_2.C(_cursor, "recordType");
            int _columnIndexOfRemoteStatus = k_2.C(_cursor, "remoteStatus");
            int _columnIndexOfRemoteGuid = k_2.C(_cursor, "guid");
            int _columnIndexOfRemoteId = k_2.C(_cursor, "remoteId");
            int _columnIndexOfRemoteServerChangeTag = k_2.C(_cursor, "serverChangeTag");
            int _columnIndexOfCreated = k_2.C(_cursor, "created");
            int _columnIndexOfLastSyncDate = k_2.C(_cursor, "lastSynced");
            int _columnIndexOfLastUpdateDate = k_2.C(_cursor, "lastUpdated");
            int _columnIndexOfIsRemoved = k_2.C(_cursor, "isRemoved");
            int _columnIndexOfIsResend = k_2.C(_cursor, "isResend");
            int _columnIndexOfIsPhotoOnServerIsNewer = k_2.C(_cursor, "isPhotoOnServerIsNewer");
            int _columnIndexOfPhotoLastUpdated = k_2.C(_cursor, "photoLastUpdated");
            int _columnIndexOfIsPhotoStale = k_2.C(_cursor, "isPhotoStale");
            int _columnIndexOfPhotoImageData = k_2.C(_cursor, "imageData");
            // Presized from getCount like the other routines; zero rows give an empty list.
            List<FeedingRecord> result = new ArrayList<>(_cursor.getCount());
            while (_cursor.moveToNext()) {
                // The two constructor values are fetched with explicit if/else blocks. A NULL
                // column passes null into the constructor, the same result as the ternary form
                // used in the other routines.
                String _tmpChildGuid;
                String _tmpCreatedDevice;
                if (_cursor.isNull(_columnIndexOfChildGuid)) {
                    _tmpChildGuid = null;
                } else {
                    _tmpChildGuid = _cursor.getString(_columnIndexOfChildGuid);
                }
                if (_cursor.isNull(_columnIndexOfDeviceGuid)) {
                    _tmpCreatedDevice = null;
                } else {
                    _tmpCreatedDevice = _cursor.getString(_columnIndexOfDeviceGuid);
                }
                FeedingRecord feedingRecord = new FeedingRecord(_tmpChildGuid, _tmpCreatedDevice);
                Integer _tmp = _cursor.isNull(_columnIndexOfBottleBreastMilkUsed) ? null : _cursor.getInt(_columnIndexOfBottleBreastMilkUsed);
                feedingRecord.bottleBreastMilkUsed = _tmp == null ? null : Boolean.valueOf(_tmp != 0);
                feedingRecord.bottleDuration = _cursor.isNull(_columnIndexOfBottleDuration) ? null : Double.valueOf(_cursor.getDouble(_columnIndexOfBottleDuration));
                _tmp = _cursor.isNull(_columnIndexOfBottleFormulaMilkUsed) ? null : _cursor.getInt(_columnIndexOfBottleFormulaMilkUsed);
                feedingRecord.bottleFormulaMilkUsed = _tmp == null ? null : Boolean.valueOf(_tmp != 0);
                feedingRecord.bottleMetricAmount = _cursor.isNull(_columnIndexOfBottleMetricAmount) ? null : Double.valueOf(_cursor.getDouble(_columnIndexOfBottleMetricAmount));
                _tmp = _cursor.isNull(_columnIndexOfBottlePaused) ? null : _cursor.getInt(_columnIndexOfBottlePaused);
                feedingRecord.bottlePaused = _tmp == null ? null : Boolean.valueOf(_tmp != 0);
                // _tmp2 is reused for every date column and overwritten each time before
                // fromEpochMillis reads it, so no value carries over from one column to the next.
                Long _tmp2 = _cursor.isNull(_columnIndexOfBottleStartDate) ? null : Long.valueOf(_cursor.getLong(_columnIndexOfBottleStartDate));
                feedingRecord.bottleStartDate = SharedHelpers.fromEpochMillis(_tmp2);
                _tmp2 = _cursor.isNull(_columnIndexOfEndDate) ? null : Long.valueOf(_cursor.getLong(_columnIndexOfEndDate));
                feedingRecord.endDate = SharedHelpers.fromEpochMillis(_tmp2);
                // _tmpFoodName is reused for foodQuantity two lines down; it only carries each
                // string from the cursor to its field.
                String _tmpFoodName = _cursor.isNull(_columnIndexOfFoodName) ? null : _cursor.getString(_columnIndexOfFoodName);
                feedingRecord.foodName = _tmpFoodName;
                _tmpFoodName = _cursor.isNull(_columnIndexOfFoodQuantity) ? null : _cursor.getString(_columnIndexOfFoodQuantity);
                feedingRecord.foodQuantity = _tmpFoodName;
                Integer _tmpFoodReaction = _cursor.isNull(_columnIndexOfFoodReaction) ? null : Integer.valueOf(_cursor.getInt(_columnIndexOfFoodReaction));
                feedingRecord.foodReaction = _tmpFoodReaction;
                _tmp = _cursor.isNull(_columnIndexOfInProgress) ? null : _cursor.getInt(_columnIndexOfInProgress);
                feedingRecord.inProgress = _tmp == null ? null : Boolean.valueOf(_tmp != 0);
                feedingRecord.leftDuration = _cursor.isNull(_columnIndexOfLeftDuration) ? null : Double.valueOf(_cursor.getDouble(_columnIndexOfLeftDuration));
                _tmp = _cursor.isNull(_columnIndexOfLeftPaused) ? null : _cursor.getInt(_columnIndexOfLeftPaused);
                feedingRecord.leftPaused = _tmp == null ? null : Boolean.valueOf(_tmp != 0);
                _tmp2 = _cursor.isNull(_columnIndexOfLeftStartDate) ? null : Long.valueOf(_cursor.getLong(_columnIndexOfLeftStartDate));
                feedingRecord.leftStartDate = SharedHelpers.fromEpochMillis(_tmp2);
                feedingRecord.rightDuration = _cursor.isNull(_columnIndexOfRightDuration) ? null : Double.valueOf(_cursor.getDouble(_columnIndexOfRightDuration));
                _tmp = _cursor.isNull(_columnIndexOfRightPaused) ? null : _cursor.getInt(_columnIndexOfRightPaused);
                feedingRecord.rightPaused = _tmp == null ? null : Boolean.valueOf(_tmp != 0);
                _tmp2 = _cursor.isNull(_columnIndexOfRightStartDate) ? null : Long.valueOf(_cursor.getLong(_columnIndexOfRightStartDate));
                feedingRecord.rightStartDate = SharedHelpers.fromEpochMillis(_tmp2);
                _tmp = _cursor.isNull(_columnIndexOfUsedLeftSide) ? null : _cursor.getInt(_columnIndexOfUsedLeftSide);
                feedingRecord.usedLeftSide = _tmp == null ? null : Boolean.valueOf(_tmp != 0);
                _tmp = _cursor.isNull(_columnIndexOfUsedRightSide) ? null : _cursor.getInt(_columnIndexOfUsedRightSide);
                feedingRecord.usedRightSide = _tmp == null ? null : Boolean.valueOf(_tmp != 0);
                _tmp2 = _cursor.isNull(_columnIndexOfRecordDate) ? null : Long.valueOf(_cursor.getLong(_columnIndexOfRecordDate));
                feedingRecord.date = SharedHelpers.fromEpochMillis(_tmp2);
                String _tmpNotes = _cursor.isNull(_columnIndexOfNotes) ? null : _cursor.getString(_columnIndexOfNotes);
                feedingRecord.notes = _tmpNotes;
                // As in the device-pairing routines, these integer columns are read without a null
                // check.
                feedingRecord.isPrimaryRecord = _cursor.getInt(_columnIndexOfIsPrimaryRecord) != 0;
                feedingRecord.recordType = _cursor.getInt(_columnIndexOfRecordType);
                feedingRecord.remoteStatus = _cursor.getInt(_columnIndexOfRemoteStatus);
                String id = _cursor.isNull(_columnIndexOfRemoteGuid) ? null : _cursor.getString(_columnIndexOfRemoteGuid);
                feedingRecord.setGuid(id);
                Integer _tmpRemoteId = _cursor.isNull(_columnIndexOfRemoteId) ? null : Integer.valueOf(_cursor.getInt(_columnIndexOfRemoteId));
                feedingRecord.remoteId = _tmpRemoteId;
                String _tmpServerChangeTag = _cursor.isNull(_columnIndexOfRemoteServerChangeTag) ? null : _cursor.getString(_columnIndexOfRemoteServerChangeTag);
                feedingRecord.serverChangeTag = _tmpServerChangeTag;
                _tmp2 = _cursor.isNull(_columnIndexOfCreated) ? null : Long.valueOf(_cursor.getLong(_columnIndexOfCreated));
                feedingRecord.created = SharedHelpers.fromEpochMillis(_tmp2);
                _tmp2 = _cursor.isNull(_columnIndexOfLastSyncDate) ? null : Long.valueOf(_cursor.getLong(_columnIndexOfLastSyncDate));
                feedingRecord.lastSynced = SharedHelpers.fromEpochMillis(_tmp2);
                _tmp2 = _cursor.isNull(_columnIndexOfLastUpdateDate) ? null : Long.valueOf(_cursor.getLong(_columnIndexOfLastUpdateDate));
                feedingRecord.lastUpdated = SharedHelpers.fromEpochMillis(_tmp2);
                feedingRecord.isRemoved = _cursor.getInt(_columnIndexOfIsRemoved) != 0;
                feedingRecord.isResend = _cursor.getInt(_columnIndexOfIsResend) != 0;
                feedingRecord.isPhotoOnServerIsNewer = _cursor.getInt(_columnIndexOfIsPhotoOnServerIsNewer) != 0;
                _tmp2 = _cursor.isNull(_columnIndexOfPhotoLastUpdated) ? null : Long.valueOf(_cursor.getLong(_columnIndexOfPhotoLastUpdated));
                feedingRecord.photoLastUpdated = SharedHelpers.fromEpochMillis(_tmp2);
                feedingRecord.isPhotoStale = _cursor.getInt(_columnIndexOfIsPhotoStale) != 0;
                byte[] _tmpImageData = _cursor.isNull(_columnIndexOfPhotoImageData) ? null : _cursor.getBlob(_columnIndexOfPhotoImageData);
                feedingRecord.imageData = _tmpImageData;
                // Rows are added in cursor order, so the list keeps the order the query returns.
                result.add(feedingRecord);
            }
            // Returned without any setTransactionSuccessful call, because this routine opened no
            // transaction.
            return result;
        } finally {
            _cursor.close();
        }
    }

    /**
     * Mode 2 path, with the same transaction, cursor and GUID pass as mode 0, but only the first
     * row becomes an object. GUIDs from every row still go into the map before fillDevices, while
     * only the first row's device is read back. An empty result returns null, and the transaction
     * is still marked successful in that case.
     */
    private Object loadFirstWithDevice() {
        RoomDatabase __db = (BabyDatabase_Impl) holder.database;
        // begin transaction
        __db.beginTransaction();
        try {
            // Same copy-permitting flag as mode 0, because the cursor is rewound and read again
            // after the GUID pass.
            Cursor _cursor = DBUtil.query(__db, this.query, true);
            try {
                int _columnIndexOfBottleBreastMilkUsed = k_2.C(_cursor, "bottleBreastMilkUsed");
                int _columnIndexOfBottleDuration = k_2.C(_cursor, "bottleDuration");
                int _columnIndexOfBottleFormulaMilkUsed = k_2.C(_cursor, "bottleFormulaMilkUsed");
                int _columnIndexOfBottleMetricAmount = k_2.C(_cursor, "bottleMetricAmount");
                int _columnIndexOfBottlePaused = k_2.C(_cursor, "bottlePaused");
                int _columnIndexOfBottleStartDate = k_2.C(_cursor, "bottleStartDate");
                int _columnIndexOfEndDate = k_2.C(_cursor, "endDate");
                int _columnIndexOfFoodName = k_2.C(_cursor, "foodName");
                int _columnIndexOfFoodQuantity = k_2.C(_cursor, "foodQuantity");
                int _columnIndexOfFoodReaction = k_2.C(_cursor, "foodReaction");
                int _columnIndexOfInProgress = k_2.C(_cursor, "inProgress");
                int _columnIndexOfLeftDuration = k_2.C(_cursor, "leftDuration");
                int _columnIndexOfLeftPaused = k_2.C(_cursor, "leftPaused");
                int _columnIndexOfLeftStartDate = k_2.C(_cursor, "leftStartDate");
                int _columnIndexOfRightDuration = k_2.C(_cursor, "rightDuration");
                int _columnIndexOfRightPaused = k_2.C(_cursor, "rightPaused");
                int _columnIndexOfRightStartDate = k_2.C(_cursor, "rightStartDate");
                int _columnIndexOfUsedLeftSide = k_2.C(_cursor, "usedLeftSide");
                int _columnIndexOfUsedRightSide = k_2.C(_cursor, "usedRightSide");
                int _columnIndexOfChildGuid = k_2.C(_cursor, "childGUID");
                int _columnIndexOfDeviceGuid = k_2.C(_cursor, "deviceGUID");
                int _columnIndexOfRecordDate = k_2.C(_cursor, "date");
                int _columnIndexOfNotes = k_2.C(_cursor, "notes");
                int _columnIndexOfIsPrimaryRecord = k_2.C(_cursor, "isPrimaryRecord");
                int _columnIndexOfRecordType = k_2.C(_cursor, "recordType");
                int _columnIndexOfRemoteStatus = k_2.C(_cursor, "remoteStatus");
                int _columnIndexOfRemoteGuid = k_2.C(_cursor, "guid");
                int _columnIndexOfRemoteId = k_2.C(_cursor, "remoteId");
                int _columnIndexOfRemoteServerChangeTag = k_2.C(_cursor, "serverChangeTag");
                int _columnIndexOfCreated = k_2.C(_cursor, "created");
                int _columnIndexOfLastSyncDate = k_2.C(_cursor, "lastSynced");
                int _columnIndexOfLastUpdateDate = k_2.C(_cursor, "lastUpdated");
                int _columnIndexOfIsRemoved = k_2.C(_cursor, "isRemoved");
                int _columnIndexOfIsResend = k_2.C(_cursor, "isResend");
                int _columnIndexOfIsPhotoOnServerIsNewer = k_2.C(_cursor, "isPhotoOnServerIsNewer");
                int _columnIndexOfPhotoLastUpdated = k_2.C(_cursor, "photoLastUpdated");
                int _columnIndexOfIsPhotoStale = k_2.C(_cursor, "isPhotoStale");
                int _columnIndexOfPhotoImageData = k_2.C(_cursor, "imageData");
                // Collect the device GUIDs first so the DAO can fill in the matching devices
                ArrayMap deviceMap = new ArrayMap(0);
                // This loop walks every row, not only the first, so the map given to fillDevices
                // holds one key per distinct non-null GUID in the whole result. For example, three
                // rows with A, B, A give keys A and B.
                while (_cursor.moveToNext()) {
                    String key = null;
                    if (!_cursor.isNull(_columnIndexOfDeviceGuid)) {
                        key = _cursor.getString(_columnIndexOfDeviceGuid);
                    }
                    if (key != null) {
                        deviceMap.put(key, null);
                    }
                }
                _cursor.moveToPosition(-1);
                // Receives every collected GUID, though at most one entry is read back afterward.
                holder.fillDevices(deviceMap);
                // Stays null when the cursor has no rows; that is the null this mode can return.
                FeedingRecordWithDevice result = null;
                // moveToFirst returns false on an empty cursor, which skips the mapping. When rows
                // exist, it positions on row 0, and later rows are never mapped.
                if (_cursor.moveToFirst()) {
                    String _tmpChildGuid = _cursor.isNull(_columnIndexOfChildGuid) ? null : _cursor.getString(_columnIndexOfChildGuid);
                    String deviceGuid = _cursor.isNull(_columnIndexOfDeviceGuid) ? null : _cursor.getString(_columnIndexOfDeviceGuid);
                    FeedingRecord feedingRecord = new FeedingRecord(_tmpChildGuid, deviceGuid);
                    Integer _tmp = _cursor.isNull(_columnIndexOfBottleBreastMilkUsed) ? null : _cursor.getInt(_columnIndexOfBottleBreastMilkUsed);
                    feedingRecord.bottleBreastMilkUsed = _tmp == null ? null : Boolean.valueOf(_tmp != 0);
                    feedingRecord.bottleDuration = _cursor.isNull(_columnIndexOfBottleDuration) ? null : Double.valueOf(_cursor.getDouble(_columnIndexOfBottleDuration));
                    _tmp = _cursor.isNull(_columnIndexOfBottleFormulaMilkUsed) ? null : _cursor.getInt(_columnIndexOfBottleFormulaMilkUsed);
                    feedingRecord.bottleFormulaMilkUsed = _tmp == null ? null : Boolean.valueOf(_tmp != 0);
                    feedingRecord.bottleMetricAmount = _cursor.isNull(_columnIndexOfBottleMetricAmount) ? null : Double.valueOf(_cursor.getDouble(_columnIndexOfBottleMetricAmount));
                    _tmp = _cursor.isNull(_columnIndexOfBottlePaused) ? null : _cursor.getInt(_columnIndexOfBottlePaused);
                    feedingRecord.bottlePaused = _tmp == null ? null : Boolean.valueOf(_tmp != 0);
                    feedingRecord.bottleStartDate = SharedHelpers.fromEpochMillis(_cursor.isNull(_columnIndexOfBottleStartDate) ? null : Long.valueOf(_cursor.getLong(_columnIndexOfBottleStartDate)));
                    feedingRecord.endDate = SharedHelpers.fromEpochMillis(_cursor.isNull(_columnIndexOfEndDate) ? null : Long.valueOf(_cursor.getLong(_columnIndexOfEndDate)));
                    feedingRecord.foodName = _cursor.isNull(_columnIndexOfFoodName) ? null : _cursor.getString(_columnIndexOfFoodName);
                    feedingRecord.foodQuantity = _cursor.isNull(_columnIndexOfFoodQuantity) ? null : _cursor.getString(_columnIndexOfFoodQuantity);
                    feedingRecord.foodReaction = _cursor.isNull(_columnIndexOfFoodReaction) ? null : Integer.valueOf(_cursor.getInt(_columnIndexOfFoodReaction));
                    _tmp = _cursor.isNull(_columnIndexOfInProgress) ? null : _cursor.getInt(_columnIndexOfInProgress);
                    feedingRecord.inProgress = _tmp == null ? null : Boolean.valueOf(_tmp != 0);
                    feedingRecord.leftDuration = _cursor.isNull(_columnIndexOfLeftDuration) ? null : Double.valueOf(_cursor.getDouble(_columnIndexOfLeftDuration));
                    _tmp = _cursor.isNull(_columnIndexOfLeftPaused) ? null : _cursor.getInt(_columnIndexOfLeftPaused);
                    feedingRecord.leftPaused = _tmp == null ? null : Boolean.valueOf(_tmp != 0);
                    feedingRecord.leftStartDate = SharedHelpers.fromEpochMillis(_cursor.isNull(_columnIndexOfLeftStartDate) ? null : Long.valueOf(_cursor.getLong(_columnIndexOfLeftStartDate)));
                    feedingRecord.rightDuration = _cursor.isNull(_columnIndexOfRightDuration) ? null : Double.valueOf(_cursor.getDouble(_columnIndexOfRightDuration));
                    _tmp = _cursor.isNull(_columnIndexOfRightPaused) ? null : _cursor.getInt(_columnIndexOfRightPaused);
                    feedingRecord.rightPaused = _tmp == null ? null : Boolean.valueOf(_tmp != 0);
                    feedingRecord.rightStartDate = SharedHelpers.fromEpochMillis(_cursor.isNull(_columnIndexOfRightStartDate) ? null : Long.valueOf(_cursor.getLong(_columnIndexOfRightStartDate)));
                    _tmp = _cursor.isNull(_columnIndexOfUsedLeftSide) ? null : _cursor.getInt(_columnIndexOfUsedLeftSide);
                    feedingRecord.usedLeftSide = _tmp == null ? null : Boolean.valueOf(_tmp != 0);
                    _tmp = _cursor.isNull(_columnIndexOfUsedRightSide) ? null : _cursor.getInt(_columnIndexOfUsedRightSide);
                    feedingRecord.usedRightSide = _tmp == null ? null : Boolean.valueOf(_tmp != 0);
                    feedingRecord.date = SharedHelpers.fromEpochMillis(_cursor.isNull(_columnIndexOfRecordDate) ? null : Long.valueOf(_cursor.getLong(_columnIndexOfRecordDate)));
                    feedingRecord.notes = _cursor.isNull(_columnIndexOfNotes) ? null : _cursor.getString(_columnIndexOfNotes);
                    feedingRecord.isPrimaryRecord = _cursor.getInt(_columnIndexOfIsPrimaryRecord) != 0;
                    feedingRecord.recordType = _cursor.getInt(_columnIndexOfRecordType);
                    feedingRecord.remoteStatus = _cursor.getInt(_columnIndexOfRemoteStatus);
                    feedingRecord.setGuid(_cursor.isNull(_columnIndexOfRemoteGuid) ? null : _cursor.getString(_columnIndexOfRemoteGuid));
                    feedingRecord.remoteId = _cursor.isNull(_columnIndexOfRemoteId) ? null : Integer.valueOf(_cursor.getInt(_columnIndexOfRemoteId));
                    feedingRecord.serverChangeTag = _cursor.isNull(_columnIndexOfRemoteServerChangeTag) ? null : _cursor.getString(_columnIndexOfRemoteServerChangeTag);
                    feedingRecord.created = SharedHelpers.fromEpochMillis(_cursor.isNull(_columnIndexOfCreated) ? null : Long.valueOf(_cursor.getLong(_columnIndexOfCreated)));
                    feedingRecord.lastSynced = SharedHelpers.fromEpochMillis(_cursor.isNull(_columnIndexOfLastSyncDate) ? null : Long.valueOf(_cursor.getLong(_columnIndexOfLastSyncDate)));
                    feedingRecord.lastUpdated = SharedHelpers.fromEpochMillis(_cursor.isNull(_columnIndexOfLastUpdateDate) ? null : Long.valueOf(_cursor.getLong(_columnIndexOfLastUpdateDate)));
                    feedingRecord.isRemoved = _cursor.getInt(_columnIndexOfIsRemoved) != 0;
                    feedingRecord.isResend = _cursor.getInt(_columnIndexOfIsResend) != 0;
                    feedingRecord.isPhotoOnServerIsNewer = _cursor.getInt(_columnIndexOfIsPhotoOnServerIsNewer) != 0;
                    feedingRecord.photoLastUpdated = SharedHelpers.fromEpochMillis(_cursor.isNull(_columnIndexOfPhotoLastUpdated) ? null : Long.valueOf(_cursor.getLong(_columnIndexOfPhotoLastUpdated)));
                    feedingRecord.isPhotoStale = _cursor.getInt(_columnIndexOfIsPhotoStale) != 0;
                    feedingRecord.imageData = _cursor.isNull(_columnIndexOfPhotoImageData) ? null : _cursor.getBlob(_columnIndexOfPhotoImageData);
                    // Same device rule as mode 0, written here as an if block: a null GUID, or an
                    // entry left at null, gives a null Device.
                    String guid = _cursor.isNull(_columnIndexOfDeviceGuid) ? null : _cursor.getString(_columnIndexOfDeviceGuid);
                    Device device = null;
                    if (guid != null) {
                        device = (Device) deviceMap.get(guid);
                    }
                    // Only one pair is built; the cursor never moves past row 0 after moveToFirst.
                    result = new FeedingRecordWithDevice(feedingRecord, device);
                }
                // mark transaction successful
                __db.setTransactionSuccessful();
                // Returns either the single pair or null. Both outcomes pass through
                // setTransactionSuccessful first.
                return result;
            } finally {
                // Closes the cursor before the outer finally ends the transaction, whether the
                // result was built or not.
                _cursor.close();
            }
        } finally {
            // end transaction
            __db.endTransaction();
        }
    }

    /**
     * Dispatches on mode every time it is called and re-runs the query, so nothing is cached
     * between calls. Values 0, 1 and 2 return from a helper. Any other value, such as 3 or -1,
     * breaks out of the switch and runs the inline list-building read below. No checked exception
     * is declared, so failures surface as unchecked exceptions from the database calls or the
     * casts.
     */
    @Override
    public final Object call() {
        switch (mode) {
            case 0: {
                return loadWithDevices();
            }
            case 1: {
                return loadRecords();
            }
            case 2: {
                return loadFirstWithDevice();
            }
            // Reached for every mode other than 0, 1 and 2. The break leads to the inline routine
            // below rather than to a return.
            default:
                break;
        }
        // Inline routine for unmatched modes. It follows the same steps as loadWithDevices and
        // returns a List<FeedingRecordWithDevice>, so any change to the column mapping or the
        // device pairing must be made here as well as in the helpers.
        RoomDatabase __db = (BabyDatabase_Impl) holder.database;
        // begin transaction
        __db.beginTransaction();
        try {
            // Same copy-permitting flag as the other device-pairing routines, because this cursor
            // is also read twice.
            Cursor _cursor = DBUtil.query(__db, this.query, true);
            try {
                int _columnIndexOfBottleBreastMilkUsed = k_2.C(_cursor, "bottleBreastMilkUsed");
                int _columnIndexOfBottleDuration = k_2.C(_cursor, "bottleDuration");
                int _columnIndexOfBottleFormulaMilkUsed = k_2.C(_cursor, "bottleFormulaMilkUsed");
                int _columnIndexOfBottleMetricAmount = k_2.C(_cursor, "bottleMetricAmount");
                int _columnIndexOfBottlePaused = k_2.C(_cursor, "bottlePaused");
                int _columnIndexOfBottleStartDate = k_2.C(_cursor, "bottleStartDate");
                int _columnIndexOfEndDate = k_2.C(_cursor, "endDate");
                int _columnIndexOfFoodName = k_2.C(_cursor, "foodName");
                int _columnIndexOfFoodQuantity = k_2.C(_cursor, "foodQuantity");
                int _columnIndexOfFoodReaction = k_2.C(_cursor, "foodReaction");
                int _columnIndexOfInProgress = k_2.C(_cursor, "inProgress");
                int _columnIndexOfLeftDuration = k_2.C(_cursor, "leftDuration");
                int _columnIndexOfLeftPaused = k_2.C(_cursor, "leftPaused");
                int _columnIndexOfLeftStartDate = k_2.C(_cursor, "leftStartDate");
                int _columnIndexOfRightDuration = k_2.C(_cursor, "rightDuration");
                int _columnIndexOfRightPaused = k_2.C(_cursor, "rightPaused");
                int _columnIndexOfRightStartDate = k_2.C(_cursor, "rightStartDate");
                int _columnIndexOfUsedLeftSide = k_2.C(_cursor, "usedLeftSide");
                int _columnIndexOfUsedRightSide = k_2.C(_cursor, "usedRightSide");
                int _columnIndexOfChildGuid = k_2.C(_cursor, "childGUID");
                int _columnIndexOfDeviceGuid = k_2.C(_cursor, "deviceGUID");
                int _columnIndexOfRecordDate = k_2.C(_cursor, "date");
                int _columnIndexOfNotes = k_2.C(_cursor, "notes");
                int _columnIndexOfIsPrimaryRecord = k_2.C(_cursor, "isPrimaryRecord");
                int _columnIndexOfRecordType = k_2.C(_cursor, "recordType");
                int _columnIndexOfRemoteStatus = k_2.C(_cursor, "remoteStatus");
                int _columnIndexOfRemoteGuid = k_2.C(_cursor, "guid");
                int _columnIndexOfRemoteId = k_2.C(_cursor, "remoteId");
                int _columnIndexOfRemoteServerChangeTag = k_2.C(_cursor, "serverChangeTag");
                int _columnIndexOfCreated = k_2.C(_cursor, "created");
                int _columnIndexOfLastSyncDate = k_2.C(_cursor, "lastSynced");
                int _columnIndexOfLastUpdateDate = k_2.C(_cursor, "lastUpdated");
                int _columnIndexOfIsRemoved = k_2.C(_cursor, "isRemoved");
                int _columnIndexOfIsResend = k_2.C(_cursor, "isResend");
                int _columnIndexOfIsPhotoOnServerIsNewer = k_2.C(_cursor, "isPhotoOnServerIsNewer");
                int _columnIndexOfPhotoLastUpdated = k_2.C(_cursor, "photoLastUpdated");
                int _columnIndexOfIsPhotoStale = k_2.C(_cursor, "isPhotoStale");
                int _columnIndexOfPhotoImageData = k_2.C(_cursor, "imageData");
                // Collect the device GUIDs first so the DAO can fill in the matching devices
                ArrayMap deviceMap = new ArrayMap(0);
                // Same first pass as the helpers: only distinct non-null GUIDs become keys.
                while (_cursor.moveToNext()) {
                    String key = null;
                    if (!_cursor.isNull(_columnIndexOfDeviceGuid)) {
                        key = _cursor.getString(_columnIndexOfDeviceGuid);
                    }
                    if (key != null) {
                        deviceMap.put(key, null);
                    }
                }
                // Without this rewind, the second while loop would find the cursor past its last
                // row and return an empty list.
                _cursor.moveToPosition(-1);
                // Filled before the second pass so the lookups below can find the devices.
                holder.fillDevices(deviceMap);
                // Presized from the row count; an empty result yields an empty list.
                List<FeedingRecordWithDevice> result = new ArrayList<>(_cursor.getCount());
                while (_cursor.moveToNext()) {
                    String _tmpChildGuid = _cursor.isNull(_columnIndexOfChildGuid) ? null : _cursor.getString(_columnIndexOfChildGuid);
                    String deviceGuid = _cursor.isNull(_columnIndexOfDeviceGuid) ? null : _cursor.getString(_columnIndexOfDeviceGuid);
                    FeedingRecord feedingRecord = new FeedingRecord(_tmpChildGuid, deviceGuid);
                    Integer _tmp = _cursor.isNull(_columnIndexOfBottleBreastMilkUsed) ? null : _cursor.getInt(_columnIndexOfBottleBreastMilkUsed);
                    feedingRecord.bottleBreastMilkUsed = _tmp == null ? null : Boolean.valueOf(_tmp != 0);
                    feedingRecord.bottleDuration = _cursor.isNull(_columnIndexOfBottleDuration) ? null : Double.valueOf(_cursor.getDouble(_columnIndexOfBottleDuration));
                    _tmp = _cursor.isNull(_columnIndexOfBottleFormulaMilkUsed) ? null : _cursor.getInt(_columnIndexOfBottleFormulaMilkUsed);
                    feedingRecord.bottleFormulaMilkUsed = _tmp == null ? null : Boolean.valueOf(_tmp != 0);
                    feedingRecord.bottleMetricAmount = _cursor.isNull(_columnIndexOfBottleMetricAmount) ? null : Double.valueOf(_cursor.getDouble(_columnIndexOfBottleMetricAmount));
                    _tmp = _cursor.isNull(_columnIndexOfBottlePaused) ? null : _cursor.getInt(_columnIndexOfBottlePaused);
                    feedingRecord.bottlePaused = _tmp == null ? null : Boolean.valueOf(_tmp != 0);
                    feedingRecord.bottleStartDate = SharedHelpers.fromEpochMillis(_cursor.isNull(_columnIndexOfBottleStartDate) ? null : Long.valueOf(_cursor.getLong(_columnIndexOfBottleStartDate)));
                    feedingRecord.endDate = SharedHelpers.fromEpochMillis(_cursor.isNull(_columnIndexOfEndDate) ? null : Long.valueOf(_cursor.getLong(_columnIndexOfEndDate)));
                    feedingRecord.foodName = _cursor.isNull(_columnIndexOfFoodName) ? null : _cursor.getString(_columnIndexOfFoodName);
                    feedingRecord.foodQuantity = _cursor.isNull(_columnIndexOfFoodQuantity) ? null : _cursor.getString(_columnIndexOfFoodQuantity);
                    feedingRecord.foodReaction = _cursor.isNull(_columnIndexOfFoodReaction) ? null : Integer.valueOf(_cursor.getInt(_columnIndexOfFoodReaction));
                    _tmp = _cursor.isNull(_columnIndexOfInProgress) ? null : _cursor.getInt(_columnIndexOfInProgress);
                    feedingRecord.inProgress = _tmp == null ? null : Boolean.valueOf(_tmp != 0);
                    feedingRecord.leftDuration = _cursor.isNull(_columnIndexOfLeftDuration) ? null : Double.valueOf(_cursor.getDouble(_columnIndexOfLeftDuration));
                    _tmp = _cursor.isNull(_columnIndexOfLeftPaused) ? null : _cursor.getInt(_columnIndexOfLeftPaused);
                    feedingRecord.leftPaused = _tmp == null ? null : Boolean.valueOf(_tmp != 0);
                    feedingRecord.leftStartDate = SharedHelpers.fromEpochMillis(_cursor.isNull(_columnIndexOfLeftStartDate) ? null : Long.valueOf(_cursor.getLong(_columnIndexOfLeftStartDate)));
                    feedingRecord.rightDuration = _cursor.isNull(_columnIndexOfRightDuration) ? null : Double.valueOf(_cursor.getDouble(_columnIndexOfRightDuration));
                    _tmp = _cursor.isNull(_columnIndexOfRightPaused) ? null : _cursor.getInt(_columnIndexOfRightPaused);
                    feedingRecord.rightPaused = _tmp == null ? null : Boolean.valueOf(_tmp != 0);
                    feedingRecord.rightStartDate = SharedHelpers.fromEpochMillis(_cursor.isNull(_columnIndexOfRightStartDate) ? null : Long.valueOf(_cursor.getLong(_columnIndexOfRightStartDate)));
                    _tmp = _cursor.isNull(_columnIndexOfUsedLeftSide) ? null : _cursor.getInt(_columnIndexOfUsedLeftSide);
                    feedingRecord.usedLeftSide = _tmp == null ? null : Boolean.valueOf(_tmp != 0);
                    _tmp = _cursor.isNull(_columnIndexOfUsedRightSide) ? null : _cursor.getInt(_columnIndexOfUsedRightSide);
                    feedingRecord.usedRightSide = _tmp == null ? null : Boolean.valueOf(_tmp != 0);
                    feedingRecord.date = SharedHelpers.fromEpochMillis(_cursor.isNull(_columnIndexOfRecordDate) ? null : Long.valueOf(_cursor.getLong(_columnIndexOfRecordDate)));
                    feedingRecord.notes = _cursor.isNull(_columnIndexOfNotes) ? null : _cursor.getString(_columnIndexOfNotes);
                    feedingRecord.isPrimaryRecord = _cursor.getInt(_columnIndexOfIsPrimaryRecord) != 0;
                    feedingRecord.recordType = _cursor.getInt(_columnIndexOfRecordType);
                    feedingRecord.remoteStatus = _cursor.getInt(_columnIndexOfRemoteStatus);
                    feedingRecord.setGuid(_cursor.isNull(_columnIndexOfRemoteGuid) ? null : _cursor.getString(_columnIndexOfRemoteGuid));
                    feedingRecord.remoteId = _cursor.isNull(_columnIndexOfRemoteId) ? null : Integer.valueOf(_cursor.getInt(_columnIndexOfRemoteId));
                    feedingRecord.serverChangeTag = _cursor.isNull(_columnIndexOfRemoteServerChangeTag) ? null : _cursor.getString(_columnIndexOfRemoteServerChangeTag);
                    feedingRecord.created = SharedHelpers.fromEpochMillis(_cursor.isNull(_columnIndexOfCreated) ? null : Long.valueOf(_cursor.getLong(_columnIndexOfCreated)));
                    feedingRecord.lastSynced = SharedHelpers.fromEpochMillis(_cursor.isNull(_columnIndexOfLastSyncDate) ? null : Long.valueOf(_cursor.getLong(_columnIndexOfLastSyncDate)));
                    feedingRecord.lastUpdated = SharedHelpers.fromEpochMillis(_cursor.isNull(_columnIndexOfLastUpdateDate) ? null : Long.valueOf(_cursor.getLong(_columnIndexOfLastUpdateDate)));
                    feedingRecord.isRemoved = _cursor.getInt(_columnIndexOfIsRemoved) != 0;
                    feedingRecord.isResend = _cursor.getInt(_columnIndexOfIsResend) != 0;
                    feedingRecord.isPhotoOnServerIsNewer = _cursor.getInt(_columnIndexOfIsPhotoOnServerIsNewer) != 0;
                    feedingRecord.photoLastUpdated = SharedHelpers.fromEpochMillis(_cursor.isNull(_columnIndexOfPhotoLastUpdated) ? null : Long.valueOf(_cursor.getLong(_columnIndexOfPhotoLastUpdated)));
                    feedingRecord.isPhotoStale = _cursor.getInt(_columnIndexOfIsPhotoStale) != 0;
                    feedingRecord.imageData = _cursor.isNull(_columnIndexOfPhotoImageData) ? null : _cursor.getBlob(_columnIndexOfPhotoImageData);
                    String guid = _cursor.isNull(_columnIndexOfDeviceGuid) ? null : _cursor.getString(_columnIndexOfDeviceGuid);
                    // A null GUID never reaches deviceMap.get; such rows, and GUIDs whose entry
                    // stayed null, get a null device.
                    result.add(new FeedingRecordWithDevice(feedingRecord, guid != null ? (Device) deviceMap.get(guid) : null));
                }
                // mark transaction successful
                __db.setTransactionSuccessful();
                // Returned only after the transaction is marked successful. The finally blocks
                // then close the cursor and end the transaction.
                return result;
            } finally {
                _cursor.close();
            }
        } finally {
            // end transaction
            __db.endTransaction();
        }
    }

    /**
     * Releases the query when the garbage collector finalizes this loader; no other method here
     * releases it. Java runs finalizers at an unspecified time, if at all. Until then, the query
     * stays usable for repeated call() invocations while the loader is reachable.
     */
    @Override
    public final void finalize() {
        // mode only picks a branch here. Each branch calls release once and returns, so every mode
        // ends the same way.
        switch (mode) {
            case 0:
                query.release();
                return;
            case 1:
                query.release();
                return;
            case 2:
                query.release();
                return;
            default:
                query.release();
                return;
        }
    }
}
