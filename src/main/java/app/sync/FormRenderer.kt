/*
 * Schedules one sync pass through WorkManager. runSync finds Child and DiaryEntry rows by raw
 * query, and diaper and symptom records through SyncRecordDao. Each record with a remoteId becomes
 * an UploadWorker or DownloadWorker request, built by exportPhoto or importPhoto. All of these
 * requests are chained after one delayed PlistWorker request under the unique work name "sync".
 * Every caller reaches one lazily created FormRenderer through the companion, so all callers share
 * its alertRecorder.
 */
package app.sync

import androidx.room.util.getColumnIndexOrThrow

import android.content.Context
import androidx.work.Constraints
import androidx.work.ExistingWorkPolicy
import androidx.work.NetworkType
import androidx.work.OneTimeWorkRequest
import androidx.work.OneTimeWorkRequestBuilder
import androidx.work.WorkManager
import androidx.work.workDataOf
import app.logs.LogRepository
import app.database.AlertRecorder
import app.database.Child
import app.database.RequestKind
import app.database.SyncRecordDao
import app.diary.DiaryEntry
import app.db.DbQueryUtil
import app.photo.SyncedItem
import androidx.room.RoomSQLiteQuery
import app.support.SharedHelpers
import com.obreno.apps.baby.model.BabyDatabase
import com.obreno.apps.baby.service.server.DownloadWorker
import com.obreno.apps.baby.service.server.PlistWorker
import com.obreno.apps.baby.service.server.UploadWorker
import java.time.Duration
import java.time.LocalDateTime
import java.util.ArrayList

/** The sync scheduler under the name that most save jobs use. */
typealias SyncManager2 = FormRenderer

/** The same scheduler under the name the other save jobs use. */
typealias SyncManager = FormRenderer

class FormRenderer {
    companion object {
        /**
         * Kotlin's default lazy is synchronized, so the first access from any thread creates the
         * single instance and every later access returns it.
         */
        val instance: FormRenderer by lazy { FormRenderer() }

        /** The same instance, for callers that write SyncManager2.getInstance(). */
        @JvmName("getSyncManager")
        fun getInstance(): FormRenderer = instance

        /** The same instance, for callers that write SyncManager2.ioContext. */
        val ioContext: FormRenderer
            get() = instance
    }

    /** runSync under the names that some save jobs call it by. */
    suspend fun sync(context: Context) = runSync(context)

    suspend fun filterErrors(context: Context) = runSync(context)

    /**
     * Looked up once, when the shared instance is constructed. Every recordAlert call in this
     * class goes through ?., so a null recorder means runs proceed with no alerts written.
     */
    @JvmField
    val alertRecorder: AlertRecorder? = LogRepository.instance.value.findByType(RequestKind.SYNC)

    /**
     * Builds an upload request but does not enqueue it; runSync collects the results and chains
     * them. For example, a record with guid "a" and remoteId 7 yields a request whose input data
     * holds the entity name, "a" and 7.
     */
    suspend fun exportPhoto(entity: EntityType, guid: String?, remoteId: Int?, context: Context): OneTimeWorkRequest? {
        // A record with no remoteId gets no request and no alert, and the caller leaves it out of
        // its list.
        if (remoteId == null) return null

        // The alert is written before the request exists, so the log counts each record that has a
        // remoteId, whether or not the work later runs.
        alertRecorder?.recordAlert("Exporting photo for $entity $guid($remoteId)", context)

        // Same constraints as the download request and the plist request, so all sync jobs
        // share one set of run conditions.
        return OneTimeWorkRequestBuilder<UploadWorker>()
            .setInputData(workDataOf("entity" to entity.entityName(), "guid" to guid, "remoteId" to remoteId))
            .setConstraints(Constraints.Builder().setRequiredNetworkType(NetworkType.CONNECTED).build())
            .build()
    }

    /**
     * The download counterpart of exportPhoto. It has the same null rule, input keys and network
     * constraint, but it targets DownloadWorker.
     */
    suspend fun importPhoto(entity: EntityType, guid: String?, remoteId: Int?, context: Context): OneTimeWorkRequest? {
        if (remoteId == null) return null

        alertRecorder?.recordAlert("Importing photo for $entity $guid($remoteId)", context)

        return OneTimeWorkRequestBuilder<DownloadWorker>()
            .setInputData(workDataOf("entity" to entity.entityName(), "guid" to guid, "remoteId" to remoteId))
            .setConstraints(Constraints.Builder().setRequiredNetworkType(NetworkType.CONNECTED).build())
            .build()
    }

    /**
     * Steps in order: build the plist request, collect upload requests for four entity types,
     * collect download requests for four entity types, log the counts, then enqueue one unique
     * chain. Nothing is enqueued until the last step.
     */
    suspend fun runSync(context: Context) {
        // The plist job waits 1 second.
        val plistRequest = OneTimeWorkRequestBuilder<PlistWorker>()
            .setConstraints(Constraints.Builder().setRequiredNetworkType(NetworkType.CONNECTED).build())
            .setInitialDelay(Duration.ofSeconds(1))
            .build()

        // The DAO's database runs the two raw queries below; the DAO's own methods supply the
        // diaper and symptom lists.
        val syncRecordDao: SyncRecordDao = BabyDatabase.getInstance(context).syncRecordDao()

        // Children
        val childRoom = RoomSQLiteQuery.acquire("\n        SELECT Child.* \n        FROM Child \n        WHERE isRemoved = 0  \n        AND (isResend = 1 OR isPhotoStale = 1)\n    ", 0)
        // The query above selects children not removed and flagged either isResend or
        // isPhotoStale. It is acquired with 0 arguments because the SQL has no bind parameters.
        val childIds = ArrayList<SyncedItem>()
        // Room's check that this blocking query is not run inside a suspending transaction; it
        // throws if it is.
        syncRecordDao.database.assertNotSuspendingTransaction()
        // The cursor must be closed and the query released on every path, which the finally block
        // below guarantees.
        val childDst = DbQueryUtil.query(syncRecordDao.database, childRoom, false)
        try {
            // Each column index is looked up by name once, before the loop. A missing column
            // throws here, before any row is read.
            val columnIndexOrThrow2 = getColumnIndexOrThrow(childDst, "isCurrent")
            val columnIndexOrThrow3 = getColumnIndexOrThrow(childDst, "firstName")
            val columnIndexOrThrow4 = getColumnIndexOrThrow(childDst, "gender")
            val columnIndexOrThrow5 = getColumnIndexOrThrow(childDst, "birthday")
            val columnIndexOrThrow6 = getColumnIndexOrThrow(childDst, "birthDeliveryMethod")
            val columnIndexOrThrow7 = getColumnIndexOrThrow(childDst, "birthType")
            val columnIndexOrThrow8 = getColumnIndexOrThrow(childDst, "dueDate")
            val columnIndexOrThrow9 = getColumnIndexOrThrow(childDst, "guid")
            val columnIndexOrThrow10 = getColumnIndexOrThrow(childDst, "remoteId")
            val columnIndexOrThrow11 = getColumnIndexOrThrow(childDst, "serverChangeTag")
            val columnIndexOrThrow12 = getColumnIndexOrThrow(childDst, "created")
            val columnIndexOrThrow13 = getColumnIndexOrThrow(childDst, "lastSynced")
            val columnIndexOrThrow14 = getColumnIndexOrThrow(childDst, "lastUpdated")
            val columnIndexOrThrow15 = getColumnIndexOrThrow(childDst, "isRemoved")
            val columnIndexOrThrow16 = getColumnIndexOrThrow(childDst, "isResend")
            val columnIndexOrThrow17 = getColumnIndexOrThrow(childDst, "isPhotoOnServerIsNewer")
            val columnIndexOrThrow18 = getColumnIndexOrThrow(childDst, "photoLastUpdated")
            val columnIndexOrThrow19 = getColumnIndexOrThrow(childDst, "isPhotoStale")
            val columnIndexOrThrow20 = getColumnIndexOrThrow(childDst, "imageData")

            // Each row becomes one Child. Later code reads only guid and remoteId from it.
            while (childDst.moveToNext()) {
                // SQLite stores booleans as integers, so any non-zero value reads as true.
                val bool = childDst.getInt(columnIndexOrThrow2) != 0
                // The isNull check comes first because getInt and getLong give 0 for NULL, which
                // would hide a missing value.
                val str = if (childDst.isNull(columnIndexOrThrow3)) null else childDst.getString(columnIndexOrThrow3)
                val integer = childDst.getInt(columnIndexOrThrow4)
                // The birthday column is passed as epoch millis, or null when the column is NULL.
                val temporalNullable = SharedHelpers.fromEpochMillis(if (childDst.isNull(columnIndexOrThrow5)) null else childDst.getLong(columnIndexOrThrow5))
                val str2 = if (childDst.isNull(columnIndexOrThrow6)) null else childDst.getString(columnIndexOrThrow6)
                val str3 = if (childDst.isNull(columnIndexOrThrow7)) null else childDst.getString(columnIndexOrThrow7)
                val temporalNullable2 = SharedHelpers.fromEpochMillis(if (childDst.isNull(columnIndexOrThrow8)) null else childDst.getLong(columnIndexOrThrow8))
                // A NULL firstName becomes an empty string, because the constructor takes a
                // non-null name here.
                val child = Child(bool, str ?: "", integer, temporalNullable, str2, str3, temporalNullable2)
                val str4 = if (childDst.isNull(columnIndexOrThrow9)) null else childDst.getString(columnIndexOrThrow9)
                // The identifiers and sync fields are not constructor parameters, so they are
                // assigned after construction.
                child.setGuid(str4)
                child.remoteId = if (childDst.isNull(columnIndexOrThrow10)) null else childDst.getInt(columnIndexOrThrow10)
                child.serverChangeTag = if (childDst.isNull(columnIndexOrThrow11)) null else childDst.getString(columnIndexOrThrow11)
                child.created = SharedHelpers.fromEpochMillis(if (childDst.isNull(columnIndexOrThrow12)) null else childDst.getLong(columnIndexOrThrow12))
                child.lastSynced = SharedHelpers.fromEpochMillis(if (childDst.isNull(columnIndexOrThrow13)) null else childDst.getLong(columnIndexOrThrow13))
                child.lastUpdated = SharedHelpers.fromEpochMillis(if (childDst.isNull(columnIndexOrThrow14)) null else childDst.getLong(columnIndexOrThrow14))
                child.isRemoved = childDst.getInt(columnIndexOrThrow15) != 0
                child.isResend = childDst.getInt(columnIndexOrThrow16) != 0
                child.isPhotoOnServerIsNewer = childDst.getInt(columnIndexOrThrow17) != 0
                child.photoLastUpdated = SharedHelpers.fromEpochMillis(if (childDst.isNull(columnIndexOrThrow18)) null else childDst.getLong(columnIndexOrThrow18))
                child.isPhotoStale = childDst.getInt(columnIndexOrThrow19) != 0
                child.imageData = if (childDst.isNull(columnIndexOrThrow20)) null else childDst.getBlob(columnIndexOrThrow20)
                childIds.add(child)
            }
        } finally {
            // Closing the cursor before release() returns the pooled query object, even when
            // mapping a row throws.
            childDst.close()
            childRoom.release()
        }

        val childRequests = ArrayList<OneTimeWorkRequest>()
        for (child in childIds) {
            // A child whose remoteId is null yields null here and is left out of childRequests.
            val result = exportPhoto(EntityType.CHILD, child.guid, child.remoteId, context)
            if (result != null) childRequests.add(result)
        }

        // Diaries
        val diaryRoom = RoomSQLiteQuery.acquire("\n        SELECT DiaryEntry.* \n        FROM DiaryEntry \n        WHERE isRemoved = 0  \n        AND (isResend = 1 OR isPhotoStale = 1)\n    ", 0)
        // Same selection and mapping pattern as the children, applied to DiaryEntry rows.
        val diaryIds = ArrayList<SyncedItem>()
        // The same check as for the children, since this query also blocks.
        syncRecordDao.database.assertNotSuspendingTransaction()
        val diaryDst = DbQueryUtil.query(syncRecordDao.database, diaryRoom, false)
        try {
            val columnIndexOrThrow2 = getColumnIndexOrThrow(diaryDst, "date")
            val columnIndexOrThrow3 = getColumnIndexOrThrow(diaryDst, "diaryGUID")
            val columnIndexOrThrow4 = getColumnIndexOrThrow(diaryDst, "deviceGUID")
            val columnIndexOrThrow5 = getColumnIndexOrThrow(diaryDst, "content")
            val columnIndexOrThrow6 = getColumnIndexOrThrow(diaryDst, "remoteStatus")
            val columnIndexOrThrow7 = getColumnIndexOrThrow(diaryDst, "sourceId")
            val columnIndexOrThrow8 = getColumnIndexOrThrow(diaryDst, "title")
            val columnIndexOrThrow9 = getColumnIndexOrThrow(diaryDst, "guid")
            val columnIndexOrThrow10 = getColumnIndexOrThrow(diaryDst, "remoteId")
            val columnIndexOrThrow11 = getColumnIndexOrThrow(diaryDst, "serverChangeTag")
            val columnIndexOrThrow12 = getColumnIndexOrThrow(diaryDst, "created")
            val columnIndexOrThrow13 = getColumnIndexOrThrow(diaryDst, "lastSynced")
            val columnIndexOrThrow14 = getColumnIndexOrThrow(diaryDst, "lastUpdated")
            val columnIndexOrThrow15 = getColumnIndexOrThrow(diaryDst, "isRemoved")
            val columnIndexOrThrow16 = getColumnIndexOrThrow(diaryDst, "isResend")
            val columnIndexOrThrow17 = getColumnIndexOrThrow(diaryDst, "isPhotoOnServerIsNewer")
            val columnIndexOrThrow18 = getColumnIndexOrThrow(diaryDst, "photoLastUpdated")
            val columnIndexOrThrow19 = getColumnIndexOrThrow(diaryDst, "isPhotoStale")
            val columnIndexOrThrow20 = getColumnIndexOrThrow(diaryDst, "imageData")

            while (diaryDst.moveToNext()) {
                val temporalNullable = SharedHelpers.fromEpochMillis(if (diaryDst.isNull(columnIndexOrThrow2)) null else diaryDst.getLong(columnIndexOrThrow2))
                val str = if (diaryDst.isNull(columnIndexOrThrow3)) null else diaryDst.getString(columnIndexOrThrow3)
                val str2 = if (diaryDst.isNull(columnIndexOrThrow4)) null else diaryDst.getString(columnIndexOrThrow4)
                val str3 = if (diaryDst.isNull(columnIndexOrThrow5)) null else diaryDst.getString(columnIndexOrThrow5)
                val integer = diaryDst.getInt(columnIndexOrThrow6)
                val num2 = if (diaryDst.isNull(columnIndexOrThrow7)) null else diaryDst.getInt(columnIndexOrThrow7)
                val str4 = if (diaryDst.isNull(columnIndexOrThrow8)) null else diaryDst.getString(columnIndexOrThrow8)
                // A NULL date becomes the current time and a NULL title becomes an empty string,
                // so construction never receives null for either.
                val entry = DiaryEntry(temporalNullable ?: LocalDateTime.now(), str, str2, str3, integer, num2, str4 ?: "")
                val str5 = if (diaryDst.isNull(columnIndexOrThrow9)) null else diaryDst.getString(columnIndexOrThrow9)
                // Same order as for Child: identifiers and sync fields are set after construction.
                entry.setGuid(str5)
                entry.remoteId = if (diaryDst.isNull(columnIndexOrThrow10)) null else diaryDst.getInt(columnIndexOrThrow10)
                entry.serverChangeTag = if (diaryDst.isNull(columnIndexOrThrow11)) null else diaryDst.getString(columnIndexOrThrow11)
                entry.created = SharedHelpers.fromEpochMillis(if (diaryDst.isNull(columnIndexOrThrow12)) null else diaryDst.getLong(columnIndexOrThrow12))
                entry.lastSynced = SharedHelpers.fromEpochMillis(if (diaryDst.isNull(columnIndexOrThrow13)) null else diaryDst.getLong(columnIndexOrThrow13))
                entry.lastUpdated = SharedHelpers.fromEpochMillis(if (diaryDst.isNull(columnIndexOrThrow14)) null else diaryDst.getLong(columnIndexOrThrow14))
                entry.isRemoved = diaryDst.getInt(columnIndexOrThrow15) != 0
                entry.isResend = diaryDst.getInt(columnIndexOrThrow16) != 0
                entry.isPhotoOnServerIsNewer = diaryDst.getInt(columnIndexOrThrow17) != 0
                entry.photoLastUpdated = SharedHelpers.fromEpochMillis(if (diaryDst.isNull(columnIndexOrThrow18)) null else diaryDst.getLong(columnIndexOrThrow18))
                entry.isPhotoStale = diaryDst.getInt(columnIndexOrThrow19) != 0
                entry.imageData = if (diaryDst.isNull(columnIndexOrThrow20)) null else diaryDst.getBlob(columnIndexOrThrow20)
                diaryIds.add(entry)
            }
        } finally {
            // Same cleanup order as the child query.
            diaryDst.close()
            diaryRoom.release()
        }

        // Diary entries that have a remoteId become upload requests tagged with
        // EntityType.DIARY_ENTRY.
        val diaryRequests = ArrayList<OneTimeWorkRequest>()
        for (diary in diaryIds) {
            val result = exportPhoto(EntityType.DIARY_ENTRY, diary.guid, diary.remoteId, context)
            if (result != null) diaryRequests.add(result)
        }

        // Diapers
        val diaperIds = syncRecordDao.getDiaperRecordsPendingResend()
        // Diaper records come from a DAO method rather than a raw query, but they pass through the
        // same null-remoteId filter in exportPhoto.
        val diaperRequests = ArrayList<OneTimeWorkRequest>()
        for (diaper in diaperIds) {
            val result = exportPhoto(EntityType.DIAPER, diaper.guid, diaper.remoteId, context)
            if (result != null) diaperRequests.add(result)
        }

        // Symptoms
        val symptomIds = syncRecordDao.getSymptomRecordsPendingResend()
        // Symptom records follow the same pattern as diapers, tagged with EntityType.SYMPTOM.
        val symptomRequests = ArrayList<OneTimeWorkRequest>()
        for (symptom in symptomIds) {
            val result = exportPhoto(EntityType.SYMPTOM, symptom.guid, symptom.remoteId, context)
            if (result != null) symptomRequests.add(result)
        }

        // Requested photos

        // Children
        val childIdsForPhotos = syncRecordDao.getChildrenPendingPhotoSync()
        // The remaining four lists come from the DAO's pending-photo-sync queries and go through
        // importPhoto, so each record yields a download request, not an upload.
        val childRequestsForPhotos = ArrayList<OneTimeWorkRequest>()
        for (child in childIdsForPhotos) {
            val result = importPhoto(EntityType.CHILD, child.guid, child.remoteId, context)
            if (result != null) childRequestsForPhotos.add(result)
        }

        // Diaries
        val diaryIdsForPhotos = syncRecordDao.getDiaryEntriesPendingPhotoSync()
        // Diary entries pending photo sync become download requests tagged DIARY_ENTRY.
        val diaryRequestsForPhotos = ArrayList<OneTimeWorkRequest>()
        for (diary in diaryIdsForPhotos) {
            val result = importPhoto(EntityType.DIARY_ENTRY, diary.guid, diary.remoteId, context)
            if (result != null) diaryRequestsForPhotos.add(result)
        }

        // Diapers
        val diaperIdsForPhotos = syncRecordDao.getDiaperRecordsPendingPhotoSync()
        // Diapers pending photo sync become download requests tagged DIAPER.
        val diaperRequestsForPhotos = ArrayList<OneTimeWorkRequest>()
        for (diaper in diaperIdsForPhotos) {
            val result = importPhoto(EntityType.DIAPER, diaper.guid, diaper.remoteId, context)
            if (result != null) diaperRequestsForPhotos.add(result)
        }

        // Symptoms
        val symptomIdsForPhotos = syncRecordDao.getSymptomRecordsPendingPhotoSync()
        // Symptoms pending photo sync become download requests tagged SYMPTOM.
        val symptomRequestsForPhotos = ArrayList<OneTimeWorkRequest>()
        for (symptom in symptomIdsForPhotos) {
            val result = importPhoto(EntityType.SYMPTOM, symptom.guid, symptom.remoteId, context)
            if (result != null) symptomRequestsForPhotos.add(result)
        }

        // Coordinate jobs

        val workManager = WorkManager.getInstance(context)
        // The lists are joined in entity order: child, diary, diaper, then symptom.
        val exportPhotoJobs = childRequests + diaryRequests + diaperRequests + symptomRequests
        // Download requests are joined in the same entity order as the uploads.
        val importPhotoJobs = childRequestsForPhotos + diaryRequestsForPhotos + diaperRequestsForPhotos + symptomRequestsForPhotos

        // With 3 upload requests and 1 download request, the alert reads "Export requests: 3,
        // Import requests: 1".
        alertRecorder?.recordAlert("Export requests: ${exportPhotoJobs.size}, Import requests: ${importPhotoJobs.size}", context)

        // The plist continuation is always built; a new sync replaces a pending one. It is
        // enqueued directly only when there are no photo jobs.
        val workContinuation = workManager.beginUniqueWork("sync", ExistingWorkPolicy.REPLACE, plistRequest)

        // Photo jobs run after the plist job
        val unifiedPhotoJobs = exportPhotoJobs + importPhotoJobs
        // With 2 uploads and 0 downloads the list holds 2 requests and both follow the plist job.
        // With 0 of each, only the plist job runs.
        if (unifiedPhotoJobs.isNotEmpty()) {
            // All uploads come before all downloads in this list. then() places every photo job
            // after the plist job.
            workContinuation.then(unifiedPhotoJobs).enqueue()
        } else {
            // Enqueuing the bare continuation still runs the plist job, so every call schedules at
            // least that one request.
            workContinuation.enqueue()
        }
    }
}
