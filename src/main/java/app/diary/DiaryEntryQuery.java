/*
 * Runs a prepared Room query against the owning DAO's database and turns each cursor row into
 * diary entry objects, with the result shape chosen by kind. For kind 0 it opens a transaction and
 * scans the cursor once to gather distinct device GUIDs. It then asks the DAO to load those
 * devices into a shared map, rewinds the cursor and scans again to pair each entry with its
 * device. Any other kind maps rows straight to DiaryEntry without a transaction. Callers get an
 * untyped List from call() and must know which element type their kind yields.
 */
package app.diary;

import app.util.AppUtils;
import androidx.room.util.CursorUtil;

import android.database.Cursor;

import androidx.collection.ArrayMap;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;

import app.database.Device;
import app.db.DbQueryUtil;
import app.support.SharedHelpers;

import java.time.LocalDateTime;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

/**
 * Holds what one query run needs; call() only reads these fields and never changes them.
 */
public final class DiaryEntryQuery implements Callable {
    // 0: entries with their devices, inside a transaction; otherwise plain entries
    public final int kind;
    /**
     * Prepared statement with its bound arguments; finalize() hands it back to Room's shared query
     * pool through release(), so it must not be used after that.
     */
    public final RoomSQLiteQuery query;
    /**
     * Supplies the database to query and the batch device loader that kind 0 uses.
     */
    public final DiaryEntryDao owner;

    /**
     * Stores the three values as given with no checks, so any kind other than 0 picks the
     * plain-entry path.
     */
    public DiaryEntryQuery(DiaryEntryDao diaryDao, RoomSQLiteQuery querySpec, int kind) {
        this.kind = kind;
        this.owner = diaryDao;
        this.query = querySpec;
    }

    /**
     * Returns a List of DiaryEntryWithDevice for kind 0 and a List of DiaryEntry otherwise, in
     * cursor row order; no rows gives an empty list, never null.
     */
    @Override
    public final Object call() {
        RoomDatabase $database = this.owner.database;
        // Every path in case 0 returns or throws, so control never falls through into default even
        // though there is no break.
        switch (this.kind) {
            case 0:
                // Both cursor passes and the device load run inside one transaction so they see
                // the same rows; the outer finally always pairs this with endTransaction.
                $database.beginTransaction();
                try {
                    Cursor _cursor = DbQueryUtil.query(this.owner.database, this.query, true);
                    try {
                        // Column positions are looked up once before any row is read and are
                        // reused for every row in both passes.
                        int _cursorIndexOfDateLong = AppUtils.getColumnIndex(_cursor, "date");
                        int _cursorIndexOfDiaryGuid = AppUtils.getColumnIndex(_cursor, "diaryGUID");
                        int _cursorIndexOfDeviceGuid = AppUtils.getColumnIndex(_cursor, "deviceGUID");
                        int _cursorIndexOfContent = AppUtils.getColumnIndex(_cursor, "content");
                        int _cursorIndexOfRemoteStatus = AppUtils.getColumnIndex(_cursor, "remoteStatus");
                        int _cursorIndexOfSourceId = AppUtils.getColumnIndex(_cursor, "sourceId");
                        int _cursorIndexOfTitle = AppUtils.getColumnIndex(_cursor, "title");
                        int _cursorIndexOfSyncGuid = AppUtils.getColumnIndex(_cursor, "guid");
                        int _cursorIndexOfRemoteId = AppUtils.getColumnIndex(_cursor, "remoteId");
                        int _cursorIndexOfServerChangeTag = AppUtils.getColumnIndex(_cursor, "serverChangeTag");
                        int _cursorIndexOfCreatedLong = AppUtils.getColumnIndex(_cursor, "created");
                        int _cursorIndexOfLastSyncedLong = AppUtils.getColumnIndex(_cursor, "lastSynced");
                        int _cursorIndexOfLastUpdatedLong = AppUtils.getColumnIndex(_cursor, "lastUpdated");
                        int _cursorIndexOfIsRemoved = AppUtils.getColumnIndex(_cursor, "isRemoved");
                        int _cursorIndexOfIsResend = AppUtils.getColumnIndex(_cursor, "isResend");
                        int _cursorIndexOfIsPhotoOnServerIsNewer = AppUtils.getColumnIndex(_cursor, "isPhotoOnServerIsNewer");
                        int _cursorIndexOfPhotoLastUpdatedLong = AppUtils.getColumnIndex(_cursor, "photoLastUpdated");
                        int _cursorIndexOfStalePhoto = AppUtils.getColumnIndex(_cursor, "isPhotoStale");
                        int _cursorIndexOfImage = AppUtils.getColumnIndex(_cursor, "imageData");
                        // collect the device keys first so the devices can be loaded in one pass
                        ArrayMap $devicesByGuid = new ArrayMap(0);
                        // First pass: each non-null device GUID becomes a map key with a null
                        // value, and a GUID seen on several rows is stored once because put
                        // replaces the same key. For example, rows with GUIDs a, a and null leave
                        // the map as {a=null}.
                        while (_cursor.moveToNext()) {
                            String tmpKey;
                            if (_cursor.isNull(_cursorIndexOfDeviceGuid)) {
                                tmpKey = null;
                            } else {
                                tmpKey = _cursor.getString(_cursorIndexOfDeviceGuid);
                            }
                            if (tmpKey != null) {
                                $devicesByGuid.put(tmpKey, null);
                            }
                        }
                        // The first pass leaves the cursor after the last row; moving to -1 puts
                        // it before the first row, so the next moveToNext lands on row 0. Without
                        // this the second loop would add nothing.
                        _cursor.moveToPosition(-1);
                        // The second pass reads devices back from this same map by GUID, so the
                        // loader must fill the values in place; a key left null yields an entry
                        // paired with a null device.
                        this.owner.loadDevicesByGuid($devicesByGuid);
                        // Sized to the row count, since exactly one result is added per row.
                        ArrayList<DiaryEntryWithDevice> _result = new ArrayList<>(_cursor.getCount());
                        while (_cursor.moveToNext()) {
                            Device _tmpDevice;
                            Long _tmpDateValue;
                            String _tmpDiaryGuid;
                            // A NULL date is passed on as a null Long rather than read as 0.
                            if (_cursor.isNull(_cursorIndexOfDateLong)) {
                                _tmpDateValue = null;
                            } else {
                                _tmpDateValue = Long.valueOf(_cursor.getLong(_cursorIndexOfDateLong));
                            }
                            LocalDateTime _tmpDate = SharedHelpers.fromEpochMillis(_tmpDateValue);
                            if (_cursor.isNull(_cursorIndexOfDiaryGuid)) {
                                _tmpDiaryGuid = null;
                            } else {
                                _tmpDiaryGuid = _cursor.getString(_cursorIndexOfDiaryGuid);
                            }
                            String _tmpDeviceGuid = _cursor.isNull(_cursorIndexOfDeviceGuid) ? null : _cursor.getString(_cursorIndexOfDeviceGuid);
                            String _tmpContent = _cursor.isNull(_cursorIndexOfContent) ? null : _cursor.getString(_cursorIndexOfContent);
                            int _tmpRemoteStatus = _cursor.getInt(_cursorIndexOfRemoteStatus);
                            Integer _tmpSourceId = _cursor.isNull(_cursorIndexOfSourceId) ? null : Integer.valueOf(_cursor.getInt(_cursorIndexOfSourceId));
                            String _tmpTitle = _cursor.isNull(_cursorIndexOfTitle) ? null : _cursor.getString(_cursorIndexOfTitle);
                            // The constructor takes the seven entry columns; the sync and photo
                            // columns below are set on the object afterwards.
                            DiaryEntry _tmpDiaryEntry = new DiaryEntry(_tmpDate, _tmpDiaryGuid, _tmpDeviceGuid, _tmpContent, _tmpRemoteStatus, _tmpSourceId, _tmpTitle);
                            // guid goes through setGuid, while the remaining fields are assigned
                            // directly.
                            _tmpDiaryEntry.setGuid(_cursor.isNull(_cursorIndexOfSyncGuid) ? null : _cursor.getString(_cursorIndexOfSyncGuid));
                            _tmpDiaryEntry.remoteId = _cursor.isNull(_cursorIndexOfRemoteId) ? null : Integer.valueOf(_cursor.getInt(_cursorIndexOfRemoteId));
                            // Column and field names differ from here on: serverChangeTag fills
                            // name, lastSynced fills lastSynced, isRemoved fills favorite,
                            // isPhotoOnServerIsNewer fills isPhotoOnServerIsNewer, and isPhotoStale fills
                            // isPhotoStale.
                            _tmpDiaryEntry.serverChangeTag = _cursor.isNull(_cursorIndexOfServerChangeTag) ? null : _cursor.getString(_cursorIndexOfServerChangeTag);
                            // created, lastSynced, lastUpdated and photoLastUpdated are stored as
                            // epoch milliseconds and converted with the same helper as date.
                            _tmpDiaryEntry.created = SharedHelpers.fromEpochMillis(_cursor.isNull(_cursorIndexOfCreatedLong) ? null : Long.valueOf(_cursor.getLong(_cursorIndexOfCreatedLong)));
                            _tmpDiaryEntry.lastSynced = SharedHelpers.fromEpochMillis(_cursor.isNull(_cursorIndexOfLastSyncedLong) ? null : Long.valueOf(_cursor.getLong(_cursorIndexOfLastSyncedLong)));
                            _tmpDiaryEntry.lastUpdated = SharedHelpers.fromEpochMillis(_cursor.isNull(_cursorIndexOfLastUpdatedLong) ? null : Long.valueOf(_cursor.getLong(_cursorIndexOfLastUpdatedLong)));
                            // Flag columns become true for any non-zero int, so 1 and 2 both read
                            // as true and only 0 reads as false.
                            _tmpDiaryEntry.isRemoved = _cursor.getInt(_cursorIndexOfIsRemoved) != 0;
                            _tmpDiaryEntry.isResend = _cursor.getInt(_cursorIndexOfIsResend) != 0;
                            _tmpDiaryEntry.isPhotoOnServerIsNewer = _cursor.getInt(_cursorIndexOfIsPhotoOnServerIsNewer) != 0;
                            _tmpDiaryEntry.photoLastUpdated = SharedHelpers.fromEpochMillis(_cursor.isNull(_cursorIndexOfPhotoLastUpdatedLong) ? null : Long.valueOf(_cursor.getLong(_cursorIndexOfPhotoLastUpdatedLong)));
                            _tmpDiaryEntry.isPhotoStale = _cursor.getInt(_cursorIndexOfStalePhoto) != 0;
                            // imageData is read as a byte array, or null when the column is NULL.
                            _tmpDiaryEntry.imageData = _cursor.isNull(_cursorIndexOfImage) ? null : _cursor.getBlob(_cursorIndexOfImage);
                            String _tmpDeviceKey = _cursor.isNull(_cursorIndexOfDeviceGuid) ? null : _cursor.getString(_cursorIndexOfDeviceGuid);
                            // Rows with a NULL device GUID skip the lookup and get a null device.
                            // In the a, a, null example the first two entries share the one Device
                            // loaded for a, and the third has none.
                            if (_tmpDeviceKey != null) {
                                _tmpDevice = (Device) $devicesByGuid.get(_tmpDeviceKey);
                            } else {
                                _tmpDevice = null;
                            }
                            _result.add(new DiaryEntryWithDevice(_tmpDiaryEntry, _tmpDevice));
                        }
                        List<DiaryEntryWithDevice> list = _result;
                        // Marked successful only after every row is mapped; an exception before
                        // this point makes endTransaction roll back instead of commit.
                        $database.setTransactionSuccessful();
                        return list;
                    } finally {
                        // The cursor is closed in the inner finally, so it is always closed before
                        // the transaction ends.
                        _cursor.close();
                    }
                } finally {
                    $database.endTransaction();
                }
            // Any kind other than 0 takes a single pass with no transaction and no device lookup,
            // yielding bare DiaryEntry objects.
            default:
                // The query call sits outside the try, so if it throws no cursor exists and
                // nothing needs closing.
                Cursor _cursor2 = DbQueryUtil.query($database, this.query, false);
                try {
                    int _cursorIndexOfDateLong2 = AppUtils.getColumnIndex(_cursor2, "date");
                    int _cursorIndexOfDiaryGuid2 = AppUtils.getColumnIndex(_cursor2, "diaryGUID");
                    int _cursorIndexOfDeviceGuid2 = AppUtils.getColumnIndex(_cursor2, "deviceGUID");
                    int _cursorIndexOfContent2 = AppUtils.getColumnIndex(_cursor2, "content");
                    int _cursorIndexOfRemoteStatus2 = AppUtils.getColumnIndex(_cursor2, "remoteStatus");
                    int _cursorIndexOfSourceId2 = AppUtils.getColumnIndex(_cursor2, "sourceId");
                    int _cursorIndexOfTitle2 = AppUtils.getColumnIndex(_cursor2, "title");
                    int _cursorIndexOfSyncGuid2 = AppUtils.getColumnIndex(_cursor2, "guid");
                    int _cursorIndexOfRemoteId2 = AppUtils.getColumnIndex(_cursor2, "remoteId");
                    int _cursorIndexOfServerChangeTag2 = AppUtils.getColumnIndex(_cursor2, "serverChangeTag");
                    int _cursorIndexOfCreatedLong2 = AppUtils.getColumnIndex(_cursor2, "created");
                    int _cursorIndexOfLastSyncedLong2 = AppUtils.getColumnIndex(_cursor2, "lastSynced");
                    int _cursorIndexOfLastUpdatedLong2 = AppUtils.getColumnIndex(_cursor2, "lastUpdated");
                    int _cursorIndexOfIsRemoved2 = AppUtils.getColumnIndex(_cursor2, "isRemoved");
                    int _cursorIndexOfIsResend2 = AppUtils.getColumnIndex(_cursor2, "isResend");
                    int _cursorIndexOfIsPhotoOnServerIsNewer2 = AppUtils.getColumnIndex(_cursor2, "isPhotoOnServerIsNewer");
                    int _cursorIndexOfPhotoLastUpdatedLong2 = AppUtils.getColumnIndex(_cursor2, "photoLastUpdated");
                    int _cursorIndexOfStalePhoto2 = AppUtils.getColumnIndex(_cursor2, "isPhotoStale");
                    int _cursorIndexOfImage2 = AppUtils.getColumnIndex(_cursor2, "imageData");
                    ArrayList<DiaryEntry> _result2 = new ArrayList<>(_cursor2.getCount());
                    // Each row is mapped with the same column rules as the kind 0 path: NULL
                    // becomes null, flags are non-zero checks, and timestamps go through
                    // SharedHelpers.fromEpochMillis.
                    while (_cursor2.moveToNext()) {
                        LocalDateTime _tmpUpdated = SharedHelpers.fromEpochMillis(_cursor2.isNull(_cursorIndexOfDateLong2) ? null : Long.valueOf(_cursor2.getLong(_cursorIndexOfDateLong2)));
                        String _tmpDiaryGuid2 = _cursor2.isNull(_cursorIndexOfDiaryGuid2) ? null : _cursor2.getString(_cursorIndexOfDiaryGuid2);
                        String _tmpDeviceGuid2 = _cursor2.isNull(_cursorIndexOfDeviceGuid2) ? null : _cursor2.getString(_cursorIndexOfDeviceGuid2);
                        String _tmpContent2 = _cursor2.isNull(_cursorIndexOfContent2) ? null : _cursor2.getString(_cursorIndexOfContent2);
                        int _tmpRemoteStatus2 = _cursor2.getInt(_cursorIndexOfRemoteStatus2);
                        Integer _tmpSourceId2 = _cursor2.isNull(_cursorIndexOfSourceId2) ? null : Integer.valueOf(_cursor2.getInt(_cursorIndexOfSourceId2));
                        String _tmpTitle2 = _cursor2.isNull(_cursorIndexOfTitle2) ? null : _cursor2.getString(_cursorIndexOfTitle2);
                        DiaryEntry di = new DiaryEntry(_tmpUpdated, _tmpDiaryGuid2, _tmpDeviceGuid2, _tmpContent2, _tmpRemoteStatus2, _tmpSourceId2, _tmpTitle2);
                        di.setGuid(_cursor2.isNull(_cursorIndexOfSyncGuid2) ? null : _cursor2.getString(_cursorIndexOfSyncGuid2));
                        di.remoteId = _cursor2.isNull(_cursorIndexOfRemoteId2) ? null : Integer.valueOf(_cursor2.getInt(_cursorIndexOfRemoteId2));
                        di.serverChangeTag = _cursor2.isNull(_cursorIndexOfServerChangeTag2) ? null : _cursor2.getString(_cursorIndexOfServerChangeTag2);
                        di.created = SharedHelpers.fromEpochMillis(_cursor2.isNull(_cursorIndexOfCreatedLong2) ? null : Long.valueOf(_cursor2.getLong(_cursorIndexOfCreatedLong2)));
                        di.lastSynced = SharedHelpers.fromEpochMillis(_cursor2.isNull(_cursorIndexOfLastSyncedLong2) ? null : Long.valueOf(_cursor2.getLong(_cursorIndexOfLastSyncedLong2)));
                        di.lastUpdated = SharedHelpers.fromEpochMillis(_cursor2.isNull(_cursorIndexOfLastUpdatedLong2) ? null : Long.valueOf(_cursor2.getLong(_cursorIndexOfLastUpdatedLong2)));
                        di.isRemoved = _cursor2.getInt(_cursorIndexOfIsRemoved2) != 0;
                        di.isResend = _cursor2.getInt(_cursorIndexOfIsResend2) != 0;
                        di.isPhotoOnServerIsNewer = _cursor2.getInt(_cursorIndexOfIsPhotoOnServerIsNewer2) != 0;
                        di.photoLastUpdated = SharedHelpers.fromEpochMillis(_cursor2.isNull(_cursorIndexOfPhotoLastUpdatedLong2) ? null : Long.valueOf(_cursor2.getLong(_cursorIndexOfPhotoLastUpdatedLong2)));
                        di.isPhotoStale = _cursor2.getInt(_cursorIndexOfStalePhoto2) != 0;
                        di.imageData = _cursor2.isNull(_cursorIndexOfImage2) ? null : _cursor2.getBlob(_cursorIndexOfImage2);
                        _result2.add(di);
                    }
                    List<DiaryEntry> list2 = _result2;
                    return list2;
                } finally {
                    // Runs whether mapping finishes or throws, after the return value has been
                    // computed.
                    _cursor2.close();
                }
        }
    }

    /**
     * Both branches release the query the same way, so every kind returns it to Room's pool. This
     * happens only when the garbage collector finalizes the object, not when call() returns.
     */
    @Override
    public final void finalize() {
        switch (this.kind) {
            case 0:
                this.query.release();
                return;
            default:
                this.query.release();
                return;
        }
    }
}
