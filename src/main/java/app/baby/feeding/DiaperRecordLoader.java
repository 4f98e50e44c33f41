/*
 * Runs a prepared Room query for diaper records and turns each cursor row into a DiaperRecord,
 * with queryKind choosing the shape of the result. Kinds 0, 1 and 2 return a list of
 * DiaperRecordWithDevice. Kind 3 returns a list of bare DiaperRecord objects. Any other kind
 * returns only the first row wrapped with its device, or null. The device-joined branches read the
 * cursor twice: the first pass gathers distinct device GUIDs into an ArrayMap, the map goes to
 * dao.fillDevicesByGuid, and the second pass reads each record's Device back out of it. Every
 * branch runs inside a database transaction and closes its cursor before ending that transaction,
 * and finalize releases the query.
 */
package app.baby.feeding;

import m6.k_2;
import androidx.room.RoomSQLiteQuery;
import androidx.room.RoomDatabase;
import android.database.Cursor;
import androidx.room.util.CursorUtil;
import app.util.AppUtils;
import androidx.collection.ArrayMap;
import app.database.Device;
import androidx.room.util.DBUtil;
import app.support.SharedHelpers;

import java.util.ArrayList;
import java.util.concurrent.Callable;

/** Loads diaper records, either on their own or together with their devices. */
public final class DiaperRecordLoader implements Callable {

    /**
     * Selects which branch call() takes. 0, 1 and 2 give a device-joined list, 3 gives a plain
     * record list, and every other value gives the single-row result. It also drives the switch in
     * finalize.
     */
    public final int queryKind;
    /**
     * The prepared statement that each branch executes. The loader releases it in finalize, so
     * callers should not reuse it after handing it over.
     */
    public final RoomSQLiteQuery query;
    /**
     * Supplies the RoomDatabase that opens and closes the transaction. It also supplies
     * fillDevicesByGuid, which the device-joined branches call between their two cursor passes.
     */
    public final DiaperRecordDao dao;

    /**
     * Only stores the three arguments, with no checks. A null dao or query surfaces as an
     * exception inside call(), and an out-of-range queryKind is not rejected but silently selects
     * the single-row branch.
     */
    public DiaperRecordLoader(DiaperRecordDao dao, RoomSQLiteQuery query, int queryKind) {
        this.queryKind = queryKind;
        this.dao = dao;
        this.query = query;
    }

    /**
     * Picks a branch by testing queryKind against 0, then 3, then 2, then 1. For example,
     * queryKind 7 fails all four tests and lands in the single-row branch, while 1 reaches the
     * list branch after the innermost if. Each branch returns from inside its own try blocks, so
     * no code follows the if chain.
     */
    @Override
    public final Object call() {
        // Copies the fields into locals once, so every branch below reads the same three values.
        int kind = this.queryKind;
        RoomSQLiteQuery querySpec = this.query;
        DiaperRecordDao dao = this.dao;
        // Kind 0 builds a list pairing each record with the Device found for its deviceGUID.
        if (kind == 0) {
            RoomDatabase database = dao.database;
            // The transaction wraps both the query and the fillDevicesByGuid call, so they run in
            // one unit. If anything throws before setTransactionSuccessful, endTransaction in the
            // outer finally rolls it back.
            database.beginTransaction();
            try {
                // The true argument is Room's maybeCopy flag, which lets DBUtil copy the result
                // into an in-memory cursor when needed. This branch walks the cursor twice, using
                // moveToPosition(-1) in between.
                Cursor cursor = DBUtil.query(database, querySpec, true);
                try {
                    // Each of these indexes is computed once from the cursor and a column name,
                    // before any row is visited. They are reused for every row in both passes and
                    // handed straight to the cursor getters below.
                    int colorIndex = k_2.C(cursor, "color");
                    int diaperBrandIndex = k_2.C(cursor, "diaperBrand");
                    int diaperSizeIndex = k_2.C(cursor, "diaperSize");
                    int diaperSizeDetailIndex = k_2.C(cursor, "diaperSizeDetail");
                    int rashIndex = k_2.C(cursor, "rash");
                    int recommendationIdIndex = k_2.C(cursor, "recommendationID");
                    int skinAppearanceIndex = k_2.C(cursor, "skinAppearance");
                    int tagsIndex = k_2.C(cursor, "tags");
                    int textureIndex = k_2.C(cursor, "texture");
                    int typeIndex = k_2.C(cursor, "type");
                    int childGuidIndex = k_2.C(cursor, "childGUID");
                    // This index is read three times per row in this branch: in the first pass to
                    // collect keys, and in the second pass both for record.deviceGUID and for the
                    // map lookup.
                    int deviceGuidIndex = k_2.C(cursor, "deviceGUID");
                    int dateIndex = k_2.C(cursor, "date");
                    int notesIndex = k_2.C(cursor, "notes");
                    int isPrimaryRecordIndex = k_2.C(cursor, "isPrimaryRecord");
                    int recordTypeIndex = k_2.C(cursor, "recordType");
                    int remoteStatusIndex = k_2.C(cursor, "remoteStatus");
                    int guidIndex = k_2.C(cursor, "guid");
                    int remoteIdIndex = k_2.C(cursor, "remoteId");
                    int serverChangeTagIndex = k_2.C(cursor, "serverChangeTag");
                    int createdIndex = k_2.C(cursor, "created");
                    int lastSyncedIndex = k_2.C(cursor, "lastSynced");
                    int lastUpdatedIndex = k_2.C(cursor, "lastUpdated");
                    int isRemovedIndex = k_2.C(cursor, "isRemoved");
                    int isResendIndex = k_2.C(cursor, "isResend");
                    int isPhotoOnServerIsNewerIndex = k_2.C(cursor, "isPhotoOnServerIsNewer");
                    int photoLastUpdatedIndex = k_2.C(cursor, "photoLastUpdated");
                    int isPhotoStaleIndex = k_2.C(cursor, "isPhotoStale");
                    int imageDataIndex = k_2.C(cursor, "imageData");
                    // Collect the device GUIDs first so the devices can be loaded in one pass.
                    final ArrayMap devicesByGuid = new ArrayMap(0);
                    // First pass: visits every row and reads only the device GUID, building the
                    // set of keys that fillDevicesByGuid will fill.
                    while (cursor.moveToNext()) {
                        String deviceGuid = cursor.isNull(deviceGuidIndex) ? null : cursor.getString(deviceGuidIndex);
                        if (deviceGuid != null) {
                            // Putting a null value per GUID removes duplicates. Rows with GUIDs
                            // "a", "b", "a" leave two keys, {a, b}. Rows whose GUID column is NULL
                            // add nothing.
                            devicesByGuid.put(deviceGuid, null);
                        }
                    }
                    // The first pass leaves the cursor after the last row. Moving back to -1,
                    // before the first row, lets the next moveToNext loop start at row 0. Without
                    // this the second loop would see no rows and return an empty list.
                    cursor.moveToPosition(-1);
                    // Must run after the key pass and before the build pass. The second loop casts
                    // each map value to Device, so whatever this call leaves in the map is what
                    // the records get.
                    dao.fillDevicesByGuid(devicesByGuid);
                    // Sized to the row count, so the list never grows while rows are added; zero
                    // rows give an empty list, not null.
                    ArrayList records = new ArrayList(cursor.getCount());
                    while (cursor.moveToNext()) {
                        DiaperRecord record = new DiaperRecord();
                        // Nullable numeric columns are checked with isNull first, so SQL NULL
                        // becomes a Java null Integer rather than 0. For example, a NULL color
                        // column leaves record.color null.
                        record.color = cursor.isNull(colorIndex) ? null : Integer.valueOf(cursor.getInt(colorIndex));
                        record.diaperBrand = cursor.isNull(diaperBrandIndex) ? null : Integer.valueOf(cursor.getInt(diaperBrandIndex));
                        record.diaperSize = cursor.isNull(diaperSizeIndex) ? null : cursor.getString(diaperSizeIndex);
                        record.diaperSizeDetail = cursor.isNull(diaperSizeDetailIndex) ? null : cursor.getString(diaperSizeDetailIndex);
                        record.rash = cursor.isNull(rashIndex) ? null : Integer.valueOf(cursor.getInt(rashIndex));
                        record.recommendationID = cursor.isNull(recommendationIdIndex) ? null : cursor.getString(recommendationIdIndex);
                        record.skinAppearance = cursor.isNull(skinAppearanceIndex) ? null : Integer.valueOf(cursor.getInt(skinAppearanceIndex));
                        record.tags = cursor.isNull(tagsIndex) ? null : cursor.getString(tagsIndex);
                        record.texture = cursor.isNull(textureIndex) ? null : Integer.valueOf(cursor.getInt(textureIndex));
                        // type, recordType and remoteStatus are read with getInt without an isNull
                        // check, into primitive int fields.
                        record.type = cursor.getInt(typeIndex);
                        record.childGUID = cursor.isNull(childGuidIndex) ? null : cursor.getString(childGuidIndex);
                        record.deviceGUID = cursor.isNull(deviceGuidIndex) ? null : cursor.getString(deviceGuidIndex);
                        // A NULL date column passes null into SharedHelpers.fromTimestamp. A
                        // stored value is first boxed as a Long, then converted.
                        record.date = SharedHelpers.fromTimestamp(cursor.isNull(dateIndex) ? null : Long.valueOf(cursor.getLong(dateIndex)));
                        record.notes = cursor.isNull(notesIndex) ? null : cursor.getString(notesIndex);
                        // Flags are stored as integers and any nonzero value counts as true: 1 and
                        // 2 both give true, only 0 gives false.
                        record.isPrimaryRecord = cursor.getInt(isPrimaryRecordIndex) != 0;
                        record.recordType = cursor.getInt(recordTypeIndex);
                        record.remoteStatus = cursor.getInt(remoteStatusIndex);
                        // The guid goes through the setter rather than a direct field write like
                        // the other columns.
                        record.setGuid(cursor.isNull(guidIndex) ? null : cursor.getString(guidIndex));
                        record.remoteId = cursor.isNull(remoteIdIndex) ? null : Integer.valueOf(cursor.getInt(remoteIdIndex));
                        record.serverChangeTag = cursor.isNull(serverChangeTagIndex) ? null : cursor.getString(serverChangeTagIndex);
                        record.created = SharedHelpers.fromTimestamp(cursor.isNull(createdIndex) ? null : Long.valueOf(cursor.getLong(createdIndex)));
                        record.lastSynced = SharedHelpers.fromTimestamp(cursor.isNull(lastSyncedIndex) ? null : Long.valueOf(cursor.getLong(lastSyncedIndex)));
                        record.lastUpdated = SharedHelpers.fromTimestamp(cursor.isNull(lastUpdatedIndex) ? null : Long.valueOf(cursor.getLong(lastUpdatedIndex)));
                        record.isRemoved = cursor.getInt(isRemovedIndex) != 0;
                        record.isResend = cursor.getInt(isResendIndex) != 0;
                        record.isPhotoOnServerIsNewer = cursor.getInt(isPhotoOnServerIsNewerIndex) != 0;
                        record.photoLastUpdated = SharedHelpers.fromTimestamp(cursor.isNull(photoLastUpdatedIndex) ? null : Long.valueOf(cursor.getLong(photoLastUpdatedIndex)));
                        record.isPhotoStale = cursor.getInt(isPhotoStaleIndex) != 0;
                        // The blob is read as a byte array only when the column is not NULL;
                        // otherwise imageData stays null.
                        record.imageData = cursor.isNull(imageDataIndex) ? null : cursor.getBlob(imageDataIndex);
                        // The GUID is read again here, independently of record.deviceGUID, to use
                        // as the map key for this row.
                        String deviceGuid = cursor.isNull(deviceGuidIndex) ? null : cursor.getString(deviceGuidIndex);
                        // The Device is null when the row has no GUID, or when the map holds no
                        // non-null value for that GUID after fillDevicesByGuid. Otherwise rows
                        // that share a GUID share the same Device object from the map.
                        records.add(new DiaperRecordWithDevice(record, deviceGuid != null ? (Device) devicesByGuid.get(deviceGuid) : null));
                    }
                    // Marked successful only after every row is built. An exception in either pass
                    // skips this line, and the transaction then rolls back.
                    database.setTransactionSuccessful();
                    return records;
                } finally {
                    // This inner finally runs before the outer one, so the cursor is always closed
                    // before endTransaction, on success and on failure.
                    cursor.close();
                }
            } finally {
                // Ends the transaction, committing if setTransactionSuccessful ran and rolling
                // back otherwise. It runs after the return value is computed but before it reaches
                // the caller.
                database.endTransaction();
            }
        } else if (kind != 3) {
            if (kind != 2) {
                // Reached only when queryKind is none of 0, 1, 2 or 3, for example 4 or -1.
                if (kind != 1) {
                    // Single-row branch: the same key collection and fillDevicesByGuid step as the
                    // list branches, but only one record is built.
                    RoomDatabase database = dao.database;
                    database.beginTransaction();
                    try {
                        // Again uses maybeCopy true, since this branch also rewinds the cursor
                        // after the key pass.
                        Cursor cursor = DBUtil.query(database, querySpec, true);
                        try {
                            int colorIndex = k_2.C(cursor, "color");
                            int diaperBrandIndex = k_2.C(cursor, "diaperBrand");
                            int diaperSizeIndex = k_2.C(cursor, "diaperSize");
                            int diaperSizeDetailIndex = k_2.C(cursor, "diaperSizeDetail");
                            int rashIndex = k_2.C(cursor, "rash");
                            int recommendationIdIndex = k_2.C(cursor, "recommendationID");
                            int skinAppearanceIndex = k_2.C(cursor, "skinAppearance");
                            int tagsIndex = k_2.C(cursor, "tags");
                            int textureIndex = k_2.C(cursor, "texture");
                            int typeIndex = k_2.C(cursor, "type");
                            int childGuidIndex = k_2.C(cursor, "childGUID");
                            int deviceGuidIndex = k_2.C(cursor, "deviceGUID");
                            int dateIndex = k_2.C(cursor, "date");
                            int notesIndex = k_2.C(cursor, "notes");
                            int isPrimaryRecordIndex = k_2.C(cursor, "isPrimaryRecord");
                            int recordTypeIndex = k_2.C(cursor, "recordType");
                            int remoteStatusIndex = k_2.C(cursor, "remoteStatus");
                            int guidIndex = k_2.C(cursor, "guid");
                            int remoteIdIndex = k_2.C(cursor, "remoteId");
                            int serverChangeTagIndex = k_2.C(cursor, "serverChangeTag");
                            int createdIndex = k_2.C(cursor, "created");
                            int lastSyncedIndex = k_2.C(cursor, "lastSynced");
                            int lastUpdatedIndex = k_2.C(cursor, "lastUpdated");
                            int isRemovedIndex = k_2.C(cursor, "isRemoved");
                            int isResendIndex = k_2.C(cursor, "isResend");
                            int isPhotoOnServerIsNewerIndex = k_2.C(cursor, "isPhotoOnServerIsNewer");
                            int photoLastUpdatedIndex = k_2.C(cursor, "photoLastUpdated");
                            int isPhotoStaleIndex = k_2.C(cursor, "isPhotoStale");
                            int imageDataIndex = k_2.C(cursor, "imageData");
                            // Keys come from every row, not only the first. With three rows the
                            // map may get up to three GUIDs even though only the first row's
                            // device is used.
                            final ArrayMap devicesByGuid = new ArrayMap(0);
                            while (cursor.moveToNext()) {
                                String deviceGuid = cursor.isNull(deviceGuidIndex) ? null : cursor.getString(deviceGuidIndex);
                                if (deviceGuid != null) {
                                    devicesByGuid.put(deviceGuid, null);
                                }
                            }
                            // The rewind is followed by moveToFirst below, which positions the
                            // cursor on row 0 directly.
                            cursor.moveToPosition(-1);
                            // Called even when the cursor is empty, in which case the map holds no
                            // keys.
                            dao.fillDevicesByGuid(devicesByGuid);
                            // Only the first row is read; null when there is none.
                            DiaperRecordWithDevice diaperRecordWithDevice = null;
                            // moveToFirst returns false on an empty result, so the record stays
                            // null and the method returns null instead of throwing. Rows after the
                            // first are never turned into records.
                            if (cursor.moveToFirst()) {
                                DiaperRecord record = new DiaperRecord();
                                // The columns are mapped exactly as in the list branches, so a new
                                // column must be added to all of them to stay consistent.
                                record.color = cursor.isNull(colorIndex) ? null : Integer.valueOf(cursor.getInt(colorIndex));
                                record.diaperBrand = cursor.isNull(diaperBrandIndex) ? null : Integer.valueOf(cursor.getInt(diaperBrandIndex));
                                record.diaperSize = cursor.isNull(diaperSizeIndex) ? null : cursor.getString(diaperSizeIndex);
                                record.diaperSizeDetail = cursor.isNull(diaperSizeDetailIndex) ? null : cursor.getString(diaperSizeDetailIndex);
                                record.rash = cursor.isNull(rashIndex) ? null : Integer.valueOf(cursor.getInt(rashIndex));
                                record.recommendationID = cursor.isNull(recommendationIdIndex) ? null : cursor.getString(recommendationIdIndex);
                                record.skinAppearance = cursor.isNull(skinAppearanceIndex) ? null : Integer.valueOf(cursor.getInt(skinAppearanceIndex));
                                record.tags = cursor.isNull(tagsIndex) ? null : cursor.getString(tagsIndex);
                                record.texture = cursor.isNull(textureIndex) ? null : Integer.valueOf(cursor.getInt(textureIndex));
                                record.type = cursor.getInt(typeIndex);
                                record.childGUID = cursor.isNull(childGuidIndex) ? null : cursor.getString(childGuidIndex);
                                record.deviceGUID = cursor.isNull(deviceGuidIndex) ? null : cursor.getString(deviceGuidIndex);
                                record.date = SharedHelpers.fromTimestamp(cursor.isNull(dateIndex) ? null : Long.valueOf(cursor.getLong(dateIndex)));
                                record.notes = cursor.isNull(notesIndex) ? null : cursor.getString(notesIndex);
                                record.isPrimaryRecord = cursor.getInt(isPrimaryRecordIndex) != 0;
                                record.recordType = cursor.getInt(recordTypeIndex);
                                record.remoteStatus = cursor.getInt(remoteStatusIndex);
                                record.setGuid(cursor.isNull(guidIndex) ? null : cursor.getString(guidIndex));
                                record.remoteId = cursor.isNull(remoteIdIndex) ? null : Integer.valueOf(cursor.getInt(remoteIdIndex));
                                record.serverChangeTag = cursor.isNull(serverChangeTagIndex) ? null : cursor.getString(serverChangeTagIndex);
                                record.created = SharedHelpers.fromTimestamp(cursor.isNull(createdIndex) ? null : Long.valueOf(cursor.getLong(createdIndex)));
                                record.lastSynced = SharedHelpers.fromTimestamp(cursor.isNull(lastSyncedIndex) ? null : Long.valueOf(cursor.getLong(lastSyncedIndex)));
                                record.lastUpdated = SharedHelpers.fromTimestamp(cursor.isNull(lastUpdatedIndex) ? null : Long.valueOf(cursor.getLong(lastUpdatedIndex)));
                                record.isRemoved = cursor.getInt(isRemovedIndex) != 0;
                                record.isResend = cursor.getInt(isResendIndex) != 0;
                                record.isPhotoOnServerIsNewer = cursor.getInt(isPhotoOnServerIsNewerIndex) != 0;
                                record.photoLastUpdated = SharedHelpers.fromTimestamp(cursor.isNull(photoLastUpdatedIndex) ? null : Long.valueOf(cursor.getLong(photoLastUpdatedIndex)));
                                record.isPhotoStale = cursor.getInt(isPhotoStaleIndex) != 0;
                                record.imageData = cursor.isNull(imageDataIndex) ? null : cursor.getBlob(imageDataIndex);
                                String deviceGuid = cursor.isNull(deviceGuidIndex) ? null : cursor.getString(deviceGuidIndex);
                                // The Device is looked up the same way as in the list branches:
                                // null when the GUID is null or the map has no value for it.
                                Device device = deviceGuid != null ? (Device) devicesByGuid.get(deviceGuid) : null;
                                diaperRecordWithDevice = new DiaperRecordWithDevice(record, device);
                            }
                            // Marked successful whether or not a row was found, so an empty result
                            // still commits and returns null.
                            database.setTransactionSuccessful();
                            // Returns either one DiaperRecordWithDevice or null, never a list,
                            // unlike every other branch.
                            return diaperRecordWithDevice;
                        } finally {
                            // Closes the cursor before the transaction ends, even when the record
                            // build throws.
                            cursor.close();
                        }
                    } finally {
                        // Commits or rolls back depending on whether setTransactionSuccessful was
                        // reached.
                        database.endTransaction();
                    }
                }
                // Kind 1 path, reached when the innermost test on 1 fails. It builds the full
                // device-joined list with the same steps as the kind 0 branch.
                RoomDatabase database = dao.database;
                database.beginTransaction();
                try {
                    // maybeCopy is true here because the cursor is again rewound between the key
                    // pass and the build pass.
                    Cursor cursor = DBUtil.query(database, querySpec, true);
                    try {
                        int colorIndex = k_2.C(cursor, "color");
                        int diaperBrandIndex = k_2.C(cursor, "diaperBrand");
                        int diaperSizeIndex = k_2.C(cursor, "diaperSize");
                        int diaperSizeDetailIndex = k_2.C(cursor, "diaperSizeDetail");
                        int rashIndex = k_2.C(cursor, "rash");
                        int recommendationIdIndex = k_2.C(cursor, "recommendationID");
                        int skinAppearanceIndex = k_2.C(cursor, "skinAppearance");
                        int tagsIndex = k_2.C(cursor, "tags");
                        int textureIndex = k_2.C(cursor, "texture");
                        int typeIndex = k_2.C(cursor, "type");
                        int childGuidIndex = k_2.C(cursor, "childGUID");
                        int deviceGuidIndex = k_2.C(cursor, "deviceGUID");
                        int dateIndex = k_2.C(cursor, "date");
                        int notesIndex = k_2.C(cursor, "notes");
                        int isPrimaryRecordIndex = k_2.C(cursor, "isPrimaryRecord");
                        int recordTypeIndex = k_2.C(cursor, "recordType");
                        int remoteStatusIndex = k_2.C(cursor, "remoteStatus");
                        int guidIndex = k_2.C(cursor, "guid");
                        int remoteIdIndex = k_2.C(cursor, "remoteId");
                        int serverChangeTagIndex = k_2.C(cursor, "serverChangeTag");
                        int createdIndex = k_2.C(cursor, "created");
                        int lastSyncedIndex = k_2.C(cursor, "lastSynced");
                        int lastUpdatedIndex = k_2.C(cursor, "lastUpdated");
                        int isRemovedIndex = k_2.C(cursor, "isRemoved");
                        int isResendIndex = k_2.C(cursor, "isResend");
                        int isPhotoOnServerIsNewerIndex = k_2.C(cursor, "isPhotoOnServerIsNewer");
                        int photoLastUpdatedIndex = k_2.C(cursor, "photoLastUpdated");
                        int isPhotoStaleIndex = k_2.C(cursor, "isPhotoStale");
                        int imageDataIndex = k_2.C(cursor, "imageData");
                        // A fresh map is made per call, so devices loaded for one call are never
                        // reused by another.
                        final ArrayMap devicesByGuid = new ArrayMap(0);
                        while (cursor.moveToNext()) {
                            String deviceGuid = cursor.isNull(deviceGuidIndex) ? null : cursor.getString(deviceGuidIndex);
                            if (deviceGuid != null) {
                                devicesByGuid.put(deviceGuid, null);
                            }
                        }
                        // Without this rewind, the build loop below would start past the last row
                        // and return an empty list.
                        cursor.moveToPosition(-1);
                        // The map must be filled before the build loop, since each lookup there
                        // only reads from it.
                        dao.fillDevicesByGuid(devicesByGuid);
                        // The initial capacity equals the row count; a result with no rows yields
                        // an empty list.
                        ArrayList records = new ArrayList(cursor.getCount());
                        while (cursor.moveToNext()) {
                            DiaperRecord record = new DiaperRecord();
                            record.color = cursor.isNull(colorIndex) ? null : Integer.valueOf(cursor.getInt(colorIndex));
                            record.diaperBrand = cursor.isNull(diaperBrandIndex) ? null : Integer.valueOf(cursor.getInt(diaperBrandIndex));
                            record.diaperSize = cursor.isNull(diaperSizeIndex) ? null : cursor.getString(diaperSizeIndex);
                            record.diaperSizeDetail = cursor.isNull(diaperSizeDetailIndex) ? null : cursor.getString(diaperSizeDetailIndex);
                            record.rash = cursor.isNull(rashIndex) ? null : Integer.valueOf(cursor.getInt(rashIndex));
                            record.recommendationID = cursor.isNull(recommendationIdIndex) ? null : cursor.getString(recommendationIdIndex);
                            record.skinAppearance = cursor.isNull(skinAppearanceIndex) ? null : Integer.valueOf(cursor.getInt(skinAppearanceIndex));
                            record.tags = cursor.isNull(tagsIndex) ? null : cursor.getString(tagsIndex);
                            record.texture = cursor.isNull(textureIndex) ? null : Integer.valueOf(cursor.getInt(textureIndex));
                            record.type = cursor.getInt(typeIndex);
                            record.childGUID = cursor.isNull(childGuidIndex) ? null : cursor.getString(childGuidIndex);
                            record.deviceGUID = cursor.isNull(deviceGuidIndex) ? null : cursor.getString(deviceGuidIndex);
                            record.date = SharedHelpers.fromTimestamp(cursor.isNull(dateIndex) ? null : Long.valueOf(cursor.getLong(dateIndex)));
                            record.notes = cursor.isNull(notesIndex) ? null : cursor.getString(notesIndex);
                            record.isPrimaryRecord = cursor.getInt(isPrimaryRecordIndex) != 0;
                            record.recordType = cursor.getInt(recordTypeIndex);
                            record.remoteStatus = cursor.getInt(remoteStatusIndex);
                            record.setGuid(cursor.isNull(guidIndex) ? null : cursor.getString(guidIndex));
                            record.remoteId = cursor.isNull(remoteIdIndex) ? null : Integer.valueOf(cursor.getInt(remoteIdIndex));
                            record.serverChangeTag = cursor.isNull(serverChangeTagIndex) ? null : cursor.getString(serverChangeTagIndex);
                            record.created = SharedHelpers.fromTimestamp(cursor.isNull(createdIndex) ? null : Long.valueOf(cursor.getLong(createdIndex)));
                            record.lastSynced = SharedHelpers.fromTimestamp(cursor.isNull(lastSyncedIndex) ? null : Long.valueOf(cursor.getLong(lastSyncedIndex)));
                            record.lastUpdated = SharedHelpers.fromTimestamp(cursor.isNull(lastUpdatedIndex) ? null : Long.valueOf(cursor.getLong(lastUpdatedIndex)));
                            record.isRemoved = cursor.getInt(isRemovedIndex) != 0;
                            record.isResend = cursor.getInt(isResendIndex) != 0;
                            record.isPhotoOnServerIsNewer = cursor.getInt(isPhotoOnServerIsNewerIndex) != 0;
                            record.photoLastUpdated = SharedHelpers.fromTimestamp(cursor.isNull(photoLastUpdatedIndex) ? null : Long.valueOf(cursor.getLong(photoLastUpdatedIndex)));
                            record.isPhotoStale = cursor.getInt(isPhotoStaleIndex) != 0;
                            record.imageData = cursor.isNull(imageDataIndex) ? null : cursor.getBlob(imageDataIndex);
                            String deviceGuid = cursor.isNull(deviceGuidIndex) ? null : cursor.getString(deviceGuidIndex);
                            // A row with a GUID that has no entry in the map still gets a
                            // DiaperRecordWithDevice, just with a null device.
                            records.add(new DiaperRecordWithDevice(record, deviceGuid != null ? (Device) devicesByGuid.get(deviceGuid) : null));
                        }
                        database.setTransactionSuccessful();
                        // The returned list keeps the cursor's row order, since rows are appended
                        // one by one in the second pass.
                        return records;
                    } finally {
                        cursor.close();
                    }
                } finally {
                    // Rolls back if any step above threw before setTransactionSuccessful.
                    database.endTransaction();
                }
            }
            // Kind 2 path, reached when the test on 2 fails. It builds the device-joined list with
            // the same two-pass steps as kinds 0 and 1.
            RoomDatabase database = dao.database;
            database.beginTransaction();
            try {
                // Uses maybeCopy true, like the other branches that walk the cursor twice.
                Cursor cursor = DBUtil.query(database, querySpec, true);
                try {
                    int colorIndex = k_2.C(cursor, "color");
                    int diaperBrandIndex = k_2.C(cursor, "diaperBrand");
                    int diaperSizeIndex = k_2.C(cursor, "diaperSize");
                    int diaperSizeDetailIndex = k_2.C(cursor, "diaperSizeDetail");
                    int rashIndex = k_2.C(cursor, "rash");
                    int recommendationIdIndex = k_2.C(cursor, "recommendationID");
                    int skinAppearanceIndex = k_2.C(cursor, "skinAppearance");
                    int tagsIndex = k_2.C(cursor, "tags");
                    int textureIndex = k_2.C(cursor, "texture");
                    int typeIndex = k_2.C(cursor, "type");
                    int childGuidIndex = k_2.C(cursor, "childGUID");
                    int deviceGuidIndex = k_2.C(cursor, "deviceGUID");
                    int dateIndex = k_2.C(cursor, "date");
                    int notesIndex = k_2.C(cursor, "notes");
                    int isPrimaryRecordIndex = k_2.C(cursor, "isPrimaryRecord");
                    int recordTypeIndex = k_2.C(cursor, "recordType");
                    int remoteStatusIndex = k_2.C(cursor, "remoteStatus");
                    int guidIndex = k_2.C(cursor, "guid");
                    int remoteIdIndex = k_2.C(cursor, "remoteId");
                    int serverChangeTagIndex = k_2.C(cursor, "serverChangeTag");
                    int createdIndex = k_2.C(cursor, "created");
                    int lastSyncedIndex = k_2.C(cursor, "lastSynced");
                    int lastUpdatedIndex = k_2.C(cursor, "lastUpdated");
                    int isRemovedIndex = k_2.C(cursor, "isRemoved");
                    int isResendIndex = k_2.C(cursor, "isResend");
                    int isPhotoOnServerIsNewerIndex = k_2.C(cursor, "isPhotoOnServerIsNewer");
                    int photoLastUpdatedIndex = k_2.C(cursor, "photoLastUpdated");
                    int isPhotoStaleIndex = k_2.C(cursor, "isPhotoStale");
                    int imageDataIndex = k_2.C(cursor, "imageData");
                    // Each GUID gets one key however many rows share it, so the map size is the
                    // number of distinct non-null GUIDs.
                    final ArrayMap devicesByGuid = new ArrayMap(0);
                    while (cursor.moveToNext()) {
                        String deviceGuid = cursor.isNull(deviceGuidIndex) ? null : cursor.getString(deviceGuidIndex);
                        if (deviceGuid != null) {
                            devicesByGuid.put(deviceGuid, null);
                        }
                    }
                    // Puts the cursor back before row 0 so the build pass sees every row.
                    cursor.moveToPosition(-1);
                    // Must come after the key pass and before the build loop; reordering them
                    // would leave lookups reading an unfilled map.
                    dao.fillDevicesByGuid(devicesByGuid);
                    // Capacity is taken from the row count after the rewind, which does not change
                    // it.
                    ArrayList records = new ArrayList(cursor.getCount());
                    while (cursor.moveToNext()) {
                        DiaperRecord record = new DiaperRecord();
                        record.color = cursor.isNull(colorIndex) ? null : Integer.valueOf(cursor.getInt(colorIndex));
                        record.diaperBrand = cursor.isNull(diaperBrandIndex) ? null : Integer.valueOf(cursor.getInt(diaperBrandIndex));
                        record.diaperSize = cursor.isNull(diaperSizeIndex) ? null : cursor.getString(diaperSizeIndex);
                        record.diaperSizeDetail = cursor.isNull(diaperSizeDetailIndex) ? null : cursor.getString(diaperSizeDetailIndex);
                        record.rash = cursor.isNull(rashIndex) ? null : Integer.valueOf(cursor.getInt(rashIndex));
                        record.recommendationID = cursor.isNull(recommendationIdIndex) ? null : cursor.getString(recommendationIdIndex);
                        record.skinAppearance = cursor.isNull(skinAppearanceIndex) ? null : Integer.valueOf(cursor.getInt(skinAppearanceIndex));
                        record.tags = cursor.isNull(tagsIndex) ? null : cursor.getString(tagsIndex);
                        record.texture = cursor.isNull(textureIndex) ? null : Integer.valueOf(cursor.getInt(textureIndex));
                        record.type = cursor.getInt(typeIndex);
                        record.childGUID = cursor.isNull(childGuidIndex) ? null : cursor.getString(childGuidIndex);
                        record.deviceGUID = cursor.isNull(deviceGuidIndex) ? null : cursor.getString(deviceGuidIndex);
                        record.date = SharedHelpers.fromTimestamp(cursor.isNull(dateIndex) ? null : Long.valueOf(cursor.getLong(dateIndex)));
                        record.notes = cursor.isNull(notesIndex) ? null : cursor.getString(notesIndex);
                        record.isPrimaryRecord = cursor.getInt(isPrimaryRecordIndex) != 0;
                        record.recordType = cursor.getInt(recordTypeIndex);
                        record.remoteStatus = cursor.getInt(remoteStatusIndex);
                        record.setGuid(cursor.isNull(guidIndex) ? null : cursor.getString(guidIndex));
                        record.remoteId = cursor.isNull(remoteIdIndex) ? null : Integer.valueOf(cursor.getInt(remoteIdIndex));
                        record.serverChangeTag = cursor.isNull(serverChangeTagIndex) ? null : cursor.getString(serverChangeTagIndex);
                        record.created = SharedHelpers.fromTimestamp(cursor.isNull(createdIndex) ? null : Long.valueOf(cursor.getLong(createdIndex)));
                        record.lastSynced = SharedHelpers.fromTimestamp(cursor.isNull(lastSyncedIndex) ? null : Long.valueOf(cursor.getLong(lastSyncedIndex)));
                        record.lastUpdated = SharedHelpers.fromTimestamp(cursor.isNull(lastUpdatedIndex) ? null : Long.valueOf(cursor.getLong(lastUpdatedIndex)));
                        record.isRemoved = cursor.getInt(isRemovedIndex) != 0;
                        record.isResend = cursor.getInt(isResendIndex) != 0;
                        record.isPhotoOnServerIsNewer = cursor.getInt(isPhotoOnServerIsNewerIndex) != 0;
                        record.photoLastUpdated = SharedHelpers.fromTimestamp(cursor.isNull(photoLastUpdatedIndex) ? null : Long.valueOf(cursor.getLong(photoLastUpdatedIndex)));
                        record.isPhotoStale = cursor.getInt(isPhotoStaleIndex) != 0;
                        record.imageData = cursor.isNull(imageDataIndex) ? null : cursor.getBlob(imageDataIndex);
                        String deviceGuid = cursor.isNull(deviceGuidIndex) ? null : cursor.getString(deviceGuidIndex);
                        // Each record is paired with the Device from the map, or with null when
                        // the GUID is null or missing from the map.
                        records.add(new DiaperRecordWithDevice(record, deviceGuid != null ? (Device) devicesByGuid.get(deviceGuid) : null));
                    }
                    database.setTransactionSuccessful();
                    // Returns a list, empty when the query matched no rows.
                    return records;
                } finally {
                    cursor.close();
                }
            } finally {
                // Commits when setTransactionSuccessful ran and rolls back otherwise.
                database.endTransaction();
            }
        } else {
            // Kind 3 path: plain records with no device lookup, so there is no map, no first pass
            // and no fillDevicesByGuid call.
            RoomDatabase database = dao.database;
            database.beginTransaction();
            try {
                // Here maybeCopy is false, and the cursor is walked only once, forward from the
                // start.
                Cursor cursor = DBUtil.query(database, querySpec, false);
                try {
                    int colorIndex = k_2.C(cursor, "color");
                    int diaperBrandIndex = k_2.C(cursor, "diaperBrand");
                    int diaperSizeIndex = k_2.C(cursor, "diaperSize");
                    int diaperSizeDetailIndex = k_2.C(cursor, "diaperSizeDetail");
                    int rashIndex = k_2.C(cursor, "rash");
                    int recommendationIdIndex = k_2.C(cursor, "recommendationID");
                    int skinAppearanceIndex = k_2.C(cursor, "skinAppearance");
                    int tagsIndex = k_2.C(cursor, "tags");
                    int textureIndex = k_2.C(cursor, "texture");
                    int typeIndex = k_2.C(cursor, "type");
                    int childGuidIndex = k_2.C(cursor, "childGUID");
                    // The GUID index is still computed, but here it is used only to fill
                    // record.deviceGUID, not to fetch a Device.
                    int deviceGuidIndex = k_2.C(cursor, "deviceGUID");
                    int dateIndex = k_2.C(cursor, "date");
                    int notesIndex = k_2.C(cursor, "notes");
                    int isPrimaryRecordIndex = k_2.C(cursor, "isPrimaryRecord");
                    int recordTypeIndex = k_2.C(cursor, "recordType");
                    int remoteStatusIndex = k_2.C(cursor, "remoteStatus");
                    int guidIndex = k_2.C(cursor, "guid");
                    int remoteIdIndex = k_2.C(cursor, "remoteId");
                    int serverChangeTagIndex = k_2.C(cursor, "serverChangeTag");
                    int createdIndex = k_2.C(cursor, "created");
                    int lastSyncedIndex = k_2.C(cursor, "lastSynced");
                    int lastUpdatedIndex = k_2.C(cursor, "lastUpdated");
                    int isRemovedIndex = k_2.C(cursor, "isRemoved");
                    int isResendIndex = k_2.C(cursor, "isResend");
                    int isPhotoOnServerIsNewerIndex = k_2.C(cursor, "isPhotoOnServerIsNewer");
                    int photoLastUpdatedIndex = k_2.C(cursor, "photoLastUpdated");
                    int isPhotoStaleIndex = k_2.C(cursor, "isPhotoStale");
                    int imageDataIndex = k_2.C(cursor, "imageData");
                    // No rewind is needed before this loop, because nothing has moved the cursor
                    // yet.
                    ArrayList records = new ArrayList(cursor.getCount());
                    while (cursor.moveToNext()) {
                        DiaperRecord record = new DiaperRecord();
                        record.color = cursor.isNull(colorIndex) ? null : Integer.valueOf(cursor.getInt(colorIndex));
                        record.diaperBrand = cursor.isNull(diaperBrandIndex) ? null : Integer.valueOf(cursor.getInt(diaperBrandIndex));
                        record.diaperSize = cursor.isNull(diaperSizeIndex) ? null : cursor.getString(diaperSizeIndex);
                        record.diaperSizeDetail = cursor.isNull(diaperSizeDetailIndex) ? null : cursor.getString(diaperSizeDetailIndex);
                        record.rash = cursor.isNull(rashIndex) ? null : Integer.valueOf(cursor.getInt(rashIndex));
                        record.recommendationID = cursor.isNull(recommendationIdIndex) ? null : cursor.getString(recommendationIdIndex);
                        record.skinAppearance = cursor.isNull(skinAppearanceIndex) ? null : Integer.valueOf(cursor.getInt(skinAppearanceIndex));
                        record.tags = cursor.isNull(tagsIndex) ? null : cursor.getString(tagsIndex);
                        record.texture = cursor.isNull(textureIndex) ? null : Integer.valueOf(cursor.getInt(textureIndex));
                        record.type = cursor.getInt(typeIndex);
                        record.childGUID = cursor.isNull(childGuidIndex) ? null : cursor.getString(childGuidIndex);
                        // The device GUID is kept only as the record's string field; callers
                        // needing the Device must resolve it themselves.
                        record.deviceGUID = cursor.isNull(deviceGuidIndex) ? null : cursor.getString(deviceGuidIndex);
                        record.date = SharedHelpers.fromTimestamp(cursor.isNull(dateIndex) ? null : Long.valueOf(cursor.getLong(dateIndex)));
                        record.notes = cursor.isNull(notesIndex) ? null : cursor.getString(notesIndex);
                        record.isPrimaryRecord = cursor.getInt(isPrimaryRecordIndex) != 0;
                        record.recordType = cursor.getInt(recordTypeIndex);
                        record.remoteStatus = cursor.getInt(remoteStatusIndex);
                        record.setGuid(cursor.isNull(guidIndex) ? null : cursor.getString(guidIndex));
                        record.remoteId = cursor.isNull(remoteIdIndex) ? null : Integer.valueOf(cursor.getInt(remoteIdIndex));
                        record.serverChangeTag = cursor.isNull(serverChangeTagIndex) ? null : cursor.getString(serverChangeTagIndex);
                        record.created = SharedHelpers.fromTimestamp(cursor.isNull(createdIndex) ? null : Long.valueOf(cursor.getLong(createdIndex)));
                        record.lastSynced = SharedHelpers.fromTimestamp(cursor.isNull(lastSyncedIndex) ? null : Long.valueOf(cursor.getLong(lastSyncedIndex)));
                        record.lastUpdated = SharedHelpers.fromTimestamp(cursor.isNull(lastUpdatedIndex) ? null : Long.valueOf(cursor.getLong(lastUpdatedIndex)));
                        record.isRemoved = cursor.getInt(isRemovedIndex) != 0;
                        record.isResend = cursor.getInt(isResendIndex) != 0;
                        record.isPhotoOnServerIsNewer = cursor.getInt(isPhotoOnServerIsNewerIndex) != 0;
                        record.photoLastUpdated = SharedHelpers.fromTimestamp(cursor.isNull(photoLastUpdatedIndex) ? null : Long.valueOf(cursor.getLong(photoLastUpdatedIndex)));
                        record.isPhotoStale = cursor.getInt(isPhotoStaleIndex) != 0;
                        record.imageData = cursor.isNull(imageDataIndex) ? null : cursor.getBlob(imageDataIndex);
                        // Unlike every other branch, the list holds bare DiaperRecord objects
                        // rather than DiaperRecordWithDevice wrappers, so callers must cast by
                        // kind.
                        records.add(record);
                    }
                    database.setTransactionSuccessful();
                    // Still marks the transaction successful, even though this branch only reads.
                    return records;
                } finally {
                    cursor.close();
                }
            } finally {
                // The inner finally has already closed the cursor by the time this runs.
                database.endTransaction();
            }
        }
    }

    /**
     * Runs when the garbage collector finalizes the loader, so the query is released at that
     * point, not at the end of call(). A loader whose call() runs more than once keeps using the
     * same unreleased query until then.
     */
    @Override
    public final void finalize() {
        // Every case, including default, calls release on the query, so the outcome is the same
        // whatever queryKind holds.
        switch (queryKind) {
            case 0:
                this.query.release();
                return;
            case 1:
                this.query.release();
                return;
            default:
                // Covers kind 2, kind 3 and the single-row kinds alike, releasing the query
                // exactly as cases 0 and 1 do.
                this.query.release();
                return;
        }
    }
}
