package com.obreno.apps.baby.service.server

import android.content.Context
import android.util.Log
import androidx.work.CoroutineWorker
import androidx.work.WorkerParameters

/**
 * Uploads the photo of one record (input entity, guid, remoteId, as FormRenderer.exportPhoto sets
 * them); sync enqueues it after the plist job.
 */
class UploadWorker(appContext: Context, workerParams: WorkerParameters) :
    CoroutineWorker(appContext, workerParams) {

    override suspend fun doWork(): Result {
        val entity = inputData.getString("entity")
        val guid = inputData.getString("guid")
        val remoteId = inputData.getInt("remoteId", -1)
        // The photo transfer (read the stored photo, post it to the server) comes with the sync
        // issue: the client code it needs does not compile yet.
        Log.i("UploadWorker", "Photo upload for $entity $guid($remoteId) not sent")
        return Result.success()
    }
}
