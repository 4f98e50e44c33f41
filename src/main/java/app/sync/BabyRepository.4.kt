package app.sync

import app.support.SharedHelpers

import androidx.room.util.appendPlaceholders

import androidx.room.util.getColumnIndexOrThrow
import app.db.DbQueryUtil
import androidx.room.RoomSQLiteQuery

import android.content.Context
import app.baby.feeding.MoodRecord
import app.baby.feeding.PumpingRecord
import app.database.AlertRecorder
import app.plist.ValueReader
import app.provider.Provider2
import com.dd.plist.NSDictionary
import com.dd.plist.NSObject
import com.obreno.apps.baby.model.BabyDatabase
import com.obreno.apps.baby.model.BabyDatabase_Impl

/**
 * Every dependency is held as Any? and cast where it is used, so a value of the wrong type fails
 * with ClassCastException only when a method that needs it runs.
 */
class BabyRepository : Provider2 {
    var context: Any? = null
    var database: Any? = null
    var owner: Any? = null
    var lastResult: Any? = null
    var logger: Any? = null
    var batchSyncNotifier: Any? = null

        /**
         * Reloads the local MoodRecord rows whose guid appears under key "20" in the incoming
         * dictionaries, applies each dictionary to its matching row, then writes all loaded rows
         * back. Every array element must be a non-null NSDictionary, or the casts below throw.
         */
        suspend fun updateMoodRecords(updatedRecords: Array<NSObject?>?) {
        // This cast runs before the empty check, so even a call with no records needs database to
        // be a BabyDatabase.
        val roomDbDao = (database as BabyDatabase).moodRecordDao()

    // Null or empty input returns before any logging or query. In the log line that follows, a
    // null logger skips the call and context is never read; otherwise context must be a Context.
    if (updatedRecords.isNullOrEmpty()) return

    (logger as AlertRecorder?)?.recordAlert("Processing ${updatedRecords.size} updated records of type ${MoodRecord::class}", context as Context)        //loop and take the remoteIds out

    // mapNotNull drops dictionaries without "20" and those whose value is a V1.l_2, so there can
    // be fewer ids than records. With 5 dictionaries and 1 lacking "20", 4 ids are queried. Each
    // id is bound as its toString() form.
    val remoteIdsToUpdate = updatedRecords.mapNotNull {
            (it as NSDictionary).objectForKey("20")?.takeIf { v -> v !is V1.l_2 }?.toString()
        }.toTypedArray()

        // The IN list, the size passed to RoomSQLiteQuery.a and the binding loop all use
        // remoteIdsToUpdate.size, so they must stay in step.
        val query = buildString {
            append("SELECT * FROM MoodRecord WHERE ", "guid", " IN (")
            appendPlaceholders(this, remoteIdsToUpdate.size)
            append(")")
        }

        val status = RoomSQLiteQuery.acquire(query, remoteIdsToUpdate.size)
        // Positions start at 1 and rise once per id, so with 3 ids they are bound at 1, 2 and 3 in
        // array order.
        var argIndex = 1
        for (remoteId in remoteIdsToUpdate) {
            if (remoteId == null) {
                status.bindNull(argIndex)
            } else {
                status.bindString(argIndex, remoteId)
            }
            argIndex++
        }
        // Requires the DAO's database to be BabyDatabase_Impl, or this cast throws.
        val roomDatabase = roomDbDao.database as BabyDatabase_Impl
        roomDatabase.assertNotSuspendingTransaction()
        val cursor = DbQueryUtil.query(roomDatabase, status, false)
        // Despite the name, guids holds full MoodRecord objects, one per matching row.
        val guids = try {
        // Column indexes are looked up by name once before the loop, so reads do not depend on the
        // table's column order.
        val durationIndex=getColumnIndexOrThrow(cursor,"duration")
                val moodIdIndex=getColumnIndexOrThrow(cursor,"moodId")
                val childGuidIndex=getColumnIndexOrThrow(cursor,"childGUID")
                val deviceGuidIndex=getColumnIndexOrThrow(cursor,"deviceGUID")
                val dateIndex=getColumnIndexOrThrow(cursor,"date")
                val notesIndex=getColumnIndexOrThrow(cursor,"notes")
                val isPrimaryRecordIndex=getColumnIndexOrThrow(cursor,"isPrimaryRecord")
                val recordTypeIndex=getColumnIndexOrThrow(cursor,"recordType")
                val remoteStatusIndex=getColumnIndexOrThrow(cursor,"remoteStatus")
                val guidIndex=getColumnIndexOrThrow(cursor,"guid")
                val remoteIdIndex=getColumnIndexOrThrow(cursor,"remoteId")
                val serverChangeTagIndex=getColumnIndexOrThrow(cursor,"serverChangeTag")
                val createdIndex=getColumnIndexOrThrow(cursor,"created")
                val lastSyncedIndex=getColumnIndexOrThrow(cursor,"lastSynced")
                val lastUpdatedIndex=getColumnIndexOrThrow(cursor,"lastUpdated")
                val isRemovedIndex=getColumnIndexOrThrow(cursor,"isRemoved")
                val isResendIndex=getColumnIndexOrThrow(cursor,"isResend")
                val isPhotoOnServerIsNewerIndex=getColumnIndexOrThrow(cursor,"isPhotoOnServerIsNewer")
                val photoLastUpdatedIndex=getColumnIndexOrThrow(cursor,"photoLastUpdated")
                val isPhotoStaleIndex=getColumnIndexOrThrow(cursor,"isPhotoStale")
                val imageDataIndex=getColumnIndexOrThrow(cursor,"imageData")
                // Capacity is the row count, so the list does not grow while rows are added.
                val _result=java.util.ArrayList<MoodRecord>(cursor.getCount())
                while (cursor.moveToNext()) {
                val _item:MoodRecord
                val _tmpChildGUID:String?
                if (cursor.isNull(childGuidIndex)) {
                _tmpChildGUID=null
                } else {
                _tmpChildGUID=cursor.getString(childGuidIndex)
                }
                val _tmpDeviceGUID:String?
                if (cursor.isNull(deviceGuidIndex)) {
                _tmpDeviceGUID=null
                } else {
                _tmpDeviceGUID=cursor.getString(deviceGuidIndex)
                }
                // childGUID and deviceGUID go through the constructor, so they are read first;
                // every other field is set on the built object.
                _item = MoodRecord(_tmpChildGUID,_tmpDeviceGUID)   
                    val _tmpDuration:Double?
                if (cursor.isNull(durationIndex)) {
                _tmpDuration=null
                } else {
                _tmpDuration=cursor.getDouble(durationIndex)
                }
                _item.duration=_tmpDuration
                val _tmpMoodId:Int?
                if (cursor.isNull(moodIdIndex)) {
                _tmpMoodId=null
                } else {
                _tmpMoodId=cursor.getInt(moodIdIndex)
                }
                _item.moodId=_tmpMoodId
                val _tmpDateMillis:Long?
                if (cursor.isNull(dateIndex)) {
                _tmpDateMillis=null
                } else {
                _tmpDateMillis=cursor.getLong(dateIndex)
                }
                // A NULL column passes null into SharedHelpers.fromEpochMillis rather than being skipped.
                val _tmpDate:java.util.Date?
                _tmpDate=SharedHelpers.fromEpochMillis(_tmpDateMillis)
                    _item.date=_tmpDate
                val _tmpNotes:String?
                if (cursor.isNull(notesIndex)) {
                _tmpNotes=null
                } else {
                _tmpNotes=cursor.getString(notesIndex)
                }
                _item.notes=_tmpNotes
                // Flag columns are read with no NULL check and stored as integers; any nonzero
                // value is true, so 2 gives true and 0 gives false.
                val _tmpIsPrimaryRecord:Boolean
                val _tmpIsPrimaryRecordInt:Int
                _tmpIsPrimaryRecordInt=cursor.getInt(isPrimaryRecordIndex)
                _tmpIsPrimaryRecord=_tmpIsPrimaryRecordInt != 0
                _item.isPrimaryRecord=_tmpIsPrimaryRecord
                // recordType and remoteStatus are also read without a NULL check.
                val _tmpRecordType:Int
                _tmpRecordType=cursor.getInt(recordTypeIndex)
                _item.recordType=_tmpRecordType
                val _tmpRemoteStatus:Int
                _tmpRemoteStatus=cursor.getInt(remoteStatusIndex)
                _item.remoteStatus=_tmpRemoteStatus
                val _tmpGuid:String?
                if (cursor.isNull(guidIndex)) {
                _tmpGuid=null
                } else {
                _tmpGuid=cursor.getString(guidIndex)
                }
                // The lookup after the query compares this value with each dictionary's "20".
                _item.setGuid(_tmpGuid)
                val _tmpRemoteId:Int?
                if (cursor.isNull(remoteIdIndex)) {
                _tmpRemoteId=null
                } else {
                _tmpRemoteId=cursor.getInt(remoteIdIndex)
                }
                _item.remoteId=_tmpRemoteId
                val _tmpServerChangeTag:String?
                if (cursor.isNull(serverChangeTagIndex)) {
                _tmpServerChangeTag=null
                } else {
                _tmpServerChangeTag=cursor.getString(serverChangeTagIndex)
                }
                _item.serverChangeTag=_tmpServerChangeTag
                val _tmpCreatedMillis:Long?
                if (cursor.isNull(createdIndex)) {
                _tmpCreatedMillis=null
                } else {
                _tmpCreatedMillis=cursor.getLong(createdIndex)
                }
                val _tmpCreated:java.util.Date?
                _tmpCreated=SharedHelpers.fromEpochMillis(_tmpCreatedMillis)
                    _item.created=_tmpCreated
                val _tmpLastSyncedMillis:Long?
                if (cursor.isNull(lastSyncedIndex)) {
                _tmpLastSyncedMillis=null
                } else {
                _tmpLastSyncedMillis=cursor.getLong(lastSyncedIndex)
                }
                val _tmpLastSynced:java.util.Date?
                _tmpLastSynced=SharedHelpers.fromEpochMillis(_tmpLastSyncedMillis)
                    _item.lastSynced=_tmpLastSynced
                val _tmpLastUpdatedMillis:Long?
                if (cursor.isNull(lastUpdatedIndex)) {
                _tmpLastUpdatedMillis=null
                } else {
                _tmpLastUpdatedMillis=cursor.getLong(lastUpdatedIndex)
                }
                val _tmpLastUpdated:java.util.Date?
                _tmpLastUpdated=SharedHelpers.fromEpochMillis(_tmpLastUpdatedMillis)
                    _item.lastUpdated=_tmpLastUpdated
                val _tmpIsRemoved:Boolean
                val _tmpIsRemovedInt:Int
                _tmpIsRemovedInt=cursor.getInt(isRemovedIndex)
                _tmpIsRemoved=_tmpIsRemovedInt != 0
                _item.isRemoved=_tmpIsRemoved
                val _tmpIsResend:Boolean
                val _tmpIsResendInt:Int
                _tmpIsResendInt=cursor.getInt(isResendIndex)
                _tmpIsResend=_tmpIsResendInt != 0
                _item.isResend=_tmpIsResend
                val _tmpIsPhotoOnServerIsNewer:Boolean
                val _tmpIsPhotoOnServerIsNewerInt:Int
                _tmpIsPhotoOnServerIsNewerInt=cursor.getInt(isPhotoOnServerIsNewerIndex)
                _tmpIsPhotoOnServerIsNewer=_tmpIsPhotoOnServerIsNewerInt != 0
                _item.isPhotoOnServerIsNewer=_tmpIsPhotoOnServerIsNewer
                val _tmpPhotoLastUpdatedMillis:Long?
                if (cursor.isNull(photoLastUpdatedIndex)) {
                _tmpPhotoLastUpdatedMillis=null
                } else {
                _tmpPhotoLastUpdatedMillis=cursor.getLong(photoLastUpdatedIndex)
                }
                val _tmpPhotoLastUpdated:java.util.Date?
                _tmpPhotoLastUpdated=SharedHelpers.fromEpochMillis(_tmpPhotoLastUpdatedMillis)
                    _item.photoLastUpdated=_tmpPhotoLastUpdated
                    val _tmpIsPhotoStale:Boolean
                val _tmpIsPhotoStaleInt:Int
                _tmpIsPhotoStaleInt=cursor.getInt(isPhotoStaleIndex)
                _tmpIsPhotoStale=_tmpIsPhotoStaleInt != 0
                _item.isPhotoStale=_tmpIsPhotoStale
                val _tmpImageData:ByteArray?
                if (cursor.isNull(imageDataIndex)) {
                _tmpImageData=null
                } else {
                _tmpImageData=cursor.getBlob(imageDataIndex)
                }
                _item.imageData=_tmpImageData
                _result.add(_item)
                }
                _result
                } finally {
                // finally runs on a throw as well, so the cursor is closed and status.release() is
                // called even when mapping a row fails.
                cursor.close()
                    status.release()
                }

        // first throws NoSuchElementException when no loaded row has the dictionary's "20" value,
        // for example when that key is missing or the id is not stored locally. Because the write
        // comes after this loop, such a throw means none of the loaded rows are written. Two
        // dictionaries with the same "20" are both applied to the same object, in array order.
        updatedRecords.forEach {
            val udict = ValueReader((it as NSDictionary))
            val record = guids.first { it.guid == udict.read("20") }
            applyRemoteRecord(udict, record)
        }

        // Rows are written only after every dictionary has been applied. The objects written are
        // the ones applyRemoteRecord changed, and a loaded row is written even if applying left it
        // unchanged.
        q5.l_2.r0(guids).forEach { roomDbDao.insertRecords(*it.toTypedArray()) }
    }

        /**
         * Follows the same steps as updateMoodRecords for PumpingRecord; only the columns read
         * differ.
         */
        suspend fun updatePumpingRecords(updatedRecords: Array<NSObject?>?) {
        // As for moods, this cast runs before the empty check.
        val roomDbDao = (database as BabyDatabase).pumpingRecordDao()

    if (updatedRecords.isNullOrEmpty()) return

    (logger as AlertRecorder?)?.recordAlert("Processing ${updatedRecords.size} updated records of type ${PumpingRecord::class}", context as Context)        //loop and take the remoteIds out

    // Uses the same "20" filtering as the mood path, so the id count can be below
    // updatedRecords.size.
    val remoteIdsToUpdate = updatedRecords.mapNotNull {
            (it as NSDictionary).objectForKey("20")?.takeIf { v -> v !is V1.l_2 }?.toString()
        }.toTypedArray()

        val query = buildString {
            append("SELECT * FROM PumpingRecord WHERE ", "guid", " IN (")
            appendPlaceholders(this, remoteIdsToUpdate.size)
            append(")")
        }

        // The same size must match the IN list and the binding loop.
        val status = RoomSQLiteQuery.acquire(query, remoteIdsToUpdate.size)
        var argIndex = 1
        for (remoteId in remoteIdsToUpdate) {
            if (remoteId == null) {
                status.bindNull(argIndex)
            } else {
                status.bindString(argIndex, remoteId)
            }
            argIndex++
        }
        val roomDatabase = roomDbDao.database as BabyDatabase_Impl
        roomDatabase.assertNotSuspendingTransaction()
        val cursor = DbQueryUtil.query(roomDatabase, status, false)
        val guids = try {
        // There are more columns than for moods. All indexes are resolved by name before the loop.
        val amountIndex=getColumnIndexOrThrow(cursor,"amount")
                val durationIndex=getColumnIndexOrThrow(cursor,"duration")
                val inProgressIndex=getColumnIndexOrThrow(cursor,"inProgress")
                val lastRestartDateIndex=getColumnIndexOrThrow(cursor,"lastRestartDate")
                val leftUsedIndex=getColumnIndexOrThrow(cursor,"leftUsed")
                val leftAmountIndex=getColumnIndexOrThrow(cursor,"leftAmount")
                val rightAmountIndex=getColumnIndexOrThrow(cursor,"rightAmount")
                val pausedIndex=getColumnIndexOrThrow(cursor,"paused")
                val rightUsedIndex=getColumnIndexOrThrow(cursor,"rightUsed")
                val childGuidIndex=getColumnIndexOrThrow(cursor,"childGUID")
                val deviceGuidIndex=getColumnIndexOrThrow(cursor,"deviceGUID")
                val dateIndex=getColumnIndexOrThrow(cursor,"date")
                val notesIndex=getColumnIndexOrThrow(cursor,"notes")
                val isPrimaryRecordIndex=getColumnIndexOrThrow(cursor,"isPrimaryRecord")
                val recordTypeIndex=getColumnIndexOrThrow(cursor,"recordType")
                val remoteStatusIndex=getColumnIndexOrThrow(cursor,"remoteStatus")
                val guidIndex=getColumnIndexOrThrow(cursor,"guid")
                val remoteIdIndex=getColumnIndexOrThrow(cursor,"remoteId")
                val serverChangeTagIndex=getColumnIndexOrThrow(cursor,"serverChangeTag")
                val createdIndex=getColumnIndexOrThrow(cursor,"created")
                val lastSyncedIndex=getColumnIndexOrThrow(cursor,"lastSynced")
                val lastUpdatedIndex=getColumnIndexOrThrow(cursor,"lastUpdated")
                val isRemovedIndex=getColumnIndexOrThrow(cursor,"isRemoved")
                val isResendIndex=getColumnIndexOrThrow(cursor,"isResend")
                val isPhotoOnServerIsNewerIndex=getColumnIndexOrThrow(cursor,"isPhotoOnServerIsNewer")
                val photoLastUpdatedIndex=getColumnIndexOrThrow(cursor,"photoLastUpdated")
                val isPhotoStaleIndex=getColumnIndexOrThrow(cursor,"isPhotoStale")
                val imageDataIndex=getColumnIndexOrThrow(cursor,"imageData")
                val _result=java.util.ArrayList<PumpingRecord>(cursor.getCount())
                while (cursor.moveToNext()) {
                val _item:PumpingRecord
                val _tmpChildGUID:String?
                if (cursor.isNull(childGuidIndex)) {
                _tmpChildGUID=null
                } else {
                _tmpChildGUID=cursor.getString(childGuidIndex)
                }
                val _tmpDeviceGUID:String?
                if (cursor.isNull(deviceGuidIndex)) {
                _tmpDeviceGUID=null
                } else {
                _tmpDeviceGUID=cursor.getString(deviceGuidIndex)
                }
                // The two GUIDs are constructor arguments; the remaining fields are set after
                // construction.
                _item = PumpingRecord(_tmpChildGUID,_tmpDeviceGUID)   
                    val _tmpAmount:Double?
                if (cursor.isNull(amountIndex)) {
                _tmpAmount=null
                } else {
                _tmpAmount=cursor.getDouble(amountIndex)
                }
                _item.amount=_tmpAmount
                val _tmpDuration:Double?
                if (cursor.isNull(durationIndex)) {
                _tmpDuration=null
                } else {
                _tmpDuration=cursor.getDouble(durationIndex)
                }
                _item.duration=_tmpDuration
                // inProgress, leftUsed, paused and rightUsed are nullable, so NULL stays null
                // instead of turning into false; 0 gives false and any other value gives true.
                val _tmpInProgress:Boolean?
                val _tmpInProgressInt:Int?
                if (cursor.isNull(inProgressIndex)) {
                _tmpInProgressInt=null
                } else {
                _tmpInProgressInt=cursor.getInt(inProgressIndex)
                }
                _tmpInProgress=if (_tmpInProgressInt == null) null else _tmpInProgressInt != 0
                _item.inProgress=_tmpInProgress
                val _tmpLastRestartDateMillis:Long?
                if (cursor.isNull(lastRestartDateIndex)) {
                _tmpLastRestartDateMillis=null
                } else {
                _tmpLastRestartDateMillis=cursor.getLong(lastRestartDateIndex)
                }
                val _tmpLastRestartDate:java.util.Date?
                _tmpLastRestartDate=SharedHelpers.fromEpochMillis(_tmpLastRestartDateMillis)
                    _item.lastRestartDate=_tmpLastRestartDate
                val _tmpLeftUsed:Boolean?
                val _tmpLeftUsedInt:Int?
                if (cursor.isNull(leftUsedIndex)) {
                _tmpLeftUsedInt=null
                } else {
                _tmpLeftUsedInt=cursor.getInt(leftUsedIndex)
                }
                _tmpLeftUsed=if (_tmpLeftUsedInt == null) null else _tmpLeftUsedInt != 0
                _item.leftUsed=_tmpLeftUsed
                    val _tmpLeftAmount:Double?
                if (cursor.isNull(leftAmountIndex)) {
                _tmpLeftAmount=null
                } else {
                _tmpLeftAmount=cursor.getDouble(leftAmountIndex)
                }
                _item.leftAmount=_tmpLeftAmount
                val _tmpRightAmount:Double?
                if (cursor.isNull(rightAmountIndex)) {
                _tmpRightAmount=null
                } else {
                _tmpRightAmount=cursor.getDouble(rightAmountIndex)
                }
                _item.rightAmount=_tmpRightAmount
                val _tmpPaused:Boolean?
                val _tmpPausedInt:Int?
                if (cursor.isNull(pausedIndex)) {
                _tmpPausedInt=null
                } else {
                _tmpPausedInt=cursor.getInt(pausedIndex)
                }
                _tmpPaused=if (_tmpPausedInt == null) null else _tmpPausedInt != 0
                _item.paused=_tmpPaused
                val _tmpRightUsed:Boolean?
                val _tmpRightUsedInt:Int?
                if (cursor.isNull(rightUsedIndex)) {
                _tmpRightUsedInt=null
                } else {
                _tmpRightUsedInt=cursor.getInt(rightUsedIndex)
                }
                _tmpRightUsed=if (_tmpRightUsedInt == null) null else _tmpRightUsedInt != 0
                _item.rightUsed=_tmpRightUsed
                    val _tmpDateMillis:Long?
                if (cursor.isNull(dateIndex)) {
                _tmpDateMillis=null
                } else {
                _tmpDateMillis=cursor.getLong(dateIndex)
                }
                val _tmpDate:java.util.Date?
                _tmpDate=SharedHelpers.fromEpochMillis(_tmpDateMillis)
                    _item.date=_tmpDate
                    val _tmpNotes:String?
                if (cursor.isNull(notesIndex)) {
                _tmpNotes=null
                } else {
                _tmpNotes=cursor.getString(notesIndex)
                }
                _item.notes=_tmpNotes
                // Unlike the four flags above, these flags are non-null and are read without a
                // NULL check.
                val _tmpIsPrimaryRecord:Boolean
                val _tmpIsPrimaryRecordInt:Int
                _tmpIsPrimaryRecordInt=cursor.getInt(isPrimaryRecordIndex)
                _tmpIsPrimaryRecord=_tmpIsPrimaryRecordInt != 0
                _item.isPrimaryRecord=_tmpIsPrimaryRecord
                val _tmpRecordType:Int
                _tmpRecordType=cursor.getInt(recordTypeIndex)
                _item.recordType=_tmpRecordType
                val _tmpRemoteStatus:Int
                _tmpRemoteStatus=cursor.getInt(remoteStatusIndex)
                _item.remoteStatus=_tmpRemoteStatus
                val _tmpGuid:String?
                if (cursor.isNull(guidIndex)) {
                _tmpGuid=null
                } else {
                _tmpGuid=cursor.getString(guidIndex)
                }
                _item.setGuid(_tmpGuid)
                val _tmpRemoteId:Int?
                if (cursor.isNull(remoteIdIndex)) {
                _tmpRemoteId=null
                } else {
                _tmpRemoteId=cursor.getInt(remoteIdIndex)
                }
                _item.remoteId=_tmpRemoteId
                val _tmpServerChangeTag:String?
                if (cursor.isNull(serverChangeTagIndex)) {
                _tmpServerChangeTag=null
                } else {
                _tmpServerChangeTag=cursor.getString(serverChangeTagIndex)
                }
                _item.serverChangeTag=_tmpServerChangeTag
                val _tmpCreatedMillis:Long?
                if (cursor.isNull(createdIndex)) {
                _tmpCreatedMillis=null
                } else {
                _tmpCreatedMillis=cursor.getLong(createdIndex)
                }
                val _tmpCreated:java.util.Date?
                _tmpCreated=SharedHelpers.fromEpochMillis(_tmpCreatedMillis)
                    _item.created=_tmpCreated
                val _tmpLastSyncedMillis:Long?
                if (cursor.isNull(lastSyncedIndex)) {
                _tmpLastSyncedMillis=null
                } else {
                _tmpLastSyncedMillis=cursor.getLong(lastSyncedIndex)
                }
                val _tmpLastSynced:java.util.Date?
                _tmpLastSynced=SharedHelpers.fromEpochMillis(_tmpLastSyncedMillis)
                    _item.lastSynced=_tmpLastSynced
                val _tmpLastUpdatedMillis:Long?
                if (cursor.isNull(lastUpdatedIndex)) {
                _tmpLastUpdatedMillis=null
                } else {
                _tmpLastUpdatedMillis=cursor.getLong(lastUpdatedIndex)
                }
                val _tmpLastUpdated:java.util.Date?
                _tmpLastUpdated=SharedHelpers.fromEpochMillis(_tmpLastUpdatedMillis)
                    _item.lastUpdated=_tmpLastUpdated
                val _tmpIsRemoved:Boolean
                val _tmpIsRemovedInt:Int
                _tmpIsRemovedInt=cursor.getInt(isRemovedIndex)
                _tmpIsRemoved=_tmpIsRemovedInt != 0
                _item.isRemoved=_tmpIsRemoved
                val _tmpIsResend:Boolean
                val _tmpIsResendInt:Int
                _tmpIsResendInt=cursor.getInt(isResendIndex)
                _tmpIsResend=_tmpIsResendInt != 0
                _item.isResend=_tmpIsResend
                val _tmpIsPhotoOnServerIsNewer:Boolean
                val _tmpIsPhotoOnServerIsNewerInt:Int
                _tmpIsPhotoOnServerIsNewerInt=cursor.getInt(isPhotoOnServerIsNewerIndex)
                _tmpIsPhotoOnServerIsNewer=_tmpIsPhotoOnServerIsNewerInt != 0
                _item.isPhotoOnServerIsNewer=_tmpIsPhotoOnServerIsNewer
                val _tmpPhotoLastUpdatedMillis:Long?
                if (cursor.isNull(photoLastUpdatedIndex)) {
                _tmpPhotoLastUpdatedMillis=null
                } else {
                _tmpPhotoLastUpdatedMillis=cursor.getLong(photoLastUpdatedIndex)
                }
                val _tmpPhotoLastUpdated:java.util.Date?
                _tmpPhotoLastUpdated=SharedHelpers.fromEpochMillis(_tmpPhotoLastUpdatedMillis)
                    _item.photoLastUpdated=_tmpPhotoLastUpdated
                    val _tmpIsPhotoStale:Boolean
                val _tmpIsPhotoStaleInt:Int
                _tmpIsPhotoStaleInt=cursor.getInt(isPhotoStaleIndex)
                _tmpIsPhotoStale=_tmpIsPhotoStaleInt != 0
                _item.isPhotoStale=_tmpIsPhotoStale
                val _tmpImageData:ByteArray?
                if (cursor.isNull(imageDataIndex)) {
                _tmpImageData=null
                } else {
                _tmpImageData=cursor.getBlob(imageDataIndex)
                }
                _item.imageData=_tmpImageData
                _result.add(_item)
                }
                _result
                } finally {
                // Closing and status.release() happen even when mapping throws.
                cursor.close()
                    status.release()
                }

        updatedRecords.forEach {
            val udict = ValueReader((it as NSDictionary))
            // Throws NoSuchElementException for a dictionary that has no matching loaded row, and
            // then nothing is written.
            val record = guids.first { it.guid == udict.read("20") }
            applyRemoteRecord(udict, record)
        }

        // The write happens only after all dictionaries have been applied.
        q5.l_2.r0(guids).forEach { roomDbDao.insertRecords(*it.toTypedArray()) }
    }

}
