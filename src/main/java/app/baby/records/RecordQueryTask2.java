/*
 * Loads immunization records with their devices from a Room query, inside one transaction on the
 * repository's primary database. The cursor is read twice. The first pass gathers each distinct
 * device GUID into a map that fetchDeviceRelationship receives. The cursor is then rewound, and
 * the second pass builds an ImmunizationRecord per row and pairs it with the map's value for that
 * row's device GUID. The result is an ArrayList of ImmunizationRecordWithDevice in cursor order.
 * call never releases the query; finalize does.
 */
package app.baby.records;

import androidx.collection.ArrayMap;

import androidx.room.util.DBUtil;
import androidx.room.util.CursorUtil;
import androidx.room.RoomSQLiteQuery;
import androidx.room.RoomDatabase;

import android.database.Cursor;

import app.database.Device;
import app.support.SharedHelpers;

import com.obreno.apps.baby.model.BabyDatabase_Impl;

import java.util.ArrayList;
import java.util.concurrent.Callable;

/**
 * Callable whose raw Object result is that ArrayList; the fields are fixed at construction, and
 * each call opens its own transaction and cursor.
 */
public final class RecordQueryTask2 implements Callable {
    /**
     * Selects the switch branch in call and in finalize; 0 and every other value take the same
     * steps.
     */
    public final int kind;
    /**
     * Supplies both the database, through getPrimary, and the device lookup, through
     * fetchDeviceRelationship, so both passes go through the same repository.
     */
    public final ImmunizationRecordDao repository;
    /**
     * Only read by call; finalize is the one place it is released.
     */
    public final RoomSQLiteQuery query;

    public RecordQueryTask2(ImmunizationRecordDao repository, RoomSQLiteQuery query, int kind) {
        this.kind = kind;
        this.repository = repository;
        this.query = query;
    }

    @Override
    public final Object call() {
        switch (kind) {
            case 0: {
                // getPrimary's result is cast to BabyDatabase_Impl and then used as a plain
                // RoomDatabase; any other database type fails the cast with ClassCastException
                // before a transaction begins.
                RoomDatabase global = (BabyDatabase_Impl) this.repository.getPrimary();
                // The transaction spans the record query and the device lookup, so both read the
                // same database state; it is marked successful only after every row is built.
                global.beginTransaction();
                try {
                    RoomSQLiteQuery query = this.query;
                    // Opened inside the transaction and closed by the inner finally, which runs
                    // before the outer finally ends the transaction.
                    Cursor cursor = DBUtil.query(global, query, true);
                    try {
                        // Each int returned here is later passed as the column position to the
                        // cursor getters, so these calls happen once per call rather than once per
                        // row.
                        int typeIdIndex = m6.k_2.C(cursor, "typeId");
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

                        // First pass collects the device GUIDs so the related devices are loaded together.
                        ArrayMap devicesByGuid = new ArrayMap(0);
                        // Keys are device GUIDs and values start as null, so a GUID seen on
                        // several rows is stored once. Example: rows with deviceGUID a, b, a and
                        // NULL give the two keys a and b.
                        while (cursor.moveToNext()) {
                            String guid = cursor.isNull(deviceGuidIndex) ? null : cursor.getString(deviceGuidIndex);
                            if (guid != null) {
                                devicesByGuid.put(guid, null);
                            }
                        }

                        // Rewinds to before the first row; without it the second loop's first
                        // moveToNext would return false and the result would be empty.
                        cursor.moveToPosition(-1);
                        // The map is handed over with null values; the second pass reads back
                        // whatever value each key holds after this call returns.
                        this.repository.fetchDeviceRelationship(devicesByGuid);

                        // Sized to the row count, since exactly one entry is added per row.
                        ArrayList records = new ArrayList(cursor.getCount());
                        while (cursor.moveToNext()) {
                            String childGuid = cursor.isNull(childGuidIndex) ? null : cursor.getString(childGuidIndex);
                            String deviceGuid = cursor.isNull(deviceGuidIndex) ? null : cursor.getString(deviceGuidIndex);
                            // The constructor takes the child and device GUIDs; every other column
                            // is assigned after it.
                            ImmunizationRecord record = new ImmunizationRecord(childGuid, deviceGuid);

                        // Nullable numeric columns give null when the column is NULL and a boxed
                        // value otherwise.
                        Integer typeId = cursor.isNull(typeIdIndex) ? null : Integer.valueOf(cursor.getInt(typeIdIndex));
                        record.typeId = typeId;

                        // Date columns are read as a Long, null when the column is NULL, and
                        // passed as is to SharedHelpers.fromEpochMillis; created, lastSynced,
                        // lastUpdated and photoLastUpdated follow the same steps.
                        Long scheduledAtMillis = cursor.isNull(dateIndex) ? null : Long.valueOf(cursor.getLong(dateIndex));
                        record.date = SharedHelpers.fromEpochMillis(scheduledAtMillis);

                        String token = cursor.isNull(notesIndex) ? null : cursor.getString(notesIndex);
                        record.notes = token;

                        // Boolean columns are stored as integers: 0 gives false and any other
                        // value gives true, with no NULL check, unlike the nullable columns.
                        boolean dirty = cursor.getInt(isPrimaryRecordIndex) != 0;
                        record.isPrimaryRecord = dirty;

                        int recordType = cursor.getInt(recordTypeIndex);
                        record.recordType = recordType;

                        int remoteStatus = cursor.getInt(remoteStatusIndex);
                        record.remoteStatus = remoteStatus;

                        String guid = cursor.isNull(guidIndex) ? null : cursor.getString(guidIndex);
                        record.setGuid(guid);

                        Integer remoteId = cursor.isNull(remoteIdIndex) ? null : Integer.valueOf(cursor.getInt(remoteIdIndex));
                        record.remoteId = remoteId;

                        String serverChangeTag = cursor.isNull(serverChangeTagIndex) ? null : cursor.getString(serverChangeTagIndex);
                        record.serverChangeTag = serverChangeTag;

                        Long createdMillis = cursor.isNull(createdIndex) ? null : Long.valueOf(cursor.getLong(createdIndex));
                        record.created = SharedHelpers.fromEpochMillis(createdMillis);

                        Long lastSyncedMillis = cursor.isNull(lastSyncedIndex) ? null : Long.valueOf(cursor.getLong(lastSyncedIndex));
                        record.lastSynced = SharedHelpers.fromEpochMillis(lastSyncedMillis);

                        Long lastUpdatedMillis = cursor.isNull(lastUpdatedIndex) ? null : Long.valueOf(cursor.getLong(lastUpdatedIndex));
                        record.lastUpdated = SharedHelpers.fromEpochMillis(lastUpdatedMillis);

                        boolean isRemoved = cursor.getInt(isRemovedIndex) != 0;
                        record.isRemoved = isRemoved;

                        boolean isResend = cursor.getInt(isResendIndex) != 0;
                        record.isResend = isResend;

                        boolean isPhotoOnServerIsNewer = cursor.getInt(isPhotoOnServerIsNewerIndex) != 0;
                        record.isPhotoOnServerIsNewer = isPhotoOnServerIsNewer;

                        Long photoLastUpdatedMillis = cursor.isNull(photoLastUpdatedIndex) ? null : Long.valueOf(cursor.getLong(photoLastUpdatedIndex));
                        record.photoLastUpdated = SharedHelpers.fromEpochMillis(photoLastUpdatedMillis);

                        boolean isPhotoStale = cursor.getInt(isPhotoStaleIndex) != 0;
                        record.isPhotoStale = isPhotoStale;

                        // The blob is taken as the cursor returns it, or null when the column is
                        // NULL.
                        byte[] imageData = cursor.isNull(imageDataIndex) ? null : cursor.getBlob(imageDataIndex);
                        record.imageData = imageData;

                        // deviceGUID is read again for the lookup. A NULL GUID skips the map and
                        // gives a null device, and a GUID whose map value is still null gives null
                        // as well.
                        String deviceKey = cursor.isNull(deviceGuidIndex) ? null : cursor.getString(deviceGuidIndex);
                        Device device = deviceKey != null ? (Device)devicesByGuid.get(deviceKey) : null;
                            records.add(new ImmunizationRecordWithDevice(record, device));
                        }
                        // Reached only if every row converted without throwing; an exception
                        // leaves the transaction unmarked, so endTransaction rolls it back.
                        global.setTransactionSuccessful();
                        // Returning from inside the try still runs the inner finally, which closes
                        // the cursor, and then the outer one, which ends the transaction, in that
                        // order.
                        return records;
                    } finally {
                        cursor.close();
                    }
                } finally {
                    global.endTransaction();
                }
            }
            // Any kind other than 0 runs the same steps as case 0 and returns the same kind of
            // list.
            default: {
                RoomDatabase global = (BabyDatabase_Impl) this.repository.getPrimary();
                global.beginTransaction();
                try {
                    RoomSQLiteQuery query = this.query;
                    Cursor cursor = DBUtil.query(global, query, true);
                    try {
                        int typeIdIndex = m6.k_2.C(cursor, "typeId");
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

                        // First pass collects the device GUIDs so the related devices are loaded together.
                        ArrayMap devicesByGuid = new ArrayMap(0);
                        while (cursor.moveToNext()) {
                            String guid = cursor.isNull(deviceGuidIndex) ? null : cursor.getString(deviceGuidIndex);
                            if (guid != null) {
                                devicesByGuid.put(guid, null);
                            }
                        }

                        cursor.moveToPosition(-1);
                        this.repository.fetchDeviceRelationship(devicesByGuid);

                        ArrayList records = new ArrayList(cursor.getCount());
                        while (cursor.moveToNext()) {
                            String childGuid = cursor.isNull(childGuidIndex) ? null : cursor.getString(childGuidIndex);
                            String deviceGuid = cursor.isNull(deviceGuidIndex) ? null : cursor.getString(deviceGuidIndex);
                            ImmunizationRecord record = new ImmunizationRecord(childGuid, deviceGuid);

                        Integer typeId = cursor.isNull(typeIdIndex) ? null : Integer.valueOf(cursor.getInt(typeIdIndex));
                        record.typeId = typeId;

                        Long scheduledAtMillis = cursor.isNull(dateIndex) ? null : Long.valueOf(cursor.getLong(dateIndex));
                        record.date = SharedHelpers.fromEpochMillis(scheduledAtMillis);

                        String token = cursor.isNull(notesIndex) ? null : cursor.getString(notesIndex);
                        record.notes = token;

                        boolean dirty = cursor.getInt(isPrimaryRecordIndex) != 0;
                        record.isPrimaryRecord = dirty;

                        int recordType = cursor.getInt(recordTypeIndex);
                        record.recordType = recordType;

                        int remoteStatus = cursor.getInt(remoteStatusIndex);
                        record.remoteStatus = remoteStatus;

                        String guid = cursor.isNull(guidIndex) ? null : cursor.getString(guidIndex);
                        record.setGuid(guid);

                        Integer remoteId = cursor.isNull(remoteIdIndex) ? null : Integer.valueOf(cursor.getInt(remoteIdIndex));
                        record.remoteId = remoteId;

                        String serverChangeTag = cursor.isNull(serverChangeTagIndex) ? null : cursor.getString(serverChangeTagIndex);
                        record.serverChangeTag = serverChangeTag;

                        Long createdMillis = cursor.isNull(createdIndex) ? null : Long.valueOf(cursor.getLong(createdIndex));
                        record.created = SharedHelpers.fromEpochMillis(createdMillis);

                        Long lastSyncedMillis = cursor.isNull(lastSyncedIndex) ? null : Long.valueOf(cursor.getLong(lastSyncedIndex));
                        record.lastSynced = SharedHelpers.fromEpochMillis(lastSyncedMillis);

                        Long lastUpdatedMillis = cursor.isNull(lastUpdatedIndex) ? null : Long.valueOf(cursor.getLong(lastUpdatedIndex));
                        record.lastUpdated = SharedHelpers.fromEpochMillis(lastUpdatedMillis);

                        boolean isRemoved = cursor.getInt(isRemovedIndex) != 0;
                        record.isRemoved = isRemoved;

                        boolean isResend = cursor.getInt(isResendIndex) != 0;
                        record.isResend = isResend;

                        boolean isPhotoOnServerIsNewer = cursor.getInt(isPhotoOnServerIsNewerIndex) != 0;
                        record.isPhotoOnServerIsNewer = isPhotoOnServerIsNewer;

                        Long photoLastUpdatedMillis = cursor.isNull(photoLastUpdatedIndex) ? null : Long.valueOf(cursor.getLong(photoLastUpdatedIndex));
                        record.photoLastUpdated = SharedHelpers.fromEpochMillis(photoLastUpdatedMillis);

                        boolean isPhotoStale = cursor.getInt(isPhotoStaleIndex) != 0;
                        record.isPhotoStale = isPhotoStale;

                        byte[] imageData = cursor.isNull(imageDataIndex) ? null : cursor.getBlob(imageDataIndex);
                        record.imageData = imageData;

                        String deviceKey = cursor.isNull(deviceGuidIndex) ? null : cursor.getString(deviceGuidIndex);
                        Device device = deviceKey != null ? (Device)devicesByGuid.get(deviceKey) : null;
                            records.add(new ImmunizationRecordWithDevice(record, device));
                        }
                        global.setTransactionSuccessful();
                        return records;
                    } finally {
                        cursor.close();
                    }
                } finally {
                    global.endTransaction();
                }
            }
        }
    }

    /**
     * Releases the query when the task is garbage-collected. Case 0 returns right after its
     * release, and every other kind falls through to the release below, so each kind releases it
     * once.
     */
    @Override
    public final void finalize() {
        switch (this.kind) {
            case 0: {
                this.query.release();
                return;
            }
        }
        this.query.release();
    }
}
