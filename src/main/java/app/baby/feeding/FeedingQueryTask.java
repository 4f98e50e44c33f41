/*
 * Reads PumpingRecord rows from the database held by a PumpingRecordStore, running one
 * RoomSQLiteQuery along one of three paths picked by the int mode fixed at construction. call()
 * dispatches on that mode: 1 maps every row to a bare PumpingRecord without a transaction, 2
 * returns only the first row paired with its Device or null, and 0 or any other value returns
 * every row paired with its Device. The two device paths run inside a transaction and make two
 * passes over the cursor. The first pass gathers the distinct device GUIDs into an ArrayMap,
 * fillDevicesByGuid on the store is called with that map, and the second pass builds the records
 * and looks each device up in the map. call() never releases the query; only finalize does.
 */
package app.baby.feeding;

import app.util.AppUtils;
import androidx.collection.ArrayMap;

import androidx.room.util.CursorUtil;

import androidx.room.util.DBUtil;
import androidx.room.RoomSQLiteQuery;
import androidx.room.RoomDatabase;

import android.database.Cursor;

import app.database.Device;
import app.support.SharedHelpers;

import com.obreno.apps.baby.model.BabyDatabase_Impl;

import java.util.ArrayList;
import java.util.concurrent.Callable;

/**
 * Runs one of three read paths over the same query, chosen by the int given at construction. Each
 * path maps cursor rows into PumpingRecord objects.
 */
public final class FeedingQueryTask implements Callable<Object> {
    /**
     * Holds the int mode read by call() and finalize(): 2 selects loadFirst, 1 selects loadAll,
     * and 0 or any other value selects the list-with-devices path. It is final, so one task keeps
     * the same path for its whole life.
     */
    public final int feedingDao_Impl;
    /**
     * Store whose primary field supplies the database for every path, and whose fillDevicesByGuid
     * the two device paths call between their cursor passes.
     */
    public final PumpingRecordStore dao;

    /**
     * Stores the three values with no checks. Since n is not validated, a value outside 0 to 2
     * still gives a working task that takes the default path.
     */
    public FeedingQueryTask(PumpingRecordStore dao_Impl, RoomSQLiteQuery querySpec, int n) {
        this.feedingDao_Impl = n;
        this.dao = dao_Impl;
        this.query = querySpec;
    }

    /**
     * Prepared query shared by all three paths. No path releases it, so it stays bound across
     * calls to call() until finalize runs.
     */
    public final RoomSQLiteQuery query;

    /**
     * Maps every row to a PumpingRecord with no device lookup. Unlike the other two paths,
     * it makes no calls on source around the query and passes false as the last argument to K. An
     * empty result gives an empty list, not null.
     */
    private final Object loadAll() {
        final Cursor cursor;
        RoomSQLiteQuery query = this.query;

        // The store's primary field is cast to BabyDatabase_Impl, so a store holding any other
        // database type fails at this point with a ClassCastException.
        final PumpingRecordStore feedingRecordDaoImpl = this.dao;
        // The last argument is false here but true in both transactional paths. The finally below
        // closes the returned cursor whether mapping succeeds or throws.
        cursor = DBUtil.query((BabyDatabase_Impl) feedingRecordDaoImpl.primary, query, false);
        try {
            // Column positions are resolved once by name before any row is read, so the loop reads
            // by index and the query's column order does not matter.
            final int columnIndexAmount = AppUtils.getColumnIndexOrThrow(cursor, "amount");
            final int columnIndexDuration = AppUtils.getColumnIndexOrThrow(cursor, "duration");
            final int columnIndexInProgress = AppUtils.getColumnIndexOrThrow(cursor, "inProgress");
            final int columnIndexLastRestartDate = AppUtils.getColumnIndexOrThrow(cursor, "lastRestartDate");
            final int columnIndexLeftUsed = AppUtils.getColumnIndexOrThrow(cursor, "leftUsed");
            final int columnIndexLeftAmount = AppUtils.getColumnIndexOrThrow(cursor, "leftAmount");
            final int columnIndexRightAmount = AppUtils.getColumnIndexOrThrow(cursor, "rightAmount");
            final int columnIndexPaused = AppUtils.getColumnIndexOrThrow(cursor, "paused");
            final int columnIndexRightUsed = AppUtils.getColumnIndexOrThrow(cursor, "rightUsed");
            final int columnIndexChildGUID = AppUtils.getColumnIndexOrThrow(cursor, "childGUID");
            final int columnIndexDeviceGUID = AppUtils.getColumnIndexOrThrow(cursor, "deviceGUID");
            final int columnIndexDate = AppUtils.getColumnIndexOrThrow(cursor, "date");
            final int columnIndexNotes = AppUtils.getColumnIndexOrThrow(cursor, "notes");
            final int columnIndexIsPrimaryRecord = AppUtils.getColumnIndexOrThrow(cursor, "isPrimaryRecord");
            final int columnIndexRecordType = AppUtils.getColumnIndexOrThrow(cursor, "recordType");
            final int columnIndexRemoteStatus = AppUtils.getColumnIndexOrThrow(cursor, "remoteStatus");
            final int columnIndexGuid = AppUtils.getColumnIndexOrThrow(cursor, "guid");
            final int columnIndexRemoteId = AppUtils.getColumnIndexOrThrow(cursor, "remoteId");
            final int columnIndexServerChangeTag = AppUtils.getColumnIndexOrThrow(cursor, "serverChangeTag");
            final int columnIndexCreated = AppUtils.getColumnIndexOrThrow(cursor, "created");
            final int columnIndexLastSynced = AppUtils.getColumnIndexOrThrow(cursor, "lastSynced");
            final int columnIndexLastUpdated = AppUtils.getColumnIndexOrThrow(cursor, "lastUpdated");
            final int columnIndexIsRemoved = AppUtils.getColumnIndexOrThrow(cursor, "isRemoved");
            final int columnIndexIsResend = AppUtils.getColumnIndexOrThrow(cursor, "isResend");
            final int columnIndexIsPhotoOnServerIsNewer = AppUtils.getColumnIndexOrThrow(cursor, "isPhotoOnServerIsNewer");
            final int columnIndexPhotoLastUpdated = AppUtils.getColumnIndexOrThrow(cursor, "photoLastUpdated");
            final int columnIndexIsPhotoStale = AppUtils.getColumnIndexOrThrow(cursor, "isPhotoStale");
            final int columnIndexImageData = AppUtils.getColumnIndexOrThrow(cursor, "imageData");

            // Presized to the row count. Rows are added in cursor order, one PumpingRecord per
            // row.
            final ArrayList<PumpingRecord> list = new ArrayList<>(cursor.getCount());
            while (cursor.moveToNext()) {
                String childGuid = cursor.isNull(columnIndexChildGUID) ? null : cursor.getString(columnIndexChildGUID);
                String deviceGuid = cursor.isNull(columnIndexDeviceGUID) ? null : cursor.getString(columnIndexDeviceGUID);
                // The two GUIDs go through the constructor, and every other column is set
                // afterwards, either on a public field or through a setter.
                final PumpingRecord record = new PumpingRecord(childGuid, deviceGuid);
                // Amounts and duration are nullable Doubles, so a NULL column stays null instead
                // of becoming 0.0.
                record.amount = cursor.isNull(columnIndexAmount) ? null : Double.valueOf(cursor.getDouble(columnIndexAmount));
                record.duration = cursor.isNull(columnIndexDuration) ? null : Double.valueOf(cursor.getDouble(columnIndexDuration));
                // A nullable integer flag becomes a three-state Boolean: NULL stays null, 0
                // becomes false and any other value becomes true, so a stored 2 reads as true.
                Integer inProgress = cursor.isNull(columnIndexInProgress) ? null : cursor.getInt(columnIndexInProgress);
                record.setInProgress(inProgress == null ? null : Boolean.valueOf(inProgress != 0));
                // Each timestamp is read as a nullable Long and handed to
                // SharedHelpers.fromEpochMillis, which receives null for a NULL column. Its result
                // is stored unchanged.
                record.setLastRestartDate(SharedHelpers.fromEpochMillis(cursor.isNull(columnIndexLastRestartDate) ? null : Long.valueOf(cursor.getLong(columnIndexLastRestartDate))));
                Integer leftUsed = cursor.isNull(columnIndexLeftUsed) ? null : cursor.getInt(columnIndexLeftUsed);
                record.setLeftUsed(leftUsed == null ? null : Boolean.valueOf(leftUsed != 0));
                record.leftAmount = cursor.isNull(columnIndexLeftAmount) ? null : Double.valueOf(cursor.getDouble(columnIndexLeftAmount));
                record.rightAmount = cursor.isNull(columnIndexRightAmount) ? null : Double.valueOf(cursor.getDouble(columnIndexRightAmount));
                Integer paused = cursor.isNull(columnIndexPaused) ? null : cursor.getInt(columnIndexPaused);
                record.setPaused(paused == null ? null : Boolean.valueOf(paused != 0));
                Integer rightUsed = cursor.isNull(columnIndexRightUsed) ? null : cursor.getInt(columnIndexRightUsed);
                record.setRightUsed(rightUsed == null ? null : Boolean.valueOf(rightUsed != 0));
                record.date = SharedHelpers.fromEpochMillis(cursor.isNull(columnIndexDate) ? null : Long.valueOf(cursor.getLong(columnIndexDate)));
                record.notes = cursor.isNull(columnIndexNotes) ? null : cursor.getString(columnIndexNotes);
                // isPrimaryRecord, recordType and remoteStatus are read with no isNull check,
                // unlike the nullable columns above, so the code treats them as non-null.
                // isPrimaryRecord maps 0 to false and anything else to true.
                record.isPrimaryRecord = cursor.getInt(columnIndexIsPrimaryRecord) != 0;
                // recordType and remoteStatus are copied as raw ints, and nothing here gives their
                // values any meaning.
                record.recordType = cursor.getInt(columnIndexRecordType);
                record.remoteStatus = cursor.getInt(columnIndexRemoteStatus);
                // guid goes through setGuid, while remoteId and serverChangeTag are assigned
                // directly. All three stay null for NULL columns.
                String guid = cursor.isNull(columnIndexGuid) ? null : cursor.getString(columnIndexGuid);
                record.setGuid(guid);
                Integer remoteId = cursor.isNull(columnIndexRemoteId) ? null : cursor.getInt(columnIndexRemoteId);
                record.remoteId = remoteId;
                String serverChangeTag = cursor.isNull(columnIndexServerChangeTag) ? null : cursor.getString(columnIndexServerChangeTag);
                record.serverChangeTag = serverChangeTag;
                Long created = cursor.isNull(columnIndexCreated) ? null : Long.valueOf(cursor.getLong(columnIndexCreated));
                record.created = SharedHelpers.fromEpochMillis(created);
                Long lastSynced = cursor.isNull(columnIndexLastSynced) ? null : Long.valueOf(cursor.getLong(columnIndexLastSynced));
                record.lastSynced = SharedHelpers.fromEpochMillis(lastSynced);
                Long lastUpdated = cursor.isNull(columnIndexLastUpdated) ? null : Long.valueOf(cursor.getLong(columnIndexLastUpdated));
                record.lastUpdated = SharedHelpers.fromEpochMillis(lastUpdated);
                // These four flags are read as plain booleans without a null check, with 0 giving
                // false and any other value giving true.
                record.isRemoved = cursor.getInt(columnIndexIsRemoved) != 0;
                record.isResend = cursor.getInt(columnIndexIsResend) != 0;
                record.isPhotoOnServerIsNewer = cursor.getInt(columnIndexIsPhotoOnServerIsNewer) != 0;
                Long photoLastUpdated = cursor.isNull(columnIndexPhotoLastUpdated) ? null : Long.valueOf(cursor.getLong(columnIndexPhotoLastUpdated));
                record.photoLastUpdated = SharedHelpers.fromEpochMillis(photoLastUpdated);
                record.isPhotoStale = cursor.getInt(columnIndexIsPhotoStale) != 0;
                // The blob is stored as the byte array the cursor returns, or null for a NULL
                // column.
                byte[] bytes = cursor.isNull(columnIndexImageData) ? null : cursor.getBlob(columnIndexImageData);
                record.imageData = bytes;
                list.add(record);
            }
            // The list holds PumpingRecord objects with no device attached, unlike the results of
            // the other two paths.
            return list;
        }
        finally {
            cursor.close();
        }
    }

    /**
     * Returns a PumpingRecordWithDevice for the first row of the query, or null when there are no
     * rows, reading inside a transaction on the store's database. Device GUIDs from every row are
     * collected and filled before the first row is mapped, although only that first row ends up in
     * the result. Rows after the first are otherwise ignored.
     */
    private final Object loadFirst() {
        final Cursor cursor;
        final RoomSQLiteQuery query = this.query;

        final PumpingRecordStore feedingDao_Impl = this.dao;
        // Kept in a local so the same database instance begins and ends the transaction.
        final RoomDatabase source = (BabyDatabase_Impl) feedingDao_Impl.primary;

        // This is paired with source.endTransaction() in the outer finally, which runs on every exit, including
        // exceptions. source.setTransactionSuccessful() is reached only after the result has been fully built.
        source.beginTransaction();
        try {
            // Opened inside the outer try, so if the query itself throws, the outer finally still
            // ends the transaction.
            cursor = DBUtil.query(source, query, true);
            try {

                // Resolved once by name, as in loadAll, before either pass over the cursor.
                final int columnIndexAmount = AppUtils.getColumnIndexOrThrow(cursor, "amount");
                final int columnIndexDuration = AppUtils.getColumnIndexOrThrow(cursor, "duration");
                final int columnIndexInProgress = AppUtils.getColumnIndexOrThrow(cursor, "inProgress");
                final int columnIndexLastRestartDate = AppUtils.getColumnIndexOrThrow(cursor, "lastRestartDate");
                final int columnIndexLeftUsed = AppUtils.getColumnIndexOrThrow(cursor, "leftUsed");
                final int columnIndexLeftAmount = AppUtils.getColumnIndexOrThrow(cursor, "leftAmount");
                final int columnIndexRightAmount = AppUtils.getColumnIndexOrThrow(cursor, "rightAmount");
                final int columnIndexPaused = AppUtils.getColumnIndexOrThrow(cursor, "paused");
                final int columnIndexRightUsed = AppUtils.getColumnIndexOrThrow(cursor, "rightUsed");
                final int columnIndexChildGUID = AppUtils.getColumnIndexOrThrow(cursor, "childGUID");
                final int columnIndexDeviceGUID = AppUtils.getColumnIndexOrThrow(cursor, "deviceGUID");
                final int columnIndexDate = AppUtils.getColumnIndexOrThrow(cursor, "date");
                final int columnIndexNotes = AppUtils.getColumnIndexOrThrow(cursor, "notes");
                final int columnIndexIsPrimaryRecord = AppUtils.getColumnIndexOrThrow(cursor, "isPrimaryRecord");
                final int columnIndexRecordType = AppUtils.getColumnIndexOrThrow(cursor, "recordType");
                final int columnIndexRemoteStatus = AppUtils.getColumnIndexOrThrow(cursor, "remoteStatus");
                final int columnIndexGuid = AppUtils.getColumnIndexOrThrow(cursor, "guid");
                final int columnIndexRemoteId = AppUtils.getColumnIndexOrThrow(cursor, "remoteId");
                final int columnIndexServerChangeTag = AppUtils.getColumnIndexOrThrow(cursor, "serverChangeTag");
                final int columnIndexCreated = AppUtils.getColumnIndexOrThrow(cursor, "created");
                final int columnIndexLastSynced = AppUtils.getColumnIndexOrThrow(cursor, "lastSynced");
                final int columnIndexLastUpdated = AppUtils.getColumnIndexOrThrow(cursor, "lastUpdated");
                final int columnIndexIsRemoved = AppUtils.getColumnIndexOrThrow(cursor, "isRemoved");
                final int columnIndexIsResend = AppUtils.getColumnIndexOrThrow(cursor, "isResend");
                final int columnIndexIsPhotoOnServerIsNewer = AppUtils.getColumnIndexOrThrow(cursor, "isPhotoOnServerIsNewer");
                final int columnIndexPhotoLastUpdated = AppUtils.getColumnIndexOrThrow(cursor, "photoLastUpdated");
                final int columnIndexIsPhotoStale = AppUtils.getColumnIndexOrThrow(cursor, "isPhotoStale");
                final int columnIndexImageData = AppUtils.getColumnIndexOrThrow(cursor, "imageData");

                // First pass collects the device GUIDs so the devices can be loaded in one go.
                final ArrayMap devicesByGuid = new ArrayMap(0);
                // Walks every row, not just the first, so the map ends up holding every distinct
                // non-null device GUID in the result.
                while (cursor.moveToNext()) {
                    String deviceGuid = cursor.isNull(columnIndexDeviceGUID) ? null : cursor.getString(columnIndexDeviceGUID);
                    if (deviceGuid == null) {
                        continue;
                    }
                    // Because the map is keyed on the GUID, duplicates overwrite one another. For
                    // example, three rows with GUID X leave the single entry X -> null.
                    devicesByGuid.put(deviceGuid, null);
                }
                // Rewinds to before the first row so the cursor can be read a second time. The
                // second read here starts with moveToFirst.
                cursor.moveToPosition(-1);
                // Called only once the map holds every key. The Device values read back below are
                // whatever this call stores under those keys, and a GUID still mapped to null
                // yields a null device.
                feedingDao_Impl.fillDevicesByGuid(devicesByGuid);

                final PumpingRecordWithDevice breastFeedingRecordWithDevice;

                // Only the first row is mapped. On an empty cursor moveToFirst returns false and
                // the else branch runs.
                if (cursor.moveToFirst()) {
                    // Same column mapping as loadAll, field for field.
                    String childGuid = cursor.isNull(columnIndexChildGUID) ? null : cursor.getString(columnIndexChildGUID);
                    String deviceGuid = cursor.isNull(columnIndexDeviceGUID) ? null : cursor.getString(columnIndexDeviceGUID);
                    final PumpingRecord record = new PumpingRecord(childGuid, deviceGuid);
                    record.amount = cursor.isNull(columnIndexAmount) ? null : Double.valueOf(cursor.getDouble(columnIndexAmount));
                    record.duration = cursor.isNull(columnIndexDuration) ? null : Double.valueOf(cursor.getDouble(columnIndexDuration));
                    Integer inProgress = cursor.isNull(columnIndexInProgress) ? null : cursor.getInt(columnIndexInProgress);
                    record.setInProgress(inProgress == null ? null : Boolean.valueOf(inProgress != 0));
                    record.setLastRestartDate(SharedHelpers.fromEpochMillis(cursor.isNull(columnIndexLastRestartDate) ? null : Long.valueOf(cursor.getLong(columnIndexLastRestartDate))));
                    Integer leftUsed = cursor.isNull(columnIndexLeftUsed) ? null : cursor.getInt(columnIndexLeftUsed);
                    record.setLeftUsed(leftUsed == null ? null : Boolean.valueOf(leftUsed != 0));
                    record.leftAmount = cursor.isNull(columnIndexLeftAmount) ? null : Double.valueOf(cursor.getDouble(columnIndexLeftAmount));
                    record.rightAmount = cursor.isNull(columnIndexRightAmount) ? null : Double.valueOf(cursor.getDouble(columnIndexRightAmount));
                    Integer paused = cursor.isNull(columnIndexPaused) ? null : cursor.getInt(columnIndexPaused);
                    record.setPaused(paused == null ? null : Boolean.valueOf(paused != 0));
                    Integer rightUsed = cursor.isNull(columnIndexRightUsed) ? null : cursor.getInt(columnIndexRightUsed);
                    record.setRightUsed(rightUsed == null ? null : Boolean.valueOf(rightUsed != 0));
                    record.date = SharedHelpers.fromEpochMillis(cursor.isNull(columnIndexDate) ? null : Long.valueOf(cursor.getLong(columnIndexDate)));
                    record.notes = cursor.isNull(columnIndexNotes) ? null : cursor.getString(columnIndexNotes);
                    record.isPrimaryRecord = cursor.getInt(columnIndexIsPrimaryRecord) != 0;
                    record.recordType = cursor.getInt(columnIndexRecordType);
                    record.remoteStatus = cursor.getInt(columnIndexRemoteStatus);
                    record.setGuid(cursor.isNull(columnIndexGuid) ? null : cursor.getString(columnIndexGuid));
                    record.remoteId = cursor.isNull(columnIndexRemoteId) ? null : Integer.valueOf(cursor.getInt(columnIndexRemoteId));
                    record.serverChangeTag = cursor.isNull(columnIndexServerChangeTag) ? null : cursor.getString(columnIndexServerChangeTag);
                    Long created = cursor.isNull(columnIndexCreated) ? null : Long.valueOf(cursor.getLong(columnIndexCreated));
                    record.created = SharedHelpers.fromEpochMillis(created);
                    Long lastSynced = cursor.isNull(columnIndexLastSynced) ? null : Long.valueOf(cursor.getLong(columnIndexLastSynced));
                    record.lastSynced = SharedHelpers.fromEpochMillis(lastSynced);
                    Long lastUpdated = cursor.isNull(columnIndexLastUpdated) ? null : Long.valueOf(cursor.getLong(columnIndexLastUpdated));
                    record.lastUpdated = SharedHelpers.fromEpochMillis(lastUpdated);
                    record.isRemoved = cursor.getInt(columnIndexIsRemoved) != 0;
                    record.isResend = cursor.getInt(columnIndexIsResend) != 0;
                    record.isPhotoOnServerIsNewer = cursor.getInt(columnIndexIsPhotoOnServerIsNewer) != 0;
                    Long photoLastUpdated = cursor.isNull(columnIndexPhotoLastUpdated) ? null : Long.valueOf(cursor.getLong(columnIndexPhotoLastUpdated));
                    record.photoLastUpdated = SharedHelpers.fromEpochMillis(photoLastUpdated);
                    record.isPhotoStale = cursor.getInt(columnIndexIsPhotoStale) != 0;
                    record.imageData = cursor.isNull(columnIndexImageData) ? null : cursor.getBlob(columnIndexImageData);
                    // The device GUID is read again rather than reusing deviceGuid. A NULL GUID
                    // skips the lookup and pairs the record with a null device.
                    String deviceGuid2 = cursor.isNull(columnIndexDeviceGUID) ? null : cursor.getString(columnIndexDeviceGUID);
                    Device device = null;
                    if (deviceGuid2 != null) {
                        // ArrayMap.get returns null both for a missing key and for a key whose
                        // value was never filled, so either case gives a null device here.
                        device = (Device) devicesByGuid.get(deviceGuid2);
                    }
                    // The record and its device, which may be null, are wrapped together as the
                    // single result.
                    breastFeedingRecordWithDevice = new PumpingRecordWithDevice(record, device);
                }
                else {
                    // An empty result is not treated as an error: null is returned and source.setTransactionSuccessful()
                    // still runs.
                    breastFeedingRecordWithDevice = null;
                }
                // The inner finally closes the cursor before the outer finally ends the
                // transaction, so the cursor is never left open past the transaction.
                source.setTransactionSuccessful();
                return breastFeedingRecordWithDevice;
            }
            finally {
                cursor.close();
            }
        }
        finally {
            source.endTransaction();
        }
    }

    /**
     * Picks the read path from the final mode field. Because the result type differs by path,
     * callers must know the mode in order to cast it: a PumpingRecordWithDevice or null for 2, an
     * ArrayList of PumpingRecord for 1, and an ArrayList of PumpingRecordWithDevice otherwise.
     */
    @Override
    public final Object call() throws Exception {
        int n = this.feedingDao_Impl;

        switch (n) {
            case 2: return loadFirst();
            case 1: return loadAll();
            // Mode 0 and every value other than 1 or 2 fall through to this case. For example, a
            // mode of 7 or -1 returns the full list with devices.
            case 0:
            default:
                final Cursor cursor;
                RoomSQLiteQuery query = this.query;

                final PumpingRecordStore feedingRecordDaoImpl = this.dao;
                // Unlike loadAll, this path holds a transaction around both cursor passes and the
                // fillDevicesByGuid call between them.
                final RoomDatabase source = (BabyDatabase_Impl) feedingRecordDaoImpl.primary;

                source.beginTransaction();
                try {
                    cursor = DBUtil.query(source, query, true);
                    try {

                        // Resolved once by name before either pass, as in the other two paths.
                        final int columnIndexAmount = AppUtils.getColumnIndexOrThrow(cursor, "amount");
                        final int columnIndexDuration = AppUtils.getColumnIndexOrThrow(cursor, "duration");
                        final int columnIndexInProgress = AppUtils.getColumnIndexOrThrow(cursor, "inProgress");
                        final int columnIndexLastRestartDate = AppUtils.getColumnIndexOrThrow(cursor, "lastRestartDate");
                        final int columnIndexLeftUsed = AppUtils.getColumnIndexOrThrow(cursor, "leftUsed");
                        final int columnIndexLeftAmount = AppUtils.getColumnIndexOrThrow(cursor, "leftAmount");
                        final int columnIndexRightAmount = AppUtils.getColumnIndexOrThrow(cursor, "rightAmount");
                        final int columnIndexPaused = AppUtils.getColumnIndexOrThrow(cursor, "paused");
                        final int columnIndexRightUsed = AppUtils.getColumnIndexOrThrow(cursor, "rightUsed");
                        final int columnIndexChildGUID = AppUtils.getColumnIndexOrThrow(cursor, "childGUID");
                        final int columnIndexDeviceGUID = AppUtils.getColumnIndexOrThrow(cursor, "deviceGUID");
                        final int columnIndexDate = AppUtils.getColumnIndexOrThrow(cursor, "date");
                        final int columnIndexNotes = AppUtils.getColumnIndexOrThrow(cursor, "notes");
                        final int columnIndexIsPrimaryRecord = AppUtils.getColumnIndexOrThrow(cursor, "isPrimaryRecord");
                        final int columnIndexRecordType = AppUtils.getColumnIndexOrThrow(cursor, "recordType");
                        final int columnIndexRemoteStatus = AppUtils.getColumnIndexOrThrow(cursor, "remoteStatus");
                        final int columnIndexGuid = AppUtils.getColumnIndexOrThrow(cursor, "guid");
                        final int columnIndexRemoteId = AppUtils.getColumnIndexOrThrow(cursor, "remoteId");
                        final int columnIndexServerChangeTag = AppUtils.getColumnIndexOrThrow(cursor, "serverChangeTag");
                        final int columnIndexCreated = AppUtils.getColumnIndexOrThrow(cursor, "created");
                        final int columnIndexLastSynced = AppUtils.getColumnIndexOrThrow(cursor, "lastSynced");
                        final int columnIndexLastUpdated = AppUtils.getColumnIndexOrThrow(cursor, "lastUpdated");
                        final int columnIndexIsRemoved = AppUtils.getColumnIndexOrThrow(cursor, "isRemoved");
                        final int columnIndexIsResend = AppUtils.getColumnIndexOrThrow(cursor, "isResend");
                        final int columnIndexIsPhotoOnServerIsNewer = AppUtils.getColumnIndexOrThrow(cursor, "isPhotoOnServerIsNewer");
                        final int columnIndexPhotoLastUpdated = AppUtils.getColumnIndexOrThrow(cursor, "photoLastUpdated");
                        final int columnIndexIsPhotoStale = AppUtils.getColumnIndexOrThrow(cursor, "isPhotoStale");
                        final int columnIndexImageData = AppUtils.getColumnIndexOrThrow(cursor, "imageData");

                        // First pass collects the device GUIDs so the devices can be loaded in one go.
                        final ArrayMap devicesByGuid = new ArrayMap(0);
                        // With no rows nothing is added, and fillDevicesByGuid is still called,
                        // with an empty map.
                        while (cursor.moveToNext()) {
                            String deviceGuid = cursor.isNull(columnIndexDeviceGUID) ? null : cursor.getString(columnIndexDeviceGUID);
                            if (deviceGuid == null) {
                                continue;
                            }
                            devicesByGuid.put(deviceGuid, null);
                        }
                        // Rewinds to before the first row. Without it, the moveToNext loop below
                        // would find the cursor already past the last row and return an empty
                        // list.
                        cursor.moveToPosition(-1);
                        feedingRecordDaoImpl.fillDevicesByGuid(devicesByGuid);

                        // Presized to the row count. Each row yields one PumpingRecordWithDevice,
                        // in cursor order.
                        final ArrayList<PumpingRecordWithDevice> list = new ArrayList<>(cursor.getCount());

                        while (cursor.moveToNext()) {
                            // Field mapping matches loadAll and loadFirst exactly.
                            String childGuid = cursor.isNull(columnIndexChildGUID) ? null : cursor.getString(columnIndexChildGUID);
                            String deviceGuid = cursor.isNull(columnIndexDeviceGUID) ? null : cursor.getString(columnIndexDeviceGUID);
                            final PumpingRecord record = new PumpingRecord(childGuid, deviceGuid);
                            record.amount = cursor.isNull(columnIndexAmount) ? null : Double.valueOf(cursor.getDouble(columnIndexAmount));
                            record.duration = cursor.isNull(columnIndexDuration) ? null : Double.valueOf(cursor.getDouble(columnIndexDuration));
                            Integer inProgress = cursor.isNull(columnIndexInProgress) ? null : cursor.getInt(columnIndexInProgress);
                            record.setInProgress(inProgress == null ? null : Boolean.valueOf(inProgress != 0));
                            record.setLastRestartDate(SharedHelpers.fromEpochMillis(cursor.isNull(columnIndexLastRestartDate) ? null : Long.valueOf(cursor.getLong(columnIndexLastRestartDate))));
                            Integer leftUsed = cursor.isNull(columnIndexLeftUsed) ? null : cursor.getInt(columnIndexLeftUsed);
                            record.setLeftUsed(leftUsed == null ? null : Boolean.valueOf(leftUsed != 0));
                            record.leftAmount = cursor.isNull(columnIndexLeftAmount) ? null : Double.valueOf(cursor.getDouble(columnIndexLeftAmount));
                            record.rightAmount = cursor.isNull(columnIndexRightAmount) ? null : Double.valueOf(cursor.getDouble(columnIndexRightAmount));
                            Integer paused = cursor.isNull(columnIndexPaused) ? null : cursor.getInt(columnIndexPaused);
                            record.setPaused(paused == null ? null : Boolean.valueOf(paused != 0));
                            Integer rightUsed = cursor.isNull(columnIndexRightUsed) ? null : cursor.getInt(columnIndexRightUsed);
                            record.setRightUsed(rightUsed == null ? null : Boolean.valueOf(rightUsed != 0));
                            record.date = SharedHelpers.fromEpochMillis(cursor.isNull(columnIndexDate) ? null : Long.valueOf(cursor.getLong(columnIndexDate)));
                            String notes = cursor.isNull(columnIndexNotes) ? null : cursor.getString(columnIndexNotes);
                            record.notes = notes;
                            record.isPrimaryRecord = cursor.getInt(columnIndexIsPrimaryRecord) != 0;
                            record.recordType = cursor.getInt(columnIndexRecordType);
                            record.remoteStatus = cursor.getInt(columnIndexRemoteStatus);
                            String guid = cursor.isNull(columnIndexGuid) ? null : cursor.getString(columnIndexGuid);
                            record.setGuid(guid);
                            Integer remoteId = cursor.isNull(columnIndexRemoteId) ? null : cursor.getInt(columnIndexRemoteId);
                            record.remoteId = remoteId;
                            String serverChangeTag = cursor.isNull(columnIndexServerChangeTag) ? null : cursor.getString(columnIndexServerChangeTag);
                            record.serverChangeTag = serverChangeTag;
                            Long created = cursor.isNull(columnIndexCreated) ? null : Long.valueOf(cursor.getLong(columnIndexCreated));
                            record.created = SharedHelpers.fromEpochMillis(created);
                            Long lastSynced = cursor.isNull(columnIndexLastSynced) ? null : Long.valueOf(cursor.getLong(columnIndexLastSynced));
                            record.lastSynced = SharedHelpers.fromEpochMillis(lastSynced);
                            Long lastUpdated = cursor.isNull(columnIndexLastUpdated) ? null : Long.valueOf(cursor.getLong(columnIndexLastUpdated));
                            record.lastUpdated = SharedHelpers.fromEpochMillis(lastUpdated);
                            record.isRemoved = cursor.getInt(columnIndexIsRemoved) != 0;
                            record.isResend = cursor.getInt(columnIndexIsResend) != 0;
                            record.isPhotoOnServerIsNewer = cursor.getInt(columnIndexIsPhotoOnServerIsNewer) != 0;
                            Long photoLastUpdated = cursor.isNull(columnIndexPhotoLastUpdated) ? null : Long.valueOf(cursor.getLong(columnIndexPhotoLastUpdated));
                            record.photoLastUpdated = SharedHelpers.fromEpochMillis(photoLastUpdated);
                            record.isPhotoStale = cursor.getInt(columnIndexIsPhotoStale) != 0;
                            record.imageData = cursor.isNull(columnIndexImageData) ? null : cursor.getBlob(columnIndexImageData);
                            String deviceGuid2 = cursor.isNull(columnIndexDeviceGUID) ? null : cursor.getString(columnIndexDeviceGUID);
                            // Rows with no device GUID, or whose GUID has no filled entry, are
                            // paired with a null device rather than dropped from the list.
                            Device device = deviceGuid2 != null ? (Device) devicesByGuid.get(deviceGuid2) : null;
                            list.add(new PumpingRecordWithDevice(record, device));
                        }
                        // Reached only after the loop completes, so an exception while mapping any
                        // row leaves the transaction unmarked and endTransaction ends it without
                        // success. An empty result still returns an empty list and is marked
                        // successful.
                        source.setTransactionSuccessful();
                        return list;
                    }
                    finally {
                        cursor.close();
                    }
                }
                finally {
                    // Runs after the inner finally has closed the cursor, on both normal and
                    // exceptional exit.
                    source.endTransaction();
                }
        }
    }

    /**
     * Calls query.release() when the task is finalized, whatever the mode value, since every case of the
     * switch does the same thing.
     */
    @Override
    public final void finalize() {
        switch (feedingDao_Impl) {
            // Because no read path calls release, the query stays usable by call() until this
            // runs. The garbage collector decides when finalize runs, so the release may come late
            // or not at all.
            case 0: case 1: case 2: default: this.query.release();
        }
    }
}
