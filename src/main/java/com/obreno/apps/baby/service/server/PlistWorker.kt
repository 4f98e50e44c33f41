/*
 * Builds a sync payload, encodes it as a binary plist, uploads it with the device id and last sync
 * time, and turns the server's reply into a WorkManager result. doWork checks three things in
 * order: the error header first, then a non-null body, then the HTTP status. Every outcome goes
 * through finishSync, which logs the result and sends a local "sync" broadcast. A recognised
 * server error code also clears the sync id shared through SyncHolder.
 */
package com.obreno.apps.baby.service.server

import android.content.Context
import android.content.Intent
import androidx.work.CoroutineWorker
import androidx.work.ListenableWorker.Result
import androidx.work.WorkerParameters
import androidx.work.workDataOf
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import app.database.AlertRecorder
import app.database.RequestKind
import app.logs.LogRepository
import app.util.toUtcDateTime
import app.sync3.SyncTask
import app.profile.PreferenceStore
import app.sync.SyncHolder
import app.sync.PlistWriter
import app.sync.ServerErrorCode
import app.sync.SyncApi
import app.sync.SyncRetryJob
import app.util.AppUtils
import java.io.ByteArrayOutputStream
import java.time.format.DateTimeFormatter
import java.util.UUID
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.RequestBody.Companion.toRequestBody

class PlistWorker (
    private val appContext: Context,
    workerParams: WorkerParameters
) : CoroutineWorker(appContext, workerParams) {
    /**
     * Either recorder may be null when the repository has none of that kind; every use goes
     * through ?., so that logging is then skipped.
     */
    private val syncReporter: AlertRecorder? = LogRepository.instance.value.findByType(
        RequestKind.SYNC)
    private val errorReporter: AlertRecorder? = LogRepository.instance.value.findByType(
        RequestKind.ERRORS)
    private var retryCount = 0

    override suspend fun doWork(): Result {
        // When no sync id is stored, a new random UUID is used; it is not saved here, so each such
        // run sends a different id.
        val deviceId = SyncHolder.lazyInstance.value.getSyncId(appContext) ?: UUID.randomUUID()
            .toString()
        val lastSync = PreferenceStore.getDateTimePreference(
            appContext,
            "pref_last_sync"
        )?.toUtcDateTime()
        val formatter = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss")
        // A stored time of 09:05:03 becomes "yyyy-MM-dd 09:05:03 UTC" with the date filled in;
        // with no stored preference, null is sent.
        val formattedDate = lastSync?.let { formatter.format(it) + " UTC" }
        // This cast and the plist encoding run before the try, so exceptions here bypass the catch
        // block below.
        val data =
            SyncTask(1)
                .buildSyncPayload(appContext) as Map<*, *>
        val plistFormatter = PlistWriter()
        val outputStream = ByteArrayOutputStream()
        plistFormatter.writeBinaryPlist(data, outputStream)
        val binaryData = outputStream.toByteArray()
        val body = binaryData.toRequestBody("application/x-plist".toMediaType())
        return try {
            // Java's parameters take no names: lastUpdated, secret, accept, content type,
            // include photos, device uid, content length, body.
            val call = SyncApi.DEFAULT_API.instance.syncWithServer(
                formattedDate,
                "YOUR_API_KEY",
                "application/x-plist",
                "application/x-plist",
                false,
                deviceId,
                binaryData.size.toLong(),
                body,
            )
            // execute() is a blocking call and runs on the worker's own coroutine context.
            val response = call.execute()
            val responseCode = response.raw()
            // The mere presence of this header marks the run as failed, whatever the HTTP status
            // or body.
            val headerError = responseCode.headers["X-Mas-Error-Code"]
            if (headerError != null) {
                // Map the numeric header value to a known server error, if any
                val errorCode = headerError.toInt().let { code -> ServerErrorCode.values().firstOrNull { it.code == code } }
                syncReporter?.recordAlert("Server error: $headerError", appContext)
                errorReporter?.recordAlert("Server error: $headerError", appContext)
                finishSync(false, errorCode)
                return Result.failure()
            } else {
                // Any non-null body counts as success: the success broadcast goes out first, then
                // SyncRetryJob's result on the IO dispatcher becomes the worker's result.
                response.body()?.let {
                    finishSync(true)
                    return withContext(Dispatchers.IO) {
                        SyncRetryJob(it, this@PlistWorker).process()
                    }
                }
                if (!response.isSuccessful) {
                    syncReporter?.recordAlert("Call is not successful: ${response.code()}", appContext)
                    finishSync(false)
                    // For 5xx codes such as 503, no output data is attached; other failing codes
                    // carry "Network error".
                    if (response.code().toString().startsWith("5")) {
                        return Result.failure()
                    }
                    return Result.failure(workDataOf("errorMsg" to "Network error"))
                }
            }
            // Reached only when the response is successful but has no body.
            syncReporter?.recordAlert("Call is not successful: Unknown error", appContext)
            finishSync(false)
            return Result.failure(workDataOf("errorMsg" to "Unknown error"))
        } catch (e: Exception) {
            syncReporter?.recordAlert("Exception: $e", appContext)
            errorReporter?.recordAlert("Exception: $e", appContext)
            finishSync(false)
            return Result.failure()
        }
    }

    /**
     * Logs and broadcasts the outcome; callers pass serverErrorCode only for a recognised error
     * header.
     */
    private suspend fun finishSync(success: Boolean, serverErrorCode: ServerErrorCode? = null) {
        syncReporter?.recordAlert("Finished sync with success: $success", appContext)
        val intent = Intent("sync")
        intent.putExtra("success", success)
        if (serverErrorCode != null) {
            syncReporter?.recordAlert("Finished sync with error: $serverErrorCode", appContext)
            errorReporter?.recordAlert("Finished sync with error: $serverErrorCode", appContext)
            intent.putExtra("error",  serverErrorCode.code)
            // Only a recognised server error resets the shared sync id.
            SyncHolder.lazyInstance.value.syncId = null
        }
        // The broadcast is delivered only to receivers registered with LocalBroadcastManager
        // inside this app.
        LocalBroadcastManager.getInstance(appContext).sendBroadcast(intent)

    }

}
