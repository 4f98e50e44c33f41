/*
 * Runs a prepared Room query for appointment records inside a database transaction and returns
 * them as a list, each record paired with a Device looked up by its deviceGUID column. The cursor
 * is walked twice. The first pass gathers the distinct non-null device GUIDs into a map, and that
 * map goes to the DAO's fillDevices. After a rewind, the second pass builds one record per row and
 * attaches whatever device its GUID maps to. The variant field selects a switch branch, but both
 * branches of call and of finalize run the same steps on the shared query object.
 */
package app.baby.records;

import app.util.AppUtils;
import androidx.room.util.CursorUtil;

import android.database.Cursor;

import androidx.collection.ArrayMap;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;

import app.database.Device;
import app.db.DbQueryUtil;
import app.support.SharedHelpers;

import com.obreno.apps.baby.model.BabyDatabase_Impl;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

/**
 * Implemented as a raw Callable, so call is declared to return Object; the value it returns is a
 * List of AppointmentRecordWithDevice, empty when the query yields no rows.
 */
public final class ChildRecordQuery implements Callable {
    /**
     * Selects the switch branch in call and finalize; 0 takes the first case and every other value
     * takes the default, which runs identical code.
     */
    public final int variant;
    /**
     * Source of the database handle and of fillDevices, which receives the GUID map between the
     * two cursor passes.
     */
    public final DeviceAppointmentDao_Impl dao;
    /**
     * The same statement is executed on every call, and finalize releases it whichever variant is
     * set.
     */
    public final RoomSQLiteQuery query;

    /**
     * Stores the three values as given with no checks, so a null dao or query only surfaces when
     * call runs.
     */
    public ChildRecordQuery(DeviceAppointmentDao_Impl dao, RoomSQLiteQuery querySpec, int variant) {
        this.variant = variant;
        this.dao = dao;
        this.query = querySpec;
    }

    // The query statement is released once this callable is garbage collected.
    @Override
    public final void finalize() {
        // Both cases call release, so the variant makes no difference here.
        switch (this.variant) {
            case 0:
                this.query.release();
                return;
            default:
                this.query.release();
                return;
        }
    }

    /**
     * Each call opens its own transaction and cursor, so repeated calls re-run the query and build
     * a fresh list.
     */
    @Override
    public final Object call() throws Exception {
        switch (this.variant) {
            case 0:
                DeviceAppointmentDao_Impl daoImpl = this.dao;
                // The database field is cast to BabyDatabase_Impl before being used as a
                // RoomDatabase; a handle of any other type throws ClassCastException here.
                RoomDatabase __db = (BabyDatabase_Impl) daoImpl.__db;
                // The transaction spans the query, both cursor passes and fillDevices, so the
                // device lookup runs inside the same transaction as the record read.
                __db.beginTransaction();
                try {
                    // This cursor is closed in the inner finally, before the outer finally ends
                    // the transaction.
                    Cursor _cursor = DbQueryUtil.query(__db, this.query, true);
                    try {
                        // Every column index is resolved by name once, before the loops, and
                        // reused for all rows; twenty names are looked up in total.
                        int _cursorIndexOfType = AppUtils.getColumnIndexOrThrow(_cursor, "type");
                        int _cursorIndexOfChildGUID = AppUtils.getColumnIndexOrThrow(_cursor, "childGUID");
                        int _cursorIndexOfDeviceGUID = AppUtils.getColumnIndexOrThrow(_cursor, "deviceGUID");
                        int _cursorIndexOfDate = AppUtils.getColumnIndexOrThrow(_cursor, "date");
                        int _cursorIndexOfNotes = AppUtils.getColumnIndexOrThrow(_cursor, "notes");
                        int _cursorIndexOfIsPrimaryRecord = AppUtils.getColumnIndexOrThrow(_cursor, "isPrimaryRecord");
                        int _cursorIndexOfRecordType = AppUtils.getColumnIndexOrThrow(_cursor, "recordType");
                        int _cursorIndexOfRemoteStatus = AppUtils.getColumnIndexOrThrow(_cursor, "remoteStatus");
                        int _cursorIndexOfGuid = AppUtils.getColumnIndexOrThrow(_cursor, "guid");
                        int _cursorIndexOfRemoteId = AppUtils.getColumnIndexOrThrow(_cursor, "remoteId");
                        int _cursorIndexOfServerChangeTag = AppUtils.getColumnIndexOrThrow(_cursor, "serverChangeTag");
                        int _cursorIndexOfCreated = AppUtils.getColumnIndexOrThrow(_cursor, "created");
                        int _cursorIndexOfLastSynced = AppUtils.getColumnIndexOrThrow(_cursor, "lastSynced");
                        int _cursorIndexOfLastUpdated = AppUtils.getColumnIndexOrThrow(_cursor, "lastUpdated");
                        int _cursorIndexOfIsRemoved = AppUtils.getColumnIndexOrThrow(_cursor, "isRemoved");
                        int _cursorIndexOfIsResend = AppUtils.getColumnIndexOrThrow(_cursor, "isResend");
                        int _cursorIndexOfIsPhotoOnServerIsNewer = AppUtils.getColumnIndexOrThrow(_cursor, "isPhotoOnServerIsNewer");
                        int _cursorIndexOfPhotoLastUpdated = AppUtils.getColumnIndexOrThrow(_cursor, "photoLastUpdated");
                        int _cursorIndexOfIsPhotoStale = AppUtils.getColumnIndexOrThrow(_cursor, "isPhotoStale");
                        int _cursorIndexOfImageData = AppUtils.getColumnIndexOrThrow(_cursor, "imageData");
                        // Keys are device GUIDs and values start as null. Because put replaces an
                        // existing key, rows sharing a GUID add one entry: rows with GUIDs A, A
                        // and NULL leave a map with the single key A.
                        ArrayMap<String, Device> _collectionDevice = new ArrayMap<>(0);
                        while (_cursor.moveToNext()) {
                            // Rows whose deviceGUID is NULL add no key and later get a null
                            // device.
                            String _tmpKey = _cursor.isNull(_cursorIndexOfDeviceGUID) ? null : _cursor.getString(_cursorIndexOfDeviceGUID);
                            if (_tmpKey != null) {
                                _collectionDevice.put(_tmpKey, null);
                            }
                        }
                        // Rewinds to before the first row; without it the second loop's first
                        // moveToNext would return false and the result would stay empty.
                        _cursor.moveToPosition(-1);
                        // Called once for all collected keys rather than once per row. The second
                        // pass reads whatever Device each key maps to afterwards, and a key still
                        // mapped to null gives a null device.
                        daoImpl.fillDevices(_collectionDevice);
                        // Sized to the row count, since exactly one element is added per row,
                        // including rows with no device.
                        List<AppointmentRecordWithDevice> _result = new ArrayList<>(_cursor.getCount());
                        while (_cursor.moveToNext()) {
                            // childGUID and deviceGUID go to the constructor; every other column
                            // is assigned to a field afterwards.
                            AppointmentRecord _tmpSurvey = new AppointmentRecord(_cursor.isNull(_cursorIndexOfChildGUID) ? null : _cursor.getString(_cursorIndexOfChildGUID), _cursor.isNull(_cursorIndexOfDeviceGUID) ? null : _cursor.getString(_cursorIndexOfDeviceGUID));
                            // The count field is filled from the "type" column as a nullable
                            // Integer, so a NULL cell stays null rather than becoming 0.
                            _tmpSurvey.count = _cursor.isNull(_cursorIndexOfType) ? null : Integer.valueOf(_cursor.getInt(_cursorIndexOfType));
                            // Date columns are read as nullable Long epoch values and handed to
                            // fromEpochMillis; a NULL cell passes null.
                            _tmpSurvey.date = SharedHelpers.fromEpochMillis(_cursor.isNull(_cursorIndexOfDate) ? null : Long.valueOf(_cursor.getLong(_cursorIndexOfDate)));
                            _tmpSurvey.notes = _cursor.isNull(_cursorIndexOfNotes) ? null : _cursor.getString(_cursorIndexOfNotes);
                            // Flag columns are stored as integers: any nonzero value, such as 1 or
                            // 2, becomes true and 0 becomes false, with no NULL check.
                            _tmpSurvey.isPrimaryRecord = _cursor.getInt(_cursorIndexOfIsPrimaryRecord) != 0;
                            // recordType and remoteStatus are primitive ints read without a NULL
                            // check.
                            _tmpSurvey.recordType = _cursor.getInt(_cursorIndexOfRecordType);
                            _tmpSurvey.remoteStatus = _cursor.getInt(_cursorIndexOfRemoteStatus);
                            // guid is set through setGuid rather than by direct field assignment.
                            _tmpSurvey.setGuid(_cursor.isNull(_cursorIndexOfGuid) ? null : _cursor.getString(_cursorIndexOfGuid));
                            _tmpSurvey.remoteId = _cursor.isNull(_cursorIndexOfRemoteId) ? null : Integer.valueOf(_cursor.getInt(_cursorIndexOfRemoteId));
                            _tmpSurvey.serverChangeTag = _cursor.isNull(_cursorIndexOfServerChangeTag) ? null : _cursor.getString(_cursorIndexOfServerChangeTag);
                            _tmpSurvey.created = SharedHelpers.fromEpochMillis(_cursor.isNull(_cursorIndexOfCreated) ? null : Long.valueOf(_cursor.getLong(_cursorIndexOfCreated)));
                            _tmpSurvey.lastSynced = SharedHelpers.fromEpochMillis(_cursor.isNull(_cursorIndexOfLastSynced) ? null : Long.valueOf(_cursor.getLong(_cursorIndexOfLastSynced)));
                            _tmpSurvey.lastUpdated = SharedHelpers.fromEpochMillis(_cursor.isNull(_cursorIndexOfLastUpdated) ? null : Long.valueOf(_cursor.getLong(_cursorIndexOfLastUpdated)));
                            _tmpSurvey.isRemoved = _cursor.getInt(_cursorIndexOfIsRemoved) != 0;
                            _tmpSurvey.isResend = _cursor.getInt(_cursorIndexOfIsResend) != 0;
                            _tmpSurvey.isPhotoOnServerIsNewer = _cursor.getInt(_cursorIndexOfIsPhotoOnServerIsNewer) != 0;
                            _tmpSurvey.photoLastUpdated = SharedHelpers.fromEpochMillis(_cursor.isNull(_cursorIndexOfPhotoLastUpdated) ? null : Long.valueOf(_cursor.getLong(_cursorIndexOfPhotoLastUpdated)));
                            _tmpSurvey.isPhotoStale = _cursor.getInt(_cursorIndexOfIsPhotoStale) != 0;
                            // Image bytes are read as a blob, or null when the cell is NULL.
                            _tmpSurvey.imageData = _cursor.isNull(_cursorIndexOfImageData) ? null : _cursor.getBlob(_cursorIndexOfImageData);
                            // The GUID is read again for this row to look up its device; in the
                            // earlier example both rows with A receive the same map value.
                            String _tmpKey2 = _cursor.isNull(_cursorIndexOfDeviceGUID) ? null : _cursor.getString(_cursorIndexOfDeviceGUID);
                            _result.add(new AppointmentRecordWithDevice(_tmpSurvey, _tmpKey2 != null ? _collectionDevice.get(_tmpKey2) : null));
                        }
                        // Marked successful only after every row is built; an exception before
                        // this point skips it, and endTransaction then rolls back.
                        __db.setTransactionSuccessful();
                        return _result;
                    } finally {
                        _cursor.close();
                    }
                } finally {
                    // Runs on success and on exception alike, so the transaction opened above is
                    // always closed.
                    __db.endTransaction();
                }

            // Any variant other than 0 lands here; the steps below repeat the first case exactly,
            // with their own local names.
            default:
                DeviceAppointmentDao_Impl daoImpl2 = this.dao;
                RoomDatabase __db2 = (BabyDatabase_Impl) daoImpl2.__db;
                __db2.beginTransaction();
                try {
                    // As in the first case, this cursor is closed before the transaction ends.
                    Cursor _cursor2 = DbQueryUtil.query(__db2, this.query, true);
                    try {
                        int _cursorIndexOfType2 = AppUtils.getColumnIndexOrThrow(_cursor2, "type");
                        int _cursorIndexOfChildGUID2 = AppUtils.getColumnIndexOrThrow(_cursor2, "childGUID");
                        int _cursorIndexOfDeviceGUID2 = AppUtils.getColumnIndexOrThrow(_cursor2, "deviceGUID");
                        int _cursorIndexOfDate2 = AppUtils.getColumnIndexOrThrow(_cursor2, "date");
                        int _cursorIndexOfNotes2 = AppUtils.getColumnIndexOrThrow(_cursor2, "notes");
                        int _cursorIndexOfIsPrimaryRecord2 = AppUtils.getColumnIndexOrThrow(_cursor2, "isPrimaryRecord");
                        int _cursorIndexOfRecordType2 = AppUtils.getColumnIndexOrThrow(_cursor2, "recordType");
                        int _cursorIndexOfRemoteStatus2 = AppUtils.getColumnIndexOrThrow(_cursor2, "remoteStatus");
                        int _cursorIndexOfGuid2 = AppUtils.getColumnIndexOrThrow(_cursor2, "guid");
                        int _cursorIndexOfRemoteId2 = AppUtils.getColumnIndexOrThrow(_cursor2, "remoteId");
                        int _cursorIndexOfServerChangeTag2 = AppUtils.getColumnIndexOrThrow(_cursor2, "serverChangeTag");
                        int _cursorIndexOfCreated2 = AppUtils.getColumnIndexOrThrow(_cursor2, "created");
                        int _cursorIndexOfLastSynced2 = AppUtils.getColumnIndexOrThrow(_cursor2, "lastSynced");
                        int _cursorIndexOfLastUpdated2 = AppUtils.getColumnIndexOrThrow(_cursor2, "lastUpdated");
                        int _cursorIndexOfIsRemoved2 = AppUtils.getColumnIndexOrThrow(_cursor2, "isRemoved");
                        int _cursorIndexOfIsResend2 = AppUtils.getColumnIndexOrThrow(_cursor2, "isResend");
                        int _cursorIndexOfIsPhotoOnServerIsNewer2 = AppUtils.getColumnIndexOrThrow(_cursor2, "isPhotoOnServerIsNewer");
                        int _cursorIndexOfPhotoLastUpdated2 = AppUtils.getColumnIndexOrThrow(_cursor2, "photoLastUpdated");
                        int _cursorIndexOfIsPhotoStale2 = AppUtils.getColumnIndexOrThrow(_cursor2, "isPhotoStale");
                        int _cursorIndexOfImageData2 = AppUtils.getColumnIndexOrThrow(_cursor2, "imageData");
                        // The same de-duplication applies: one entry per distinct non-null
                        // deviceGUID, each valued null until fillDevices runs.
                        ArrayMap<String, Device> _collectionDevice2 = new ArrayMap<>(0);
                        while (_cursor2.moveToNext()) {
                            String _tmpKey3 = _cursor2.isNull(_cursorIndexOfDeviceGUID2) ? null : _cursor2.getString(_cursorIndexOfDeviceGUID2);
                            if (_tmpKey3 != null) {
                                _collectionDevice2.put(_tmpKey3, null);
                            }
                        }
                        // Needed between the key-collecting pass and the record-building pass, or
                        // the second loop would see no rows.
                        _cursor2.moveToPosition(-1);
                        // The device lookup happens once here, between the two passes and inside
                        // the transaction.
                        daoImpl2.fillDevices(_collectionDevice2);
                        List<AppointmentRecordWithDevice> _result2 = new ArrayList<>(_cursor2.getCount());
                        while (_cursor2.moveToNext()) {
                            AppointmentRecord _tmpSurvey2 = new AppointmentRecord(_cursor2.isNull(_cursorIndexOfChildGUID2) ? null : _cursor2.getString(_cursorIndexOfChildGUID2), _cursor2.isNull(_cursorIndexOfDeviceGUID2) ? null : _cursor2.getString(_cursorIndexOfDeviceGUID2));
                            // As in the first branch, the "type" column populates count.
                            _tmpSurvey2.count = _cursor2.isNull(_cursorIndexOfType2) ? null : Integer.valueOf(_cursor2.getInt(_cursorIndexOfType2));
                            _tmpSurvey2.date = SharedHelpers.fromEpochMillis(_cursor2.isNull(_cursorIndexOfDate2) ? null : Long.valueOf(_cursor2.getLong(_cursorIndexOfDate2)));
                            _tmpSurvey2.notes = _cursor2.isNull(_cursorIndexOfNotes2) ? null : _cursor2.getString(_cursorIndexOfNotes2);
                            _tmpSurvey2.isPrimaryRecord = _cursor2.getInt(_cursorIndexOfIsPrimaryRecord2) != 0;
                            _tmpSurvey2.recordType = _cursor2.getInt(_cursorIndexOfRecordType2);
                            _tmpSurvey2.remoteStatus = _cursor2.getInt(_cursorIndexOfRemoteStatus2);
                            _tmpSurvey2.setGuid(_cursor2.isNull(_cursorIndexOfGuid2) ? null : _cursor2.getString(_cursorIndexOfGuid2));
                            _tmpSurvey2.remoteId = _cursor2.isNull(_cursorIndexOfRemoteId2) ? null : Integer.valueOf(_cursor2.getInt(_cursorIndexOfRemoteId2));
                            _tmpSurvey2.serverChangeTag = _cursor2.isNull(_cursorIndexOfServerChangeTag2) ? null : _cursor2.getString(_cursorIndexOfServerChangeTag2);
                            _tmpSurvey2.created = SharedHelpers.fromEpochMillis(_cursor2.isNull(_cursorIndexOfCreated2) ? null : Long.valueOf(_cursor2.getLong(_cursorIndexOfCreated2)));
                            _tmpSurvey2.lastSynced = SharedHelpers.fromEpochMillis(_cursor2.isNull(_cursorIndexOfLastSynced2) ? null : Long.valueOf(_cursor2.getLong(_cursorIndexOfLastSynced2)));
                            _tmpSurvey2.lastUpdated = SharedHelpers.fromEpochMillis(_cursor2.isNull(_cursorIndexOfLastUpdated2) ? null : Long.valueOf(_cursor2.getLong(_cursorIndexOfLastUpdated2)));
                            _tmpSurvey2.isRemoved = _cursor2.getInt(_cursorIndexOfIsRemoved2) != 0;
                            _tmpSurvey2.isResend = _cursor2.getInt(_cursorIndexOfIsResend2) != 0;
                            _tmpSurvey2.isPhotoOnServerIsNewer = _cursor2.getInt(_cursorIndexOfIsPhotoOnServerIsNewer2) != 0;
                            _tmpSurvey2.photoLastUpdated = SharedHelpers.fromEpochMillis(_cursor2.isNull(_cursorIndexOfPhotoLastUpdated2) ? null : Long.valueOf(_cursor2.getLong(_cursorIndexOfPhotoLastUpdated2)));
                            _tmpSurvey2.isPhotoStale = _cursor2.getInt(_cursorIndexOfIsPhotoStale2) != 0;
                            _tmpSurvey2.imageData = _cursor2.isNull(_cursorIndexOfImageData2) ? null : _cursor2.getBlob(_cursorIndexOfImageData2);
                            String _tmpKey4 = _cursor2.isNull(_cursorIndexOfDeviceGUID2) ? null : _cursor2.getString(_cursorIndexOfDeviceGUID2);
                            // Rows with a NULL deviceGUID are paired with a null device; others
                            // get the map's value for their key.
                            _result2.add(new AppointmentRecordWithDevice(_tmpSurvey2, _tmpKey4 != null ? _collectionDevice2.get(_tmpKey4) : null));
                        }
                        // Commit is marked only after the full list has been built.
                        __db2.setTransactionSuccessful();
                        return _result2;
                    } finally {
                        _cursor2.close();
                    }
                } finally {
                    // Closes the transaction begun above, rolling it back if
                    // setTransactionSuccessful was not reached.
                    __db2.endTransaction();
                }

        }
    }
}
