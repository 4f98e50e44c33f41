/*
 * Runs a query over MoodRecord rows inside one transaction and returns a list of
 * MoodRecordWithDevice objects. The cursor is walked twice. The first pass collects each distinct
 * non-null deviceGUID as a key in a map. loadDevices on the DAO is then given that map. The second
 * pass builds one record per row and looks up its Device by GUID. The query object is kept for
 * repeated calls and released only when the task is finalized.
 */
package app.baby.feeding;

import app.util.AppUtils;
import androidx.room.util.CursorUtil;

import android.database.Cursor;

import androidx.collection.ArrayMap;
import app.database.Device;
import androidx.room.RoomSQLiteQuery;
import androidx.room.RoomDatabase;
import app.db.DbQueryUtil;
import app.support.SharedHelpers;

import com.obreno.apps.baby.model.BabyDatabase_Impl;

import java.util.ArrayList;
import java.util.concurrent.Callable;

/**
 * Loads MoodRecords from a query and pairs each record with the Device for its deviceGUID.
 */
public final class LoadEntriesTask implements Callable {

    /**
     * Set by the constructor; call() never reads it.
     */
    public final int mode;

    public final RecordDao dao;

    public final RoomSQLiteQuery query;

    public LoadEntriesTask(RecordDao activityRecordDao, RoomSQLiteQuery querySpec, int mode) {
        this.mode = mode;
        this.dao = activityRecordDao;
        this.query = querySpec;
    }

    // Every mode runs the same query and joins each record with its device.
    @Override
    public final Object call() {
        // The read runs inside a transaction, so the records query and the device lookup made
        // through the DAO see the same database state.
        RoomDatabase roomDatabase = (BabyDatabase_Impl) this.dao.getPrimary();
        roomDatabase.beginTransaction();
        try {
            Cursor cursorQuery = DbQueryUtil.query(roomDatabase, this.query, true);
            try {
                // Column indexes are found once, before either pass, and reused for every row.
                int columnIndexOrThrow = AppUtils.getColumnIndexOrThrow(cursorQuery, "duration");
                int columnIndexOrThrow2 = AppUtils.getColumnIndexOrThrow(cursorQuery, "moodId");
                int columnIndexOrThrow3 = AppUtils.getColumnIndexOrThrow(cursorQuery, "childGUID");
                int columnIndexOrThrow4 = AppUtils.getColumnIndexOrThrow(cursorQuery, "deviceGUID");
                int columnIndexOrThrow5 = AppUtils.getColumnIndexOrThrow(cursorQuery, "date");
                int columnIndexOrThrow6 = AppUtils.getColumnIndexOrThrow(cursorQuery, "notes");
                int columnIndexOrThrow7 = AppUtils.getColumnIndexOrThrow(cursorQuery, "isPrimaryRecord");
                int columnIndexOrThrow8 = AppUtils.getColumnIndexOrThrow(cursorQuery, "recordType");
                int columnIndexOrThrow9 = AppUtils.getColumnIndexOrThrow(cursorQuery, "remoteStatus");
                int columnIndexOrThrow10 = AppUtils.getColumnIndexOrThrow(cursorQuery, "guid");
                int columnIndexOrThrow11 = AppUtils.getColumnIndexOrThrow(cursorQuery, "remoteId");
                int columnIndexOrThrow12 = AppUtils.getColumnIndexOrThrow(cursorQuery, "serverChangeTag");
                int columnIndexOrThrow13 = AppUtils.getColumnIndexOrThrow(cursorQuery, "created");
                int columnIndexOrThrow14 = AppUtils.getColumnIndexOrThrow(cursorQuery, "lastSynced");
                int columnIndexOrThrow15 = AppUtils.getColumnIndexOrThrow(cursorQuery, "lastUpdated");
                int columnIndexOrThrow16 = AppUtils.getColumnIndexOrThrow(cursorQuery, "isRemoved");
                int columnIndexOrThrow17 = AppUtils.getColumnIndexOrThrow(cursorQuery, "isResend");
                int columnIndexOrThrow18 = AppUtils.getColumnIndexOrThrow(cursorQuery, "isPhotoOnServerIsNewer");
                int columnIndexOrThrow19 = AppUtils.getColumnIndexOrThrow(cursorQuery, "photoLastUpdated");
                int columnIndexOrThrow20 = AppUtils.getColumnIndexOrThrow(cursorQuery, "isPhotoStale");
                int columnIndexOrThrow21 = AppUtils.getColumnIndexOrThrow(cursorQuery, "imageData");
                // Keys are device GUIDs; each value starts as null and is filled by loadDevices.
                // Duplicate GUIDs share one key, so rows "a", "a", null give a map with the single
                // key "a".
                ArrayMap devicesByGuid = new ArrayMap(0);
                while (cursorQuery.moveToNext()) {
                    String string = cursorQuery.isNull(columnIndexOrThrow4) ? null : cursorQuery.getString(columnIndexOrThrow4);
                    if (string != null) {
                        devicesByGuid.put(string, null);
                    }
                }
                // Rewinds to just before the first row so the second loop starts at row one again.
                cursorQuery.moveToPosition(-1);
                // Runs after the first pass so that every device needed by the second pass is
                // loaded in one batch.
                this.dao.loadDevices(devicesByGuid);
                // Sized to the row count, because exactly one result is added per row.
                ArrayList arrayList = new ArrayList(cursorQuery.getCount());
                while (cursorQuery.moveToNext()) {
                    // The constructor takes childGUID and deviceGUID; every other field is set
                    // below.
                    MoodRecord activityRecord = new MoodRecord(cursorQuery.isNull(columnIndexOrThrow3) ? null : cursorQuery.getString(columnIndexOrThrow3), cursorQuery.isNull(columnIndexOrThrow4) ? null : cursorQuery.getString(columnIndexOrThrow4));
                    activityRecord.duration = cursorQuery.isNull(columnIndexOrThrow) ? null : Double.valueOf(cursorQuery.getDouble(columnIndexOrThrow));
                    activityRecord.moodId = cursorQuery.isNull(columnIndexOrThrow2) ? null : Integer.valueOf(cursorQuery.getInt(columnIndexOrThrow2));
                    // Date columns are read as epoch milliseconds, or null, and converted by
                    // fromEpochMillis; created, lastSynced, lastUpdated and photoLastUpdated
                    // follow the same pattern.
                    activityRecord.date = SharedHelpers.fromEpochMillis(cursorQuery.isNull(columnIndexOrThrow5) ? null : Long.valueOf(cursorQuery.getLong(columnIndexOrThrow5)));
                    activityRecord.notes = cursorQuery.isNull(columnIndexOrThrow6) ? null : cursorQuery.getString(columnIndexOrThrow6);
                    // Integer columns are mapped to booleans, with any nonzero value read as true;
                    // the same applies to isRemoved, isResend, isPhotoOnServerIsNewer and
                    // isPhotoStale.
                    activityRecord.isPrimaryRecord = cursorQuery.getInt(columnIndexOrThrow7) != 0;
                    // recordType and remoteStatus are read without a null check, unlike the
                    // nullable columns around them.
                    activityRecord.recordType = cursorQuery.getInt(columnIndexOrThrow8);
                    activityRecord.remoteStatus = cursorQuery.getInt(columnIndexOrThrow9);
                    activityRecord.setGuid(cursorQuery.isNull(columnIndexOrThrow10) ? null : cursorQuery.getString(columnIndexOrThrow10));
                    activityRecord.remoteId = cursorQuery.isNull(columnIndexOrThrow11) ? null : Integer.valueOf(cursorQuery.getInt(columnIndexOrThrow11));
                    activityRecord.serverChangeTag = cursorQuery.isNull(columnIndexOrThrow12) ? null : cursorQuery.getString(columnIndexOrThrow12);
                    activityRecord.created = SharedHelpers.fromEpochMillis(cursorQuery.isNull(columnIndexOrThrow13) ? null : Long.valueOf(cursorQuery.getLong(columnIndexOrThrow13)));
                    activityRecord.lastSynced = SharedHelpers.fromEpochMillis(cursorQuery.isNull(columnIndexOrThrow14) ? null : Long.valueOf(cursorQuery.getLong(columnIndexOrThrow14)));
                    activityRecord.lastUpdated = SharedHelpers.fromEpochMillis(cursorQuery.isNull(columnIndexOrThrow15) ? null : Long.valueOf(cursorQuery.getLong(columnIndexOrThrow15)));
                    activityRecord.isRemoved = cursorQuery.getInt(columnIndexOrThrow16) != 0;
                    activityRecord.isResend = cursorQuery.getInt(columnIndexOrThrow17) != 0;
                    activityRecord.isPhotoOnServerIsNewer = cursorQuery.getInt(columnIndexOrThrow18) != 0;
                    activityRecord.photoLastUpdated = SharedHelpers.fromEpochMillis(cursorQuery.isNull(columnIndexOrThrow19) ? null : Long.valueOf(cursorQuery.getLong(columnIndexOrThrow19)));
                    activityRecord.isPhotoStale = cursorQuery.getInt(columnIndexOrThrow20) != 0;
                    activityRecord.imageData = cursorQuery.isNull(columnIndexOrThrow21) ? null : cursorQuery.getBlob(columnIndexOrThrow21);
                    // A null deviceGUID gives a null Device without a map lookup. Otherwise the
                    // map value is used, which stays null unless loadDevices filled it. In the
                    // earlier example, both "a" rows share one Device and the null row gets none.
                    arrayList.add(new MoodRecordWithDevice(activityRecord, (cursorQuery.isNull(columnIndexOrThrow4) ? null : cursorQuery.getString(columnIndexOrThrow4)) != null ? (Device) devicesByGuid.get(cursorQuery.isNull(columnIndexOrThrow4) ? null : cursorQuery.getString(columnIndexOrThrow4)) : null));
                }
                // Reached only if both passes finished; an exception skips it, so the transaction
                // ends without success, which makes no difference to a read.
                roomDatabase.setTransactionSuccessful();
                return arrayList;
            } finally {
                // The cursor is closed before the transaction ends, on success and on failure
                // alike.
                cursorQuery.close();
            }
        } finally {
            roomDatabase.endTransaction();
        }
    }

    @Override
    public final void finalize() {
        // Release is tied to garbage collection rather than to call(), so the same query stays
        // usable if call() runs more than once.
        this.query.release();
    }
}
