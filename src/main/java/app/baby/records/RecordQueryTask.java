/*
 * Runs one prepared growth-record query and returns an ArrayList of GrowthRecordWithDevice, one
 * per row, each record paired with the Device its deviceGUID column names. Inside a transaction
 * the cursor is scanned twice: the first pass gathers device GUIDs into a map, the DAO's
 * fetchRelatedDevices fills that map, and the second pass builds each GrowthRecord from the
 * columns and looks up its device. The kind picks a branch, but both branches run the same steps.
 * The query wrapper is held by the task and released only in finalize, not at the end of call().
 */
package app.baby.records;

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

public final class RecordQueryTask implements Callable {
    /**
     * Chooses the branch in call() and finalize(); 0 and every other value run identical steps
     * there.
     */
    public final int kind;

    /**
     * Read by every call() and released only in finalize, so call() may run more than once on the
     * same task.
     */
    public final RoomSQLiteQuery queryWrapper;
    public final GrowthRecordDao dao;

    public RecordQueryTask(
            GrowthRecordDao dao, RoomSQLiteQuery queryWrapper, int i) {
        this.kind = i;
        this.dao = dao;
        this.queryWrapper = queryWrapper;
    }

    /**
     * Invoked by the garbage collector when the task is reclaimed, and only then; both kinds
     * release the same query wrapper, so the wrapper outlives every call() on this task.
     */
    @Override
    public final void finalize() {
        int i = this.kind;
        RoomSQLiteQuery query = this.queryWrapper;
        switch (i) {
            case 0:
                query.release();
                return;

            default:
                query.release();
                return;
        }
    }

    @Override
    public final Object call() {
        int i = this.kind;
        GrowthRecordDao growthRecordDao = this.dao;
        RoomSQLiteQuery query = this.queryWrapper;

        switch (i) {
            case 0:
                // The DAO's container must be a BabyDatabase_Impl or the cast throws before any
                // transaction begins. Opening a transaction keeps the row read and the device
                // lookup in fetchRelatedDevices inside one unit of work.
                RoomDatabase database = (BabyDatabase_Impl) growthRecordDao.container;
                database.beginTransaction();
                try {
                    // One cursor serves both passes. The inner finally closes it even if a column
                    // read or record construction throws, and this happens before the outer
                    // finally ends the transaction.
                    Cursor query2 = DBUtil.query(database, query, true);
                    try {
                        // Column positions are looked up by name once, ahead of both loops, so the
                        // query's column order does not matter and every row reads by index.
                        int columnIndexOrThrow = AppUtils.getColumnIndexOrThrow(query2, "head");
                        int columnIndexOrThrow2 = AppUtils.getColumnIndexOrThrow(query2, "height");
                        int columnIndexOrThrow3 = AppUtils.getColumnIndexOrThrow(query2, "weight");
                        int columnIndexOrThrow4 = AppUtils.getColumnIndexOrThrow(query2, "childGUID");
                        int columnIndexOrThrow5 = AppUtils.getColumnIndexOrThrow(query2, "deviceGUID");
                        int columnIndexOrThrow6 = AppUtils.getColumnIndexOrThrow(query2, "date");
                        int columnIndexOrThrow7 = AppUtils.getColumnIndexOrThrow(query2, "notes");
                        int columnIndexOrThrow8 = AppUtils.getColumnIndexOrThrow(query2, "isPrimaryRecord");
                        int columnIndexOrThrow9 = AppUtils.getColumnIndexOrThrow(query2, "recordType");
                        int columnIndexOrThrow10 = AppUtils.getColumnIndexOrThrow(query2, "remoteStatus");
                        int columnIndexOrThrow11 = AppUtils.getColumnIndexOrThrow(query2, "guid");
                        int columnIndexOrThrow12 = AppUtils.getColumnIndexOrThrow(query2, "remoteId");
                        int columnIndexOrThrow13 = AppUtils.getColumnIndexOrThrow(query2, "serverChangeTag");
                        int columnIndexOrThrow14 = AppUtils.getColumnIndexOrThrow(query2, "created");
                        int columnIndexOrThrow15 = AppUtils.getColumnIndexOrThrow(query2, "lastSynced");
                        int columnIndexOrThrow16 = AppUtils.getColumnIndexOrThrow(query2, "lastUpdated");
                        int columnIndexOrThrow17 = AppUtils.getColumnIndexOrThrow(query2, "isRemoved");
                        int columnIndexOrThrow18 = AppUtils.getColumnIndexOrThrow(query2, "isResend");
                        int columnIndexOrThrow19 = AppUtils.getColumnIndexOrThrow(query2, "isPhotoOnServerIsNewer");
                        int columnIndexOrThrow20 = AppUtils.getColumnIndexOrThrow(query2, "photoLastUpdated");
                        int columnIndexOrThrow21 = AppUtils.getColumnIndexOrThrow(query2, "isPhotoStale");
                        int columnIndexOrThrow22 = AppUtils.getColumnIndexOrThrow(query2, "imageData");
                        // Used as a set of device GUIDs: each non-null GUID becomes a key with a
                        // null value, so repeats collapse. For example, rows whose deviceGUID is
                        // d1, d1 and NULL leave one key, d1, and the NULL row adds nothing. The
                        // map starts with capacity 0 and grows as keys arrive.
                        ArrayMap arrayMap = new ArrayMap(0);
                        while (query2.moveToNext()) {
                            String string = query2.isNull(columnIndexOrThrow5) ? null
                                    : query2.getString(columnIndexOrThrow5);
                            if (string != null) {
                                arrayMap.put(string, null);
                            }
                        }
                        // Position -1 is before the first row, so the second loop's first
                        // moveToNext returns row 0 again. Without this rewind the cursor would
                        // stay past the last row, the second loop would not run, and the call
                        // would return an empty list.
                        query2.moveToPosition(-1);
                        // fills the map with the devices of the collected device GUIDs
                        growthRecordDao.fetchRelatedDevices(arrayMap);
                        // Sized to the row count because the second loop adds exactly one entry
                        // per row.
                        ArrayList arrayList = new ArrayList(query2.getCount());
                        while (query2.moveToNext()) {
                            // childGUID and deviceGUID are passed to the constructor; every other
                            // column is assigned after construction. Nullable columns are read
                            // only after an isNull check, so a NULL becomes a Java null rather
                            // than 0.
                            GrowthRecord growthRecord = new GrowthRecord(
                                    query2.isNull(columnIndexOrThrow4) ? null : query2.getString(columnIndexOrThrow4),
                                    query2.isNull(columnIndexOrThrow5) ? null : query2.getString(columnIndexOrThrow5));
                            Double d = query2.isNull(columnIndexOrThrow) ? null
                                    : Double.valueOf(query2.getDouble(columnIndexOrThrow));
                            growthRecord.head = d;
                            Double d2 = query2.isNull(columnIndexOrThrow2) ? null
                                    : Double.valueOf(query2.getDouble(columnIndexOrThrow2));
                            growthRecord.height = d2;
                            Double d3 = query2.isNull(columnIndexOrThrow3) ? null
                                    : Double.valueOf(query2.getDouble(columnIndexOrThrow3));
                            growthRecord.weight = d3;
                            // The millisecond value is boxed to Long, or left null for NULL, and
                            // handed to SharedHelpers.fromEpochMillis. The created, lastSynced,
                            // lastUpdated and photoLastUpdated columns follow the same pattern.
                            growthRecord.date = SharedHelpers.fromEpochMillis(
                                    query2.isNull(columnIndexOrThrow6) ? null
                                            : Long.valueOf(query2.getLong(columnIndexOrThrow6)));
                            String string2 = query2.isNull(columnIndexOrThrow7) ? null
                                    : query2.getString(columnIndexOrThrow7);
                            growthRecord.notes = string2;
                            // isPrimaryRecord, recordType and remoteStatus are read without an
                            // isNull check. They fill dirty, recordType and remoteStatus.
                            growthRecord.isPrimaryRecord = query2.getInt(columnIndexOrThrow8) != 0;
                            growthRecord.recordType = query2.getInt(columnIndexOrThrow9);
                            growthRecord.remoteStatus = query2.getInt(columnIndexOrThrow10);
                            // guid is stored through setGuid instead of a direct field write.
                            // remoteId is boxed so that a NULL column stays null rather than
                            // collapsing to 0.
                            growthRecord.setGuid(query2.isNull(columnIndexOrThrow11) ? null
                                    : query2.getString(columnIndexOrThrow11));
                            growthRecord.remoteId = query2.isNull(columnIndexOrThrow12) ? null
                                    : Integer.valueOf(query2.getInt(columnIndexOrThrow12));
                            String string3 = query2.isNull(columnIndexOrThrow13) ? null
                                    : query2.getString(columnIndexOrThrow13);
                            // The serverChangeTag column.
                            growthRecord.serverChangeTag = string3;
                            growthRecord.created = SharedHelpers.fromEpochMillis(
                                    query2.isNull(columnIndexOrThrow14) ? null
                                            : Long.valueOf(query2.getLong(columnIndexOrThrow14)));
                            // lastSynced fills lastSynced, and lastUpdated fills updatedAt.
                            growthRecord.lastSynced = SharedHelpers.fromEpochMillis(
                                    query2.isNull(columnIndexOrThrow15) ? null
                                            : Long.valueOf(query2.getLong(columnIndexOrThrow15)));
                            growthRecord.lastUpdated = SharedHelpers.fromEpochMillis(
                                    query2.isNull(columnIndexOrThrow16) ? null
                                            : Long.valueOf(query2.getLong(columnIndexOrThrow16)));
                            // isRemoved becomes true for any nonzero int and false only for 0; a
                            // stored 2, for example, still yields true. The other three flags
                            // below follow the same rule.
                            boolean z = false;
                            if (query2.getInt(columnIndexOrThrow17) != 0) {
                                z = true;
                            }
                            growthRecord.isRemoved = z;
                            boolean z2 = false;
                            // isResend goes to isResend.
                            if (query2.getInt(columnIndexOrThrow18) != 0) {
                                z2 = true;
                            }
                            growthRecord.isResend = z2;
                            boolean z3 = false;
                            // isPhotoOnServerIsNewer goes to isPhotoOnServerIsNewer.
                            if (query2.getInt(columnIndexOrThrow19) != 0) {
                                z3 = true;
                            }
                            growthRecord.isPhotoOnServerIsNewer = z3;
                            growthRecord.photoLastUpdated = SharedHelpers.fromEpochMillis(
                                    query2.isNull(columnIndexOrThrow20) ? null
                                            : Long.valueOf(query2.getLong(columnIndexOrThrow20)));
                            boolean z4 = false;
                            // isPhotoStale goes to isPhotoStale.
                            if (query2.getInt(columnIndexOrThrow21) != 0) {
                                z4 = true;
                            }
                            growthRecord.isPhotoStale = z4;
                            // The blob is read as a byte array, or left null when the column is
                            // NULL.
                            growthRecord.imageData = query2.isNull(columnIndexOrThrow22) ? null
                                    : query2.getBlob(columnIndexOrThrow22);
                            // The device stays null in two cases. Either the row's deviceGUID is
                            // NULL, so no lookup is made, or the map still holds null for that
                            // GUID after fetchRelatedDevices. In both cases the record is still
                            // added, paired with null.
                            Device device = null;
                            String string4 = query2.isNull(columnIndexOrThrow5) ? null
                                    : query2.getString(columnIndexOrThrow5);
                            if (string4 != null) {
                                device = (Device) arrayMap.get(string4);
                            }
                            // One pair is added per row, so the list keeps the cursor's row order.
                            arrayList.add(new GrowthRecordWithDevice(growthRecord, device));
                        }
                        // Reached only after every row is built. If anything in either loop
                        // throws, this line is skipped and the transaction ends without being
                        // marked successful.
                        database.setTransactionSuccessful();
                        return arrayList;
                    } finally {
                        query2.close();
                    }
                } finally {
                    // Runs after the cursor is closed and ends the transaction whether or not it
                    // was marked successful.
                    database.endTransaction();
                }

            // Repeats kind 0 step for step with separately named locals. A change to the column
            // mapping or to the device pairing must be made in both branches, or the kinds will
            // return different records.
            default:
                RoomDatabase roomDatabase = (BabyDatabase_Impl) growthRecordDao.container;
                roomDatabase.beginTransaction();
                try {
                    // Same cursor lifecycle as kind 0: shared by both passes and closed in the
                    // inner finally before the transaction ends.
                    Cursor query5 = DBUtil.query(roomDatabase, query, true);
                    try {
                        int columnIndexOrThrow23 = AppUtils.getColumnIndexOrThrow(query5, "head");
                        int columnIndexOrThrow24 = AppUtils.getColumnIndexOrThrow(query5, "height");
                        int columnIndexOrThrow25 = AppUtils.getColumnIndexOrThrow(query5, "weight");
                        int columnIndexOrThrow26 = AppUtils.getColumnIndexOrThrow(query5, "childGUID");
                        int columnIndexOrThrow27 = AppUtils.getColumnIndexOrThrow(query5, "deviceGUID");
                        int columnIndexOrThrow28 = AppUtils.getColumnIndexOrThrow(query5, "date");
                        int columnIndexOrThrow29 = AppUtils.getColumnIndexOrThrow(query5, "notes");
                        int columnIndexOrThrow30 = AppUtils.getColumnIndexOrThrow(query5, "isPrimaryRecord");
                        int columnIndexOrThrow31 = AppUtils.getColumnIndexOrThrow(query5, "recordType");
                        int columnIndexOrThrow32 = AppUtils.getColumnIndexOrThrow(query5, "remoteStatus");
                        int columnIndexOrThrow33 = AppUtils.getColumnIndexOrThrow(query5, "guid");
                        int columnIndexOrThrow34 = AppUtils.getColumnIndexOrThrow(query5, "remoteId");
                        int columnIndexOrThrow35 = AppUtils.getColumnIndexOrThrow(query5, "serverChangeTag");
                        int columnIndexOrThrow36 = AppUtils.getColumnIndexOrThrow(query5, "created");
                        int columnIndexOrThrow37 = AppUtils.getColumnIndexOrThrow(query5, "lastSynced");
                        int columnIndexOrThrow38 = AppUtils.getColumnIndexOrThrow(query5, "lastUpdated");
                        int columnIndexOrThrow39 = AppUtils.getColumnIndexOrThrow(query5, "isRemoved");
                        int columnIndexOrThrow40 = AppUtils.getColumnIndexOrThrow(query5, "isResend");
                        int columnIndexOrThrow41 = AppUtils.getColumnIndexOrThrow(query5, "isPhotoOnServerIsNewer");
                        int columnIndexOrThrow42 = AppUtils.getColumnIndexOrThrow(query5, "photoLastUpdated");
                        int columnIndexOrThrow43 = AppUtils.getColumnIndexOrThrow(query5, "isPhotoStale");
                        int columnIndexOrThrow44 = AppUtils.getColumnIndexOrThrow(query5, "imageData");
                        // Holds each distinct non-null deviceGUID as a key with a null value,
                        // ready for fetchRelatedDevices to fill.
                        ArrayMap arrayMap2 = new ArrayMap(0);
                        while (query5.moveToNext()) {
                            String string5 = query5.isNull(columnIndexOrThrow27) ? null
                                    : query5.getString(columnIndexOrThrow27);
                            if (string5 != null) {
                                arrayMap2.put(string5, null);
                            }
                        }
                        // Rewinds to before the first row; without it the second loop would see no
                        // rows and return an empty list.
                        query5.moveToPosition(-1);
                        // fills the map with the devices of the collected device GUIDs
                        growthRecordDao.fetchRelatedDevices(arrayMap2);
                        ArrayList arrayList2 = new ArrayList(query5.getCount());
                        while (query5.moveToNext()) {
                            // The constructor takes childGUID and deviceGUID; the other columns
                            // are set one by one below, with NULL-checked columns mapping to null.
                            GrowthRecord growthRecord2 = new GrowthRecord(
                                    query5.isNull(columnIndexOrThrow26) ? null : query5.getString(columnIndexOrThrow26),
                                    query5.isNull(columnIndexOrThrow27) ? null : query5.getString(columnIndexOrThrow27));
                            Double d4 = query5.isNull(columnIndexOrThrow23) ? null
                                    : Double.valueOf(query5.getDouble(columnIndexOrThrow23));
                            growthRecord2.head = d4;
                            Double d5 = query5.isNull(columnIndexOrThrow24) ? null
                                    : Double.valueOf(query5.getDouble(columnIndexOrThrow24));
                            growthRecord2.height = d5;
                            Double d6 = query5.isNull(columnIndexOrThrow25) ? null
                                    : Double.valueOf(query5.getDouble(columnIndexOrThrow25));
                            growthRecord2.weight = d6;
                            growthRecord2.date = SharedHelpers.fromEpochMillis(
                                    query5.isNull(columnIndexOrThrow28) ? null
                                            : Long.valueOf(query5.getLong(columnIndexOrThrow28)));
                            String string7 = query5.isNull(columnIndexOrThrow29) ? null
                                    : query5.getString(columnIndexOrThrow29);
                            growthRecord2.notes = string7;
                            // isPrimaryRecord is true for any nonzero int. recordType and
                            // remoteStatus are stored as the raw ints read from the row.
                            growthRecord2.isPrimaryRecord = query5.getInt(columnIndexOrThrow30) != 0;
                            growthRecord2.recordType = query5.getInt(columnIndexOrThrow31);
                            growthRecord2.remoteStatus = query5.getInt(columnIndexOrThrow32);
                            growthRecord2.setGuid(query5.isNull(columnIndexOrThrow33) ? null
                                    : query5.getString(columnIndexOrThrow33));
                            // Boxed so that a NULL remoteId stays null instead of reading as 0.
                            growthRecord2.remoteId = query5.isNull(columnIndexOrThrow34) ? null
                                    : Integer.valueOf(query5.getInt(columnIndexOrThrow34));
                            String string8 = query5.isNull(columnIndexOrThrow35) ? null
                                    : query5.getString(columnIndexOrThrow35);
                            growthRecord2.serverChangeTag = string8;
                            growthRecord2.created = SharedHelpers.fromEpochMillis(
                                    query5.isNull(columnIndexOrThrow36) ? null
                                            : Long.valueOf(query5.getLong(columnIndexOrThrow36)));
                            growthRecord2.lastSynced = SharedHelpers.fromEpochMillis(
                                    query5.isNull(columnIndexOrThrow37) ? null
                                            : Long.valueOf(query5.getLong(columnIndexOrThrow37)));
                            growthRecord2.lastUpdated = SharedHelpers.fromEpochMillis(
                                    query5.isNull(columnIndexOrThrow38) ? null
                                            : Long.valueOf(query5.getLong(columnIndexOrThrow38)));
                            boolean z5 = false;
                            // Nonzero means true. isRemoved, isResend, isPhotoOnServerIsNewer and
                            // isPhotoStale go to favorite, isResend, isPhotoOnServerIsNewer and
                            // isPhotoStale.
                            if (query5.getInt(columnIndexOrThrow39) != 0) {
                                z5 = true;
                            }
                            growthRecord2.isRemoved = z5;
                            boolean z6 = false;
                            if (query5.getInt(columnIndexOrThrow40) != 0) {
                                z6 = true;
                            }
                            growthRecord2.isResend = z6;
                            boolean z7 = false;
                            if (query5.getInt(columnIndexOrThrow41) != 0) {
                                z7 = true;
                            }
                            growthRecord2.isPhotoOnServerIsNewer = z7;
                            growthRecord2.photoLastUpdated = SharedHelpers.fromEpochMillis(
                                    query5.isNull(columnIndexOrThrow42) ? null
                                            : Long.valueOf(query5.getLong(columnIndexOrThrow42)));
                            boolean z8 = false;
                            if (query5.getInt(columnIndexOrThrow43) != 0) {
                                z8 = true;
                            }
                            growthRecord2.isPhotoStale = z8;
                            // Left null for a NULL blob; otherwise holds the column's bytes.
                            growthRecord2.imageData = query5.isNull(columnIndexOrThrow44) ? null
                                    : query5.getBlob(columnIndexOrThrow44);
                            // Null when deviceGUID is NULL or when the map holds no device for the
                            // GUID; the pair is added either way.
                            Device device2 = null;
                            String string9 = query5.isNull(columnIndexOrThrow27) ? null
                                    : query5.getString(columnIndexOrThrow27);
                            if (string9 != null) {
                                device2 = (Device) arrayMap2.get(string9);
                            }
                            arrayList2.add(new GrowthRecordWithDevice(growthRecord2, device2));
                        }
                        // Marked successful only when both loops finish; any exception skips this
                        // line and the transaction ends uncommitted.
                        roomDatabase.setTransactionSuccessful();
                        return arrayList2;
                    } finally {
                        query5.close();
                    }
                } finally {
                    // Always ends the transaction, after the cursor has been closed.
                    roomDatabase.endTransaction();
                }
        }
    }
}
