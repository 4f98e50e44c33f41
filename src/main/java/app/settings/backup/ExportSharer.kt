/*
 * Gathers the records of each export type, hands the non-empty groups to CsvExporter, and opens a
 * share chooser that offers the resulting files to another app. share() is the only entry point.
 * Most types are read through logDao methods, but the sleep, symptom and temperature lists are
 * built here from raw cursors on the DAO's database. Those cursor reads block the calling thread,
 * and ExportStarter runs share() inside Dispatchers.IO.
 */
package app.settings.backup

import app.util.AppUtils
import app.support.SharedHelpers
import android.app.Application
import android.content.ClipData
import android.content.Context
import android.content.Intent
import androidx.compose.runtime.State
import androidx.room.RoomSQLiteQuery
import app.db.DbQueryUtil as DBUtil
import app.backup.SettingsViewModel
import app.baby.records.SymptomRecord
import app.baby.records.TemperatureRecord
import app.baby.feeding.SleepRecord
import app.baby.ui.ChildUiState
import app.csv.export.CsvExporter
import app.csv.export.RecordGroup
import app.csv.export.RecordType
import com.obreno.apps.baby.R

/**
 * Holds three things: the view model, which supplies the DAO and the application context for the
 * exporter; the Context used for MIME lookups, strings and starting the chooser; and the child
 * state whose gender goes into the export.
 */
class ExportSharer(
    private val viewModel: SettingsViewModel,
    private val context: Context,
    private val exportState: State<ChildUiState>
) {
    /**
     * Steps run in a fixed order: every group is built before the export, and the export must
     * return URIs before the intent can be built. If no file was produced, it returns without any
     * UI.
     */
    suspend fun share() {
        // The raw queries below use logDao.__db, so they read the same database as the DAO
        // methods.
        val logDao = viewModel.logDao
        // Gender is read once here and passed to the exporter, so later changes to the state do
        // not reach this export.
        val gender = exportState.value.gender
        // Records of each export type, picked by the type's position; the last three tables are queried directly
        val groups = RecordType.values().map { type ->
            RecordGroup(
                type = type,
                list = when (type.ordinal) {
                    // Branches 0 to 12 leave the query entirely to logDao; this method adds no
                    // filtering of its own for them beyond dropping empty groups at the end.
                    0 -> logDao.getFeedingRecords()
                    1 -> logDao.getDiaperRecords()
                    2 -> logDao.getActivityRecords()
                    3 -> logDao.getImmunizationRecords()
                    4 -> logDao.getDevelopmentalRecords()
                    5 -> logDao.getDiagnosisRecords()
                    6 -> logDao.getDiaryEntries()
                    7 -> logDao.getAppointmentRecords()
                    8 -> logDao.getAppointmentQuestionRecords()
                    // The mapping is tied to enum position, so reordering RecordType would put
                    // rows in the wrong group. Any ordinal past 15 reaches the else branch, throws
                    // NoWhenBranchMatchedException and aborts the whole share.
                    9 -> logDao.getRecordsForType9()
                    10 -> logDao.getRecordsForType10()
                    11 -> logDao.getRecordsForType11()
                    12 -> logDao.getRecordsForType12()
                    // Sleep rows come from a raw query that keeps only rows with isRemoved = 0, so
                    // a row stored with isRemoved = 1 never reaches the export.
                    13 -> {
                        // The SQL has no bind arguments, hence the count of 0; the acquired query
                        // is released in the finally block below.
                        val query = RoomSQLiteQuery.acquire("SELECT * FROM SleepRecord WHERE isRemoved = 0", 0)
                        val db = logDao.__db
                        // Room throws here if the call comes from inside a suspending transaction,
                        // where this blocking read is not allowed.
                        db.assertNotSuspendingTransaction()
                        // The read blocks the current thread. The cursor is closed in the finally
                        // block even if mapping a row throws.
                        val cursor = DBUtil.query(db, query, false, null)
                        try {
                            // Column positions are looked up by name once, before the loop, so the
                            // mapping does not depend on the table's column order and each row
                            // only needs reads by index.
                            val endDateIndex = AppUtils.getColumnIndexOrThrow(cursor, "endDate")
                            val childGuidIndex = AppUtils.getColumnIndexOrThrow(cursor, "childGUID")
                            val deviceGuidIndex = AppUtils.getColumnIndexOrThrow(cursor, "deviceGUID")
                            val dateIndex = AppUtils.getColumnIndexOrThrow(cursor, "date")
                            val notesIndex = AppUtils.getColumnIndexOrThrow(cursor, "notes")
                            val isPrimaryRecordIndex = AppUtils.getColumnIndexOrThrow(cursor, "isPrimaryRecord")
                            val recordTypeIndex = AppUtils.getColumnIndexOrThrow(cursor, "recordType")
                            val remoteStatusIndex = AppUtils.getColumnIndexOrThrow(cursor, "remoteStatus")
                            val guidIndex = AppUtils.getColumnIndexOrThrow(cursor, "guid")
                            val remoteIdIndex = AppUtils.getColumnIndexOrThrow(cursor, "remoteId")
                            val serverChangeTagIndex = AppUtils.getColumnIndexOrThrow(cursor, "serverChangeTag")
                            val createdIndex = AppUtils.getColumnIndexOrThrow(cursor, "created")
                            val lastSyncedIndex = AppUtils.getColumnIndexOrThrow(cursor, "lastSynced")
                            val lastUpdatedIndex = AppUtils.getColumnIndexOrThrow(cursor, "lastUpdated")
                            val isRemovedIndex = AppUtils.getColumnIndexOrThrow(cursor, "isRemoved")
                            val isResendIndex = AppUtils.getColumnIndexOrThrow(cursor, "isResend")
                            val isPhotoOnServerIsNewerIndex = AppUtils.getColumnIndexOrThrow(cursor, "isPhotoOnServerIsNewer")
                            val photoLastUpdatedIndex = AppUtils.getColumnIndexOrThrow(cursor, "photoLastUpdated")
                            val isPhotoStaleIndex = AppUtils.getColumnIndexOrThrow(cursor, "isPhotoStale")
                            val imageDataIndex = AppUtils.getColumnIndexOrThrow(cursor, "imageData")
                            // Capacity is preset to the row count, so adding rows never grows the
                            // list. With zero rows the list stays empty and the group is later
                            // dropped by the filter.
                            val records = ArrayList<SleepRecord>(cursor.count)
                            while (cursor.moveToNext()) {
                                // Only the child and device GUIDs go to the constructor; every
                                // other field is assigned afterwards. Each nullable column is
                                // checked with isNull first, so a NULL is kept as null rather than
                                // read as a number.
                                val record = SleepRecord(
                                    if (cursor.isNull(childGuidIndex)) null else cursor.getString(childGuidIndex),
                                    if (cursor.isNull(deviceGuidIndex)) null else cursor.getString(deviceGuidIndex),
                                )
                                // Timestamps are read as Long epoch milliseconds and converted by
                                // fromEpochMillis; a NULL column passes null to it instead of 0.
                                record.endDate = SharedHelpers.fromEpochMillis(if (cursor.isNull(endDateIndex)) null else cursor.getLong(endDateIndex))
                                record.date = SharedHelpers.fromEpochMillis(if (cursor.isNull(dateIndex)) null else cursor.getLong(dateIndex))
                                record.notes = if (cursor.isNull(notesIndex)) null else cursor.getString(notesIndex)
                                // Booleans are stored as integers: any non-zero value such as 1
                                // gives true and 0 gives false. These columns are read without an
                                // isNull check.
                                record.isPrimaryRecord = cursor.getInt(isPrimaryRecordIndex) != 0
                                record.recordType = cursor.getInt(recordTypeIndex)
                                record.remoteStatus = cursor.getInt(remoteStatusIndex)
                                // The GUID is set through setGuid rather than by assigning a
                                // property; a NULL column passes null to it.
                                record.setGuid(if (cursor.isNull(guidIndex)) null else cursor.getString(guidIndex))
                                record.remoteId = if (cursor.isNull(remoteIdIndex)) null else cursor.getInt(remoteIdIndex)
                                record.serverChangeTag = if (cursor.isNull(serverChangeTagIndex)) null else cursor.getString(serverChangeTagIndex)
                                record.created = SharedHelpers.fromEpochMillis(if (cursor.isNull(createdIndex)) null else cursor.getLong(createdIndex))
                                record.lastSynced = SharedHelpers.fromEpochMillis(if (cursor.isNull(lastSyncedIndex)) null else cursor.getLong(lastSyncedIndex))
                                record.lastUpdated = SharedHelpers.fromEpochMillis(if (cursor.isNull(lastUpdatedIndex)) null else cursor.getLong(lastUpdatedIndex))
                                // Because the query keeps only isRemoved = 0, this is false for
                                // every row read here.
                                record.isRemoved = cursor.getInt(isRemovedIndex) != 0
                                record.isResend = cursor.getInt(isResendIndex) != 0
                                record.isPhotoOnServerIsNewer = cursor.getInt(isPhotoOnServerIsNewerIndex) != 0
                                record.photoLastUpdated = SharedHelpers.fromEpochMillis(if (cursor.isNull(photoLastUpdatedIndex)) null else cursor.getLong(photoLastUpdatedIndex))
                                record.isPhotoStale = cursor.getInt(isPhotoStaleIndex) != 0
                                // Image bytes are read per row as a byte array and kept in the
                                // record, so the finished list holds every row's image at once.
                                record.imageData = if (cursor.isNull(imageDataIndex)) null else cursor.getBlob(imageDataIndex)
                                records.add(record)
                            }
                            // The list is the value of the try block and therefore of this when
                            // branch; the finally block still runs after the list is produced.
                            records
                        } finally {
                            // Closing the cursor and releasing the query here also happen when
                            // mapping throws; release gives back the query acquired above.
                            cursor.close()
                            query.release()
                        }
                    }
                    // Symptom rows follow the same pattern as sleep, but here the date goes into
                    // the constructor along with the two GUIDs instead of being assigned
                    // afterwards.
                    14 -> {
                        val query = RoomSQLiteQuery.acquire("SELECT * FROM SymptomRecord WHERE isRemoved = 0", 0)
                        val db = logDao.__db
                        db.assertNotSuspendingTransaction()
                        val cursor = DBUtil.query(db, query, false, null)
                        try {
                            val symptomIdIndex = AppUtils.getColumnIndexOrThrow(cursor, "symptomId")
                            val childGuidIndex = AppUtils.getColumnIndexOrThrow(cursor, "childGUID")
                            val deviceGuidIndex = AppUtils.getColumnIndexOrThrow(cursor, "deviceGUID")
                            val dateIndex = AppUtils.getColumnIndexOrThrow(cursor, "date")
                            val notesIndex = AppUtils.getColumnIndexOrThrow(cursor, "notes")
                            val isPrimaryRecordIndex = AppUtils.getColumnIndexOrThrow(cursor, "isPrimaryRecord")
                            val recordTypeIndex = AppUtils.getColumnIndexOrThrow(cursor, "recordType")
                            val remoteStatusIndex = AppUtils.getColumnIndexOrThrow(cursor, "remoteStatus")
                            val guidIndex = AppUtils.getColumnIndexOrThrow(cursor, "guid")
                            val remoteIdIndex = AppUtils.getColumnIndexOrThrow(cursor, "remoteId")
                            val serverChangeTagIndex = AppUtils.getColumnIndexOrThrow(cursor, "serverChangeTag")
                            val createdIndex = AppUtils.getColumnIndexOrThrow(cursor, "created")
                            val lastSyncedIndex = AppUtils.getColumnIndexOrThrow(cursor, "lastSynced")
                            val lastUpdatedIndex = AppUtils.getColumnIndexOrThrow(cursor, "lastUpdated")
                            val isRemovedIndex = AppUtils.getColumnIndexOrThrow(cursor, "isRemoved")
                            val isResendIndex = AppUtils.getColumnIndexOrThrow(cursor, "isResend")
                            val isPhotoOnServerIsNewerIndex = AppUtils.getColumnIndexOrThrow(cursor, "isPhotoOnServerIsNewer")
                            val photoLastUpdatedIndex = AppUtils.getColumnIndexOrThrow(cursor, "photoLastUpdated")
                            val isPhotoStaleIndex = AppUtils.getColumnIndexOrThrow(cursor, "isPhotoStale")
                            val imageDataIndex = AppUtils.getColumnIndexOrThrow(cursor, "imageData")
                            val records = ArrayList<SymptomRecord>(cursor.count)
                            while (cursor.moveToNext()) {
                                val record = SymptomRecord(
                                    if (cursor.isNull(childGuidIndex)) null else cursor.getString(childGuidIndex),
                                    if (cursor.isNull(deviceGuidIndex)) null else cursor.getString(deviceGuidIndex),
                                    SharedHelpers.fromEpochMillis(if (cursor.isNull(dateIndex)) null else cursor.getLong(dateIndex)),
                                )
                                // symptomId is read with getInt and no isNull check, unlike the
                                // nullable columns around it.
                                record.symptomId = cursor.getInt(symptomIdIndex)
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
                                // As with sleep, the WHERE clause makes this false for every row
                                // returned.
                                record.isRemoved = cursor.getInt(isRemovedIndex) != 0
                                record.isResend = cursor.getInt(isResendIndex) != 0
                                record.isPhotoOnServerIsNewer = cursor.getInt(isPhotoOnServerIsNewerIndex) != 0
                                record.photoLastUpdated = SharedHelpers.fromEpochMillis(if (cursor.isNull(photoLastUpdatedIndex)) null else cursor.getLong(photoLastUpdatedIndex))
                                record.isPhotoStale = cursor.getInt(isPhotoStaleIndex) != 0
                                record.imageData = if (cursor.isNull(imageDataIndex)) null else cursor.getBlob(imageDataIndex)
                                records.add(record)
                            }
                            records
                        } finally {
                            cursor.close()
                            query.release()
                        }
                    }
                    // Temperature rows repeat the pattern and add a nullable routeId and a
                    // nullable temperature.
                    15 -> {
                        val query = RoomSQLiteQuery.acquire("SELECT * FROM TemperatureRecord WHERE isRemoved = 0", 0)
                        val db = logDao.__db
                        db.assertNotSuspendingTransaction()
                        val cursor = DBUtil.query(db, query, false, null)
                        try {
                            val routeIdIndex = AppUtils.getColumnIndexOrThrow(cursor, "routeId")
                            val temperatureIndex = AppUtils.getColumnIndexOrThrow(cursor, "temperature")
                            val childGuidIndex = AppUtils.getColumnIndexOrThrow(cursor, "childGUID")
                            val deviceGuidIndex = AppUtils.getColumnIndexOrThrow(cursor, "deviceGUID")
                            val dateIndex = AppUtils.getColumnIndexOrThrow(cursor, "date")
                            val notesIndex = AppUtils.getColumnIndexOrThrow(cursor, "notes")
                            val isPrimaryRecordIndex = AppUtils.getColumnIndexOrThrow(cursor, "isPrimaryRecord")
                            val recordTypeIndex = AppUtils.getColumnIndexOrThrow(cursor, "recordType")
                            val remoteStatusIndex = AppUtils.getColumnIndexOrThrow(cursor, "remoteStatus")
                            val guidIndex = AppUtils.getColumnIndexOrThrow(cursor, "guid")
                            val remoteIdIndex = AppUtils.getColumnIndexOrThrow(cursor, "remoteId")
                            val serverChangeTagIndex = AppUtils.getColumnIndexOrThrow(cursor, "serverChangeTag")
                            val createdIndex = AppUtils.getColumnIndexOrThrow(cursor, "created")
                            val lastSyncedIndex = AppUtils.getColumnIndexOrThrow(cursor, "lastSynced")
                            val lastUpdatedIndex = AppUtils.getColumnIndexOrThrow(cursor, "lastUpdated")
                            val isRemovedIndex = AppUtils.getColumnIndexOrThrow(cursor, "isRemoved")
                            val isResendIndex = AppUtils.getColumnIndexOrThrow(cursor, "isResend")
                            val isPhotoOnServerIsNewerIndex = AppUtils.getColumnIndexOrThrow(cursor, "isPhotoOnServerIsNewer")
                            val photoLastUpdatedIndex = AppUtils.getColumnIndexOrThrow(cursor, "photoLastUpdated")
                            val isPhotoStaleIndex = AppUtils.getColumnIndexOrThrow(cursor, "isPhotoStale")
                            val imageDataIndex = AppUtils.getColumnIndexOrThrow(cursor, "imageData")
                            val records = ArrayList<TemperatureRecord>(cursor.count)
                            while (cursor.moveToNext()) {
                                val record = TemperatureRecord(
                                    if (cursor.isNull(childGuidIndex)) null else cursor.getString(childGuidIndex),
                                    if (cursor.isNull(deviceGuidIndex)) null else cursor.getString(deviceGuidIndex),
                                )
                                record.routeId = if (cursor.isNull(routeIdIndex)) null else cursor.getInt(routeIdIndex)
                                // The temperature is read as a Double, so a stored 37.5 comes back
                                // as 37.5; a NULL column gives null rather than 0.0.
                                record.temperature = if (cursor.isNull(temperatureIndex)) null else cursor.getDouble(temperatureIndex)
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
                                records.add(record)
                            }
                            records
                        } finally {
                            cursor.close()
                            query.release()
                        }
                    }
                    else -> throw NoWhenBranchMatchedException()
                },
            )
        }.filter { it.list.isNotEmpty() }

        // The exporter gets only the non-empty groups, so if every type had no rows it gets an
        // empty list. It returns URIs that are indexed below and passed whole as a parcelable
        // array list.
        val filesToShare = CsvExporter.instance.exportCsv(
            data = groups,
            context = viewModel.getApplication<Application>().applicationContext,
            gender,
        )
        // With no files, share() returns without showing a chooser.
        if (filesToShare.isEmpty()) return

        // One file uses ACTION_SEND with a single stream. Two or more, for example three CSV
        // files, use ACTION_SEND_MULTIPLE with all three in the stream list.
        val multipleFiles = filesToShare.size > 1
        val intent = Intent(if (multipleFiles) Intent.ACTION_SEND_MULTIPLE else Intent.ACTION_SEND)
        // Despite its name, firstFileType holds the first URI itself; it supplies both the MIME
        // type and the first clip item.
        val firstFileType = filesToShare.first()
        intent.type = context.contentResolver.getType(firstFileType)
        // The app name is put into the export_subject format string. The same subject also titles
        // the chooser at the end.
        val subject = String.format(context.getString(R.string.export_subject), context.getString(R.string.app_name))
        intent.putExtra(Intent.EXTRA_SUBJECT, subject)

        // The clip starts with the first URI under this label, and the loop below then adds every
        // remaining file.
        val clipData = ClipData.newUri(context.contentResolver, "example.baby.export", firstFileType)
        // Index 0 is already in the clip from newUri, so only later indexes are added; for three
        // files the clip ends up with three items.
        filesToShare.forEachIndexed { index, uri ->
            if (index > 0) clipData.addItem(ClipData.Item(uri))
            intent.setDataAndType(uri, context.contentResolver.getType(uri))
        }
        // Attaching the clip lets the permission flags set below cover every file in it, not only
        // the intent's data URI.
        intent.clipData = clipData
        if (multipleFiles) {
            // The multi-file action takes an ArrayList of URIs in EXTRA_STREAM, while the
            // single-file action takes one URI.
            intent.putParcelableArrayListExtra(Intent.EXTRA_STREAM, filesToShare)
        } else {
            intent.putExtra(Intent.EXTRA_STREAM, filesToShare[0])
        }

        // Assigning flags replaces any set earlier; the receiving app is granted read and write
        // access to the shared URIs.
        intent.flags = Intent.FLAG_GRANT_READ_URI_PERMISSION or Intent.FLAG_GRANT_WRITE_URI_PERMISSION
        // The chooser, titled with the subject, lets the user pick which app receives the files.
        context.startActivity(Intent.createChooser(intent, subject))
    }
}
