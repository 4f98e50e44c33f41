/*
 * Runs one prepared Room query against the database held by a SleepRecordDao and turns each cursor
 * row into a SleepRecord, with the same column-to-field mapping repeated in three paths. call()
 * picks the path from mode: case 1 reads rows straight into records, case 2 goes through
 * loadFirstRecord, and every other value goes through loadRecordList. Both helper paths run inside
 * a database transaction and walk the cursor twice. The first pass gathers device keys into an
 * ArrayMap for dao.fillDevices, and the second builds SleepRecordWithDevice values that pair each
 * record with the Device read back from that map. call() never releases the shared query; only
 * finalize does.
 */
package app.baby.feeding;

import app.util.AppUtils;
import androidx.room.util.CursorUtil;

import androidx.room.RoomSQLiteQuery;
import androidx.room.RoomDatabase;

import android.database.Cursor;


import app.database.Device;
import app.db.DbQueryUtil;
import app.support.SharedHelpers;

import com.obreno.apps.baby.model.BabyDatabase_Impl;

import androidx.collection.ArrayMap;

import java.util.ArrayList;
import java.util.concurrent.Callable;

/**
 * Runs one query and maps each row into a SleepRecord. The mode chosen at construction decides the
 * shape of the result; see call().
 */
public final class RecordLoader implements Callable {
	/**
	 * Any int is accepted. Only 1 and 2 have their own paths, so 0, 3 and every other value,
	 * negative ones included, load a list with devices.
	 */
	public final int mode;
	public final SleepRecordDao dao;
	/**
	 * The same prepared query is reused by every path and is released only in finalize, so it has
	 * to stay valid for as long as call() may run.
	 */
	public final RoomSQLiteQuery query;

	/**
	 * Nothing is checked here. A null dao shows up only when call() dereferences dao.database.
	 */
	public RecordLoader(
		final SleepRecordDao dao1,
		final RoomSQLiteQuery query1,
		final int mode1
	) {
		this.mode = mode1;
		this.dao = dao1;
		this.query = query1;
	}

	/**
	 * Builds one SleepRecordWithDevice per row, in cursor order. setTransactionSuccessful is
	 * reached only if every row maps without an exception, and endTransaction in the outer finally
	 * then commits or rolls back accordingly.
	 */
	private final Object loadRecordList() {
		final SleepRecordDao dao = this.dao;
		// The cast throws ClassCastException if the dao's database is any other RoomDatabase
		// subclass.
		final RoomDatabase db = (BabyDatabase_Impl) dao.database;

		db.beginTransaction();
		try {
			final Cursor cursor = DbQueryUtil.query(db, this.query, true);
			try {
				// Each column is resolved by name once, before any row is read, so the row loops
				// below only read by index.
				final int endDateIndex = AppUtils.getColumnIndexOrThrow(cursor, "endDate");
				final int childGuidIndex = AppUtils.getColumnIndexOrThrow(cursor, "childGUID");
				final int deviceGuidIndex = AppUtils.getColumnIndexOrThrow(cursor, "deviceGUID");
				final int dateIndex = AppUtils.getColumnIndexOrThrow(cursor, "date");
				final int notesIndex = AppUtils.getColumnIndexOrThrow(cursor, "notes");
				final int primaryIndex = AppUtils.getColumnIndexOrThrow(cursor, "isPrimaryRecord");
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
				final int photoNewerIndex = AppUtils.getColumnIndexOrThrow(cursor, "isPhotoOnServerIsNewer");
				final int photoLastUpdatedIndex = AppUtils.getColumnIndexOrThrow(cursor, "photoLastUpdated");
				final int photoStaleIndex = AppUtils.getColumnIndexOrThrow(cursor, "isPhotoStale");
				final int imageDataIndex = AppUtils.getColumnIndexOrThrow(cursor, "imageData");

				// The keys are device GUIDs and every value starts as null. A key still mapped to
				// null after fillDevices gives its records a null device.
				final ArrayMap devices = new ArrayMap(0);

				// Collect the device keys first so the related devices are loaded in one pass.
				while (cursor.moveToNext()) {
					final String deviceGuid = cursor.isNull(deviceGuidIndex) ? null : cursor.getString(deviceGuidIndex);
					if (deviceGuid != null) {
						// Repeated GUIDs collapse into one key. For example, five rows sharing one
						// device add a single entry, so that device is looked up once.
						devices.put(deviceGuid, null);
					}
				}

				// This rewinds to before the first row so that the next moveToNext lands on row 0.
				// Without it, the second loop would find the cursor exhausted and return an empty
				// list.
				cursor.moveToPosition(-1);
				dao.fillDevices(devices);

				// The capacity comes from the row count. An empty result yields an empty list,
				// never null.
				final ArrayList<SleepRecordWithDevice> list = new ArrayList<>(cursor.getCount());
				while (cursor.moveToNext()) {
					final String childGuid = cursor.isNull(childGuidIndex) ? null : cursor.getString(childGuidIndex);
					final String recordDeviceGuid = cursor.isNull(deviceGuidIndex) ? null : cursor.getString(deviceGuidIndex);

					final SleepRecord record = new SleepRecord(childGuid, recordDeviceGuid);
					record.startTime = SharedHelpers.fromEpochMillis(cursor.isNull(endDateIndex) ? null : Long.valueOf(cursor.getLong(endDateIndex)));
					record.date = SharedHelpers.fromEpochMillis(cursor.isNull(dateIndex) ? null : Long.valueOf(cursor.getLong(dateIndex)));
					record.notes = cursor.isNull(notesIndex) ? null : cursor.getString(notesIndex);
					// Any non-zero stored value counts as true, so 1 and 2 both map to true and
					// only 0 maps to false. The other flag columns below follow the same rule.
					record.isPrimaryRecord = cursor.getInt(primaryIndex) != 0;
					record.recordType = cursor.getInt(recordTypeIndex);
					record.remoteStatus = cursor.getInt(remoteStatusIndex);
					record.setGuid(cursor.isNull(guidIndex) ? null : cursor.getString(guidIndex));
					// remoteId is boxed so that a NULL column stays null instead of becoming 0.
					record.remoteId = cursor.isNull(remoteIdIndex) ? null : Integer.valueOf(cursor.getInt(remoteIdIndex));
					record.serverChangeTag = cursor.isNull(serverChangeTagIndex) ? null : cursor.getString(serverChangeTagIndex);
					record.created = SharedHelpers.fromEpochMillis(cursor.isNull(createdIndex) ? null : Long.valueOf(cursor.getLong(createdIndex)));
					record.lastSynced = SharedHelpers.fromEpochMillis(cursor.isNull(lastSyncedIndex) ? null : Long.valueOf(cursor.getLong(lastSyncedIndex)));
					record.lastUpdated = SharedHelpers.fromEpochMillis(cursor.isNull(lastUpdatedIndex) ? null : Long.valueOf(cursor.getLong(lastUpdatedIndex)));
					record.isRemoved = cursor.getInt(removedIndex) != 0;
					record.isResend = cursor.getInt(resendIndex) != 0;
					record.isPhotoOnServerIsNewer = cursor.getInt(photoNewerIndex) != 0;
					record.photoLastUpdated = SharedHelpers.fromEpochMillis(cursor.isNull(photoLastUpdatedIndex) ? null : Long.valueOf(cursor.getLong(photoLastUpdatedIndex)));
					record.isPhotoStale = cursor.getInt(photoStaleIndex) != 0;
					// The blob is read only when the column is not NULL, so records without image
					// data keep a null array.
					record.imageData = cursor.isNull(imageDataIndex) ? null : cursor.getBlob(imageDataIndex);

					// The GUID is read again to look up the map filled by fillDevices. Rows with a
					// NULL deviceGUID skip the lookup and get a null device.
					final String deviceGuid = cursor.isNull(deviceGuidIndex) ? null : cursor.getString(deviceGuidIndex);
					final Device device = deviceGuid != null ? (Device) devices.get(deviceGuid) : null;
					list.add(new SleepRecordWithDevice(record, device));
				}

				// Marked only after the loop, so an exception on any row leaves the transaction
				// unmarked and endTransaction rolls it back.
				db.setTransactionSuccessful();
				return list;
			} finally {
				cursor.close();
			}
		} finally {
			db.endTransaction();
		}
	}

	/**
	 * Does the same work as loadRecordList but returns only the first row's SleepRecordWithDevice,
	 * or null when the query returns no rows. The key pass still walks every row, so fillDevices
	 * receives GUIDs from all rows even though only the first one is used.
	 */
	private final Object loadFirstRecord() {
		final SleepRecordDao dao = this.dao;
		final RoomDatabase db = (BabyDatabase_Impl) dao.database;

		db.beginTransaction();
		try {
			final Cursor cursor = DbQueryUtil.query(db, this.query, true);
			try {
				final int endDateIndex = AppUtils.getColumnIndexOrThrow(cursor, "endDate");
				final int childGuidIndex = AppUtils.getColumnIndexOrThrow(cursor, "childGUID");
				final int deviceGuidIndex = AppUtils.getColumnIndexOrThrow(cursor, "deviceGUID");
				final int dateIndex = AppUtils.getColumnIndexOrThrow(cursor, "date");
				final int notesIndex = AppUtils.getColumnIndexOrThrow(cursor, "notes");
				final int primaryIndex = AppUtils.getColumnIndexOrThrow(cursor, "isPrimaryRecord");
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
				final int photoNewerIndex = AppUtils.getColumnIndexOrThrow(cursor, "isPhotoOnServerIsNewer");
				final int photoLastUpdatedIndex = AppUtils.getColumnIndexOrThrow(cursor, "photoLastUpdated");
				final int photoStaleIndex = AppUtils.getColumnIndexOrThrow(cursor, "isPhotoStale");
				final int imageDataIndex = AppUtils.getColumnIndexOrThrow(cursor, "imageData");

				// This map is filled exactly as in loadRecordList, and after fillDevices only the
				// first row's GUID is read back from it.
				final ArrayMap devices = new ArrayMap(0);

				// Collect the device keys first so the related devices are loaded in one pass.
				while (cursor.moveToNext()) {
					final String deviceGuid = cursor.isNull(deviceGuidIndex) ? null : cursor.getString(deviceGuidIndex);
					if (deviceGuid != null) {
						devices.put(deviceGuid, null);
					}
				}

				// The rewind keeps the cursor in the same state as loadRecordList. moveToFirst
				// below repositions it to row 0 either way.
				cursor.moveToPosition(-1);
				dao.fillDevices(devices);

				Object result = null;
				// moveToFirst returns false on an empty cursor, so result stays null and null is
				// returned after the transaction is still marked successful.
				if (cursor.moveToFirst()) {
					final String childGuid = cursor.isNull(childGuidIndex) ? null : cursor.getString(childGuidIndex);
					final String recordDeviceGuid = cursor.isNull(deviceGuidIndex) ? null : cursor.getString(deviceGuidIndex);

					final SleepRecord record = new SleepRecord(childGuid, recordDeviceGuid);
					record.startTime = SharedHelpers.fromEpochMillis(cursor.isNull(endDateIndex) ? null : Long.valueOf(cursor.getLong(endDateIndex)));
					record.date = SharedHelpers.fromEpochMillis(cursor.isNull(dateIndex) ? null : Long.valueOf(cursor.getLong(dateIndex)));
					record.notes = cursor.isNull(notesIndex) ? null : cursor.getString(notesIndex);
					record.isPrimaryRecord = cursor.getInt(primaryIndex) != 0;
					record.recordType = cursor.getInt(recordTypeIndex);
					record.remoteStatus = cursor.getInt(remoteStatusIndex);
					record.setGuid(cursor.isNull(guidIndex) ? null : cursor.getString(guidIndex));
					record.remoteId = cursor.isNull(remoteIdIndex) ? null : Integer.valueOf(cursor.getInt(remoteIdIndex));
					record.serverChangeTag = cursor.isNull(serverChangeTagIndex) ? null : cursor.getString(serverChangeTagIndex);
					record.created = SharedHelpers.fromEpochMillis(cursor.isNull(createdIndex) ? null : Long.valueOf(cursor.getLong(createdIndex)));
					record.lastSynced = SharedHelpers.fromEpochMillis(cursor.isNull(lastSyncedIndex) ? null : Long.valueOf(cursor.getLong(lastSyncedIndex)));
					record.lastUpdated = SharedHelpers.fromEpochMillis(cursor.isNull(lastUpdatedIndex) ? null : Long.valueOf(cursor.getLong(lastUpdatedIndex)));
					record.isRemoved = cursor.getInt(removedIndex) != 0;
					record.isResend = cursor.getInt(resendIndex) != 0;
					record.isPhotoOnServerIsNewer = cursor.getInt(photoNewerIndex) != 0;
					record.photoLastUpdated = SharedHelpers.fromEpochMillis(cursor.isNull(photoLastUpdatedIndex) ? null : Long.valueOf(cursor.getLong(photoLastUpdatedIndex)));
					record.isPhotoStale = cursor.getInt(photoStaleIndex) != 0;
					record.imageData = cursor.isNull(imageDataIndex) ? null : cursor.getBlob(imageDataIndex);

					final String deviceGuid = cursor.isNull(deviceGuidIndex) ? null : cursor.getString(deviceGuidIndex);
					// The device stays null when the first row has no deviceGUID or when
					// fillDevices left that key unfilled.
					Device device = null;
					if (deviceGuid != null) {
						device = (Device) devices.get(deviceGuid);
					}
					result = new SleepRecordWithDevice(record, device);
				}

				db.setTransactionSuccessful();
				return result;
			} finally {
				cursor.close();
			}
		} finally {
			db.endTransaction();
		}
	}

	/**
	 * Callable is used as a raw type, so callers receive Object and must cast it according to the
	 * mode they built the loader with.
	 */
	@Override
	public final Object call() {
		// Mode 1 returns a list of SleepRecord, mode 2 a single SleepRecordWithDevice or null, and
		// 0, 3 or any other value a list of SleepRecordWithDevice.
		switch (this.mode) {
			case 1: {
				// Plain records without their devices, read outside a transaction.
				final Cursor cursor = DbQueryUtil.query((BabyDatabase_Impl) this.dao.database, this.query, false);
				final ArrayList<SleepRecord> list;
				try {
					// Column indexes are resolved before the loop, as in the helpers, so a missing
					// column fails before any record is built.
					final int endDateIndex = AppUtils.getColumnIndexOrThrow(cursor, "endDate");
					final int childGuidIndex = AppUtils.getColumnIndexOrThrow(cursor, "childGUID");
					final int deviceGuidIndex = AppUtils.getColumnIndexOrThrow(cursor, "deviceGUID");
					final int dateIndex = AppUtils.getColumnIndexOrThrow(cursor, "date");
					final int notesIndex = AppUtils.getColumnIndexOrThrow(cursor, "notes");
					final int primaryIndex = AppUtils.getColumnIndexOrThrow(cursor, "isPrimaryRecord");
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
					final int photoNewerIndex = AppUtils.getColumnIndexOrThrow(cursor, "isPhotoOnServerIsNewer");
					final int photoLastUpdatedIndex = AppUtils.getColumnIndexOrThrow(cursor, "photoLastUpdated");
					final int photoStaleIndex = AppUtils.getColumnIndexOrThrow(cursor, "isPhotoStale");
					final int imageDataIndex = AppUtils.getColumnIndexOrThrow(cursor, "imageData");

					// An empty cursor gives an empty list, which is returned after the cursor is
					// closed.
					list = new ArrayList<>(cursor.getCount());
					while (cursor.moveToNext()) {
						final String childGuid = cursor.isNull(childGuidIndex) ? null : cursor.getString(childGuidIndex);
						final String deviceGuid = cursor.isNull(deviceGuidIndex) ? null : cursor.getString(deviceGuidIndex);

						// The child and device GUIDs go to the constructor, and every other field
						// is assigned afterwards from its own column.
						final SleepRecord record = new SleepRecord(childGuid, deviceGuid);
						record.startTime = SharedHelpers.fromEpochMillis(cursor.isNull(endDateIndex) ? null : Long.valueOf(cursor.getLong(endDateIndex)));
						record.date = SharedHelpers.fromEpochMillis(cursor.isNull(dateIndex) ? null : Long.valueOf(cursor.getLong(dateIndex)));
						record.notes = cursor.isNull(notesIndex) ? null : cursor.getString(notesIndex);
						record.isPrimaryRecord = cursor.getInt(primaryIndex) != 0;
						record.recordType = cursor.getInt(recordTypeIndex);
						record.remoteStatus = cursor.getInt(remoteStatusIndex);
						// guid is set through setGuid rather than assigned directly, in the same
						// way as the other two paths.
						record.setGuid(cursor.isNull(guidIndex) ? null : cursor.getString(guidIndex));
						record.remoteId = cursor.isNull(remoteIdIndex) ? null : Integer.valueOf(cursor.getInt(remoteIdIndex));
						record.serverChangeTag = cursor.isNull(serverChangeTagIndex) ? null : cursor.getString(serverChangeTagIndex);
						record.created = SharedHelpers.fromEpochMillis(cursor.isNull(createdIndex) ? null : Long.valueOf(cursor.getLong(createdIndex)));
						record.lastSynced = SharedHelpers.fromEpochMillis(cursor.isNull(lastSyncedIndex) ? null : Long.valueOf(cursor.getLong(lastSyncedIndex)));
						record.lastUpdated = SharedHelpers.fromEpochMillis(cursor.isNull(lastUpdatedIndex) ? null : Long.valueOf(cursor.getLong(lastUpdatedIndex)));
						record.isRemoved = cursor.getInt(removedIndex) != 0;
						record.isResend = cursor.getInt(resendIndex) != 0;
						record.isPhotoOnServerIsNewer = cursor.getInt(photoNewerIndex) != 0;
						record.photoLastUpdated = SharedHelpers.fromEpochMillis(cursor.isNull(photoLastUpdatedIndex) ? null : Long.valueOf(cursor.getLong(photoLastUpdatedIndex)));
						record.isPhotoStale = cursor.getInt(photoStaleIndex) != 0;
						record.imageData = cursor.isNull(imageDataIndex) ? null : cursor.getBlob(imageDataIndex);
						// Records are appended in cursor order, so the list keeps the ordering of
						// the query's result.
						list.add(record);
					}
				} finally {
					// The cursor is closed whether mapping succeeds or throws. The list is already
					// complete at that point, so returning it afterwards is unaffected.
					cursor.close();
				}
				return list;
			}
			case 2:
				// This returns a single SleepRecordWithDevice or null, never a list, so callers
				// using mode 2 must not cast the result to a List.
				return this.loadFirstRecord();
			case 0:
			case 3:
			// 0, 3 and every unlisted mode share this branch, so a new mode value needs its own
			// case to avoid falling into loadRecordList.
			default:
				return this.loadRecordList();
		}
	}

	// Releases the query once this loader is collected.
	@Override
	public final void finalize() {
		// When this runs depends on the garbage collector, so the query stays held for as long as
		// the loader is reachable, and it is released even if call() was never invoked.
		this.query.release();
	}
}
