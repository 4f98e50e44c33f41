/*
 * Runs a bound Room query against the database from a RecordRepository2 and returns one
 * AppointmentQuestionRecordWithDevice per result row, pairing each question record with its
 * Device. call() opens a transaction and walks the cursor twice. The first pass gathers the
 * distinct non-null deviceGUID values into a map and passes that map to dao.loadDevicesByGuid. The
 * second pass builds each record and looks its Device up in the same map. The RoomSQLiteQuery is
 * state shared between call(), which executes it, and finalize(), which releases it; queryKind
 * picks a switch branch in both methods, and the branches perform the same steps.
 */
package app.baby.records;

import app.util.AppUtils;
import androidx.room.util.CursorUtil;

import android.database.Cursor;

import androidx.collection.ArrayMap;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;

import com.obreno.apps.baby.model.BabyDatabase_Impl;

import app.database.Device;
import app.db.DbQueryUtil;
import app.support.SharedHelpers;

import java.time.LocalDateTime;
import java.util.ArrayList;
import java.util.concurrent.Callable;

/**
 * Implements the raw Callable type, so call() hands back its ArrayList of
 * AppointmentQuestionRecordWithDevice typed as Object and callers cast it; no result is kept
 * between runs, so each call() runs the query afresh.
 */
public final class QuestionListQuery implements Callable {
  /**
   * Branch selector read by call() and finalize(): 0 takes the first case, and every other value,
   * for example 1 or -1, falls to default.
   */
  public final int queryKind;

  /**
   * Source of the database through getCache() and of the device lookup through loadDevicesByGuid;
   * call() uses both on every run.
   */
  public final RecordRepository2 dao;

  /**
   * The query that call() runs through DbQueryUtil.query and that finalize() releases; it arrives
   * already built, and this class never binds arguments to it.
   */
  public final RoomSQLiteQuery _statement;

  /**
   * Keeps the arguments as passed with no checks, so a null dao or statement is not detected here;
   * no query work happens until call().
   */
  public QuestionListQuery(final RecordRepository2 dao, final RoomSQLiteQuery _statement,
      final int queryKind) {
    this.queryKind = queryKind;
    this.dao = dao;
    this._statement = _statement;
  }

  @Override
  public final Object call() {
    // Both branches open a transaction, collect device keys, load the devices, map every row and
    // mark success; they differ only in local variable names.
    switch (queryKind) {
      case 0:
        // The cast throws ClassCastException if dao.cache is any other RoomDatabase type,
        // before a transaction is opened.
        final RoomDatabase __db = (BabyDatabase_Impl) dao.getCache();
        // The query and the device load both run inside this transaction, and the outer finally
        // ends it on every exit after this point.
        __db.beginTransaction();
        try {
          final Cursor _cursorWrapper;
          // The cursor is owned by this method: the inner finally closes it, and that happens
          // before the outer finally ends the transaction.
          _cursorWrapper = DbQueryUtil.query(__db, _statement, true);
          try {
            final int _cursorIndexOfFlagged;
            // Every column index is looked up by name once, before any row is read, so the loops
            // access fields by position; isCompleted later becomes the record's flagged value.
            _cursorIndexOfFlagged = AppUtils.getColumnIndexOrThrow(_cursorWrapper, "isCompleted");
            final int _cursorIndexOfTitle;
            // The question column supplies the record's title.
            _cursorIndexOfTitle = AppUtils.getColumnIndexOrThrow(_cursorWrapper, "question");
            final int _cursorIndexOfChildGUID;
            _cursorIndexOfChildGUID = AppUtils.getColumnIndexOrThrow(_cursorWrapper, "childGUID");
            final int _cursorIndexOfDeviceGUID;
            _cursorIndexOfDeviceGUID = AppUtils.getColumnIndexOrThrow(_cursorWrapper, "deviceGUID");
            final int _cursorIndexOfDamaged;
            // _cursorIndexOfDamaged holds the position of the date column, whose value becomes
            // record.date.
            _cursorIndexOfDamaged = AppUtils.getColumnIndexOrThrow(_cursorWrapper, "date");
            final int _cursorIndexOfNotes;
            _cursorIndexOfNotes = AppUtils.getColumnIndexOrThrow(_cursorWrapper, "notes");
            final int _cursorIndexOfIsPrimaryRecord;
            // isPrimaryRecord, isRemoved, isResend, isPhotoOnServerIsNewer and isPhotoStale are
            // integer columns turned into booleans during mapping by comparing with 0.
            _cursorIndexOfIsPrimaryRecord = AppUtils.getColumnIndexOrThrow(_cursorWrapper, "isPrimaryRecord");
            final int _cursorIndexOfRecordType;
            _cursorIndexOfRecordType = AppUtils.getColumnIndexOrThrow(_cursorWrapper, "recordType");
            final int _cursorIndexOfRemoteStatus;
            _cursorIndexOfRemoteStatus = AppUtils.getColumnIndexOrThrow(_cursorWrapper, "remoteStatus");
            final int _cursorIndexOfGuid;
            _cursorIndexOfGuid = AppUtils.getColumnIndexOrThrow(_cursorWrapper, "guid");
            final int _cursorIndexOfRemoteId;
            _cursorIndexOfRemoteId = AppUtils.getColumnIndexOrThrow(_cursorWrapper, "remoteId");
            final int _cursorIndexOfServerChangeTag;
            _cursorIndexOfServerChangeTag = AppUtils.getColumnIndexOrThrow(_cursorWrapper, "serverChangeTag");
            final int _cursorIndexOfCreated;
            _cursorIndexOfCreated = AppUtils.getColumnIndexOrThrow(_cursorWrapper, "created");
            final int _cursorIndexOfLastSynced;
            _cursorIndexOfLastSynced = AppUtils.getColumnIndexOrThrow(_cursorWrapper, "lastSynced");
            final int _cursorIndexOfLastUpdated;
            _cursorIndexOfLastUpdated = AppUtils.getColumnIndexOrThrow(_cursorWrapper, "lastUpdated");
            final int _cursorIndexOfRemoved;
            _cursorIndexOfRemoved = AppUtils.getColumnIndexOrThrow(_cursorWrapper, "isRemoved");
            final int _cursorIndexOfResendRequested;
            _cursorIndexOfResendRequested = AppUtils.getColumnIndexOrThrow(_cursorWrapper, "isResend");
            final int _cursorIndexOfPhotoOnServerNewer;
            _cursorIndexOfPhotoOnServerNewer = AppUtils.getColumnIndexOrThrow(_cursorWrapper, "isPhotoOnServerIsNewer");
            final int _cursorIndexOfPhotoLastUpdated;
            _cursorIndexOfPhotoLastUpdated = AppUtils.getColumnIndexOrThrow(_cursorWrapper, "photoLastUpdated");
            final int _cursorIndexOfPhotoStale;
            _cursorIndexOfPhotoStale = AppUtils.getColumnIndexOrThrow(_cursorWrapper, "isPhotoStale");
            final int _cursorIndexOfImageData;
            // imageData is the only column read with getBlob; the others are read with getInt,
            // getLong or getString.
            _cursorIndexOfImageData = AppUtils.getColumnIndexOrThrow(_cursorWrapper, "imageData");
            final ArrayMap<String, Device> _collectionDevice;
            // Maps each device GUID to a null placeholder; ArrayMap holds one entry per key, so
            // deviceGUID values a, a, null, b across four rows leave two keys, a and b, and the
            // null row adds nothing.
            _collectionDevice = new ArrayMap<String, Device>(0);
            // Collect the device keys first so the related devices are loaded in one pass.
            while (_cursorWrapper.moveToNext()) {
              final String _tmpKey;
              if (_cursorWrapper.isNull(_cursorIndexOfDeviceGUID)) {
                _tmpKey = null;
              } else {
                _tmpKey = _cursorWrapper.getString(_cursorIndexOfDeviceGUID);
              }
              // Rows with a NULL deviceGUID contribute no key, which is why they later get a null
              // Device without any lookup.
              if (_tmpKey != null) {
                _collectionDevice.put(_tmpKey, null);
              }
            }
            // Moves back before the first row; without this the first moveToNext of the mapping
            // loop would return false after the key pass, and call() would return an empty list.
            _cursorWrapper.moveToPosition(-1);
            // Runs once with every key gathered, before any record is built; the mapping loop
            // later reads back whatever value this call leaves under each key, and a key still
            // mapped to null yields a null Device.
            dao.loadDevicesByGuid(_collectionDevice);
            // Sized to the row count because every row adds exactly one item, in cursor order;
            // with zero rows both loops do nothing and an empty list is returned, not null.
            final ArrayList<AppointmentQuestionRecordWithDevice> _result = new ArrayList<AppointmentQuestionRecordWithDevice>(_cursorWrapper.getCount());
            while (_cursorWrapper.moveToNext()) {
              final String _tmpChildGUID;
              if (_cursorWrapper.isNull(_cursorIndexOfChildGUID)) {
                _tmpChildGUID = null;
              } else {
                _tmpChildGUID = _cursorWrapper.getString(_cursorIndexOfChildGUID);
              }
              final String _tmpDeviceGUID;
              if (_cursorWrapper.isNull(_cursorIndexOfDeviceGUID)) {
                _tmpDeviceGUID = null;
              } else {
                _tmpDeviceGUID = _cursorWrapper.getString(_cursorIndexOfDeviceGUID);
              }
              final AppointmentQuestionRecord _tmpRecord;
              // Only childGUID and deviceGUID go through the constructor, and either may be null;
              // every later column is assigned to a field of this record.
              _tmpRecord = new AppointmentQuestionRecord(_tmpChildGUID,_tmpDeviceGUID);
              final boolean _tmpFlagged;
              final int _tmp;
              _tmp = _cursorWrapper.getInt(_cursorIndexOfFlagged);
              // Any non-zero value counts as true: stored values 1 or 5 give true, 0 gives false.
              _tmpFlagged = _tmp != 0;
              _tmpRecord.flagged = _tmpFlagged;
              final String _tmpTitle;
              if (_cursorWrapper.isNull(_cursorIndexOfTitle)) {
                _tmpTitle = null;
              } else {
                _tmpTitle = _cursorWrapper.getString(_cursorIndexOfTitle);
              }
              _tmpRecord.title = _tmpTitle;
              final LocalDateTime _tmpDate;
              final Long _tmp_1;
              // A SQL NULL date becomes a null Long instead of being read with getLong, so
              // fromEpochMillis receives null rather than 0; a stored value such as 1000 is passed
              // as-is.
              if (_cursorWrapper.isNull(_cursorIndexOfDamaged)) {
                _tmp_1 = null;
              } else {
                _tmp_1 = _cursorWrapper.getLong(_cursorIndexOfDamaged);
              }
              _tmpDate = SharedHelpers.fromEpochMillis(_tmp_1);
              _tmpRecord.date = _tmpDate;
              final String _tmpNotes;
              if (_cursorWrapper.isNull(_cursorIndexOfNotes)) {
                _tmpNotes = null;
              } else {
                _tmpNotes = _cursorWrapper.getString(_cursorIndexOfNotes);
              }
              _tmpRecord.notes = _tmpNotes;
              final boolean _tmpPrimaryRecord;
              final int _tmp_2;
              _tmp_2 = _cursorWrapper.getInt(_cursorIndexOfIsPrimaryRecord);
              _tmpPrimaryRecord = _tmp_2 != 0;
              _tmpRecord.isPrimaryRecord = _tmpPrimaryRecord;
              final int _tmpRecordType;
              // recordType and remoteStatus are read straight into int fields with no NULL check,
              // unlike the nullable columns around them.
              _tmpRecordType = _cursorWrapper.getInt(_cursorIndexOfRecordType);
              _tmpRecord.recordType = _tmpRecordType;
              final int _tmpRemoteStatus;
              _tmpRemoteStatus = _cursorWrapper.getInt(_cursorIndexOfRemoteStatus);
              _tmpRecord.remoteStatus = _tmpRemoteStatus;
              final String _tmpGuid;
              if (_cursorWrapper.isNull(_cursorIndexOfGuid)) {
                _tmpGuid = null;
              } else {
                _tmpGuid = _cursorWrapper.getString(_cursorIndexOfGuid);
              }
              // The guid string goes through setGuid rather than a direct field write, and is null
              // when the column is NULL.
              _tmpRecord.setGuid(_tmpGuid);
              final Integer _tmpRemoteId;
              // A boxed Integer keeps a NULL remoteId as null, distinct from a stored id of 0.
              if (_cursorWrapper.isNull(_cursorIndexOfRemoteId)) {
                _tmpRemoteId = null;
              } else {
                _tmpRemoteId = _cursorWrapper.getInt(_cursorIndexOfRemoteId);
              }
              _tmpRecord.remoteId = _tmpRemoteId;
              final String _tmpServerChangeTag;
              if (_cursorWrapper.isNull(_cursorIndexOfServerChangeTag)) {
                _tmpServerChangeTag = null;
              } else {
                _tmpServerChangeTag = _cursorWrapper.getString(_cursorIndexOfServerChangeTag);
              }
              _tmpRecord.serverChangeTag = _tmpServerChangeTag;
              final LocalDateTime _tmpCreated;
              final Long _tmp_3;
              // created, lastSynced, lastUpdated and photoLastUpdated follow the same pattern as
              // date: NULL stays a null Long, and the value then goes through fromEpochMillis.
              if (_cursorWrapper.isNull(_cursorIndexOfCreated)) {
                _tmp_3 = null;
              } else {
                _tmp_3 = _cursorWrapper.getLong(_cursorIndexOfCreated);
              }
              _tmpCreated = SharedHelpers.fromEpochMillis(_tmp_3);
              _tmpRecord.created = _tmpCreated;
              final LocalDateTime _tmpLastSynced;
              final Long _tmp_4;
              if (_cursorWrapper.isNull(_cursorIndexOfLastSynced)) {
                _tmp_4 = null;
              } else {
                _tmp_4 = _cursorWrapper.getLong(_cursorIndexOfLastSynced);
              }
              _tmpLastSynced = SharedHelpers.fromEpochMillis(_tmp_4);
              _tmpRecord.lastSynced = _tmpLastSynced;
              final LocalDateTime _tmpLastUpdated;
              final Long _tmp_5;
              if (_cursorWrapper.isNull(_cursorIndexOfLastUpdated)) {
                _tmp_5 = null;
              } else {
                _tmp_5 = _cursorWrapper.getLong(_cursorIndexOfLastUpdated);
              }
              _tmpLastUpdated = SharedHelpers.fromEpochMillis(_tmp_5);
              _tmpRecord.lastUpdated = _tmpLastUpdated;
              final boolean _tmpRemoved;
              final int _tmp_6;
              _tmp_6 = _cursorWrapper.getInt(_cursorIndexOfRemoved);
              // Example of the conversion: isRemoved stored as 0 leaves the record not removed,
              // and 1 marks it removed.
              _tmpRemoved = _tmp_6 != 0;
              _tmpRecord.isRemoved = _tmpRemoved;
              final boolean _tmpResendRequested;
              final int _tmp_7;
              _tmp_7 = _cursorWrapper.getInt(_cursorIndexOfResendRequested);
              _tmpResendRequested = _tmp_7 != 0;
              _tmpRecord.isResend = _tmpResendRequested;
              final boolean _tmpPhotoOnServerNewer;
              final int _tmp_8;
              _tmp_8 = _cursorWrapper.getInt(_cursorIndexOfPhotoOnServerNewer);
              _tmpPhotoOnServerNewer = _tmp_8 != 0;
              _tmpRecord.isPhotoOnServerIsNewer = _tmpPhotoOnServerNewer;
              final LocalDateTime _tmpPhotoLastUpdated;
              final Long _tmp_9;
              if (_cursorWrapper.isNull(_cursorIndexOfPhotoLastUpdated)) {
                _tmp_9 = null;
              } else {
                _tmp_9 = _cursorWrapper.getLong(_cursorIndexOfPhotoLastUpdated);
              }
              _tmpPhotoLastUpdated = SharedHelpers.fromEpochMillis(_tmp_9);
              _tmpRecord.photoLastUpdated = _tmpPhotoLastUpdated;
              final boolean _tmpPhotoStale;
              final int _tmp_10;
              _tmp_10 = _cursorWrapper.getInt(_cursorIndexOfPhotoStale);
              _tmpPhotoStale = _tmp_10 != 0;
              _tmpRecord.isPhotoStale = _tmpPhotoStale;
              final byte[] _tmpImageData;
              // A NULL imageData leaves the record's imageData null; otherwise getBlob supplies
              // the stored bytes.
              if (_cursorWrapper.isNull(_cursorIndexOfImageData)) {
                _tmpImageData = null;
              } else {
                _tmpImageData = _cursorWrapper.getBlob(_cursorIndexOfImageData);
              }
              _tmpRecord.imageData = _tmpImageData;
              final String _tmpKey_1;
              // deviceGUID is read again for the lookup; it is the same value the key pass saw on
              // this row, so a non-null key here was put into the map during that pass.
              if (_cursorWrapper.isNull(_cursorIndexOfDeviceGUID)) {
                _tmpKey_1 = null;
              } else {
                _tmpKey_1 = _cursorWrapper.getString(_cursorIndexOfDeviceGUID);
              }
              final Device _tmpDevice;
              if (_tmpKey_1 != null) {
                // Returns the Device stored under this key, or null if the placeholder was never
                // replaced.
                _tmpDevice = _collectionDevice.get(_tmpKey_1);
              } else {
                _tmpDevice = null;
              }
              final AppointmentQuestionRecordWithDevice _item;
              // The Device is null either when the row has no deviceGUID or when the map still
              // holds null for its key.
              _item = new AppointmentQuestionRecordWithDevice(_tmpRecord,_tmpDevice);
              _result.add(_item);
            }
            // Reached only after every row is mapped; an exception earlier skips it, so
            // endTransaction closes the transaction without it being marked successful.
            __db.setTransactionSuccessful();
            // The list is handed back after the inner finally closes the cursor and the outer one
            // ends the transaction; the rows are already copied into records, so closing the
            // cursor does not affect them.
            return _result;
          } finally {
            // Runs on success and on failure, and before endTransaction because this try is nested
            // inside the transaction's try.
            _cursorWrapper.close();
          }
        } finally {
          // Runs on every exit once beginTransaction has returned, including exceptions from the
          // query, the column lookups or the device load.
          __db.endTransaction();
        }
      // Taken for any queryKind other than 0; the steps match case 0 with _1-suffixed names, so
      // keeping both results alike needs the same edit in both branches.
      default:
        // The same cast applies here and throws if dao.cache is not a BabyDatabase_Impl.
        final RoomDatabase __db_1 = (BabyDatabase_Impl) dao.getCache();
        // As in case 0, this transaction spans the query, the device load and the mapping.
        __db_1.beginTransaction();
        try {
          final Cursor _cursorWrapper_1;
          // This cursor belongs to the default branch and is closed by its own inner finally
          // before the transaction on __db_1 ends.
          _cursorWrapper_1 = DbQueryUtil.query(__db_1, _statement, true);
          try {
            final int _cursorIndexOfFlagged_1;
            // The same column names as case 0 are looked up, so the same statement yields
            // identically mapped records in either branch.
            _cursorIndexOfFlagged_1 = AppUtils.getColumnIndexOrThrow(_cursorWrapper_1, "isCompleted");
            final int _cursorIndexOfTitle_1;
            _cursorIndexOfTitle_1 = AppUtils.getColumnIndexOrThrow(_cursorWrapper_1, "question");
            final int _cursorIndexOfChildGUID_1;
            _cursorIndexOfChildGUID_1 = AppUtils.getColumnIndexOrThrow(_cursorWrapper_1, "childGUID");
            final int _cursorIndexOfDeviceGUID_1;
            _cursorIndexOfDeviceGUID_1 = AppUtils.getColumnIndexOrThrow(_cursorWrapper_1, "deviceGUID");
            final int _cursorIndexOfDamaged_1;
            _cursorIndexOfDamaged_1 = AppUtils.getColumnIndexOrThrow(_cursorWrapper_1, "date");
            final int _cursorIndexOfNotes_1;
            _cursorIndexOfNotes_1 = AppUtils.getColumnIndexOrThrow(_cursorWrapper_1, "notes");
            final int _cursorIndexOfIsPrimaryRecord_1;
            _cursorIndexOfIsPrimaryRecord_1 = AppUtils.getColumnIndexOrThrow(_cursorWrapper_1, "isPrimaryRecord");
            final int _cursorIndexOfRecordType_1;
            _cursorIndexOfRecordType_1 = AppUtils.getColumnIndexOrThrow(_cursorWrapper_1, "recordType");
            final int _cursorIndexOfRemoteStatus_1;
            _cursorIndexOfRemoteStatus_1 = AppUtils.getColumnIndexOrThrow(_cursorWrapper_1, "remoteStatus");
            final int _cursorIndexOfGuid_1;
            _cursorIndexOfGuid_1 = AppUtils.getColumnIndexOrThrow(_cursorWrapper_1, "guid");
            final int _cursorIndexOfRemoteId_1;
            _cursorIndexOfRemoteId_1 = AppUtils.getColumnIndexOrThrow(_cursorWrapper_1, "remoteId");
            final int _cursorIndexOfServerChangeTag_1;
            _cursorIndexOfServerChangeTag_1 = AppUtils.getColumnIndexOrThrow(_cursorWrapper_1, "serverChangeTag");
            final int _cursorIndexOfCreated_1;
            _cursorIndexOfCreated_1 = AppUtils.getColumnIndexOrThrow(_cursorWrapper_1, "created");
            final int _cursorIndexOfLastSynced_1;
            _cursorIndexOfLastSynced_1 = AppUtils.getColumnIndexOrThrow(_cursorWrapper_1, "lastSynced");
            final int _cursorIndexOfLastUpdated_1;
            _cursorIndexOfLastUpdated_1 = AppUtils.getColumnIndexOrThrow(_cursorWrapper_1, "lastUpdated");
            final int _cursorIndexOfRemoved_1;
            _cursorIndexOfRemoved_1 = AppUtils.getColumnIndexOrThrow(_cursorWrapper_1, "isRemoved");
            final int _cursorIndexOfResendRequested_1;
            _cursorIndexOfResendRequested_1 = AppUtils.getColumnIndexOrThrow(_cursorWrapper_1, "isResend");
            final int _cursorIndexOfPhotoOnServerNewer_1;
            _cursorIndexOfPhotoOnServerNewer_1 = AppUtils.getColumnIndexOrThrow(_cursorWrapper_1, "isPhotoOnServerIsNewer");
            final int _cursorIndexOfPhotoLastUpdated_1;
            _cursorIndexOfPhotoLastUpdated_1 = AppUtils.getColumnIndexOrThrow(_cursorWrapper_1, "photoLastUpdated");
            final int _cursorIndexOfPhotoStale_1;
            _cursorIndexOfPhotoStale_1 = AppUtils.getColumnIndexOrThrow(_cursorWrapper_1, "isPhotoStale");
            final int _cursorIndexOfImageData_1;
            _cursorIndexOfImageData_1 = AppUtils.getColumnIndexOrThrow(_cursorWrapper_1, "imageData");
            final ArrayMap<String, Device> _collectionDevice_1;
            // Filled with one null-valued entry per distinct non-null deviceGUID, just like the
            // map in case 0.
            _collectionDevice_1 = new ArrayMap<String, Device>(0);
            while (_cursorWrapper_1.moveToNext()) {
              final String _tmpKey_2;
              if (_cursorWrapper_1.isNull(_cursorIndexOfDeviceGUID_1)) {
                _tmpKey_2 = null;
              } else {
                _tmpKey_2 = _cursorWrapper_1.getString(_cursorIndexOfDeviceGUID_1);
              }
              if (_tmpKey_2 != null) {
                _collectionDevice_1.put(_tmpKey_2, null);
              }
            }
            // Rewinds before the second loop; skipping it would leave the cursor after the last
            // row and _result_1 empty.
            _cursorWrapper_1.moveToPosition(-1);
            // Receives the full key set before mapping starts, so each distinct GUID is passed
            // once even when many rows share it.
            dao.loadDevicesByGuid(_collectionDevice_1);
            // Capacity is the row count; for example, 3 rows give three items in the order the
            // cursor returns them.
            final ArrayList<AppointmentQuestionRecordWithDevice> _result_1 = new ArrayList<AppointmentQuestionRecordWithDevice>(_cursorWrapper_1.getCount());
            while (_cursorWrapper_1.moveToNext()) {
              final String _tmpChildGUID_1;
              if (_cursorWrapper_1.isNull(_cursorIndexOfChildGUID_1)) {
                _tmpChildGUID_1 = null;
              } else {
                _tmpChildGUID_1 = _cursorWrapper_1.getString(_cursorIndexOfChildGUID_1);
              }
              final String _tmpDeviceGUID_1;
              if (_cursorWrapper_1.isNull(_cursorIndexOfDeviceGUID_1)) {
                _tmpDeviceGUID_1 = null;
              } else {
                _tmpDeviceGUID_1 = _cursorWrapper_1.getString(_cursorIndexOfDeviceGUID_1);
              }
              final AppointmentQuestionRecord _tmpRecord_1;
              // The constructor receives the two GUIDs; the fields below are filled from the same
              // columns, in the same order, as in case 0.
              _tmpRecord_1 = new AppointmentQuestionRecord(_tmpChildGUID_1,_tmpDeviceGUID_1);
              final boolean _tmpFlagged_1;
              final int _tmp_11;
              _tmp_11 = _cursorWrapper_1.getInt(_cursorIndexOfFlagged_1);
              // Worked example: isCompleted stored as 2 gives flagged true, as any non-zero value
              // does.
              _tmpFlagged_1 = _tmp_11 != 0;
              _tmpRecord_1.flagged = _tmpFlagged_1;
              final String _tmpTitle_1;
              if (_cursorWrapper_1.isNull(_cursorIndexOfTitle_1)) {
                _tmpTitle_1 = null;
              } else {
                _tmpTitle_1 = _cursorWrapper_1.getString(_cursorIndexOfTitle_1);
              }
              _tmpRecord_1.title = _tmpTitle_1;
              final LocalDateTime _tmpDate_1;
              final Long _tmp_12;
              // NULL in the date column stays null here too, so fromEpochMillis gets null instead
              // of 0 for a missing date.
              if (_cursorWrapper_1.isNull(_cursorIndexOfDamaged_1)) {
                _tmp_12 = null;
              } else {
                _tmp_12 = _cursorWrapper_1.getLong(_cursorIndexOfDamaged_1);
              }
              _tmpDate_1 = SharedHelpers.fromEpochMillis(_tmp_12);
              _tmpRecord_1.date = _tmpDate_1;
              final String _tmpNotes_1;
              if (_cursorWrapper_1.isNull(_cursorIndexOfNotes_1)) {
                _tmpNotes_1 = null;
              } else {
                _tmpNotes_1 = _cursorWrapper_1.getString(_cursorIndexOfNotes_1);
              }
              _tmpRecord_1.notes = _tmpNotes_1;
              final boolean _tmpPrimaryRecord_1;
              final int _tmp_13;
              _tmp_13 = _cursorWrapper_1.getInt(_cursorIndexOfIsPrimaryRecord_1);
              _tmpPrimaryRecord_1 = _tmp_13 != 0;
              _tmpRecord_1.isPrimaryRecord = _tmpPrimaryRecord_1;
              final int _tmpRecordType_1;
              _tmpRecordType_1 = _cursorWrapper_1.getInt(_cursorIndexOfRecordType_1);
              _tmpRecord_1.recordType = _tmpRecordType_1;
              final int _tmpRemoteStatus_1;
              _tmpRemoteStatus_1 = _cursorWrapper_1.getInt(_cursorIndexOfRemoteStatus_1);
              _tmpRecord_1.remoteStatus = _tmpRemoteStatus_1;
              final String _tmpGuid_1;
              if (_cursorWrapper_1.isNull(_cursorIndexOfGuid_1)) {
                _tmpGuid_1 = null;
              } else {
                _tmpGuid_1 = _cursorWrapper_1.getString(_cursorIndexOfGuid_1);
              }
              _tmpRecord_1.setGuid(_tmpGuid_1);
              final Integer _tmpRemoteId_1;
              // A NULL remoteId gives null and a stored 42 gives 42; a primitive int could not
              // keep NULL apart from 0.
              if (_cursorWrapper_1.isNull(_cursorIndexOfRemoteId_1)) {
                _tmpRemoteId_1 = null;
              } else {
                _tmpRemoteId_1 = _cursorWrapper_1.getInt(_cursorIndexOfRemoteId_1);
              }
              _tmpRecord_1.remoteId = _tmpRemoteId_1;
              final String _tmpServerChangeTag_1;
              if (_cursorWrapper_1.isNull(_cursorIndexOfServerChangeTag_1)) {
                _tmpServerChangeTag_1 = null;
              } else {
                _tmpServerChangeTag_1 = _cursorWrapper_1.getString(_cursorIndexOfServerChangeTag_1);
              }
              _tmpRecord_1.serverChangeTag = _tmpServerChangeTag_1;
              final LocalDateTime _tmpCreated_1;
              final Long _tmp_14;
              if (_cursorWrapper_1.isNull(_cursorIndexOfCreated_1)) {
                _tmp_14 = null;
              } else {
                _tmp_14 = _cursorWrapper_1.getLong(_cursorIndexOfCreated_1);
              }
              _tmpCreated_1 = SharedHelpers.fromEpochMillis(_tmp_14);
              _tmpRecord_1.created = _tmpCreated_1;
              final LocalDateTime _tmpLastSynced_1;
              final Long _tmp_15;
              if (_cursorWrapper_1.isNull(_cursorIndexOfLastSynced_1)) {
                _tmp_15 = null;
              } else {
                _tmp_15 = _cursorWrapper_1.getLong(_cursorIndexOfLastSynced_1);
              }
              _tmpLastSynced_1 = SharedHelpers.fromEpochMillis(_tmp_15);
              _tmpRecord_1.lastSynced = _tmpLastSynced_1;
              final LocalDateTime _tmpLastUpdated_1;
              final Long _tmp_16;
              if (_cursorWrapper_1.isNull(_cursorIndexOfLastUpdated_1)) {
                _tmp_16 = null;
              } else {
                _tmp_16 = _cursorWrapper_1.getLong(_cursorIndexOfLastUpdated_1);
              }
              _tmpLastUpdated_1 = SharedHelpers.fromEpochMillis(_tmp_16);
              _tmpRecord_1.lastUpdated = _tmpLastUpdated_1;
              final boolean _tmpRemoved_1;
              final int _tmp_17;
              _tmp_17 = _cursorWrapper_1.getInt(_cursorIndexOfRemoved_1);
              // isRemoved stored as 0 gives false, and any other value gives true.
              _tmpRemoved_1 = _tmp_17 != 0;
              _tmpRecord_1.isRemoved = _tmpRemoved_1;
              final boolean _tmpResendRequested_1;
              final int _tmp_18;
              _tmp_18 = _cursorWrapper_1.getInt(_cursorIndexOfResendRequested_1);
              _tmpResendRequested_1 = _tmp_18 != 0;
              _tmpRecord_1.isResend = _tmpResendRequested_1;
              final boolean _tmpPhotoOnServerNewer_1;
              final int _tmp_19;
              _tmp_19 = _cursorWrapper_1.getInt(_cursorIndexOfPhotoOnServerNewer_1);
              _tmpPhotoOnServerNewer_1 = _tmp_19 != 0;
              _tmpRecord_1.isPhotoOnServerIsNewer = _tmpPhotoOnServerNewer_1;
              final LocalDateTime _tmpPhotoLastUpdated_1;
              final Long _tmp_20;
              if (_cursorWrapper_1.isNull(_cursorIndexOfPhotoLastUpdated_1)) {
                _tmp_20 = null;
              } else {
                _tmp_20 = _cursorWrapper_1.getLong(_cursorIndexOfPhotoLastUpdated_1);
              }
              _tmpPhotoLastUpdated_1 = SharedHelpers.fromEpochMillis(_tmp_20);
              _tmpRecord_1.photoLastUpdated = _tmpPhotoLastUpdated_1;
              final boolean _tmpPhotoStale_1;
              final int _tmp_21;
              _tmp_21 = _cursorWrapper_1.getInt(_cursorIndexOfPhotoStale_1);
              _tmpPhotoStale_1 = _tmp_21 != 0;
              _tmpRecord_1.isPhotoStale = _tmpPhotoStale_1;
              final byte[] _tmpImageData_1;
              // NULL imageData leaves the field null; any stored blob is assigned as getBlob
              // returns it.
              if (_cursorWrapper_1.isNull(_cursorIndexOfImageData_1)) {
                _tmpImageData_1 = null;
              } else {
                _tmpImageData_1 = _cursorWrapper_1.getBlob(_cursorIndexOfImageData_1);
              }
              _tmpRecord_1.imageData = _tmpImageData_1;
              final String _tmpKey_3;
              if (_cursorWrapper_1.isNull(_cursorIndexOfDeviceGUID_1)) {
                _tmpKey_3 = null;
              } else {
                _tmpKey_3 = _cursorWrapper_1.getString(_cursorIndexOfDeviceGUID_1);
              }
              final Device _tmpDevice_1;
              if (_tmpKey_3 != null) {
                // Looks up the Device stored for this row's key; a key the device load left unset
                // returns the null placeholder.
                _tmpDevice_1 = _collectionDevice_1.get(_tmpKey_3);
              } else {
                _tmpDevice_1 = null;
              }
              final AppointmentQuestionRecordWithDevice _item_1;
              // Each row yields one item here whether or not its Device is null, so no row is
              // dropped.
              _item_1 = new AppointmentQuestionRecordWithDevice(_tmpRecord_1,_tmpDevice_1);
              _result_1.add(_item_1);
            }
            // Marks the transaction successful only after the whole cursor is mapped.
            __db_1.setTransactionSuccessful();
            // Returned as Object; for the same statement the contents match what case 0 would
            // produce.
            return _result_1;
          } finally {
            // Closes this branch's cursor on every exit from the mapping try.
            _cursorWrapper_1.close();
          }
        } finally {
          // Ends the transaction; if the success mark was not reached, the work is rolled back
          // rather than committed.
          __db_1.endTransaction();
        }
    }
  }

  // Releases the bound query once this callable is collected.
  @Override
  public final void finalize() {
    // Both branches release the same _statement, so the outcome does not depend on queryKind.
    switch (queryKind) {
      case 0:
        _statement.release();
        return;
      default:
        _statement.release();
        return;
    }
  }
}
