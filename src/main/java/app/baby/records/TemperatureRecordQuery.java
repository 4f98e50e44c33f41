/*
 * Runs a Room query for temperature rows and pairs each row's TemperatureRecord with its Device,
 * all inside one transaction per call. Kinds 0 and 1 follow the same steps and return an ArrayList
 * with one TemperatureRecordWithDevice per row. Any other kind returns only the first row's pair,
 * or null when there are no rows. Each path walks the cursor twice: first it gathers deviceGUIDs
 * into a map that the DAO's populateDevicesByGuid receives, then it builds records and looks their
 * devices up in that map. The query is held across calls and released only in finalize.
 */
package app.baby.records;

import androidx.collection.ArrayMap;

import androidx.room.util.DBUtil;
import androidx.room.util.CursorUtil;
import androidx.room.RoomSQLiteQuery;
import androidx.room.RoomDatabase;

import android.database.Cursor;

import com.obreno.apps.baby.model.BabyDatabase_Impl;

import app.database.Device;
import app.support.SharedHelpers;

import java.util.ArrayList;
import java.util.concurrent.Callable;

public final class TemperatureRecordQuery implements Callable {
    /**
     * Selects the branch in call: 0 and 1 produce a list, and any other value produces a single
     * pair or null. finalize does the same release for every value.
     */
    public final int kind;
    /**
     * Holds the DAO, not the database. Its database field supplies the transaction and cursor, and
     * its populateDevicesByGuid receives the device map between the two cursor passes.
     */
    public final TemperatureDao database;
    /**
     * Run afresh on every call. Nothing in call releases it, so one instance can be called
     * repeatedly until finalize.
     */
    public final RoomSQLiteQuery query;

    public TemperatureRecordQuery(TemperatureDao dao, RoomSQLiteQuery querySpec, int kind) {
        this.kind = kind;
        this.database = dao;
        this.query = querySpec;
    }

    @Override // java.util.concurrent.Callable
    public final Object call() {
        switch (this.kind) {
            case 0:
                TemperatureDao temperatureDao = this.database;
                RoomDatabase database = (BabyDatabase_Impl) temperatureDao.database;
                // The transaction spans both cursor passes and the device lookup between them. It
                // commits only if setTransactionSuccessful is reached; any exception before that
                // makes endTransaction in the outer finally roll back, and the exception leaves
                // call.
                database.beginTransaction();
                try {
                    // The cursor is closed by the inner finally, which runs before the outer
                    // finally ends the transaction.
                    Cursor cursor = DBUtil.query(database, this.query, true);
                    try {
                        // Each of these values is used below as the cursor position for its named
                        // column. All are taken once before any row is read, so the loops never
                        // look names up again.
                        int routeIdIndex = m6.k_2.C(cursor, "routeId");
                        int temperatureIndex = m6.k_2.C(cursor, "temperature");
                        int childGuidIndex = m6.k_2.C(cursor, "childGUID");
                        int deviceGuidIndex = m6.k_2.C(cursor, "deviceGUID");
                        int dateIndex = m6.k_2.C(cursor, "date");
                        int notesIndex = m6.k_2.C(cursor, "notes");
                        int isPrimaryRecordIndex = m6.k_2.C(cursor, "isPrimaryRecord");
                        int recordTypeIndex = m6.k_2.C(cursor, "recordType");
                        int remoteStatusIndex = m6.k_2.C(cursor, "remoteStatus");
                        int guidIndex = m6.k_2.C(cursor, "guid");
                        int remoteIdIndex = m6.k_2.C(cursor, "remoteId");
                        int serverChangeTagIndex = m6.k_2.C(cursor, "serverChangeTag");
                        int createdIndex = m6.k_2.C(cursor, "created");
                        int lastSyncedIndex = m6.k_2.C(cursor, "lastSynced");
                        int lastUpdatedIndex = m6.k_2.C(cursor, "lastUpdated");
                        int isRemovedIndex = m6.k_2.C(cursor, "isRemoved");
                        int isResendIndex = m6.k_2.C(cursor, "isResend");
                        int isPhotoOnServerIsNewerIndex = m6.k_2.C(cursor, "isPhotoOnServerIsNewer");
                        int photoLastUpdatedIndex = m6.k_2.C(cursor, "photoLastUpdated");
                        int isPhotoStaleIndex = m6.k_2.C(cursor, "isPhotoStale");
                        int imageDataIndex = m6.k_2.C(cursor, "imageData");
                        // collect the device GUIDs first, then load all matching devices at once
                        final ArrayMap deviceByGuid = new ArrayMap(0);
                        while (cursor.moveToNext()) {
                            String deviceGuid = cursor.isNull(deviceGuidIndex) ? null : cursor.getString(deviceGuidIndex);
                            if (deviceGuid != null) {
                                // Only the key matters here; its value starts as null. A repeated
                                // GUID keeps a single key, so rows with deviceGUIDs A, NULL, A
                                // leave one key, A. A NULL deviceGUID adds nothing.
                                deviceByGuid.put(deviceGuid, null);
                            }
                        }
                        // The first loop leaves the cursor past the last row; rewinding to -1 lets
                        // the next moveToNext land on row 0. Without it, the build loop would see
                        // no rows and return an empty list.
                        cursor.moveToPosition(-1);
                        // Each row's device is later read from this same map with get, so whatever
                        // this call stores under a GUID becomes that row's device. A key still
                        // holding null gives a null device.
                        temperatureDao.populateDevicesByGuid(deviceByGuid);
                        // Presized to the row count, since exactly one entry is added per row.
                        final ArrayList resultList = new ArrayList(cursor.getCount());
                        while (cursor.moveToNext()) {
                            Device device = null;
                            // Built from childGUID and deviceGUID, with the other columns assigned
                            // afterwards. Nullable columns go through isNull first, so a NULL cell
                            // becomes Java null instead of a default.
                            final TemperatureRecord entity = new TemperatureRecord(cursor.isNull(childGuidIndex) ? null : cursor.getString(childGuidIndex), cursor.isNull(deviceGuidIndex) ? null : cursor.getString(deviceGuidIndex));
                            // The routeId column fills count and the temperature column fills
                            // ratio. Both are boxed, so NULL stays null rather than becoming 0.
                            entity.count = cursor.isNull(routeIdIndex) ? null : Integer.valueOf(cursor.getInt(routeIdIndex));
                            entity.ratio = cursor.isNull(temperatureIndex) ? null : Double.valueOf(cursor.getDouble(temperatureIndex));
                            // The raw long, or null, is handed to SharedHelpers.fromEpochMillis;
                            // created, lastSynced, lastUpdated and photoLastUpdated follow the
                            // same pattern.
                            entity.date = SharedHelpers.fromEpochMillis(cursor.isNull(dateIndex) ? null : Long.valueOf(cursor.getLong(dateIndex)));
                            entity.notes = cursor.isNull(notesIndex) ? null : cursor.getString(notesIndex);
                            // Flag columns are read as ints and compared with zero, so 0 gives
                            // false and any other value, such as 1 or 2, gives true.
                            entity.isPrimaryRecord = cursor.getInt(isPrimaryRecordIndex) != 0;
                            // recordType and remoteStatus are plain ints with no NULL check.
                            entity.recordType = cursor.getInt(recordTypeIndex);
                            entity.remoteStatus = cursor.getInt(remoteStatusIndex);
                            // The guid goes through setGuid rather than a direct field write.
                            entity.setGuid(cursor.isNull(guidIndex) ? null : cursor.getString(guidIndex));
                            entity.remoteId = cursor.isNull(remoteIdIndex) ? null : Integer.valueOf(cursor.getInt(remoteIdIndex));
                            entity.serverChangeTag = cursor.isNull(serverChangeTagIndex) ? null : cursor.getString(serverChangeTagIndex);
                            entity.created = SharedHelpers.fromEpochMillis(cursor.isNull(createdIndex) ? null : Long.valueOf(cursor.getLong(createdIndex)));
                            entity.lastSynced = SharedHelpers.fromEpochMillis(cursor.isNull(lastSyncedIndex) ? null : Long.valueOf(cursor.getLong(lastSyncedIndex)));
                            entity.lastUpdated = SharedHelpers.fromEpochMillis(cursor.isNull(lastUpdatedIndex) ? null : Long.valueOf(cursor.getLong(lastUpdatedIndex)));
                            entity.isRemoved = cursor.getInt(isRemovedIndex) != 0;
                            entity.isResend = cursor.getInt(isResendIndex) != 0;
                            entity.isPhotoOnServerIsNewer = cursor.getInt(isPhotoOnServerIsNewerIndex) != 0;
                            entity.photoLastUpdated = SharedHelpers.fromEpochMillis(cursor.isNull(photoLastUpdatedIndex) ? null : Long.valueOf(cursor.getLong(photoLastUpdatedIndex)));
                            entity.isPhotoStale = cursor.getInt(isPhotoStaleIndex) != 0;
                            // The imageData blob becomes a byte array, or null for NULL.
                            entity.imageData = cursor.isNull(imageDataIndex) ? null : cursor.getBlob(imageDataIndex);
                            // deviceGUID is read again for the lookup. A NULL value skips the map
                            // entirely, and the row keeps a null device.
                            String deviceGuid2 = cursor.isNull(deviceGuidIndex) ? null : cursor.getString(deviceGuidIndex);
                            if (deviceGuid2 != null) {
                                device = (Device) deviceByGuid.get(deviceGuid2);
                            }
                            // In the A, NULL, A example, the first and third wrappers get the same
                            // Device instance from the map, and the second gets null.
                            final TemperatureRecordWithDevice record = new TemperatureRecordWithDevice(entity, device);
                            resultList.add(record);
                        }
                        // Marked before returning so that the outer finally commits. The inner
                        // finally closes the cursor first, and then the transaction ends.
                        database.setTransactionSuccessful();
                        return resultList;
                    } finally {
                        cursor.close();
                    }
                } finally {
                    database.endTransaction();
                }
            // Same two-pass read as kind 0, returning a list in cursor order. With zero rows, both
            // loops do nothing, and an empty list, not null, is committed and returned.
            case 1:
                TemperatureDao temperatureDao2 = this.database;
                RoomDatabase database2 = (BabyDatabase_Impl) temperatureDao2.database;
                database2.beginTransaction();
                try {
                    Cursor cursor = DBUtil.query(database2, this.query, true);
                    try {
                        int routeIdIndex = m6.k_2.C(cursor, "routeId");
                        int temperatureIndex = m6.k_2.C(cursor, "temperature");
                        int childGuidIndex = m6.k_2.C(cursor, "childGUID");
                        int deviceGuidIndex = m6.k_2.C(cursor, "deviceGUID");
                        int dateIndex = m6.k_2.C(cursor, "date");
                        int notesIndex = m6.k_2.C(cursor, "notes");
                        int isPrimaryRecordIndex = m6.k_2.C(cursor, "isPrimaryRecord");
                        int recordTypeIndex = m6.k_2.C(cursor, "recordType");
                        int remoteStatusIndex = m6.k_2.C(cursor, "remoteStatus");
                        int guidIndex = m6.k_2.C(cursor, "guid");
                        int remoteIdIndex = m6.k_2.C(cursor, "remoteId");
                        int serverChangeTagIndex = m6.k_2.C(cursor, "serverChangeTag");
                        int createdIndex = m6.k_2.C(cursor, "created");
                        int lastSyncedIndex = m6.k_2.C(cursor, "lastSynced");
                        int lastUpdatedIndex = m6.k_2.C(cursor, "lastUpdated");
                        int isRemovedIndex = m6.k_2.C(cursor, "isRemoved");
                        int isResendIndex = m6.k_2.C(cursor, "isResend");
                        int isPhotoOnServerIsNewerIndex = m6.k_2.C(cursor, "isPhotoOnServerIsNewer");
                        int photoLastUpdatedIndex = m6.k_2.C(cursor, "photoLastUpdated");
                        int isPhotoStaleIndex = m6.k_2.C(cursor, "isPhotoStale");
                        int imageDataIndex = m6.k_2.C(cursor, "imageData");
                        // A fresh map is made on each call, so devices found in an earlier call
                        // are not reused here.
                        final ArrayMap deviceByGuid = new ArrayMap(0);
                        while (cursor.moveToNext()) {
                            String deviceGuid = cursor.isNull(deviceGuidIndex) ? null : cursor.getString(deviceGuidIndex);
                            if (deviceGuid != null) {
                                deviceByGuid.put(deviceGuid, null);
                            }
                        }
                        // Required here too: without the rewind, the build loop starts past the
                        // end and yields an empty list.
                        cursor.moveToPosition(-1);
                        // Every non-null deviceGUID seen in the build loop was put as a key in the
                        // first pass, since both passes read the same rows of the same cursor.
                        temperatureDao2.populateDevicesByGuid(deviceByGuid);
                        final ArrayList resultList = new ArrayList(cursor.getCount());
                        while (cursor.moveToNext()) {
                            Device device = null;
                            final TemperatureRecord entity = new TemperatureRecord(cursor.isNull(childGuidIndex) ? null : cursor.getString(childGuidIndex), cursor.isNull(deviceGuidIndex) ? null : cursor.getString(deviceGuidIndex));
                            entity.count = cursor.isNull(routeIdIndex) ? null : Integer.valueOf(cursor.getInt(routeIdIndex));
                            entity.ratio = cursor.isNull(temperatureIndex) ? null : Double.valueOf(cursor.getDouble(temperatureIndex));
                            entity.date = SharedHelpers.fromEpochMillis(cursor.isNull(dateIndex) ? null : Long.valueOf(cursor.getLong(dateIndex)));
                            entity.notes = cursor.isNull(notesIndex) ? null : cursor.getString(notesIndex);
                            entity.isPrimaryRecord = cursor.getInt(isPrimaryRecordIndex) != 0;
                            entity.recordType = cursor.getInt(recordTypeIndex);
                            entity.remoteStatus = cursor.getInt(remoteStatusIndex);
                            entity.setGuid(cursor.isNull(guidIndex) ? null : cursor.getString(guidIndex));
                            entity.remoteId = cursor.isNull(remoteIdIndex) ? null : Integer.valueOf(cursor.getInt(remoteIdIndex));
                            entity.serverChangeTag = cursor.isNull(serverChangeTagIndex) ? null : cursor.getString(serverChangeTagIndex);
                            entity.created = SharedHelpers.fromEpochMillis(cursor.isNull(createdIndex) ? null : Long.valueOf(cursor.getLong(createdIndex)));
                            entity.lastSynced = SharedHelpers.fromEpochMillis(cursor.isNull(lastSyncedIndex) ? null : Long.valueOf(cursor.getLong(lastSyncedIndex)));
                            entity.lastUpdated = SharedHelpers.fromEpochMillis(cursor.isNull(lastUpdatedIndex) ? null : Long.valueOf(cursor.getLong(lastUpdatedIndex)));
                            entity.isRemoved = cursor.getInt(isRemovedIndex) != 0;
                            entity.isResend = cursor.getInt(isResendIndex) != 0;
                            entity.isPhotoOnServerIsNewer = cursor.getInt(isPhotoOnServerIsNewerIndex) != 0;
                            entity.photoLastUpdated = SharedHelpers.fromEpochMillis(cursor.isNull(photoLastUpdatedIndex) ? null : Long.valueOf(cursor.getLong(photoLastUpdatedIndex)));
                            entity.isPhotoStale = cursor.getInt(isPhotoStaleIndex) != 0;
                            entity.imageData = cursor.isNull(imageDataIndex) ? null : cursor.getBlob(imageDataIndex);
                            String deviceGuid2 = cursor.isNull(deviceGuidIndex) ? null : cursor.getString(deviceGuidIndex);
                            if (deviceGuid2 != null) {
                                device = (Device) deviceByGuid.get(deviceGuid2);
                            }
                            final TemperatureRecordWithDevice record = new TemperatureRecordWithDevice(entity, device);
                            resultList.add(record);
                        }
                        database2.setTransactionSuccessful();
                        return resultList;
                    } finally {
                        cursor.close();
                    }
                } finally {
                    // Ends the transaction on every exit, including exceptions from the cursor
                    // reads, which then roll the work back.
                    database2.endTransaction();
                }
            // Any kind other than 0 or 1 returns at most one TemperatureRecordWithDevice, built
            // from the first row, or null for an empty result.
            default:
                TemperatureDao temperatureDao3 = this.database;
                RoomDatabase database3 = (BabyDatabase_Impl) temperatureDao3.database;
                database3.beginTransaction();
                try {
                    Cursor cursor2 = DBUtil.query(database3, this.query, true);
                    try {
                        int routeIdIndex2 = m6.k_2.C(cursor2, "routeId");
                        int temperatureIndex2 = m6.k_2.C(cursor2, "temperature");
                        int childGuidIndex2 = m6.k_2.C(cursor2, "childGUID");
                        int deviceGuidIndex2 = m6.k_2.C(cursor2, "deviceGUID");
                        int dateIndex2 = m6.k_2.C(cursor2, "date");
                        int notesIndex2 = m6.k_2.C(cursor2, "notes");
                        int isPrimaryRecordIndex2 = m6.k_2.C(cursor2, "isPrimaryRecord");
                        int recordTypeIndex2 = m6.k_2.C(cursor2, "recordType");
                        int remoteStatusIndex2 = m6.k_2.C(cursor2, "remoteStatus");
                        int guidIndex2 = m6.k_2.C(cursor2, "guid");
                        int remoteIdIndex2 = m6.k_2.C(cursor2, "remoteId");
                        int serverChangeTagIndex2 = m6.k_2.C(cursor2, "serverChangeTag");
                        int createdIndex2 = m6.k_2.C(cursor2, "created");
                        int lastSyncedIndex2 = m6.k_2.C(cursor2, "lastSynced");
                        int lastUpdatedIndex2 = m6.k_2.C(cursor2, "lastUpdated");
                        int isRemovedIndex2 = m6.k_2.C(cursor2, "isRemoved");
                        int isResendIndex2 = m6.k_2.C(cursor2, "isResend");
                        int isPhotoOnServerIsNewerIndex2 = m6.k_2.C(cursor2, "isPhotoOnServerIsNewer");
                        int photoLastUpdatedIndex2 = m6.k_2.C(cursor2, "photoLastUpdated");
                        int isPhotoStaleIndex2 = m6.k_2.C(cursor2, "isPhotoStale");
                        int imageDataIndex2 = m6.k_2.C(cursor2, "imageData");
                        final ArrayMap deviceByGuid2 = new ArrayMap(0);
                        // This first pass still visits every row, so devices are gathered for all
                        // GUIDs in the result, though only row 0 becomes a record.
                        while (cursor2.moveToNext()) {
                            String deviceGuid3 = cursor2.isNull(deviceGuidIndex2) ? null : cursor2.getString(deviceGuidIndex2);
                            if (deviceGuid3 != null) {
                                deviceByGuid2.put(deviceGuid3, null);
                            }
                        }
                        cursor2.moveToPosition(-1);
                        temperatureDao3.populateDevicesByGuid(deviceByGuid2);
                        TemperatureRecordWithDevice result3 = null;
                        // moveToFirst positions on row 0 no matter where the first loop stopped.
                        // It returns false for an empty cursor, leaving result3 null; later rows
                        // are never read.
                        if (cursor2.moveToFirst()) {
                            // The childGUID value is held in guid2 and passed as the record's
                            // first constructor argument.
                            String guid2 = cursor2.isNull(childGuidIndex2) ? null : cursor2.getString(childGuidIndex2);
                            TemperatureRecord entity2 = new TemperatureRecord(guid2, cursor2.isNull(deviceGuidIndex2) ? null : cursor2.getString(deviceGuidIndex2));
                            entity2.count = cursor2.isNull(routeIdIndex2) ? null : Integer.valueOf(cursor2.getInt(routeIdIndex2));
                            entity2.ratio = cursor2.isNull(temperatureIndex2) ? null : Double.valueOf(cursor2.getDouble(temperatureIndex2));
                            entity2.date = SharedHelpers.fromEpochMillis(cursor2.isNull(dateIndex2) ? null : Long.valueOf(cursor2.getLong(dateIndex2)));
                            entity2.notes = cursor2.isNull(notesIndex2) ? null : cursor2.getString(notesIndex2);
                            entity2.isPrimaryRecord = cursor2.getInt(isPrimaryRecordIndex2) != 0;
                            entity2.recordType = cursor2.getInt(recordTypeIndex2);
                            entity2.remoteStatus = cursor2.getInt(remoteStatusIndex2);
                            entity2.setGuid(cursor2.isNull(guidIndex2) ? null : cursor2.getString(guidIndex2));
                            entity2.remoteId = cursor2.isNull(remoteIdIndex2) ? null : Integer.valueOf(cursor2.getInt(remoteIdIndex2));
                            entity2.serverChangeTag = cursor2.isNull(serverChangeTagIndex2) ? null : cursor2.getString(serverChangeTagIndex2);
                            entity2.created = SharedHelpers.fromEpochMillis(cursor2.isNull(createdIndex2) ? null : Long.valueOf(cursor2.getLong(createdIndex2)));
                            entity2.lastSynced = SharedHelpers.fromEpochMillis(cursor2.isNull(lastSyncedIndex2) ? null : Long.valueOf(cursor2.getLong(lastSyncedIndex2)));
                            entity2.lastUpdated = SharedHelpers.fromEpochMillis(cursor2.isNull(lastUpdatedIndex2) ? null : Long.valueOf(cursor2.getLong(lastUpdatedIndex2)));
                            entity2.isRemoved = cursor2.getInt(isRemovedIndex2) != 0;
                            entity2.isResend = cursor2.getInt(isResendIndex2) != 0;
                            entity2.isPhotoOnServerIsNewer = cursor2.getInt(isPhotoOnServerIsNewerIndex2) != 0;
                            entity2.photoLastUpdated = SharedHelpers.fromEpochMillis(cursor2.isNull(photoLastUpdatedIndex2) ? null : Long.valueOf(cursor2.getLong(photoLastUpdatedIndex2)));
                            entity2.isPhotoStale = cursor2.getInt(isPhotoStaleIndex2) != 0;
                            entity2.imageData = cursor2.isNull(imageDataIndex2) ? null : cursor2.getBlob(imageDataIndex2);
                            String deviceGuid4 = cursor2.isNull(deviceGuidIndex2) ? null : cursor2.getString(deviceGuidIndex2);
                            // The device comes from the map only when deviceGUID is not NULL;
                            // otherwise the pair carries a null device.
                            result3 = new TemperatureRecordWithDevice(entity2, deviceGuid4 != null ? (Device) deviceByGuid2.get(deviceGuid4) : null);
                        }
                        // Commits even when no row was found, so a null return still ends the
                        // transaction normally.
                        database3.setTransactionSuccessful();
                        return result3;
                    } finally {
                        cursor2.close();
                    }
                } finally {
                    database3.endTransaction();
                }
        }
    }

    @Override // java.lang.Object
    public final void finalize() {
        switch (this.kind) {
            case 0:
                this.query.release();
                return;
            case 1:
                this.query.release();
                return;
            default:
                this.query.release();
                return;
        }
    }
}
