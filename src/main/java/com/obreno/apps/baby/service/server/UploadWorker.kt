package com.obreno.apps.baby.service.server

import android.content.Context
import androidx.work.CoroutineWorker
import androidx.work.WorkerParameters
import app.database.RequestKind
import app.logs.LogRepository
import app.sync.PlistWriter
import app.sync.SyncApi
import app.util.AppUtils
import com.obreno.apps.baby.model.BabyDatabase
import java.io.ByteArrayOutputStream
import java.util.UUID
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.RequestBody.Companion.toRequestBody

/**
 * Uploads the photo of one record (input entity, guid, remoteId, as FormRenderer.exportPhoto sets
 * them); sync enqueues it after the plist job. The photo sent is the record's Photo row (the copy
 * SyncedItem.storePhoto keeps for the server), else the record's own image; a record with neither
 * (one whose photo is still to be downloaded) sends nothing. Once the server has it, the record is
 * no longer stale nor asked to resend.
 */
class UploadWorker(appContext: Context, workerParams: WorkerParameters) :
    CoroutineWorker(appContext, workerParams) {

    override suspend fun doWork(): Result = uploadPhotos()

    /** Its suspended frame is app.sync.ResumeUpload. */
    suspend fun uploadPhotos(): Result = withContext(Dispatchers.IO) {
        val log = LogRepository.instance.value.findByType(RequestKind.SYNC)
        val entity = inputData.getString("entity")
        val guid = inputData.getString("guid")
        val remoteId = inputData.getInt("remoteId", -1)
        if (entity == null || guid == null) return@withContext Result.failure()
        val database = BabyDatabase.getInstance(applicationContext)
        val record = PhotoRecords.find(database, entity, guid) ?: return@withContext Result.success()
        val image = database.babyDao().getPhotoImageBy(guid)?.imageData ?: record.imageData
        if (image == null) {
            log?.recordAlert("No photo to upload for $entity $guid($remoteId)", applicationContext)
            return@withContext Result.success()
        }
        val plist = HashMap<String, Any>()
        plist["20"] = guid
        if (remoteId >= 0) plist["1"] = remoteId
        plist["4"] = image
        plist["5"] = "jpeg"
        record.photoLastUpdated?.let { plist["8"] = AppUtils.toDate(it) }
        val bytes = ByteArrayOutputStream().also { PlistWriter().writeBinaryPlist(plist, it) }.toByteArray()
        try {
            val response = SyncApi.DEFAULT_API.instance.postLastUpdated(
                PhotoRecords.url(entity, guid, remoteId),
                PhotoRecords.utc(record.photoLastUpdated),
                "YOUR_API_KEY",
                PhotoRecords.PLIST,
                PhotoRecords.PLIST,
                PhotoRecords.deviceUid(applicationContext) ?: UUID.randomUUID().toString(),
                bytes.toRequestBody(PhotoRecords.PLIST.toMediaType()),
            ).execute()
            response.body()?.close()
            if (!response.isSuccessful || response.headers()["X-Mas-Error-Code"] != null) {
                log?.recordAlert("Photo upload for $entity $guid failed: ${response.code()}", applicationContext)
                return@withContext Result.failure()
            }
        } catch (e: Exception) {
            log?.recordAlert("Photo upload for $entity $guid failed: $e", applicationContext)
            return@withContext Result.retry()
        }
        record.isPhotoStale = false
        record.isResend = false
        PhotoRecords.save(database, record)
        log?.recordAlert("Uploaded photo for $entity $guid($remoteId)", applicationContext)
        Result.success()
    }
}
