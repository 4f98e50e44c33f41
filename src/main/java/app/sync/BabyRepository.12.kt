package app.sync

import app.support.SharedHelpers
import androidx.room.util.appendPlaceholders
import androidx.room.util.getColumnIndexOrThrow
import app.db.DbQueryUtil
import androidx.room.RoomSQLiteQuery
import app.plist.ValueReader
import android.content.Context
import app.baby.feeding.ActivityRecord
import app.baby.records.AppointmentQuestionRecord
import app.core.Provider2
import app.database.AlertRecorder
import com.dd.plist.NSDictionary
import com.dd.plist.NSObject
import com.obreno.apps.baby.model.BabyDatabase

// This excerpt shows part of the BabyRepository class: the two handlers that apply updated
// activity and appointment question records, and the fields they use.
// Used here, declared in other parts:
//   fun applyRemoteRecord(reader: ValueReader, remote: RemoteRecord)
class BabyRepository : Provider2 {
	var context: Context? = null
	var alertRecorder: AlertRecorder? = null
	var database: BabyDatabase? = null

	/**
	 * Applies incoming activity records to rows already stored under the same guid, then writes
	 * those rows back. Every non-null element must be an NSDictionary, or the cast throws.
	 */
	suspend fun updateActivityRecords(records: Array<NSObject?>?) {
		// The dao is fetched before the empty check, so database must be set even when records is
		// null or empty.
		val activityRecordDao = database!!.activityRecordDao()
		//Updates the records available in database
		if (records.isNullOrEmpty()) {
			return
		}
		alertRecorder?.recordAlert("Processing ${records.size} updated records of type ${ActivityRecord::class}",context)
		// Entries with no "20" value, or whose value is a V1.l_2, add no guid to the lookup.
		val guids = records.mapNotNull { record ->
			record as NSDictionary
			val value = record.objectForKey("20")
			if (value != null && value !is V1.l_2) value.toString() else null
		}

		// Load the stored records whose guid is in the list
		val builder = StringBuilder()
		builder.append("SELECT * FROM ActivityRecord WHERE guid IN (")
		val size = guids.size
		appendPlaceholders(builder, size)
		val query = RoomSQLiteQuery.acquire(builder.append(")").toString(), size)
		// Positions run from 1 to size, one per guid, in list order.
		var index = 1
		for (guid in guids) {
			if (guid == null) {
				query.bindNull(index)
			} else {
				query.bindString(index, guid)
			}
			index++
		}
		val db = activityRecordDao.db
		db.b()
		val cursor = DbQueryUtil.query(db, query, false)
		// The finally block closes the cursor and calls query.release() even when reading a row throws.
		val storedRecords = try {
			val durationIndex = getColumnIndexOrThrow(cursor, "duration")
			val nameIndex = getColumnIndexOrThrow(cursor, "name")
			val childGuidIndex = getColumnIndexOrThrow(cursor, "childGUID")
			val deviceGuidIndex = getColumnIndexOrThrow(cursor, "deviceGUID")
			val dateIndex = getColumnIndexOrThrow(cursor, "date")
			val notesIndex = getColumnIndexOrThrow(cursor, "notes")
			val isPrimaryRecordIndex = getColumnIndexOrThrow(cursor, "isPrimaryRecord")
			val recordTypeIndex = getColumnIndexOrThrow(cursor, "recordType")
			val remoteStatusIndex = getColumnIndexOrThrow(cursor, "remoteStatus")
			val guidIndex = getColumnIndexOrThrow(cursor, "guid")
			val remoteIdIndex = getColumnIndexOrThrow(cursor, "remoteId")
			val serverChangeTagIndex = getColumnIndexOrThrow(cursor, "serverChangeTag")
			val createdIndex = getColumnIndexOrThrow(cursor, "created")
			val lastSyncedIndex = getColumnIndexOrThrow(cursor, "lastSynced")
			val lastUpdatedIndex = getColumnIndexOrThrow(cursor, "lastUpdated")
			val isRemovedIndex = getColumnIndexOrThrow(cursor, "isRemoved")
			val isResendIndex = getColumnIndexOrThrow(cursor, "isResend")
			val isPhotoOnServerIsNewerIndex = getColumnIndexOrThrow(cursor, "isPhotoOnServerIsNewer")
			val photoLastUpdatedIndex = getColumnIndexOrThrow(cursor, "photoLastUpdated")
			val isPhotoStaleIndex = getColumnIndexOrThrow(cursor, "isPhotoStale")
			val imageDataIndex = getColumnIndexOrThrow(cursor, "imageData")
			val loaded = ArrayList<ActivityRecord>(cursor.count)
			while (cursor.moveToNext()) {
				// childGUID and deviceGUID go to the constructor, so they are read before the
				// other columns.
				val childGuid = if (cursor.isNull(childGuidIndex)) null else cursor.getString(childGuidIndex)
				val deviceGuid = if (cursor.isNull(deviceGuidIndex)) null else cursor.getString(deviceGuidIndex)
				val record = ActivityRecord(childGuid, deviceGuid)
				record.duration = if (cursor.isNull(durationIndex)) null else cursor.getDouble(durationIndex)
				record.name = if (cursor.isNull(nameIndex)) null else cursor.getString(nameIndex)
				record.date = SharedHelpers.fromEpochMillis(if (cursor.isNull(dateIndex)) null else cursor.getLong(dateIndex))
				record.notes = if (cursor.isNull(notesIndex)) null else cursor.getString(notesIndex)
				// Flag columns hold integers, and any nonzero value reads as true.
				record.isPrimaryRecord = cursor.getInt(isPrimaryRecordIndex) != 0
				record.recordType = cursor.getInt(recordTypeIndex)
				record.remoteStatus = cursor.getInt(remoteStatusIndex)
				record.setGuid(if (cursor.isNull(guidIndex)) null else cursor.getString(guidIndex))
				record.remoteId = if (cursor.isNull(remoteIdIndex)) null else cursor.getInt(remoteIdIndex)
				record.serverChangeTag = if (cursor.isNull(serverChangeTagIndex)) null else cursor.getString(serverChangeTagIndex)
				record.created = SharedHelpers.fromEpochMillis(if (cursor.isNull(createdIndex)) null else cursor.getLong(createdIndex))
				record.lastSynced = SharedHelpers.fromEpochMillis(if (cursor.isNull(lastSyncedIndex)) null else cursor.getLong(lastSyncedIndex))
				record.lastUpdated = SharedHelpers.fromEpochMillis(if (cursor.isNull(lastUpdatedIndex)) null else cursor.getLong(lastUpdatedIndex))
				record.isRemoved = cursor.getInt(isRemovedIndex) != 0
				record.isResend = cursor.getInt(isResendIndex) != 0
				record.isPhotoOnServerIsNewer = cursor.getInt(isPhotoOnServerIsNewerIndex) != 0
				record.photoLastUpdated = SharedHelpers.fromEpochMillis(if (cursor.isNull(photoLastUpdatedIndex)) null else cursor.getLong(photoLastUpdatedIndex))
				record.isPhotoStale = cursor.getInt(isPhotoStaleIndex) != 0
				record.imageData = if (cursor.isNull(imageDataIndex)) null else cursor.getBlob(imageDataIndex)
				loaded.add(record)
			}
			loaded
		} finally {
			cursor.close()
			query.release()
		}

		// Every incoming record is applied before anything is written. If one fails, none of the
		// rows are saved.
		records.forEach { record ->
			record as NSDictionary
			val reader = ValueReader(record)
			// first throws NoSuchElementException when no stored row has this guid, which ends the
			// whole batch. An incoming record with a duplicate guid is applied again to the same
			// stored row, and the later values win.
			val storedRecord = storedRecords.first { it.guid == reader.readString("20") }
			applyRemoteRecord(reader, storedRecord)
		}
		// Only rows that were loaded are written back, and each batch from q5.l_2.r0 goes to the
		// dao separately.
		q5.l_2.r0(storedRecords).forEach { batch ->
			activityRecordDao.insert(*batch.toTypedArray())
		}
	}

	/**
	 * Same flow as updateActivityRecords, applied to AppointmentQuestionRecord rows. The same
	 * rules hold: the dao is fetched first, non-null elements must be NSDictionary, and every
	 * incoming guid must already be stored.
	 */
	suspend fun updateAppointmentQuestionRecords(records: Array<NSObject?>?) {
		//Updates the records available in database
		val appointmentQuestionRecordDao = database!!.appointmentQuestionRecordDao()
		if (records.isNullOrEmpty()) {
			return
		}
		alertRecorder?.recordAlert("Processing ${records.size} updated records of type ${AppointmentQuestionRecord::class}",context)
		val guids = records.mapNotNull { record ->
			record as NSDictionary
			val value = record.objectForKey("20")
			if (value != null && value !is V1.l_2) value.toString() else null
		}

		// Load the stored records whose guid is in the list
		val builder = StringBuilder()
		builder.append("SELECT * FROM AppointmentQuestionRecord WHERE guid IN (")
		val size = guids.size
		appendPlaceholders(builder, size)
		val query = RoomSQLiteQuery.acquire(builder.append(")").toString(), size)
		var index = 1
		for (guid in guids) {
			if (guid == null) {
				query.bindNull(index)
			} else {
				query.bindString(index, guid)
			}
			index++
		}
		val db = appointmentQuestionRecordDao.db
		db.b()
		val cursor = DbQueryUtil.query(db, query, false)
		// The finally block closes the cursor and calls query.release() even when reading a row throws.
		val storedRecords = try {
			val isCompletedIndex = getColumnIndexOrThrow(cursor, "isCompleted")
			val questionIndex = getColumnIndexOrThrow(cursor, "question")
			val childGuidIndex = getColumnIndexOrThrow(cursor, "childGUID")
			val deviceGuidIndex = getColumnIndexOrThrow(cursor, "deviceGUID")
			val dateIndex = getColumnIndexOrThrow(cursor, "date")
			val notesIndex = getColumnIndexOrThrow(cursor, "notes")
			val isPrimaryRecordIndex = getColumnIndexOrThrow(cursor, "isPrimaryRecord")
			val recordTypeIndex = getColumnIndexOrThrow(cursor, "recordType")
			val remoteStatusIndex = getColumnIndexOrThrow(cursor, "remoteStatus")
			val guidIndex = getColumnIndexOrThrow(cursor, "guid")
			val remoteIdIndex = getColumnIndexOrThrow(cursor, "remoteId")
			val serverChangeTagIndex = getColumnIndexOrThrow(cursor, "serverChangeTag")
			val createdIndex = getColumnIndexOrThrow(cursor, "created")
			val lastSyncedIndex = getColumnIndexOrThrow(cursor, "lastSynced")
			val lastUpdatedIndex = getColumnIndexOrThrow(cursor, "lastUpdated")
			val isRemovedIndex = getColumnIndexOrThrow(cursor, "isRemoved")
			val isResendIndex = getColumnIndexOrThrow(cursor, "isResend")
			val isPhotoOnServerIsNewerIndex = getColumnIndexOrThrow(cursor, "isPhotoOnServerIsNewer")
			val photoLastUpdatedIndex = getColumnIndexOrThrow(cursor, "photoLastUpdated")
			val isPhotoStaleIndex = getColumnIndexOrThrow(cursor, "isPhotoStale")
			val imageDataIndex = getColumnIndexOrThrow(cursor, "imageData")
			val loaded = ArrayList<AppointmentQuestionRecord>(cursor.count)
			while (cursor.moveToNext()) {
				val childGuid = if (cursor.isNull(childGuidIndex)) null else cursor.getString(childGuidIndex)
				val deviceGuid = if (cursor.isNull(deviceGuidIndex)) null else cursor.getString(deviceGuidIndex)
				val record = AppointmentQuestionRecord(childGuid, deviceGuid)
				// isCompleted is stored as an integer, and any nonzero value reads as true.
				record.isCompleted = cursor.getInt(isCompletedIndex) != 0
				record.question = if (cursor.isNull(questionIndex)) null else cursor.getString(questionIndex)
				record.date = SharedHelpers.fromEpochMillis(if (cursor.isNull(dateIndex)) null else cursor.getLong(dateIndex))
				record.notes = if (cursor.isNull(notesIndex)) null else cursor.getString(notesIndex)
				record.isPrimaryRecord = cursor.getInt(isPrimaryRecordIndex) != 0
				record.recordType = cursor.getInt(recordTypeIndex)
				record.remoteStatus = cursor.getInt(remoteStatusIndex)
				record.setGuid(if (cursor.isNull(guidIndex)) null else cursor.getString(guidIndex))
				record.remoteId = if (cursor.isNull(remoteIdIndex)) null else cursor.getInt(remoteIdIndex)
				record.serverChangeTag = if (cursor.isNull(serverChangeTagIndex)) null else cursor.getString(serverChangeTagIndex)
				record.created = SharedHelpers.fromEpochMillis(if (cursor.isNull(createdIndex)) null else cursor.getLong(createdIndex))
				record.lastSynced = SharedHelpers.fromEpochMillis(if (cursor.isNull(lastSyncedIndex)) null else cursor.getLong(lastSyncedIndex))
				record.lastUpdated = SharedHelpers.fromEpochMillis(if (cursor.isNull(lastUpdatedIndex)) null else cursor.getLong(lastUpdatedIndex))
				record.isRemoved = cursor.getInt(isRemovedIndex) != 0
				record.isResend = cursor.getInt(isResendIndex) != 0
				record.isPhotoOnServerIsNewer = cursor.getInt(isPhotoOnServerIsNewerIndex) != 0
				record.photoLastUpdated = SharedHelpers.fromEpochMillis(if (cursor.isNull(photoLastUpdatedIndex)) null else cursor.getLong(photoLastUpdatedIndex))
				record.isPhotoStale = cursor.getInt(isPhotoStaleIndex) != 0
				record.imageData = if (cursor.isNull(imageDataIndex)) null else cursor.getBlob(imageDataIndex)
				loaded.add(record)
			}
			loaded
		} finally {
			cursor.close()
			query.release()
		}

		// Writing waits until all records have been applied, so a guid with no stored row aborts
		// the batch before any insert.
		records.forEach { record ->
			record as NSDictionary
			val reader = ValueReader(record)
			val storedRecord = storedRecords.first { it.guid == reader.readString("20") }
			applyRemoteRecord(reader, storedRecord)
		}
		q5.l_2.r0(storedRecords).forEach { batch ->
			appointmentQuestionRecordDao.insertRecords(*batch.toTypedArray())
		}
	}

}
