/*
 * Runs a Room query inside a transaction and maps its rows to MedicationRecord objects, each
 * paired with a Device, returning either a list or a single paired record. Every path makes two
 * passes over one cursor. The first pass gathers the distinct non-null deviceGUID values as keys
 * of an ArrayMap. The cursor is then rewound and repository.fetchDevices is handed that map. The
 * second pass builds the records and takes each device from the same map. The cursor is closed
 * before the transaction ends, and the query object stays in use across calls until finalize
 * releases it.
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
 * Holds the query, the repository whose owner is the database read, and variant, which fixes the
 * result shape. Variants 0 and 1 return a List of MedicationRecordWithDevice, and any other
 * variant returns one MedicationRecordWithDevice or null. The fields are final and set once, so
 * one instance always takes the same path.
 */
public final class RecordQueryCallable implements Callable {
    /**
     * Read by both call and finalize; its value alone decides which branch runs.
     */
    public final int variant;
    /**
     * Only owner, cast to BabyDatabase_Impl, and fetchDevices are used from the repository.
     */
    public final RecordRepository repository;
    /**
     * The query is released only in finalize, never after call, so call may be invoked more than
     * once on the same instance.
     */
    public final RoomSQLiteQuery query;

    /**
     * Stores the arguments as given with no null check; a null repository fails only when call
     * dereferences it.
     */
    public RecordQueryCallable(final RecordRepository recordRepository, final RoomSQLiteQuery query, final int variant) {
        this.variant = variant;
        this.repository = recordRepository;
        this.query = query;
    }

    // Variants 0 and 1 load every matching record; any other variant loads only the first one.
    @Override
    public final Object call() {
        // Java selects the case by value, so the leading default covers every variant except 0 and
        // 1.
        switch (this.variant) {
            default: {
                // Delegates to loadFirst, which uses the same column set and device lookup as the
                // list branches but maps at most one row.
                return this.loadFirst();
            }
            case 1: {
                final RecordRepository repository = this.repository;
                // repository.owner is cast before any transaction starts, so an owner of another
                // type throws ClassCastException with nothing to end.
                final RoomDatabase roomDatabase = ((BabyDatabase_Impl)repository.owner);
                // The query and the fetchDevices call both run between begin and end. An exception
                // in either skips setTransactionSuccessful, and the transaction ends without
                // success.
                roomDatabase.beginTransaction();
                try {
                    // The cursor is opened inside the transaction and closed in the inner finally,
                    // so it is closed before the transaction ends on every exit.
                    final Cursor cursor = DBUtil.query(roomDatabase, this.query, true);
                    try {
                        // C receives the cursor and one column name for each of the 22 fields,
                        // once before either pass. Every read below uses these stored results as
                        // column positions, so no lookup is repeated per row.
                        final int columnIndexOrThrow = m6.k_2.C(cursor, "dosageAmount");
                        final int columnIndexOrThrow2 = m6.k_2.C(cursor, "dosageUnitId");
                        final int columnIndexOrThrow3 = m6.k_2.C(cursor, "name");
                        final int columnIndexOrThrow4 = m6.k_2.C(cursor, "childGUID");
                        final int columnIndexOrThrow5 = m6.k_2.C(cursor, "deviceGUID");
                        final int columnIndexOrThrow6 = m6.k_2.C(cursor, "date");
                        final int columnIndexOrThrow7 = m6.k_2.C(cursor, "notes");
                        final int columnIndexOrThrow8 = m6.k_2.C(cursor, "isPrimaryRecord");
                        final int columnIndexOrThrow9 = m6.k_2.C(cursor, "recordType");
                        final int columnIndexOrThrow10 = m6.k_2.C(cursor, "remoteStatus");
                        final int columnIndexOrThrow11 = m6.k_2.C(cursor, "guid");
                        final int columnIndexOrThrow12 = m6.k_2.C(cursor, "remoteId");
                        final int columnIndexOrThrow13 = m6.k_2.C(cursor, "serverChangeTag");
                        final int columnIndexOrThrow14 = m6.k_2.C(cursor, "created");
                        final int columnIndexOrThrow15 = m6.k_2.C(cursor, "lastSynced");
                        final int columnIndexOrThrow16 = m6.k_2.C(cursor, "lastUpdated");
                        final int columnIndexOrThrow17 = m6.k_2.C(cursor, "isRemoved");
                        final int columnIndexOrThrow18 = m6.k_2.C(cursor, "isResend");
                        final int columnIndexOrThrow19 = m6.k_2.C(cursor, "isPhotoOnServerIsNewer");
                        final int columnIndexOrThrow20 = m6.k_2.C(cursor, "photoLastUpdated");
                        final int columnIndexOrThrow21 = m6.k_2.C(cursor, "isPhotoStale");
                        final int columnIndexOrThrow22 = m6.k_2.C(cursor, "imageData");
                        // Keys are deviceGUID strings, and every value starts as null. The map
                        // starts at capacity 0 and grows as keys are added.
                        final ArrayMap map = new ArrayMap(0);
                        String string;
                        // The first pass only collects device keys. A repeated GUID overwrites its
                        // own null entry, so duplicates collapse: rows with a, a, null, b leave
                        // exactly the keys a and b, and the null GUID adds nothing.
                        while (cursor.moveToNext()) {
                            if (cursor.isNull(columnIndexOrThrow5)) {
                                string = null;
                            }
                            else {
                                string = cursor.getString(columnIndexOrThrow5);
                            }
                            if (string != null) {
                                map.put(string, null);
                            }
                        }
                        // Rewinds to before the first row. Without this, the cursor would still
                        // sit past the last row from the first pass, the second loop's moveToNext
                        // would return false at once, and the result would be an empty list.
                        cursor.moveToPosition(-1);
                        // fetchDevices receives the whole key set in one call rather than once per
                        // row. The second pass reads each device with map.get, so whatever
                        // fetchDevices stores under a key is what every row with that GUID
                        // receives, and a key still mapped to null gives a null device.
                        repository.fetchDevices(map);
                        // Sized to the row count, which equals the number of elements the loop
                        // adds, one per row.
                        final ArrayList list = new ArrayList(cursor.getCount());
                        while (cursor.moveToNext()) {
                            String string2;
                            // childGUID and deviceGUID are read first because they are the two
                            // MedicationRecord constructor arguments. Every other field is
                            // assigned after construction.
                            if (cursor.isNull(columnIndexOrThrow4)) {
                                string2 = null;
                            }
                            else {
                                string2 = cursor.getString(columnIndexOrThrow4);
                            }
                            String string3;
                            if (cursor.isNull(columnIndexOrThrow5)) {
                                string3 = null;
                            }
                            else {
                                string3 = cursor.getString(columnIndexOrThrow5);
                            }
                            final MedicationRecord record = new MedicationRecord(string2, string3);
                            Double quantity;
                            // Each nullable column is tested with isNull before it is read, so a
                            // SQL NULL stays null in the boxed Double, Integer, Long or String
                            // rather than taking whatever the primitive getter returns for NULL.
                            if (cursor.isNull(columnIndexOrThrow)) {
                                quantity = null;
                            }
                            else {
                                // Column and field names differ here: dosageAmount becomes
                                // quantity, dosageUnitId becomes unitId, and name becomes label.
                                quantity = cursor.getDouble(columnIndexOrThrow);
                            }
                            record.quantity = quantity;
                            Integer unitId;
                            if (cursor.isNull(columnIndexOrThrow2)) {
                                unitId = null;
                            }
                            else {
                                unitId = cursor.getInt(columnIndexOrThrow2);
                            }
                            record.unitId = unitId;
                            String string4;
                            if (cursor.isNull(columnIndexOrThrow3)) {
                                string4 = null;
                            }
                            else {
                                string4 = cursor.getString(columnIndexOrThrow3);
                            }
                            record.label = string4;
                            Long n;
                            if (cursor.isNull(columnIndexOrThrow6)) {
                                n = null;
                            }
                            else {
                                n = cursor.getLong(columnIndexOrThrow6);
                            }
                            // date is read as a Long and passed to SharedHelpers.fromEpochMillis,
                            // which receives null when the column is NULL. created, lastSynced,
                            // lastUpdated and photoLastUpdated go through the same call.
                            record.date = SharedHelpers.fromEpochMillis(n);
                            String notes;
                            if (cursor.isNull(columnIndexOrThrow7)) {
                                notes = null;
                            }
                            else {
                                notes = cursor.getString(columnIndexOrThrow7);
                            }
                            record.notes = notes;
                            // Starts true and is cleared only when the stored int is 0, so any
                            // non-zero value, such as 1 or 2, reads as true.
                            boolean isPrimaryRecord = true;
                            if (cursor.getInt(columnIndexOrThrow8) == 0) {
                                isPrimaryRecord = false;
                            }
                            record.isPrimaryRecord = isPrimaryRecord;
                            // recordType and remoteStatus are read with getInt and no isNull
                            // check, so they land as plain ints.
                            record.recordType = cursor.getInt(columnIndexOrThrow9);
                            record.remoteStatus = cursor.getInt(columnIndexOrThrow10);
                            String guid;
                            if (cursor.isNull(columnIndexOrThrow11)) {
                                guid = null;
                            }
                            else {
                                guid = cursor.getString(columnIndexOrThrow11);
                            }
                            // guid is stored through setGuid, unlike the neighbouring fields,
                            // which are assigned directly.
                            record.setGuid(guid);
                            Integer remoteId;
                            if (cursor.isNull(columnIndexOrThrow12)) {
                                remoteId = null;
                            }
                            else {
                                // remoteId is boxed, so a NULL column stays null while a stored 0
                                // stays 0, and the two remain distinguishable.
                                remoteId = cursor.getInt(columnIndexOrThrow12);
                            }
                            record.remoteId = remoteId;
                            String serverChangeTag;
                            if (cursor.isNull(columnIndexOrThrow13)) {
                                serverChangeTag = null;
                            }
                            else {
                                serverChangeTag = cursor.getString(columnIndexOrThrow13);
                            }
                            record.serverChangeTag = serverChangeTag;
                            Long n2;
                            if (cursor.isNull(columnIndexOrThrow14)) {
                                n2 = null;
                            }
                            else {
                                n2 = cursor.getLong(columnIndexOrThrow14);
                            }
                            record.created = SharedHelpers.fromEpochMillis(n2);
                            Long n3;
                            if (cursor.isNull(columnIndexOrThrow15)) {
                                n3 = null;
                            }
                            else {
                                n3 = cursor.getLong(columnIndexOrThrow15);
                            }
                            record.lastSynced = SharedHelpers.fromEpochMillis(n3);
                            Long n4;
                            if (cursor.isNull(columnIndexOrThrow16)) {
                                n4 = null;
                            }
                            else {
                                n4 = cursor.getLong(columnIndexOrThrow16);
                            }
                            record.lastUpdated = SharedHelpers.fromEpochMillis(n4);
                            boolean isRemoved;
                            // isRemoved, isResend and isPhotoOnServerIsNewer follow the same rule
                            // as isPrimaryRecord: 0 is false and anything else is true.
                            if (cursor.getInt(columnIndexOrThrow17) != 0) {
                                isRemoved = true;
                            }
                            else {
                                isRemoved = false;
                            }
                            record.isRemoved = isRemoved;
                            boolean isResend;
                            if (cursor.getInt(columnIndexOrThrow18) != 0) {
                                isResend = true;
                            }
                            else {
                                isResend = false;
                            }
                            record.isResend = isResend;
                            boolean photoOnServerIsNewer;
                            if (cursor.getInt(columnIndexOrThrow19) != 0) {
                                photoOnServerIsNewer = true;
                            }
                            else {
                                photoOnServerIsNewer = false;
                            }
                            record.isPhotoOnServerIsNewer = photoOnServerIsNewer;
                            Long n5;
                            if (cursor.isNull(columnIndexOrThrow20)) {
                                n5 = null;
                            }
                            else {
                                n5 = cursor.getLong(columnIndexOrThrow20);
                            }
                            record.photoLastUpdated = SharedHelpers.fromEpochMillis(n5);
                            // The isPrimaryRecord local is reused here to hold isPhotoStale.
                            // record.isPrimaryRecord already received its own copy of the boolean,
                            // so reassigning the local does not change it.
                            if (cursor.getInt(columnIndexOrThrow21) != 0) {
                                isPrimaryRecord = true;
                            }
                            else {
                                isPrimaryRecord = false;
                            }
                            record.isPhotoStale = isPrimaryRecord;
                            byte[] imageData;
                            if (cursor.isNull(columnIndexOrThrow22)) {
                                imageData = null;
                            }
                            else {
                                // imageData is read whole as a byte array with getBlob, or left
                                // null when the column is NULL.
                                imageData = cursor.getBlob(columnIndexOrThrow22);
                            }
                            record.imageData = imageData;
                            String s;
                            // deviceGUID is read a third time to pick the device. A NULL GUID
                            // skips the map and pairs the record with a null Device.
                            if (cursor.isNull(columnIndexOrThrow5)) {
                                s = null;
                            }
                            else {
                                s = cursor.getString(columnIndexOrThrow5);
                            }
                            // Rows are appended in cursor order, so the list keeps the query's
                            // ordering.
                            list.add(new MedicationRecordWithDevice(record, s != null ? (Device) map.get(s) : null));
                        }
                        // Success is marked only after every row has been mapped, so an exception
                        // during mapping ends the transaction without it.
                        roomDatabase.setTransactionSuccessful();
                        // The return value is fixed before both finally blocks run: the cursor
                        // closes first, then the transaction ends.
                        return (Object)list;
                    }
                    finally {
                        cursor.close();
                    }
                }
                finally {
                    roomDatabase.endTransaction();
                }
            }
            // Uses the same 22 columns, the same two passes and the same field assignments as
            // variant 1, with each boolean written as a direct != 0 test. For one query, both
            // variants build their lists the same way.
            case 0: {
                final RecordRepository repository = this.repository;
                // The cast and the transaction order match variant 1: owner is cast first, then
                // the transaction begins.
                final RoomDatabase roomDatabase2 = ((BabyDatabase_Impl)repository.owner);
                roomDatabase2.beginTransaction();
                try {
                    final Cursor cursor = DBUtil.query(roomDatabase2, this.query, true);
                    try {
                        final int columnIndexOrThrow23 = m6.k_2.C(cursor, "dosageAmount");
                        final int columnIndexOrThrow24 = m6.k_2.C(cursor, "dosageUnitId");
                        final int columnIndexOrThrow25 = m6.k_2.C(cursor, "name");
                        final int columnIndexOrThrow26 = m6.k_2.C(cursor, "childGUID");
                        final int columnIndexOrThrow27 = m6.k_2.C(cursor, "deviceGUID");
                        final int columnIndexOrThrow28 = m6.k_2.C(cursor, "date");
                        final int columnIndexOrThrow29 = m6.k_2.C(cursor, "notes");
                        final int columnIndexOrThrow30 = m6.k_2.C(cursor, "isPrimaryRecord");
                        final int columnIndexOrThrow31 = m6.k_2.C(cursor, "recordType");
                        final int columnIndexOrThrow32 = m6.k_2.C(cursor, "remoteStatus");
                        final int columnIndexOrThrow33 = m6.k_2.C(cursor, "guid");
                        final int columnIndexOrThrow34 = m6.k_2.C(cursor, "remoteId");
                        final int columnIndexOrThrow35 = m6.k_2.C(cursor, "serverChangeTag");
                        final int columnIndexOrThrow36 = m6.k_2.C(cursor, "created");
                        final int columnIndexOrThrow37 = m6.k_2.C(cursor, "lastSynced");
                        final int columnIndexOrThrow38 = m6.k_2.C(cursor, "lastUpdated");
                        final int columnIndexOrThrow39 = m6.k_2.C(cursor, "isRemoved");
                        final int columnIndexOrThrow40 = m6.k_2.C(cursor, "isResend");
                        final int columnIndexOrThrow41 = m6.k_2.C(cursor, "isPhotoOnServerIsNewer");
                        final int columnIndexOrThrow42 = m6.k_2.C(cursor, "photoLastUpdated");
                        final int columnIndexOrThrow43 = m6.k_2.C(cursor, "isPhotoStale");
                        final int columnIndexOrThrow44 = m6.k_2.C(cursor, "imageData");
                        // The map is local to this call, so device entries gathered in one call
                        // are never seen by another.
                        final ArrayMap map2 = new ArrayMap(0);
                        String string5;
                        while (cursor.moveToNext()) {
                            if (cursor.isNull(columnIndexOrThrow27)) {
                                string5 = null;
                            }
                            else {
                                string5 = cursor.getString(columnIndexOrThrow27);
                            }
                            if (string5 != null) {
                                map2.put(string5, null);
                            }
                        }
                        // As in variant 1, rewinding is required here; otherwise the second loop
                        // adds no rows.
                        cursor.moveToPosition(-1);
                        repository.fetchDevices(map2);
                        final ArrayList list2 = new ArrayList(cursor.getCount());
                        // Produces one MedicationRecordWithDevice per cursor row. An empty cursor
                        // gives an empty list, not null.
                        while (cursor.moveToNext()) {
                            String string6;
                            if (cursor.isNull(columnIndexOrThrow26)) {
                                string6 = null;
                            }
                            else {
                                string6 = cursor.getString(columnIndexOrThrow26);
                            }
                            String string7;
                            if (cursor.isNull(columnIndexOrThrow27)) {
                                string7 = null;
                            }
                            else {
                                string7 = cursor.getString(columnIndexOrThrow27);
                            }
                            // childGUID and deviceGUID are again the constructor pair, read before
                            // any other column.
                            final MedicationRecord record = new MedicationRecord(string6, string7);
                            Double quantity2;
                            if (cursor.isNull(columnIndexOrThrow23)) {
                                quantity2 = null;
                            }
                            else {
                                quantity2 = cursor.getDouble(columnIndexOrThrow23);
                            }
                            record.quantity = quantity2;
                            Integer unitId2;
                            if (cursor.isNull(columnIndexOrThrow24)) {
                                unitId2 = null;
                            }
                            else {
                                unitId2 = cursor.getInt(columnIndexOrThrow24);
                            }
                            record.unitId = unitId2;
                            String string8;
                            if (cursor.isNull(columnIndexOrThrow25)) {
                                string8 = null;
                            }
                            else {
                                string8 = cursor.getString(columnIndexOrThrow25);
                            }
                            record.label = string8;
                            Long n6;
                            if (cursor.isNull(columnIndexOrThrow28)) {
                                n6 = null;
                            }
                            else {
                                n6 = cursor.getLong(columnIndexOrThrow28);
                            }
                            record.date = SharedHelpers.fromEpochMillis(n6);
                            String notes2;
                            if (cursor.isNull(columnIndexOrThrow29)) {
                                notes2 = null;
                            }
                            else {
                                notes2 = cursor.getString(columnIndexOrThrow29);
                            }
                            record.notes = notes2;
                            // Stored 0 gives false and any other int gives true; for example, 1
                            // gives true.
                            record.isPrimaryRecord = (cursor.getInt(columnIndexOrThrow30) != 0);
                            record.recordType = cursor.getInt(columnIndexOrThrow31);
                            record.remoteStatus = cursor.getInt(columnIndexOrThrow32);
                            String guid2;
                            if (cursor.isNull(columnIndexOrThrow33)) {
                                guid2 = null;
                            }
                            else {
                                guid2 = cursor.getString(columnIndexOrThrow33);
                            }
                            record.setGuid(guid2);
                            Integer remoteId2;
                            if (cursor.isNull(columnIndexOrThrow34)) {
                                remoteId2 = null;
                            }
                            else {
                                remoteId2 = cursor.getInt(columnIndexOrThrow34);
                            }
                            record.remoteId = remoteId2;
                            String serverChangeTag2;
                            if (cursor.isNull(columnIndexOrThrow35)) {
                                serverChangeTag2 = null;
                            }
                            else {
                                serverChangeTag2 = cursor.getString(columnIndexOrThrow35);
                            }
                            record.serverChangeTag = serverChangeTag2;
                            Long n7;
                            if (cursor.isNull(columnIndexOrThrow36)) {
                                n7 = null;
                            }
                            else {
                                n7 = cursor.getLong(columnIndexOrThrow36);
                            }
                            record.created = SharedHelpers.fromEpochMillis(n7);
                            Long n8;
                            if (cursor.isNull(columnIndexOrThrow37)) {
                                n8 = null;
                            }
                            else {
                                n8 = cursor.getLong(columnIndexOrThrow37);
                            }
                            record.lastSynced = SharedHelpers.fromEpochMillis(n8);
                            Long n9;
                            if (cursor.isNull(columnIndexOrThrow38)) {
                                n9 = null;
                            }
                            else {
                                n9 = cursor.getLong(columnIndexOrThrow38);
                            }
                            record.lastUpdated = SharedHelpers.fromEpochMillis(n9);
                            // The three flag columns follow the same 0-false, non-zero-true rule
                            // as the other branches.
                            record.isRemoved = (cursor.getInt(columnIndexOrThrow39) != 0);
                            record.isResend = (cursor.getInt(columnIndexOrThrow40) != 0);
                            record.isPhotoOnServerIsNewer = (cursor.getInt(columnIndexOrThrow41) != 0);
                            Long n10;
                            if (cursor.isNull(columnIndexOrThrow42)) {
                                n10 = null;
                            }
                            else {
                                n10 = cursor.getLong(columnIndexOrThrow42);
                            }
                            record.photoLastUpdated = SharedHelpers.fromEpochMillis(n10);
                            // isPhotoStale is computed directly here, without the reused local of
                            // variant 1.
                            record.isPhotoStale = (cursor.getInt(columnIndexOrThrow43) != 0);
                            byte[] imageData2;
                            if (cursor.isNull(columnIndexOrThrow44)) {
                                imageData2 = null;
                            }
                            else {
                                imageData2 = cursor.getBlob(columnIndexOrThrow44);
                            }
                            record.imageData = imageData2;
                            String s2;
                            if (cursor.isNull(columnIndexOrThrow27)) {
                                s2 = null;
                            }
                            else {
                                s2 = cursor.getString(columnIndexOrThrow27);
                            }
                            // A null deviceGUID gives a null Device, and a GUID whose map entry
                            // fetchDevices left null also gives null.
                            list2.add(new MedicationRecordWithDevice(record, s2 != null ? (Device) map2.get(s2) : null));
                        }
                        // Reached only after the loop finishes without an exception.
                        roomDatabase2.setTransactionSuccessful();
                        return (Object)list2;
                    }
                    finally {
                        // The cursor is closed before endTransaction on both the success path and
                        // the failure path.
                        cursor.close();
                    }
                }
                finally {
                    roomDatabase2.endTransaction();
                }
            }
        }
    }

    /**
     * Returns the first row as one MedicationRecordWithDevice, or null when the query yields no
     * rows. It still makes the full first pass over every row, so fetchDevices gets every row's
     * deviceGUID even though only the first row is mapped: three rows with GUIDs a, b and c put
     * three keys in the map, but only a is used.
     */
    private Object loadFirst() {
        final RecordRepository repository = this.repository;
        // Uses the same owner cast and transaction bracket as the list variants.
        final RoomDatabase roomDatabase = ((BabyDatabase_Impl)repository.owner);
        roomDatabase.beginTransaction();
        try {
            final Cursor cursor = DBUtil.query(roomDatabase, this.query, true);
            try {
                final int columnIndexOrThrow = m6.k_2.C(cursor, "dosageAmount");
                final int columnIndexOrThrow2 = m6.k_2.C(cursor, "dosageUnitId");
                final int columnIndexOrThrow3 = m6.k_2.C(cursor, "name");
                final int columnIndexOrThrow4 = m6.k_2.C(cursor, "childGUID");
                final int columnIndexOrThrow5 = m6.k_2.C(cursor, "deviceGUID");
                final int columnIndexOrThrow6 = m6.k_2.C(cursor, "date");
                final int columnIndexOrThrow7 = m6.k_2.C(cursor, "notes");
                final int columnIndexOrThrow8 = m6.k_2.C(cursor, "isPrimaryRecord");
                final int columnIndexOrThrow9 = m6.k_2.C(cursor, "recordType");
                final int columnIndexOrThrow10 = m6.k_2.C(cursor, "remoteStatus");
                final int columnIndexOrThrow11 = m6.k_2.C(cursor, "guid");
                final int columnIndexOrThrow12 = m6.k_2.C(cursor, "remoteId");
                final int columnIndexOrThrow13 = m6.k_2.C(cursor, "serverChangeTag");
                final int columnIndexOrThrow14 = m6.k_2.C(cursor, "created");
                final int columnIndexOrThrow15 = m6.k_2.C(cursor, "lastSynced");
                final int columnIndexOrThrow16 = m6.k_2.C(cursor, "lastUpdated");
                final int columnIndexOrThrow17 = m6.k_2.C(cursor, "isRemoved");
                final int columnIndexOrThrow18 = m6.k_2.C(cursor, "isResend");
                final int columnIndexOrThrow19 = m6.k_2.C(cursor, "isPhotoOnServerIsNewer");
                final int columnIndexOrThrow20 = m6.k_2.C(cursor, "photoLastUpdated");
                final int columnIndexOrThrow21 = m6.k_2.C(cursor, "isPhotoStale");
                final int columnIndexOrThrow22 = m6.k_2.C(cursor, "imageData");
                final ArrayMap map = new ArrayMap(0);
                String string;
                while (cursor.moveToNext()) {
                    if (cursor.isNull(columnIndexOrThrow5)) {
                        string = null;
                    }
                    else {
                        string = cursor.getString(columnIndexOrThrow5);
                    }
                    if (string != null) {
                        map.put(string, null);
                    }
                }
                cursor.moveToPosition(-1);
                // The whole key set goes to fetchDevices before the first row is mapped.
                repository.fetchDevices(map);
                // list holds a single MedicationRecordWithDevice, not a collection, and stays null
                // unless moveToFirst succeeds.
                MedicationRecordWithDevice list = null;
                // moveToFirst returns false on an empty cursor, which leaves the result null. The
                // transaction is still marked successful and null is returned.
                if (cursor.moveToFirst()) {
                    String string2;
                    if (cursor.isNull(columnIndexOrThrow4)) {
                        string2 = null;
                    }
                    else {
                        string2 = cursor.getString(columnIndexOrThrow4);
                    }
                    String string3;
                    if (cursor.isNull(columnIndexOrThrow5)) {
                        string3 = null;
                    }
                    else {
                        string3 = cursor.getString(columnIndexOrThrow5);
                    }
                    // The field mapping for this one row matches the list variants column for
                    // column.
                    final MedicationRecord record = new MedicationRecord(string2, string3);
                    Double quantity;
                    if (cursor.isNull(columnIndexOrThrow)) {
                        quantity = null;
                    }
                    else {
                        quantity = cursor.getDouble(columnIndexOrThrow);
                    }
                    record.quantity = quantity;
                    Integer unitId;
                    if (cursor.isNull(columnIndexOrThrow2)) {
                        unitId = null;
                    }
                    else {
                        unitId = cursor.getInt(columnIndexOrThrow2);
                    }
                    record.unitId = unitId;
                    String string4;
                    if (cursor.isNull(columnIndexOrThrow3)) {
                        string4 = null;
                    }
                    else {
                        string4 = cursor.getString(columnIndexOrThrow3);
                    }
                    record.label = string4;
                    Long n;
                    if (cursor.isNull(columnIndexOrThrow6)) {
                        n = null;
                    }
                    else {
                        n = cursor.getLong(columnIndexOrThrow6);
                    }
                    record.date = SharedHelpers.fromEpochMillis(n);
                    String notes;
                    if (cursor.isNull(columnIndexOrThrow7)) {
                        notes = null;
                    }
                    else {
                        notes = cursor.getString(columnIndexOrThrow7);
                    }
                    record.notes = notes;
                    record.isPrimaryRecord = (cursor.getInt(columnIndexOrThrow8) != 0);
                    record.recordType = cursor.getInt(columnIndexOrThrow9);
                    record.remoteStatus = cursor.getInt(columnIndexOrThrow10);
                    String guid;
                    if (cursor.isNull(columnIndexOrThrow11)) {
                        guid = null;
                    }
                    else {
                        guid = cursor.getString(columnIndexOrThrow11);
                    }
                    record.setGuid(guid);
                    Integer remoteId;
                    if (cursor.isNull(columnIndexOrThrow12)) {
                        remoteId = null;
                    }
                    else {
                        remoteId = cursor.getInt(columnIndexOrThrow12);
                    }
                    record.remoteId = remoteId;
                    String serverChangeTag;
                    if (cursor.isNull(columnIndexOrThrow13)) {
                        serverChangeTag = null;
                    }
                    else {
                        serverChangeTag = cursor.getString(columnIndexOrThrow13);
                    }
                    record.serverChangeTag = serverChangeTag;
                    Long n2;
                    if (cursor.isNull(columnIndexOrThrow14)) {
                        n2 = null;
                    }
                    else {
                        n2 = cursor.getLong(columnIndexOrThrow14);
                    }
                    record.created = SharedHelpers.fromEpochMillis(n2);
                    Long n3;
                    if (cursor.isNull(columnIndexOrThrow15)) {
                        n3 = null;
                    }
                    else {
                        n3 = cursor.getLong(columnIndexOrThrow15);
                    }
                    record.lastSynced = SharedHelpers.fromEpochMillis(n3);
                    Long n4;
                    if (cursor.isNull(columnIndexOrThrow16)) {
                        n4 = null;
                    }
                    else {
                        n4 = cursor.getLong(columnIndexOrThrow16);
                    }
                    record.lastUpdated = SharedHelpers.fromEpochMillis(n4);
                    record.isRemoved = (cursor.getInt(columnIndexOrThrow17) != 0);
                    record.isResend = (cursor.getInt(columnIndexOrThrow18) != 0);
                    record.isPhotoOnServerIsNewer = (cursor.getInt(columnIndexOrThrow19) != 0);
                    Long n5;
                    if (cursor.isNull(columnIndexOrThrow20)) {
                        n5 = null;
                    }
                    else {
                        n5 = cursor.getLong(columnIndexOrThrow20);
                    }
                    record.photoLastUpdated = SharedHelpers.fromEpochMillis(n5);
                    record.isPhotoStale = (cursor.getInt(columnIndexOrThrow21) != 0);
                    byte[] imageData;
                    if (cursor.isNull(columnIndexOrThrow22)) {
                        imageData = null;
                    }
                    else {
                        imageData = cursor.getBlob(columnIndexOrThrow22);
                    }
                    record.imageData = imageData;
                    String s;
                    if (cursor.isNull(columnIndexOrThrow5)) {
                        s = null;
                    }
                    else {
                        s = cursor.getString(columnIndexOrThrow5);
                    }
                    Device value;
                    // Performs the same lookup the list variants do inline: a null GUID skips the
                    // map, and otherwise the device is whatever is stored under that key.
                    if (s != null) {
                        value = (Device) map.get(s);
                    }
                    else {
                        value = null;
                    }
                    list = new MedicationRecordWithDevice(record, value);
                }
                // Marked successful whether or not a row was found.
                roomDatabase.setTransactionSuccessful();
                return list;
            }
            finally {
                cursor.close();
            }
        }
        finally {
            // Runs even when the query, fetchDevices or the row mapping throws, so the transaction
            // is ended on every path out.
            roomDatabase.endTransaction();
        }
    }

    @Override
    public final void finalize() {
        // All three labels fall through to one body, so every variant releases the query the same
        // way. finalize runs only when the garbage collector finalizes this object, not after
        // call, so the query stays usable for repeated calls until then.
        switch (this.variant) {
            case 0:
            case 1:
            default: {
                this.query.release();
            }
        }
    }
}
