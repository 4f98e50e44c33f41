package com.obreno.apps.baby.service.server

import android.content.Context
import androidx.work.CoroutineWorker
import androidx.work.WorkerParameters
import app.database.RequestKind
import app.logs.LogRepository
import app.plist.ValueReader
import app.sync.SyncApi
import com.dd.plist.NSData
import com.dd.plist.NSDictionary
import com.dd.plist.PropertyListParser
import com.obreno.apps.baby.model.BabyDatabase
import java.util.UUID
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Downloads the photo of one record (input entity, guid, remoteId, as FormRenderer.importPhoto sets
 * them); sync enqueues it after the plist job. Its suspended frame is app.sync.DownloadContinuation.
 * It fetches only while the record still waits for the server's photo (the rows SyncRecordDao's
 * PendingPhotoSync queries select: newer on the server, stale, or dated but missing), so an upload
 * of the same sync that ran first leaves it nothing to do. The photo is stored through
 * SyncedItem.storePhoto, as received from the server (not rescaled, not marked to upload).
 */
class DownloadWorker(appContext: Context, workerParams: WorkerParameters) :
    CoroutineWorker(appContext, workerParams) {

    override suspend fun doWork(): Result = withContext(Dispatchers.IO) {
        val log = LogRepository.instance.value.findByType(RequestKind.SYNC)
        val entity = inputData.getString("entity")
        val guid = inputData.getString("guid")
        val remoteId = inputData.getInt("remoteId", -1)
        if (entity == null || guid == null) return@withContext Result.failure()
        val database = BabyDatabase.getInstance(applicationContext)
        val record = PhotoRecords.find(database, entity, guid) ?: return@withContext Result.success()
        val wanted = record.isPhotoOnServerIsNewer || record.isPhotoStale ||
            (record.photoLastUpdated != null && record.imageData == null)
        if (!wanted) return@withContext Result.success()
        val image = try {
            val response = SyncApi.DEFAULT_API.instance.fetchUpdates(
                PhotoRecords.url(entity, guid, remoteId),
                PhotoRecords.utc(record.photoLastUpdated),
                "YOUR_API_KEY",
                PhotoRecords.PLIST,
                PhotoRecords.PLIST,
                PhotoRecords.deviceUid(applicationContext) ?: UUID.randomUUID().toString(),
            ).execute()
            val body = response.body()
            if (!response.isSuccessful || body == null || response.headers()["X-Mas-Error-Code"] != null) {
                body?.close()
                log?.recordAlert("Photo download for $entity $guid failed: ${response.code()}", applicationContext)
                return@withContext Result.failure()
            }
            val bytes = body.use { it.bytes() }
            if (body.contentType()?.subtype?.contains("plist") == true) {
                (ValueReader(PropertyListParser.parse(bytes) as NSDictionary).value("4") as? NSData)?.bytes()
            } else {
                bytes
            }
        } catch (e: Exception) {
            log?.recordAlert("Photo download for $entity $guid failed: $e", applicationContext)
            return@withContext Result.retry()
        } ?: return@withContext Result.failure()
        record.storePhoto(image, database.babyDao(), false)
        record.isPhotoStale = false
        PhotoRecords.save(database, record)
        log?.recordAlert("Downloaded photo for $entity $guid($remoteId)", applicationContext)
        Result.success()
    }
}
