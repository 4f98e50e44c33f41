/*
 * Loads the rows of an activity-record query and pairs each row's ActivityRecord with the Device
 * named by its deviceGUID. A DAO builds a RecordQuery around a prepared RoomSQLiteQuery. call()
 * runs the query inside a database transaction and reads the cursor twice: first to collect the
 * distinct device GUIDs and hand them to the owner's loadDevices, then to map every column into a
 * record. It returns a list of ActivityRecordWithDevice. The query is released in finalize, so it
 * stays usable for every call made while the task lives. Each of the three kind branches runs the
 * same mapping.
 */
package app.baby.feeding;

import app.util.AppUtils;
import androidx.room.util.CursorUtil;

import android.database.Cursor;

import androidx.collection.ArrayMap;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.DBUtil;

import app.database.Device;
import app.support.SharedHelpers;

import com.obreno.apps.baby.model.BabyDatabase_Impl;

import java.util.ArrayList;
import java.util.concurrent.Callable;

/**
 * Raw Callable, so the returned ArrayList's element type is not checked by the compiler; each
 * element it holds is an ActivityRecordWithDevice.
 */
public final class RecordQuery implements Callable {
   /**
    * Picks a branch in call and finalize: 0, 1 and any other value each have one. Every branch
    * does the same work, so this value changes no result.
    */
   public final int kind;
   /**
    * Supplies the database through getSource and the loadDevices call that receives the GUID map
    * between the two cursor passes.
    */
   public final ActivityRecordDao owner;
   /**
    * Prepared statement run by every call; this class releases it only in finalize, so a single
    * task may run it more than once.
    */
   public final RoomSQLiteQuery query;

   public RecordQuery(ActivityRecordDao owner, RoomSQLiteQuery query, int kind) {
      this.kind = kind;
      this.owner = owner;
      this.query = query;
   }

   /**
    * Releases the query when the task is finalized. All three cases do the same, so kind never
    * changes cleanup. RoomSQLiteQuery.release returns the statement to Room's shared query pool,
    * after which this task must not run it again.
    */
   @Override
   public final void finalize() {
      switch (this.kind) {
      case 0:
         this.query.release();
         break;
      case 1:
         this.query.release();
         break;
      default:
         this.query.release();
      }
   }

   /**
    * Runs the query and builds the result list with the same body for every kind. An exception
    * from the query or from any row skips setTransactionSuccessful, so endTransaction ends the
    * transaction unmarked and the exception propagates to the caller.
    */
   @Override
   public final Object call() {
      switch (this.kind) {
      case 0: {
         final ActivityRecordDao dao = this.owner;
         // The transaction begins before the query, so the record rows and the device lookup done
         // by loadDevices both run inside it on this thread.
         final RoomDatabase db = (BabyDatabase_Impl) dao.getSource();
         db.beginTransaction();
         ArrayList result;
         try {
            // This branch owns the cursor: the inner finally closes it on success and on failure,
            // before the outer finally ends the transaction.
            final Cursor cursor = DBUtil.query(db, this.query, true);
            try {
               // Each column index is resolved by name once, before any row is read, so the loops
               // use plain int positions. The order of columns in the SQL does not matter, only
               // their names.
               final int durationIndex = AppUtils.getColumnIndexOrThrow(cursor, "duration");
               final int nameIndex = AppUtils.getColumnIndexOrThrow(cursor, "name");
               final int childGuidIndex = AppUtils.getColumnIndexOrThrow(cursor, "childGUID");
               final int deviceGuidIndex = AppUtils.getColumnIndexOrThrow(cursor, "deviceGUID");
               final int dateIndex = AppUtils.getColumnIndexOrThrow(cursor, "date");
               final int notesIndex = AppUtils.getColumnIndexOrThrow(cursor, "notes");
               final int primaryRecordIndex = AppUtils.getColumnIndexOrThrow(cursor, "isPrimaryRecord");
               final int recordTypeIndex = AppUtils.getColumnIndexOrThrow(cursor, "recordType");
               final int remoteStatusIndex = AppUtils.getColumnIndexOrThrow(cursor, "remoteStatus");
               final int guidIndex = AppUtils.getColumnIndexOrThrow(cursor, "guid");
               final int remoteIdIndex = AppUtils.getColumnIndexOrThrow(cursor, "remoteId");
               final int serverChangeTagIndex = AppUtils.getColumnIndexOrThrow(cursor, "serverChangeTag");
               final int createdIndex = AppUtils.getColumnIndexOrThrow(cursor, "created");
               final int lastSyncedIndex = AppUtils.getColumnIndexOrThrow(cursor, "lastSynced");
               final int lastUpdatedIndex = AppUtils.getColumnIndexOrThrow(cursor, "lastUpdated");
               final int removedIndex = AppUtils.getColumnIndexOrThrow(cursor, "isRemoved");
               final int resendIndex = AppUtils.getColumnIndexOrThrow(cursor, "isResend");
               final int photoOnServerIsNewerIndex = AppUtils.getColumnIndexOrThrow(cursor, "isPhotoOnServerIsNewer");
               final int photoLastUpdatedIndex = AppUtils.getColumnIndexOrThrow(cursor, "photoLastUpdated");
               final int photoStaleIndex = AppUtils.getColumnIndexOrThrow(cursor, "isPhotoStale");
               final int imageDataIndex = AppUtils.getColumnIndexOrThrow(cursor, "imageData");
               // Keys are device GUIDs with values starting as null. Putting a GUID that is
               // already present keeps a single entry, so five rows sharing one device leave one
               // key.
               final ArrayMap devices = new ArrayMap(0);

               String text;
               while (cursor.moveToNext()) {
                  // First pass: it only gathers GUIDs, and a row whose deviceGUID is NULL adds
                  // nothing.
                  if (cursor.isNull(deviceGuidIndex)) {
                     text = null;
                  } else {
                     text = cursor.getString(deviceGuidIndex);
                  }

                  if (text != null) {
                     devices.put(text, null);
                  }
               }

               // Rewinds to before the first row. Without it the second loop's moveToNext would
               // start past the end, and the list would come back empty.
               cursor.moveToPosition(-1);
               // loadDevices receives the whole GUID set in one call instead of one call per
               // record. Whatever it leaves under a key is read back as that row's Device below.
               dao.loadDevices(devices);
               // The capacity equals the row count because exactly one element is added per row.
               // An empty cursor gives an empty list, and loadDevices then gets an empty map.
               final ArrayList records = new ArrayList(cursor.getCount());

               while (cursor.moveToNext()) {
                  final String childGuid = cursor.isNull(childGuidIndex) ? null : cursor.getString(childGuidIndex);
                  String deviceGuid;
                  if (cursor.isNull(deviceGuidIndex)) {
                     deviceGuid = null;
                  } else {
                     deviceGuid = cursor.getString(deviceGuidIndex);
                  }

                  // childGUID and deviceGUID go to the constructor; every other column is applied
                  // through setters on the new record.
                  final ActivityRecord record = new ActivityRecord(childGuid, deviceGuid);
                  Double duration;
                  // Each nullable column is checked with isNull first. SQL NULL therefore arrives
                  // as a Java null rather than as whatever getDouble or getLong would report for
                  // it.
                  if (cursor.isNull(durationIndex)) {
                     duration = null;
                  } else {
                     duration = cursor.getDouble(durationIndex);
                  }

                  record.setDuration(duration);
                  if (cursor.isNull(nameIndex)) {
                     text = null;
                  } else {
                     text = cursor.getString(nameIndex);
                  }

                  record.setName(text);
                  Long millis;
                  if (cursor.isNull(dateIndex)) {
                     millis = null;
                  } else {
                     millis = cursor.getLong(dateIndex);
                  }

                  // Dates are stored as epoch milliseconds in an integer column, and the
                  // possibly-null value is passed to SharedHelpers.fromEpochMillis.
                  record.setDate(SharedHelpers.fromEpochMillis(millis));
                  if (cursor.isNull(notesIndex)) {
                     text = null;
                  } else {
                     text = cursor.getString(notesIndex);
                  }

                  record.setNotes(text);
                  boolean flag;
                  // Boolean columns are stored as integers and any non-zero value counts as true:
                  // 0 gives false, while 1 or 2 give true.
                  if (cursor.getInt(primaryRecordIndex) != 0) {
                     flag = true;
                  } else {
                     flag = false;
                  }

                  record.setPrimaryRecord(flag);
                  // recordType and remoteStatus are read as plain ints with no NULL check.
                  record.setRecordType(cursor.getInt(recordTypeIndex));
                  record.setRemoteStatus(cursor.getInt(remoteStatusIndex));
                  if (cursor.isNull(guidIndex)) {
                     text = null;
                  } else {
                     text = cursor.getString(guidIndex);
                  }

                  record.setGuid(text);
                  Integer remoteId;
                  // A NULL remoteId stays null, which keeps it distinct from a stored 0.
                  if (cursor.isNull(remoteIdIndex)) {
                     remoteId = null;
                  } else {
                     remoteId = cursor.getInt(remoteIdIndex);
                  }

                  record.setRemoteId(remoteId);
                  if (cursor.isNull(serverChangeTagIndex)) {
                     text = null;
                  } else {
                     text = cursor.getString(serverChangeTagIndex);
                  }

                  record.setServerChangeTag(text);
                  if (cursor.isNull(createdIndex)) {
                     millis = null;
                  } else {
                     millis = cursor.getLong(createdIndex);
                  }

                  record.setCreated(SharedHelpers.fromEpochMillis(millis));
                  if (cursor.isNull(lastSyncedIndex)) {
                     millis = null;
                  } else {
                     millis = cursor.getLong(lastSyncedIndex);
                  }

                  record.setLastSynced(SharedHelpers.fromEpochMillis(millis));
                  if (cursor.isNull(lastUpdatedIndex)) {
                     millis = null;
                  } else {
                     millis = cursor.getLong(lastUpdatedIndex);
                  }

                  record.setLastUpdated(SharedHelpers.fromEpochMillis(millis));
                  if (cursor.getInt(removedIndex) != 0) {
                     flag = true;
                  } else {
                     flag = false;
                  }

                  record.setRemoved(flag);
                  if (cursor.getInt(resendIndex) != 0) {
                     flag = true;
                  } else {
                     flag = false;
                  }

                  record.setResend(flag);
                  if (cursor.getInt(photoOnServerIsNewerIndex) != 0) {
                     flag = true;
                  } else {
                     flag = false;
                  }

                  record.setPhotoOnServerIsNewer(flag);
                  if (cursor.isNull(photoLastUpdatedIndex)) {
                     millis = null;
                  } else {
                     millis = cursor.getLong(photoLastUpdatedIndex);
                  }

                  record.setPhotoLastUpdated(SharedHelpers.fromEpochMillis(millis));
                  if (cursor.getInt(photoStaleIndex) != 0) {
                     flag = true;
                  } else {
                     flag = false;
                  }

                  record.setPhotoStale(flag);
                  byte[] imageData;
                  if (cursor.isNull(imageDataIndex)) {
                     imageData = null;
                  } else {
                     // A NULL imageData column leaves the record's image null; otherwise the blob
                     // bytes are set on the record.
                     imageData = cursor.getBlob(imageDataIndex);
                  }

                  record.setImageData(imageData);
                  // deviceGUID is read again here to pick the Device out of the map handled by
                  // loadDevices.
                  if (cursor.isNull(deviceGuidIndex)) {
                     text = null;
                  } else {
                     text = cursor.getString(deviceGuidIndex);
                  }

                  Device device;
                  if (text != null) {
                     // A GUID whose map value is still null, like a row with no deviceGUID, yields
                     // a pair with a null device.
                     device = (Device) devices.get(text);
                  } else {
                     device = null;
                  }

                  records.add(new ActivityRecordWithDevice(record, device));
               }

               // Marked successful only after every row has been mapped, so a failure in any row
               // leaves the transaction unmarked when it ends.
               db.setTransactionSuccessful();
               result = records;
            } finally {
               cursor.close();
            }
         } finally {
            // Runs after the cursor is closed, whether mapping succeeded or threw.
            db.endTransaction();
         }

         // Reached only on success, so a caller never sees a partly built list.
         return result;
      }
      // Kind 1 runs the same transaction, two-pass read and column mapping as kind 0, and returns
      // the same kind of list.
      case 1: {
         final ActivityRecordDao dao = this.owner;
         // Same database and same owner as kind 0; only the branch differs.
         final RoomDatabase db = (BabyDatabase_Impl) dao.getSource();
         db.beginTransaction();
         ArrayList result;
         try {
            // The query runs inside the try, so if it fails, the outer finally still ends the
            // transaction.
            final Cursor cursor = DBUtil.query(db, this.query, true);
            try {
               // Twenty-one columns are resolved by name here. duration, name, notes and the date
               // columns map to nullable values, and the is-prefixed ones map to booleans.
               final int durationIndex = AppUtils.getColumnIndexOrThrow(cursor, "duration");
               final int nameIndex = AppUtils.getColumnIndexOrThrow(cursor, "name");
               final int childGuidIndex = AppUtils.getColumnIndexOrThrow(cursor, "childGUID");
               final int deviceGuidIndex = AppUtils.getColumnIndexOrThrow(cursor, "deviceGUID");
               final int dateIndex = AppUtils.getColumnIndexOrThrow(cursor, "date");
               final int notesIndex = AppUtils.getColumnIndexOrThrow(cursor, "notes");
               final int primaryRecordIndex = AppUtils.getColumnIndexOrThrow(cursor, "isPrimaryRecord");
               final int recordTypeIndex = AppUtils.getColumnIndexOrThrow(cursor, "recordType");
               final int remoteStatusIndex = AppUtils.getColumnIndexOrThrow(cursor, "remoteStatus");
               final int guidIndex = AppUtils.getColumnIndexOrThrow(cursor, "guid");
               final int remoteIdIndex = AppUtils.getColumnIndexOrThrow(cursor, "remoteId");
               final int serverChangeTagIndex = AppUtils.getColumnIndexOrThrow(cursor, "serverChangeTag");
               final int createdIndex = AppUtils.getColumnIndexOrThrow(cursor, "created");
               final int lastSyncedIndex = AppUtils.getColumnIndexOrThrow(cursor, "lastSynced");
               final int lastUpdatedIndex = AppUtils.getColumnIndexOrThrow(cursor, "lastUpdated");
               final int removedIndex = AppUtils.getColumnIndexOrThrow(cursor, "isRemoved");
               final int resendIndex = AppUtils.getColumnIndexOrThrow(cursor, "isResend");
               final int photoOnServerIsNewerIndex = AppUtils.getColumnIndexOrThrow(cursor, "isPhotoOnServerIsNewer");
               final int photoLastUpdatedIndex = AppUtils.getColumnIndexOrThrow(cursor, "photoLastUpdated");
               final int photoStaleIndex = AppUtils.getColumnIndexOrThrow(cursor, "isPhotoStale");
               final int imageDataIndex = AppUtils.getColumnIndexOrThrow(cursor, "imageData");
               // Starts with no preallocated room and grows by distinct GUIDs only; for example,
               // 10 rows over 2 devices leave 2 keys.
               final ArrayMap devices = new ArrayMap(0);

               String text;
               // Rows without a device are skipped here and get a null device in the second pass.
               while (cursor.moveToNext()) {
                  if (cursor.isNull(deviceGuidIndex)) {
                     text = null;
                  } else {
                     text = cursor.getString(deviceGuidIndex);
                  }

                  if (text != null) {
                     devices.put(text, null);
                  }
               }

               // moveToNext advances before each read, so position -1 makes the second pass begin
               // at row 0.
               cursor.moveToPosition(-1);
               // Must come after the first pass has collected every GUID and before any record is
               // paired with its device.
               dao.loadDevices(devices);
               // Sized from getCount, which counts the same rows both passes visit.
               final ArrayList records = new ArrayList(cursor.getCount());

               while (cursor.moveToNext()) {
                  final String childGuid = cursor.isNull(childGuidIndex) ? null : cursor.getString(childGuidIndex);
                  String deviceGuid;
                  if (cursor.isNull(deviceGuidIndex)) {
                     deviceGuid = null;
                  } else {
                     deviceGuid = cursor.getString(deviceGuidIndex);
                  }

                  final ActivityRecord record = new ActivityRecord(childGuid, deviceGuid);
                  Double duration;
                  // A NULL duration stays null on the record, while a stored 0.0 stays 0.0.
                  if (cursor.isNull(durationIndex)) {
                     duration = null;
                  } else {
                     duration = cursor.getDouble(durationIndex);
                  }

                  record.setDuration(duration);
                  if (cursor.isNull(nameIndex)) {
                     text = null;
                  } else {
                     text = cursor.getString(nameIndex);
                  }

                  record.setName(text);
                  Long millis;
                  if (cursor.isNull(dateIndex)) {
                     millis = null;
                  } else {
                     millis = cursor.getLong(dateIndex);
                  }

                  record.setDate(SharedHelpers.fromEpochMillis(millis));
                  if (cursor.isNull(notesIndex)) {
                     text = null;
                  } else {
                     text = cursor.getString(notesIndex);
                  }

                  record.setNotes(text);
                  boolean flag;
                  // For example, isPrimaryRecord stored as 0 maps to false and as 1 maps to true.
                  if (cursor.getInt(primaryRecordIndex) != 0) {
                     flag = true;
                  } else {
                     flag = false;
                  }

                  record.setPrimaryRecord(flag);
                  // Taken as stored, with no range check, so any integer in the column reaches the
                  // record.
                  record.setRecordType(cursor.getInt(recordTypeIndex));
                  record.setRemoteStatus(cursor.getInt(remoteStatusIndex));
                  if (cursor.isNull(guidIndex)) {
                     text = null;
                  } else {
                     text = cursor.getString(guidIndex);
                  }

                  record.setGuid(text);
                  Integer remoteId;
                  if (cursor.isNull(remoteIdIndex)) {
                     remoteId = null;
                  } else {
                     remoteId = cursor.getInt(remoteIdIndex);
                  }

                  record.setRemoteId(remoteId);
                  if (cursor.isNull(serverChangeTagIndex)) {
                     text = null;
                  } else {
                     text = cursor.getString(serverChangeTagIndex);
                  }

                  record.setServerChangeTag(text);
                  if (cursor.isNull(createdIndex)) {
                     millis = null;
                  } else {
                     millis = cursor.getLong(createdIndex);
                  }

                  // created, lastSynced, lastUpdated and photoLastUpdated all share the same
                  // millisecond-to-date conversion and NULL handling.
                  record.setCreated(SharedHelpers.fromEpochMillis(millis));
                  if (cursor.isNull(lastSyncedIndex)) {
                     millis = null;
                  } else {
                     millis = cursor.getLong(lastSyncedIndex);
                  }

                  record.setLastSynced(SharedHelpers.fromEpochMillis(millis));
                  if (cursor.isNull(lastUpdatedIndex)) {
                     millis = null;
                  } else {
                     millis = cursor.getLong(lastUpdatedIndex);
                  }

                  record.setLastUpdated(SharedHelpers.fromEpochMillis(millis));
                  // isRemoved, isResend, isPhotoOnServerIsNewer and isPhotoStale are read with
                  // getInt and no NULL check.
                  if (cursor.getInt(removedIndex) != 0) {
                     flag = true;
                  } else {
                     flag = false;
                  }

                  record.setRemoved(flag);
                  if (cursor.getInt(resendIndex) != 0) {
                     flag = true;
                  } else {
                     flag = false;
                  }

                  record.setResend(flag);
                  if (cursor.getInt(photoOnServerIsNewerIndex) != 0) {
                     flag = true;
                  } else {
                     flag = false;
                  }

                  record.setPhotoOnServerIsNewer(flag);
                  if (cursor.isNull(photoLastUpdatedIndex)) {
                     millis = null;
                  } else {
                     millis = cursor.getLong(photoLastUpdatedIndex);
                  }

                  record.setPhotoLastUpdated(SharedHelpers.fromEpochMillis(millis));
                  if (cursor.getInt(photoStaleIndex) != 0) {
                     flag = true;
                  } else {
                     flag = false;
                  }

                  record.setPhotoStale(flag);
                  byte[] imageData;
                  if (cursor.isNull(imageDataIndex)) {
                     imageData = null;
                  } else {
                     // getBlob returns the column's bytes, which are then handed to the record.
                     imageData = cursor.getBlob(imageDataIndex);
                  }

                  record.setImageData(imageData);
                  if (cursor.isNull(deviceGuidIndex)) {
                     text = null;
                  } else {
                     text = cursor.getString(deviceGuidIndex);
                  }

                  Device device;
                  // The map is untyped, so the cast below relies on the values loadDevices stores
                  // being Device objects or null.
                  if (text != null) {
                     device = (Device) devices.get(text);
                  } else {
                     device = null;
                  }

                  // Each row adds exactly one pair, so the list order follows the cursor order
                  // from the query.
                  records.add(new ActivityRecordWithDevice(record, device));
               }

               // Set inside the cursor's try, before the close, so marking follows a complete
               // mapping.
               db.setTransactionSuccessful();
               result = records;
            } finally {
               // Closes the cursor before endTransaction runs in the enclosing finally.
               cursor.close();
            }
         } finally {
            db.endTransaction();
         }

         return result;
      }
      // Every kind other than 0 and 1, for example 2 or -1, lands here and runs the same mapping.
      default: {
         final ActivityRecordDao dao = this.owner;
         final RoomDatabase db = (BabyDatabase_Impl) dao.getSource();
         // The transaction spans both cursor passes and the loadDevices call between them.
         db.beginTransaction();
         ArrayList result;
         try {
            // The result is read from this cursor, which is closed in its own finally, on both
            // success and failure, before the transaction ends.
            final Cursor cursor = DBUtil.query(db, this.query, true);
            try {
               // Indexes are looked up by column name, so a query selecting these columns in
               // another order maps the same way.
               final int durationIndex = AppUtils.getColumnIndexOrThrow(cursor, "duration");
               final int nameIndex = AppUtils.getColumnIndexOrThrow(cursor, "name");
               final int childGuidIndex = AppUtils.getColumnIndexOrThrow(cursor, "childGUID");
               final int deviceGuidIndex = AppUtils.getColumnIndexOrThrow(cursor, "deviceGUID");
               final int dateIndex = AppUtils.getColumnIndexOrThrow(cursor, "date");
               final int notesIndex = AppUtils.getColumnIndexOrThrow(cursor, "notes");
               final int primaryRecordIndex = AppUtils.getColumnIndexOrThrow(cursor, "isPrimaryRecord");
               final int recordTypeIndex = AppUtils.getColumnIndexOrThrow(cursor, "recordType");
               final int remoteStatusIndex = AppUtils.getColumnIndexOrThrow(cursor, "remoteStatus");
               final int guidIndex = AppUtils.getColumnIndexOrThrow(cursor, "guid");
               final int remoteIdIndex = AppUtils.getColumnIndexOrThrow(cursor, "remoteId");
               final int serverChangeTagIndex = AppUtils.getColumnIndexOrThrow(cursor, "serverChangeTag");
               final int createdIndex = AppUtils.getColumnIndexOrThrow(cursor, "created");
               final int lastSyncedIndex = AppUtils.getColumnIndexOrThrow(cursor, "lastSynced");
               final int lastUpdatedIndex = AppUtils.getColumnIndexOrThrow(cursor, "lastUpdated");
               final int removedIndex = AppUtils.getColumnIndexOrThrow(cursor, "isRemoved");
               final int resendIndex = AppUtils.getColumnIndexOrThrow(cursor, "isResend");
               final int photoOnServerIsNewerIndex = AppUtils.getColumnIndexOrThrow(cursor, "isPhotoOnServerIsNewer");
               final int photoLastUpdatedIndex = AppUtils.getColumnIndexOrThrow(cursor, "photoLastUpdated");
               final int photoStaleIndex = AppUtils.getColumnIndexOrThrow(cursor, "isPhotoStale");
               final int imageDataIndex = AppUtils.getColumnIndexOrThrow(cursor, "imageData");
               // The map collects deviceGUIDs so that loadDevices is called once, not once per
               // row.
               final ArrayMap devices = new ArrayMap(0);

               String text;
               while (cursor.moveToNext()) {
                  if (cursor.isNull(deviceGuidIndex)) {
                     text = null;
                  } else {
                     text = cursor.getString(deviceGuidIndex);
                  }

                  // Only non-null GUIDs become keys; a row with no device never adds a null key.
                  if (text != null) {
                     devices.put(text, null);
                  }
               }

               // Resets the cursor that the first loop left past the last row.
               cursor.moveToPosition(-1);
               dao.loadDevices(devices);
               // One slot per row; for example, a 3-row cursor gives a list of 3 pairs.
               final ArrayList records = new ArrayList(cursor.getCount());

               while (cursor.moveToNext()) {
                  final String childGuid = cursor.isNull(childGuidIndex) ? null : cursor.getString(childGuidIndex);
                  String deviceGuid;
                  if (cursor.isNull(deviceGuidIndex)) {
                     deviceGuid = null;
                  } else {
                     deviceGuid = cursor.getString(deviceGuidIndex);
                  }

                  // The record starts from its child and device GUIDs, and the remaining fields
                  // are set one by one below.
                  final ActivityRecord record = new ActivityRecord(childGuid, deviceGuid);
                  Double duration;
                  if (cursor.isNull(durationIndex)) {
                     duration = null;
                  } else {
                     duration = cursor.getDouble(durationIndex);
                  }

                  record.setDuration(duration);
                  if (cursor.isNull(nameIndex)) {
                     text = null;
                  } else {
                     text = cursor.getString(nameIndex);
                  }

                  record.setName(text);
                  Long millis;
                  if (cursor.isNull(dateIndex)) {
                     millis = null;
                  } else {
                     millis = cursor.getLong(dateIndex);
                  }

                  // A NULL date column passes null to fromEpochMillis instead of a 0 millisecond
                  // value.
                  record.setDate(SharedHelpers.fromEpochMillis(millis));
                  if (cursor.isNull(notesIndex)) {
                     text = null;
                  } else {
                     text = cursor.getString(notesIndex);
                  }

                  record.setNotes(text);
                  boolean flag;
                  if (cursor.getInt(primaryRecordIndex) != 0) {
                     flag = true;
                  } else {
                     flag = false;
                  }

                  record.setPrimaryRecord(flag);
                  // These two integer columns are not null-checked, unlike the nullable columns
                  // around them.
                  record.setRecordType(cursor.getInt(recordTypeIndex));
                  record.setRemoteStatus(cursor.getInt(remoteStatusIndex));
                  if (cursor.isNull(guidIndex)) {
                     text = null;
                  } else {
                     text = cursor.getString(guidIndex);
                  }

                  record.setGuid(text);
                  Integer remoteId;
                  // remoteId keeps NULL apart from 0 by reading an Integer only when the column is
                  // non-null.
                  if (cursor.isNull(remoteIdIndex)) {
                     remoteId = null;
                  } else {
                     remoteId = cursor.getInt(remoteIdIndex);
                  }

                  record.setRemoteId(remoteId);
                  if (cursor.isNull(serverChangeTagIndex)) {
                     text = null;
                  } else {
                     text = cursor.getString(serverChangeTagIndex);
                  }

                  record.setServerChangeTag(text);
                  if (cursor.isNull(createdIndex)) {
                     millis = null;
                  } else {
                     millis = cursor.getLong(createdIndex);
                  }

                  record.setCreated(SharedHelpers.fromEpochMillis(millis));
                  if (cursor.isNull(lastSyncedIndex)) {
                     millis = null;
                  } else {
                     millis = cursor.getLong(lastSyncedIndex);
                  }

                  record.setLastSynced(SharedHelpers.fromEpochMillis(millis));
                  if (cursor.isNull(lastUpdatedIndex)) {
                     millis = null;
                  } else {
                     millis = cursor.getLong(lastUpdatedIndex);
                  }

                  record.setLastUpdated(SharedHelpers.fromEpochMillis(millis));
                  if (cursor.getInt(removedIndex) != 0) {
                     flag = true;
                  } else {
                     flag = false;
                  }

                  record.setRemoved(flag);
                  if (cursor.getInt(resendIndex) != 0) {
                     flag = true;
                  } else {
                     flag = false;
                  }

                  record.setResend(flag);
                  if (cursor.getInt(photoOnServerIsNewerIndex) != 0) {
                     flag = true;
                  } else {
                     flag = false;
                  }

                  record.setPhotoOnServerIsNewer(flag);
                  if (cursor.isNull(photoLastUpdatedIndex)) {
                     millis = null;
                  } else {
                     millis = cursor.getLong(photoLastUpdatedIndex);
                  }

                  record.setPhotoLastUpdated(SharedHelpers.fromEpochMillis(millis));
                  // Non-zero means stale: for example, 1 sets isPhotoStale true and 0 sets it
                  // false.
                  if (cursor.getInt(photoStaleIndex) != 0) {
                     flag = true;
                  } else {
                     flag = false;
                  }

                  record.setPhotoStale(flag);
                  byte[] imageData;
                  if (cursor.isNull(imageDataIndex)) {
                     imageData = null;
                  } else {
                     imageData = cursor.getBlob(imageDataIndex);
                  }

                  record.setImageData(imageData);
                  // The GUID read here matches the key gathered in the first pass for the same
                  // row, so the lookup finds that key's value.
                  if (cursor.isNull(deviceGuidIndex)) {
                     text = null;
                  } else {
                     text = cursor.getString(deviceGuidIndex);
                  }

                  Device device;
                  if (text != null) {
                     device = (Device) devices.get(text);
                  } else {
                     device = null;
                  }

                  // Pairs the record with its Device, or with null when the row or the map
                  // supplies none.
                  records.add(new ActivityRecordWithDevice(record, device));
               }

               // Reached only when every row has mapped without an exception.
               db.setTransactionSuccessful();
               result = records;
            } finally {
               cursor.close();
            }
         } finally {
            // Ends the transaction whether or not it was marked successful.
            db.endTransaction();
         }

         // Returns the filled list; an empty query result returns an empty list.
         return result;
      }
      }
   }
}
