package app.sync

import app.support.SharedHelpers
import androidx.room.util.appendPlaceholders
import androidx.room.util.getColumnIndexOrThrow
import app.db.DbQueryUtil
import androidx.room.RoomSQLiteQuery
import app.plist.ValueReader
import android.content.Context
import android.database.Cursor
import app.baby.records.DeviceAppointmentDao
import app.baby.records.AppointmentRecord
import app.database.AlertRecorder
import com.dd.plist.NSDictionary
import com.dd.plist.NSObject
import com.obreno.apps.baby.model.BabyDatabase

class BabyRepository : Provider2 {

    @JvmField
    var context: Any? = null

    @JvmField
    var database: Any? = null

    @JvmField
    var lastResult: Any? = null

    @JvmField
    var batchSyncNotifier: Any? = null

    @JvmField
    var logger: Any? = null

    @JvmField
    var owner: Any? = null

    // Loads the stored appointment records matching a batch of updated plist entries,
    // applies each remote change to them and saves them again in batches.
    suspend fun syncAppointments(records: Array<out NSObject?>?) {
        val dao: DeviceAppointmentDao = (database as BabyDatabase).appointmentDao()
        // Null or empty input returns before logging or touching the database.
        if (records.isNullOrEmpty()) return

        (logger as AlertRecorder?)?.recordAlert("Processing ${records.size} updated records of type ${AppointmentRecord::class}", context as Context)

        // Collect the guids of the updated entries, skipping missing values
        val candidateGuids: List<String> = records.mapNotNull { item ->
            val value = (item as NSDictionary).h("20")
            // Only entries with a usable guid under key "20" go into the IN list. Others are
            // dropped here rather than bound as null.
            if (value != null && value !is V1.l_2) value.toString() else null
        }

        // Load the stored records with those guids
        val builder = StringBuilder()
        builder.append("SELECT * FROM AppointmentRecord WHERE guid IN (")
        val size = candidateGuids.size
        appendPlaceholders(builder, size)
        val query = RoomSQLiteQuery.acquire(builder.append(")").toString(), size)
        // Bind positions start at 1 and follow the order of candidateGuids, one per guid in the IN
        // list.
        var index = 1
        for (guid in candidateGuids) {
            if (guid == null) {
                query.bindNull(index)
            } else {
                query.bindString(index, guid)
            }
            index++
        }
        val db = dao.db
        db.b()
        val cursor: Cursor = DbQueryUtil.query(db, query, false)
        // The finally block closes the cursor and releases the query even when reading a row
        // throws.
        val candidates: List<AppointmentRecord> = try {
            val typeIndex = getColumnIndexOrThrow(cursor, "type")
            val childGuidIndex = getColumnIndexOrThrow(cursor, "childGUID")
            val deviceGuidIndex = getColumnIndexOrThrow(cursor, "deviceGUID")
            val dateIndex = getColumnIndexOrThrow(cursor, "date")
            val notesIndex = getColumnIndexOrThrow(cursor, "notes")
            val primaryRecordIndex = getColumnIndexOrThrow(cursor, "isPrimaryRecord")
            val recordTypeIndex = getColumnIndexOrThrow(cursor, "recordType")
            val remoteStatusIndex = getColumnIndexOrThrow(cursor, "remoteStatus")
            val guidIndex = getColumnIndexOrThrow(cursor, "guid")
            val remoteIdIndex = getColumnIndexOrThrow(cursor, "remoteId")
            val serverChangeTagIndex = getColumnIndexOrThrow(cursor, "serverChangeTag")
            val createdIndex = getColumnIndexOrThrow(cursor, "created")
            val lastSyncedIndex = getColumnIndexOrThrow(cursor, "lastSynced")
            val lastUpdatedIndex = getColumnIndexOrThrow(cursor, "lastUpdated")
            val removedIndex = getColumnIndexOrThrow(cursor, "isRemoved")
            val resendIndex = getColumnIndexOrThrow(cursor, "isResend")
            val photoNewerIndex = getColumnIndexOrThrow(cursor, "isPhotoOnServerIsNewer")
            val photoLastUpdatedIndex = getColumnIndexOrThrow(cursor, "photoLastUpdated")
            val photoStaleIndex = getColumnIndexOrThrow(cursor, "isPhotoStale")
            val imageDataIndex = getColumnIndexOrThrow(cursor, "imageData")
            val rows = ArrayList<AppointmentRecord>(cursor.count)
            while (cursor.moveToNext()) {
                val childGuid = if (cursor.isNull(childGuidIndex)) null else cursor.getString(childGuidIndex)
                val deviceGuid = if (cursor.isNull(deviceGuidIndex)) null else cursor.getString(deviceGuidIndex)
                val record = AppointmentRecord(childGuid, deviceGuid)
                record.type = if (cursor.isNull(typeIndex)) null else cursor.getInt(typeIndex)
                record.date = SharedHelpers.fromEpochMillis(if (cursor.isNull(dateIndex)) null else cursor.getLong(dateIndex))
                record.notes = if (cursor.isNull(notesIndex)) null else cursor.getString(notesIndex)
                // These integer columns are read without a null check. Any nonzero value counts as
                // true.
                record.isPrimaryRecord = cursor.getInt(primaryRecordIndex) != 0
                record.recordType = cursor.getInt(recordTypeIndex)
                record.remoteStatus = cursor.getInt(remoteStatusIndex)
                record.setGuid(if (cursor.isNull(guidIndex)) null else cursor.getString(guidIndex))
                record.remoteId = if (cursor.isNull(remoteIdIndex)) null else cursor.getInt(remoteIdIndex)
                record.serverChangeTag = if (cursor.isNull(serverChangeTagIndex)) null else cursor.getString(serverChangeTagIndex)
                record.created = SharedHelpers.fromEpochMillis(if (cursor.isNull(createdIndex)) null else cursor.getLong(createdIndex))
                record.lastSynced = SharedHelpers.fromEpochMillis(if (cursor.isNull(lastSyncedIndex)) null else cursor.getLong(lastSyncedIndex))
                record.lastUpdated = SharedHelpers.fromEpochMillis(if (cursor.isNull(lastUpdatedIndex)) null else cursor.getLong(lastUpdatedIndex))
                record.isRemoved = cursor.getInt(removedIndex) != 0
                record.isResend = cursor.getInt(resendIndex) != 0
                record.isPhotoOnServerIsNewer = cursor.getInt(photoNewerIndex) != 0
                record.photoLastUpdated = SharedHelpers.fromEpochMillis(if (cursor.isNull(photoLastUpdatedIndex)) null else cursor.getLong(photoLastUpdatedIndex))
                record.isPhotoStale = cursor.getInt(photoStaleIndex) != 0
                record.imageData = if (cursor.isNull(imageDataIndex)) null else cursor.getBlob(imageDataIndex)
                rows.add(record)
            }
            rows
        } finally {
            cursor.close()
            query.release()
        }

        for (item in records) {
            val reader = ValueReader(item as NSDictionary)
            // first() throws when no loaded record has this guid, so every incoming entry must
            // already be stored. Entries left out of the guid list above land here too.
            val existing = candidates.first { it.guid == reader.readString("20") }

            // Changes are applied in place to the loaded objects, so the save below writes them.
            // When two entries share a guid, both go to the same object and the later one wins.
            applyRemoteRecord(reader, existing)
        }

        // Every loaded record is written back, including any no entry touched. Each batch goes to
        // insert as varargs.
        q5.l_2.r0(candidates).forEach { batch ->
            dao.insert(*batch.toTypedArray())
        }
    }

}
