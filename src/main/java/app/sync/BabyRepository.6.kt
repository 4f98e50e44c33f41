package app.sync

import androidx.room.CoroutinesRoom

import app.support.SharedHelpers

import androidx.room.util.appendPlaceholders

import androidx.room.util.getColumnIndexOrThrow
import app.db.DbQueryUtil

import android.content.Context
import androidx.room.RoomDatabase
import androidx.room.RoomSQLiteQuery
import app.baby.feeding.ActivityRecord
import app.baby.records.AppointmentQuestionRecord
import app.baby.records.AppointmentRecord
import app.baby.records.TemperatureRecord
import app.database.AlertRecorder
import app.database.AppPurchaseInfo
import app.database.BabyDao
import app.database.DaoWriteCallable
import app.database.InsertAdapter
import app.handler.RecordSyncHandler
import app.plist.ValueReader
import app.profile.PreferenceStore
import com.dd.plist.NSDictionary
import com.dd.plist.NSObject
import com.obreno.apps.baby.model.BabyDatabase
import com.obreno.apps.baby.model.BabyDatabase_Impl

/**
 * Every field is Any? and is cast where it is used, so an unset database, applicationDao or
 * context fails at that cast; alertRecorder may stay null and only turns off the log messages.
 */
class BabyRepository : RecordSyncHandler {
    @JvmField
    var context: Any? = null

    @JvmField
    var database: Any? = null

    @JvmField
    var applicationDao: Any? = null

    @JvmField
    var tag: Any? = null

    @JvmField
    var payload: Any? = null

    @JvmField
    var alertRecorder: Any? = null

    @JvmField
    var extra: Any? = null

    suspend fun refreshTemperatureRecords(records: Array<NSObject?>?) {
        val temperatureDao = (database as BabyDatabase).temperatureRecordDao()
        // The DAO is fetched before this check, so a null or empty array still requires database
        // to be set.
        if ((records == null) || (records.size == 0)) return
        // Log the update
        val alert = alertRecorder as AlertRecorder?
        if (alert != null) {
            val msg = "Processing " + records.size + " updated records of type " + TemperatureRecord::class
            // context is only cast when alertRecorder is set, so logging needs both.
            alert.recordAlert(msg, context as Context)
        }

        // Get the guids of the incoming records
        val guids = records.map { item ->
            val plist = item as NSDictionary
            val value = plist.h("20")
            // Values of type V1.l_2 yield no guid and are dropped, so guids can be shorter than
            // records; the query then matches only the remaining guids.
            if (value != null && value !is V1.l_2) value.toString() else null
        }.filterNotNull()

        // Load the stored records with these guids
        val sql = StringBuilder()
        sql.append("SELECT * FROM TemperatureRecord WHERE guid IN (")
        val guidCount = guids.size
        appendPlaceholders(sql, guidCount)
        val statement = RoomSQLiteQuery.a(guidCount, sql.append(")").toString())
        // SQLite bind indexes start at 1, so three guids bind to 1, 2 and 3, matching the three
        // placeholders added for guidCount.
        var argIndex = 1
        for (guid in guids) {
            if (guid == null) {
                statement.j(argIndex)
            } else {
                statement.g(argIndex, guid)
            }
            argIndex++
        }
        val db: RoomDatabase = temperatureDao.db as BabyDatabase_Impl
        db.b()
        val cursor = DbQueryUtil.query(db, statement, false)
        val existingRecords = try {
            val routeIdIndex = getColumnIndexOrThrow(cursor, "routeId")
            val temperatureIndex = getColumnIndexOrThrow(cursor, "temperature")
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
            val recordList = ArrayList<TemperatureRecord>(cursor.count)
            while (cursor.moveToNext()) {
                val childGuid = if (cursor.isNull(childGuidIndex)) null else cursor.getString(childGuidIndex)
                val deviceGuid = if (cursor.isNull(deviceGuidIndex)) null else cursor.getString(deviceGuidIndex)
                val record = TemperatureRecord(childGuid, deviceGuid)
                record.routeId = if (cursor.isNull(routeIdIndex)) null else cursor.getInt(routeIdIndex)
                record.temperature = if (cursor.isNull(temperatureIndex)) null else cursor.getDouble(temperatureIndex)
                record.date = SharedHelpers.fromEpochMillis(if (cursor.isNull(dateIndex)) null else cursor.getLong(dateIndex))
                record.notes = if (cursor.isNull(notesIndex)) null else cursor.getString(notesIndex)
                // Boolean columns hold integers, and any nonzero value reads as true.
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
                recordList.add(record)
            }
            recordList
        } finally {
            cursor.close()
            statement.k()
        }

        // Apply the remote values to the stored records
        records.forEach { item ->
            val plist = item as NSDictionary
            val reader = ValueReader(plist)
            val remoteGuid = reader.getString("20")
            // first() throws NoSuchElementException when no stored record has this guid, so this
            // method only updates records that are already stored and never inserts new ones.
            val existingRecord = existingRecords.first { it.guid == remoteGuid }
            applyRemoteRecord(reader, existingRecord)
        }

        // Insert or update records
        q5.l_2.r0(existingRecords).forEach { sublist ->
            temperatureDao.insertRecords(*(sublist as List<TemperatureRecord>).toTypedArray())
        }
    }

    suspend fun upsertEntries(records: Array<NSObject?>?) {
        val activityDao = (database as BabyDatabase).activityRecordDao()
        if ((records == null) || (records.size == 0)) return
        val inserted = mutableListOf<ActivityRecord>()
        val updated = mutableListOf<ActivityRecord>()

        // Set or create records
        records.forEach { item ->
            val plist = item as NSDictionary
            val reader = ValueReader(plist)
            // A record without a guid is skipped and counted in neither list.
            val remoteGuid = reader.getString("20") ?: return@forEach
            // This is one lookup per incoming record, run before any write, so two incoming
            // records with the same guid both count as inserted when that guid is not yet stored.
            val existingRecord = activityDao.findByGuid(remoteGuid)
            if (existingRecord == null) {
                val record = ActivityRecord(null, null)
                record.updateFromPlist(reader, false)
                // Only new records get remoteStatus 4; updated records keep the status they
                // already have.
                record.remoteStatus = 4
                inserted.add(record)
            } else {
                existingRecord.updateFromPlist(reader, false)
                updated.add(existingRecord)
            }
        }

        // Insert or update the records
        val alert = alertRecorder as AlertRecorder?
        if (alert != null) {
            val msg = "Processing ${inserted.size} inserted and ${updated.size} updated records of type ${ActivityRecord::class}"
            alert.recordAlert(msg, context as Context)
        }
        q5.l_2.r0(inserted).forEach { sublist ->
            val batch = (sublist as List<ActivityRecord>).toTypedArray()
            val db: RoomDatabase = activityDao.db as BabyDatabase_Impl
            db.b()
            db.c()
            try {
                (activityDao.insertAdapter as InsertAdapter).insert(batch)
                // o() runs only when insert returns without throwing, while k() in the finally
                // runs either way.
                db.o()
            } finally {
                db.k()
            }
        }
        // Updated records are saved through saveSplitAppRecords in the groups q5.l_2.r0 returns,
        // not through the insert adapter used for new records.
        q5.l_2.r0(updated).forEach { sublist ->
            activityDao.saveSplitAppRecords(*(sublist as List<ActivityRecord>).toTypedArray())
        }
    }

    suspend fun storeAppIdentifier(plist: NSDictionary) {
        // Get the applications
        val reader = ValueReader(plist)
        val appDao = applicationDao as BabyDao
        var individualApp = appDao.app
        val remoteGuid = reader.getString("20")
        val db = appDao.database

        // Set or create parent app
        if (individualApp == null) {
            individualApp = AppPurchaseInfo()
            individualApp.updateFromPlist(reader, false)
            CoroutinesRoom.execute(db, true, DaoWriteCallable(appDao, individualApp, 0))
        }
        else if (individualApp.guid != remoteGuid) {
            // Replace the stored app with the remote one
            db.b()
            db.c()
            try {
                appDao.deleteAdapter.delete(individualApp)
                db.o()
            } finally {
                db.k()
            }
            individualApp = AppPurchaseInfo()
            individualApp.updateFromPlist(reader, false)
            CoroutinesRoom.execute(db, true, DaoWriteCallable(appDao, individualApp, 0))
        }
        else {
            individualApp.updateFromPlist(reader, false)
            appDao.saveApp(individualApp)
        }
        // The guid is read after updateFromPlist, so the preference holds the guid of the row just
        // written.
        val appRemoteGuid = individualApp.guid
        // The shared PreferenceStore is created on first use and then reused on later calls.
        if (PreferenceStore.sBackupInstance == null) {
            PreferenceStore.sBackupInstance = PreferenceStore(28)
        }
        // This throws when context is null, even though the app row has already been saved.
        PreferenceStore.sBackupInstance!!.putStringPreference(context as Context, "pref_application_identifier", appRemoteGuid)
    }

    suspend fun upsertSessions(records: Array<NSObject?>?) {
        val groupDao = (database as BabyDatabase).noteEntryDao()
        if ((records == null) || (records.size == 0)) return
        val inserted = mutableListOf<AppointmentQuestionRecord>()
        val updated = mutableListOf<AppointmentQuestionRecord>()

        // Set or create records
        records.forEachIndexed { _, item ->
            val plist = item as NSDictionary
            val reader = ValueReader(plist)
            // Records without a guid are skipped, as in upsertEntries.
            val remoteGuid = reader.getString("20") ?: return@forEachIndexed
            val existingRecord = groupDao.findAppointmentQuestion(remoteGuid)
            if (existingRecord == null) {
                val record = AppointmentQuestionRecord(null, null)
                record.updateFromPlist(reader, false)
                // New entries start with remoteStatus 4, and existing ones keep their own.
                record.remoteStatus = 4
                inserted.add(record)
            } else {
                existingRecord.updateFromPlist(reader, false)
                updated.add(existingRecord)
            }
        }

        // Insert or update the records
        val alert = alertRecorder as AlertRecorder?
        if (alert != null) {
            val msg = "Processing ${inserted.size} inserted and ${updated.size} updated records of type ${AppointmentQuestionRecord::class}"
            alert.recordAlert(msg, context as Context)
        }
        q5.l_2.r0(inserted).forEach { sublist ->
            val batch = (sublist as List<AppointmentQuestionRecord>).toTypedArray()
            val db: RoomDatabase = groupDao.db as BabyDatabase_Impl
            db.b()
            db.c()
            try {
                (groupDao.insertAdapter as InsertAdapter).insert(batch)
                db.o()
            } finally {
                db.k()
            }
        }
        // Updated entries go through insertRecords rather than the insert adapter.
        q5.l_2.r0(updated).forEach { sublist ->
            groupDao.insertRecords(*(sublist as List<AppointmentQuestionRecord>).toTypedArray())
        }
    }

    suspend fun upsertNotes(records: Array<NSObject?>?) {
        val appointmentDao = (database as BabyDatabase).singleScoreSurveyDao()
        if ((records == null) || (records.size == 0)) return
        val inserted = mutableListOf<AppointmentRecord>()
        val updated = mutableListOf<AppointmentRecord>()

        // Set or create records
        records.forEachIndexed { _, item ->
            val plist = item as NSDictionary
            val reader = ValueReader(plist)
            val remoteGuid = reader.getString("20") ?: return@forEachIndexed
            val existingRecord = appointmentDao.getAppointmentByGuid(remoteGuid)
            if (existingRecord == null) {
                val record = AppointmentRecord(null, null)
                record.updateFromPlist(reader, false)
                // New surveys start with remoteStatus 4, and existing ones keep their own.
                record.remoteStatus = 4
                inserted.add(record)
            } else {
                existingRecord.updateFromPlist(reader, false)
                updated.add(existingRecord)
            }
        }

        // Insert or update the records
        val alert = alertRecorder as AlertRecorder?
        if (alert != null) {
            val msg = "Processing ${inserted.size} inserted and ${updated.size} updated records of type ${AppointmentRecord::class}"
            alert.recordAlert(msg, context as Context)
        }
        q5.l_2.r0(inserted).forEach { sublist ->
            val batch = (sublist as List<AppointmentRecord>).toTypedArray()
            val db: RoomDatabase = appointmentDao.db as BabyDatabase_Impl
            db.b()
            db.c()
            try {
                (appointmentDao.insertAdapter as InsertAdapter).insert(batch)
                db.o()
            } finally {
                db.k()
            }
        }
        // Updated surveys are written with insert in the groups q5.l_2.r0 returns.
        q5.l_2.r0(updated).forEach { sublist ->
            appointmentDao.insert(*(sublist as List<AppointmentRecord>).toTypedArray())
        }
    }

}
