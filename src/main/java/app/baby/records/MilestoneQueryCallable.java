/*
 * Turns the rows of a prepared milestone query into objects when call() runs, inside one
 * transaction on host.database. Variants 0 and 1 read the cursor twice. The first pass gathers the
 * distinct deviceGUID values into a map that host.populateDevices receives. The second pass builds
 * each record and attaches the Device found in that map. The default variant reads once and
 * attaches no devices. The statement lives as long as the callable and is released only in
 * finalize(), not at the end of call().
 */
package app.baby.records;

import app.util.AppUtils;
import androidx.room.util.CursorUtil;

import android.database.Cursor;

import com.obreno.apps.baby.model.BabyDatabase_Impl;

import app.database.Device;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import app.db.DbQueryUtil;
import androidx.collection.ArrayMap;
import app.support.SharedHelpers;

import java.util.ArrayList;
import java.util.concurrent.Callable;

/**
 * Runs one of three cursor-to-object loads against host.database, chosen by variant. Variants 0
 * and 1 return a list of DevelopmentalRecordWithDevice, each pairing a DevelopmentalRecord with its Device. Any other
 * value returns a plain list of DevelopmentalRecord. Every load runs inside a transaction that is marked
 * successful only after all rows have been read.
 */
public final class MilestoneQueryCallable implements Callable {
    /**
     * Variants 0 and 1 run the same code, so the only choice that changes the result is "0 or 1"
     * versus any other value.
     */
    public final int variant;
    /**
     * Supplies the database that every branch uses for its transaction, and for variants 0 and 1
     * also the populateDevices call.
     */
    public final DevelopmentalRecordDao host;
    /**
     * call() runs this query and does not release it, so call() can run again with the same
     * statement until finalize() releases it.
     */
    public final RoomSQLiteQuery statement;

    public MilestoneQueryCallable(DevelopmentalRecordDao host, RoomSQLiteQuery statement, int variant) {
        this.variant = variant;
        this.host = host;
        this.statement = statement;
    }

    @Override
    public final Object call() {
        Cursor outerQuery;
        switch (this.variant) {
            case 0:
                DevelopmentalRecordDao daoHolder = this.host;
                RoomDatabase roomDatabase = (BabyDatabase_Impl) daoHolder.database;
                // The transaction begins before the query, so both cursor passes and the
                // populateDevices call happen between beginTransaction and endTransaction.
                roomDatabase.beginTransaction();
                ArrayList arrayList;
                try {
                    // str holds the current row's deviceGUID for the DevelopmentalRecord constructor. It
                    // is reset to null after each row, so a row with a NULL deviceGUID never
                    // inherits the previous row's value.
                    String str = null;
                    outerQuery = DbQueryUtil.query(roomDatabase, this.statement, true);
                    try {
                        // Column positions are looked up by name once, before any row is read.
                        // Each row then reads by int index, and the mapping does not depend on the
                        // order of columns in the query.
                        int columnIndexOrThrow = AppUtils.getColumnIndexOrThrow(outerQuery, "milestoneId");
                        int columnIndexOrThrow2 = AppUtils.getColumnIndexOrThrow(outerQuery, "childGUID");
                        int columnIndexOrThrow3 = AppUtils.getColumnIndexOrThrow(outerQuery, "deviceGUID");
                        int columnIndexOrThrow4 = AppUtils.getColumnIndexOrThrow(outerQuery, "date");
                        int columnIndexOrThrow5 = AppUtils.getColumnIndexOrThrow(outerQuery, "notes");
                        int columnIndexOrThrow6 = AppUtils.getColumnIndexOrThrow(outerQuery, "isPrimaryRecord");
                        int columnIndexOrThrow7 = AppUtils.getColumnIndexOrThrow(outerQuery, "recordType");
                        int columnIndexOrThrow8 = AppUtils.getColumnIndexOrThrow(outerQuery, "remoteStatus");
                        int columnIndexOrThrow9 = AppUtils.getColumnIndexOrThrow(outerQuery, "guid");
                        int columnIndexOrThrow10 = AppUtils.getColumnIndexOrThrow(outerQuery, "remoteId");
                        int columnIndexOrThrow11 = AppUtils.getColumnIndexOrThrow(outerQuery, "serverChangeTag");
                        int columnIndexOrThrow12 = AppUtils.getColumnIndexOrThrow(outerQuery, "created");
                        int columnIndexOrThrow13 = AppUtils.getColumnIndexOrThrow(outerQuery, "lastSynced");
                        int columnIndexOrThrow14 = AppUtils.getColumnIndexOrThrow(outerQuery, "lastUpdated");
                        int columnIndexOrThrow15 = AppUtils.getColumnIndexOrThrow(outerQuery, "isRemoved");
                        int columnIndexOrThrow16 = AppUtils.getColumnIndexOrThrow(outerQuery, "isResend");
                        int columnIndexOrThrow17 = AppUtils.getColumnIndexOrThrow(outerQuery, "isPhotoOnServerIsNewer");
                        int columnIndexOrThrow18 = AppUtils.getColumnIndexOrThrow(outerQuery, "photoLastUpdated");
                        int columnIndexOrThrow19 = AppUtils.getColumnIndexOrThrow(outerQuery, "isPhotoStale");
                        int columnIndexOrThrow20 = AppUtils.getColumnIndexOrThrow(outerQuery, "imageData");
                        // Collect the device GUIDs first so the related devices are loaded in one pass.
                        ArrayMap deviceMap = new ArrayMap(0);
                        // First pass: each non-null deviceGUID becomes a key with a null value.
                        // Repeats collapse, so ten rows spread over two devices leave two keys.
                        // Rows with a NULL deviceGUID add nothing and later get a null Device.
                        while (outerQuery.moveToNext()) {
                            String deviceGuid = outerQuery.isNull(columnIndexOrThrow3) ? null : outerQuery.getString(columnIndexOrThrow3);
                            if (deviceGuid != null) {
                                deviceMap.put(deviceGuid, null);
                            }
                        }
                        // Rewinds to before the first row. Without it, the second loop's first
                        // moveToNext would find the cursor already past the end, and the returned
                        // list would be empty.
                        outerQuery.moveToPosition(-1);
                        // Receives the keys-only map. The second pass reads Device values back
                        // from this same map by key, so any GUID whose value is still null
                        // afterwards yields a null Device in the result.
                        this.host.populateDevices(deviceMap);
                        // Sized to the row count, because exactly one element is added per row.
                        arrayList = new ArrayList(outerQuery.getCount());
                        while (outerQuery.moveToNext()) {
                            String string = outerQuery.isNull(columnIndexOrThrow2) ? null : outerQuery.getString(columnIndexOrThrow2);
                            if (!outerQuery.isNull(columnIndexOrThrow3)) {
                                str = outerQuery.getString(columnIndexOrThrow3);
                            }
                            DevelopmentalRecord feedingRecord = new DevelopmentalRecord(string, str);
                            // milestoneId is stored as the record's sequence.
                            feedingRecord.sequence = outerQuery.getInt(columnIndexOrThrow);
                            // A NULL date passes null to fromEpochMillis rather than a number. A
                            // stored 86400000 passes Long 86400000. The created, lastSynced,
                            // lastUpdated and photoLastUpdated columns follow the same pattern.
                            feedingRecord.date = SharedHelpers.fromEpochMillis(outerQuery.isNull(columnIndexOrThrow4) ? null : Long.valueOf(outerQuery.getLong(columnIndexOrThrow4)));
                            feedingRecord.notes = outerQuery.isNull(columnIndexOrThrow5) ? null : outerQuery.getString(columnIndexOrThrow5);
                            // Flags are stored as integers: any non-zero value, such as 1 or 2,
                            // becomes true, and 0 becomes false.
                            feedingRecord.isPrimaryRecord = outerQuery.getInt(columnIndexOrThrow6) != 0;
                            feedingRecord.recordType = outerQuery.getInt(columnIndexOrThrow7);
                            feedingRecord.remoteStatus = outerQuery.getInt(columnIndexOrThrow8);
                            feedingRecord.setGuid(outerQuery.isNull(columnIndexOrThrow9) ? null : outerQuery.getString(columnIndexOrThrow9));
                            // The isNull check keeps a NULL remoteId as null, so it stays distinct
                            // from a stored 0.
                            feedingRecord.remoteId = outerQuery.isNull(columnIndexOrThrow10) ? null : Integer.valueOf(outerQuery.getInt(columnIndexOrThrow10));
                            feedingRecord.serverChangeTag = outerQuery.isNull(columnIndexOrThrow11) ? null : outerQuery.getString(columnIndexOrThrow11);
                            feedingRecord.created = SharedHelpers.fromEpochMillis(outerQuery.isNull(columnIndexOrThrow12) ? null : Long.valueOf(outerQuery.getLong(columnIndexOrThrow12)));
                            feedingRecord.lastSynced = SharedHelpers.fromEpochMillis(outerQuery.isNull(columnIndexOrThrow13) ? null : Long.valueOf(outerQuery.getLong(columnIndexOrThrow13)));
                            feedingRecord.lastUpdated = SharedHelpers.fromEpochMillis(outerQuery.isNull(columnIndexOrThrow14) ? null : Long.valueOf(outerQuery.getLong(columnIndexOrThrow14)));
                            feedingRecord.isRemoved = outerQuery.getInt(columnIndexOrThrow15) != 0;
                            feedingRecord.isResend = outerQuery.getInt(columnIndexOrThrow16) != 0;
                            feedingRecord.isPhotoOnServerIsNewer = outerQuery.getInt(columnIndexOrThrow17) != 0;
                            feedingRecord.photoLastUpdated = SharedHelpers.fromEpochMillis(outerQuery.isNull(columnIndexOrThrow18) ? null : Long.valueOf(outerQuery.getLong(columnIndexOrThrow18)));
                            feedingRecord.isPhotoStale = outerQuery.getInt(columnIndexOrThrow19) != 0;
                            // imageData is read as raw bytes. NULL gives null, not an empty array.
                            feedingRecord.imageData = outerQuery.isNull(columnIndexOrThrow20) ? null : outerQuery.getBlob(columnIndexOrThrow20);
                            // deviceGUID is read again here for the lookup. A row with a NULL
                            // deviceGUID never touches the map and is paired with a null Device.
                            String deviceKey = outerQuery.isNull(columnIndexOrThrow3) ? null : outerQuery.getString(columnIndexOrThrow3);
                            Device device = deviceKey != null ? (Device) deviceMap.get(deviceKey) : null;
                            arrayList.add(new DevelopmentalRecordWithDevice(feedingRecord, device));
                            str = null;
                        }
                        // Marked successful only after every row has been converted. An exception
                        // in the query, any column lookup, populateDevices or any row skips this
                        // line.
                        roomDatabase.setTransactionSuccessful();
                    } catch (Throwable th3) {
                        // On failure the cursor is closed before rethrowing, so the outer catch
                        // ends the transaction only after the cursor is released.
                        outerQuery.close();
                        throw th3;
                    }
                    // On the normal path the cursor is also closed before the transaction ends,
                    // keeping the same order as the failure path.
                    outerQuery.close();
                } catch (Throwable th4) {
                    // Ends the transaction unmarked, so it rolls back, then rethrows so the caller
                    // sees the original exception instead of a partial list.
                    roomDatabase.endTransaction();
                    throw th4;
                }
                // The transaction was marked successful above. The list of
                // DevelopmentalRecordWithDevice is returned in cursor order.
                roomDatabase.endTransaction();
                return arrayList;
            // Same steps as variant 0: the same columns, the same two passes over the cursor, the
            // same device map and the same result type.
            case 1:
                DevelopmentalRecordDao daoHolder2 = this.host;
                RoomDatabase roomDatabase2 = (BabyDatabase_Impl) daoHolder2.database;
                roomDatabase2.beginTransaction();
                ArrayList arrayList2;
                try {
                    // Carries the current row's deviceGUID into the DevelopmentalRecord
                    // constructor. The reset at the end of each row keeps a NULL value from
                    // inheriting the previous row's GUID.
                    String str2 = null;
                    outerQuery = DbQueryUtil.query(roomDatabase2, this.statement, true);
                    try {
                        int columnIndexOrThrow21 = AppUtils.getColumnIndexOrThrow(outerQuery, "milestoneId");
                        int columnIndexOrThrow22 = AppUtils.getColumnIndexOrThrow(outerQuery, "childGUID");
                        int columnIndexOrThrow23 = AppUtils.getColumnIndexOrThrow(outerQuery, "deviceGUID");
                        int columnIndexOrThrow24 = AppUtils.getColumnIndexOrThrow(outerQuery, "date");
                        int columnIndexOrThrow25 = AppUtils.getColumnIndexOrThrow(outerQuery, "notes");
                        int columnIndexOrThrow26 = AppUtils.getColumnIndexOrThrow(outerQuery, "isPrimaryRecord");
                        int columnIndexOrThrow27 = AppUtils.getColumnIndexOrThrow(outerQuery, "recordType");
                        int columnIndexOrThrow28 = AppUtils.getColumnIndexOrThrow(outerQuery, "remoteStatus");
                        int columnIndexOrThrow29 = AppUtils.getColumnIndexOrThrow(outerQuery, "guid");
                        int columnIndexOrThrow30 = AppUtils.getColumnIndexOrThrow(outerQuery, "remoteId");
                        int columnIndexOrThrow31 = AppUtils.getColumnIndexOrThrow(outerQuery, "serverChangeTag");
                        int columnIndexOrThrow32 = AppUtils.getColumnIndexOrThrow(outerQuery, "created");
                        int columnIndexOrThrow33 = AppUtils.getColumnIndexOrThrow(outerQuery, "lastSynced");
                        int columnIndexOrThrow34 = AppUtils.getColumnIndexOrThrow(outerQuery, "lastUpdated");
                        int columnIndexOrThrow35 = AppUtils.getColumnIndexOrThrow(outerQuery, "isRemoved");
                        int columnIndexOrThrow36 = AppUtils.getColumnIndexOrThrow(outerQuery, "isResend");
                        int columnIndexOrThrow37 = AppUtils.getColumnIndexOrThrow(outerQuery, "isPhotoOnServerIsNewer");
                        int columnIndexOrThrow38 = AppUtils.getColumnIndexOrThrow(outerQuery, "photoLastUpdated");
                        int columnIndexOrThrow39 = AppUtils.getColumnIndexOrThrow(outerQuery, "isPhotoStale");
                        int columnIndexOrThrow40 = AppUtils.getColumnIndexOrThrow(outerQuery, "imageData");
                        // Keys-only map of distinct non-null device GUIDs; populateDevices
                        // receives it before the second pass reads Device values from it.
                        ArrayMap deviceMap2 = new ArrayMap(0);
                        while (outerQuery.moveToNext()) {
                            String deviceGuid2 = outerQuery.isNull(columnIndexOrThrow23) ? null : outerQuery.getString(columnIndexOrThrow23);
                            if (deviceGuid2 != null) {
                                deviceMap2.put(deviceGuid2, null);
                            }
                        }
                        // Rewinds to before the first row so the second loop sees every row again;
                        // otherwise arrayList2 would stay empty.
                        outerQuery.moveToPosition(-1);
                        this.host.populateDevices(deviceMap2);
                        arrayList2 = new ArrayList(outerQuery.getCount());
                        while (outerQuery.moveToNext()) {
                            // childGUID is nullable and is passed to the constructor together with
                            // str2.
                            String string2 = outerQuery.isNull(columnIndexOrThrow22) ? null : outerQuery.getString(columnIndexOrThrow22);
                            if (!outerQuery.isNull(columnIndexOrThrow23)) {
                                str2 = outerQuery.getString(columnIndexOrThrow23);
                            }
                            DevelopmentalRecord feedingRecord2 = new DevelopmentalRecord(string2, str2);
                            feedingRecord2.sequence = outerQuery.getInt(columnIndexOrThrow21);
                            feedingRecord2.date = SharedHelpers.fromEpochMillis(outerQuery.isNull(columnIndexOrThrow24) ? null : Long.valueOf(outerQuery.getLong(columnIndexOrThrow24)));
                            feedingRecord2.notes = outerQuery.isNull(columnIndexOrThrow25) ? null : outerQuery.getString(columnIndexOrThrow25);
                            feedingRecord2.isPrimaryRecord = outerQuery.getInt(columnIndexOrThrow26) != 0;
                            feedingRecord2.recordType = outerQuery.getInt(columnIndexOrThrow27);
                            feedingRecord2.remoteStatus = outerQuery.getInt(columnIndexOrThrow28);
                            feedingRecord2.setGuid(outerQuery.isNull(columnIndexOrThrow29) ? null : outerQuery.getString(columnIndexOrThrow29));
                            feedingRecord2.remoteId = outerQuery.isNull(columnIndexOrThrow30) ? null : Integer.valueOf(outerQuery.getInt(columnIndexOrThrow30));
                            feedingRecord2.serverChangeTag = outerQuery.isNull(columnIndexOrThrow31) ? null : outerQuery.getString(columnIndexOrThrow31);
                            feedingRecord2.created = SharedHelpers.fromEpochMillis(outerQuery.isNull(columnIndexOrThrow32) ? null : Long.valueOf(outerQuery.getLong(columnIndexOrThrow32)));
                            feedingRecord2.lastSynced = SharedHelpers.fromEpochMillis(outerQuery.isNull(columnIndexOrThrow33) ? null : Long.valueOf(outerQuery.getLong(columnIndexOrThrow33)));
                            feedingRecord2.lastUpdated = SharedHelpers.fromEpochMillis(outerQuery.isNull(columnIndexOrThrow34) ? null : Long.valueOf(outerQuery.getLong(columnIndexOrThrow34)));
                            feedingRecord2.isRemoved = outerQuery.getInt(columnIndexOrThrow35) != 0;
                            feedingRecord2.isResend = outerQuery.getInt(columnIndexOrThrow36) != 0;
                            feedingRecord2.isPhotoOnServerIsNewer = outerQuery.getInt(columnIndexOrThrow37) != 0;
                            feedingRecord2.photoLastUpdated = SharedHelpers.fromEpochMillis(outerQuery.isNull(columnIndexOrThrow38) ? null : Long.valueOf(outerQuery.getLong(columnIndexOrThrow38)));
                            feedingRecord2.isPhotoStale = outerQuery.getInt(columnIndexOrThrow39) != 0;
                            feedingRecord2.imageData = outerQuery.isNull(columnIndexOrThrow40) ? null : outerQuery.getBlob(columnIndexOrThrow40);
                            // Looks up the device only for a non-null deviceGUID; a GUID whose map
                            // value is still null also gives a null Device.
                            String deviceKey2 = outerQuery.isNull(columnIndexOrThrow23) ? null : outerQuery.getString(columnIndexOrThrow23);
                            Device device2 = deviceKey2 != null ? (Device) deviceMap2.get(deviceKey2) : null;
                            arrayList2.add(new DevelopmentalRecordWithDevice(feedingRecord2, device2));
                            // Reset so the next row starts with no carried-over deviceGUID.
                            str2 = null;
                        }
                        // Reached only when all rows were built without an exception.
                        roomDatabase2.setTransactionSuccessful();
                    } catch (Throwable th5) {
                        outerQuery.close();
                        throw th5;
                    }
                    outerQuery.close();
                } catch (Throwable th6) {
                    // Ends the transaction without marking it successful, so it rolls back, and
                    // passes the exception to the caller.
                    roomDatabase2.endTransaction();
                    throw th6;
                }
                roomDatabase2.endTransaction();
                return arrayList2;
            // Handles any variant other than 0 or 1. It makes a single pass with no device lookup,
            // passes false instead of true to DbQueryUtil.query, and returns DevelopmentalRecord objects
            // directly.
            default:
                // Uses host.database directly; no device map is built, and populateDevices is not
                // called in this branch.
                RoomDatabase roomDatabase3 = (BabyDatabase_Impl) this.host.database;
                roomDatabase3.beginTransaction();
                ArrayList arrayList3;
                try {
                    outerQuery = DbQueryUtil.query(roomDatabase3, this.statement, false);
                    try {
                        int columnIndexOrThrow41 = AppUtils.getColumnIndexOrThrow(outerQuery, "milestoneId");
                        int columnIndexOrThrow42 = AppUtils.getColumnIndexOrThrow(outerQuery, "childGUID");
                        int columnIndexOrThrow43 = AppUtils.getColumnIndexOrThrow(outerQuery, "deviceGUID");
                        int columnIndexOrThrow44 = AppUtils.getColumnIndexOrThrow(outerQuery, "date");
                        int columnIndexOrThrow45 = AppUtils.getColumnIndexOrThrow(outerQuery, "notes");
                        int columnIndexOrThrow46 = AppUtils.getColumnIndexOrThrow(outerQuery, "isPrimaryRecord");
                        int columnIndexOrThrow47 = AppUtils.getColumnIndexOrThrow(outerQuery, "recordType");
                        int columnIndexOrThrow48 = AppUtils.getColumnIndexOrThrow(outerQuery, "remoteStatus");
                        int columnIndexOrThrow49 = AppUtils.getColumnIndexOrThrow(outerQuery, "guid");
                        int columnIndexOrThrow50 = AppUtils.getColumnIndexOrThrow(outerQuery, "remoteId");
                        int columnIndexOrThrow51 = AppUtils.getColumnIndexOrThrow(outerQuery, "serverChangeTag");
                        int columnIndexOrThrow52 = AppUtils.getColumnIndexOrThrow(outerQuery, "created");
                        int columnIndexOrThrow53 = AppUtils.getColumnIndexOrThrow(outerQuery, "lastSynced");
                        int columnIndexOrThrow54 = AppUtils.getColumnIndexOrThrow(outerQuery, "lastUpdated");
                        int columnIndexOrThrow55 = AppUtils.getColumnIndexOrThrow(outerQuery, "isRemoved");
                        int columnIndexOrThrow56 = AppUtils.getColumnIndexOrThrow(outerQuery, "isResend");
                        int columnIndexOrThrow57 = AppUtils.getColumnIndexOrThrow(outerQuery, "isPhotoOnServerIsNewer");
                        int columnIndexOrThrow58 = AppUtils.getColumnIndexOrThrow(outerQuery, "photoLastUpdated");
                        int columnIndexOrThrow59 = AppUtils.getColumnIndexOrThrow(outerQuery, "isPhotoStale");
                        int columnIndexOrThrow60 = AppUtils.getColumnIndexOrThrow(outerQuery, "imageData");
                        // One pass, one DevelopmentalRecord per row, so the row count is the final
                        // size.
                        arrayList3 = new ArrayList(outerQuery.getCount());
                        while (outerQuery.moveToNext()) {
                            String string3 = outerQuery.isNull(columnIndexOrThrow42) ? null : outerQuery.getString(columnIndexOrThrow42);
                            // deviceGUID is read straight into a fresh local for each row, so no
                            // value can carry over between rows.
                            String str3 = outerQuery.isNull(columnIndexOrThrow43) ? null : outerQuery.getString(columnIndexOrThrow43);
                            DevelopmentalRecord feedingRecord3 = new DevelopmentalRecord(string3, str3);
                            feedingRecord3.sequence = outerQuery.getInt(columnIndexOrThrow41);
                            feedingRecord3.date = SharedHelpers.fromEpochMillis(outerQuery.isNull(columnIndexOrThrow44) ? null : Long.valueOf(outerQuery.getLong(columnIndexOrThrow44)));
                            feedingRecord3.notes = outerQuery.isNull(columnIndexOrThrow45) ? null : outerQuery.getString(columnIndexOrThrow45);
                            feedingRecord3.isPrimaryRecord = outerQuery.getInt(columnIndexOrThrow46) != 0;
                            feedingRecord3.recordType = outerQuery.getInt(columnIndexOrThrow47);
                            feedingRecord3.remoteStatus = outerQuery.getInt(columnIndexOrThrow48);
                            feedingRecord3.setGuid(outerQuery.isNull(columnIndexOrThrow49) ? null : outerQuery.getString(columnIndexOrThrow49));
                            feedingRecord3.remoteId = outerQuery.isNull(columnIndexOrThrow50) ? null : Integer.valueOf(outerQuery.getInt(columnIndexOrThrow50));
                            feedingRecord3.serverChangeTag = outerQuery.isNull(columnIndexOrThrow51) ? null : outerQuery.getString(columnIndexOrThrow51);
                            feedingRecord3.created = SharedHelpers.fromEpochMillis(outerQuery.isNull(columnIndexOrThrow52) ? null : Long.valueOf(outerQuery.getLong(columnIndexOrThrow52)));
                            feedingRecord3.lastSynced = SharedHelpers.fromEpochMillis(outerQuery.isNull(columnIndexOrThrow53) ? null : Long.valueOf(outerQuery.getLong(columnIndexOrThrow53)));
                            feedingRecord3.lastUpdated = SharedHelpers.fromEpochMillis(outerQuery.isNull(columnIndexOrThrow54) ? null : Long.valueOf(outerQuery.getLong(columnIndexOrThrow54)));
                            feedingRecord3.isRemoved = outerQuery.getInt(columnIndexOrThrow55) != 0;
                            feedingRecord3.isResend = outerQuery.getInt(columnIndexOrThrow56) != 0;
                            feedingRecord3.isPhotoOnServerIsNewer = outerQuery.getInt(columnIndexOrThrow57) != 0;
                            feedingRecord3.photoLastUpdated = SharedHelpers.fromEpochMillis(outerQuery.isNull(columnIndexOrThrow58) ? null : Long.valueOf(outerQuery.getLong(columnIndexOrThrow58)));
                            feedingRecord3.isPhotoStale = outerQuery.getInt(columnIndexOrThrow59) != 0;
                            feedingRecord3.imageData = outerQuery.isNull(columnIndexOrThrow60) ? null : outerQuery.getBlob(columnIndexOrThrow60);
                            // The record itself is added, not a DevelopmentalRecordWithDevice, so
                            // callers of this variant get a list of DevelopmentalRecord.
                            arrayList3.add(feedingRecord3);
                        }
                        // Marked successful only after the last row is built; a failure in any row
                        // leaves the transaction unmarked.
                        roomDatabase3.setTransactionSuccessful();
                    } catch (Throwable th8) {
                        // Closes the cursor before the outer catch ends the transaction, matching
                        // the order used on success.
                        outerQuery.close();
                        throw th8;
                    }
                    outerQuery.close();
                } catch (Throwable th9) {
                    // Ends the unmarked transaction so it rolls back, then rethrows the original
                    // exception.
                    roomDatabase3.endTransaction();
                    throw th9;
                }
                // Ends the committed transaction after the cursor is already closed, then returns
                // the records in cursor order.
                roomDatabase3.endTransaction();
                return arrayList3;
        }
    }

    /**
     * All three branches release the statement in the same way, so variant has no effect here. The
     * release happens only when the garbage collector finalizes this object, which may be long
     * after call() or may not happen at all.
     */
    @Override
    public final void finalize() {
        switch (this.variant) {
            case 0:
                this.statement.release();
                return;
            case 1:
                this.statement.release();
                return;
            default:
                this.statement.release();
                return;
        }
    }
}
