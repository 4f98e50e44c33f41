package com.obreno.apps.baby.service.server

import android.content.Context
import android.util.Log
import androidx.work.CoroutineWorker
import androidx.work.WorkerParameters

/**
 * Downloads the photo of one record (input entity, guid, remoteId, as FormRenderer.importPhoto sets
 * them); sync enqueues it after the plist job. Its suspended frame is app.sync.DownloadContinuation.
 */
class DownloadWorker(appContext: Context, workerParams: WorkerParameters) :
    CoroutineWorker(appContext, workerParams) {

    override suspend fun doWork(): Result {
        val entity = inputData.getString("entity")
        val guid = inputData.getString("guid")
        val remoteId = inputData.getInt("remoteId", -1)
        // The photo transfer (fetch the photo from the server, store it on the record) comes with
        // the sync issue: the client code it needs does not compile yet.
        Log.i("DownloadWorker", "Photo download for $entity $guid($remoteId) not fetched")
        return Result.success()
    }
}
