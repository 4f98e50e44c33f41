package app.sync

import androidx.work.ListenableWorker
import app.database.RequestKind
import app.logs.LogRepository
import app.plist.ValueReader
import com.dd.plist.NSDictionary
import com.dd.plist.PropertyListParser
import com.obreno.apps.baby.model.BabyDatabase
import okhttp3.ResponseBody

/**
 * Applies the server's answer to a sync (a binary plist dictionary) through BabyRepository.sync and
 * gives the worker's result: success once it is stored, retry when it can't be read or applied.
 */
class SyncRetryJob(private val body: ResponseBody, private val worker: ListenableWorker) {

    suspend fun process(): ListenableWorker.Result {
        val context = worker.applicationContext
        val logs = LogRepository.instance.value
        return try {
            val answer = body.use { PropertyListParser.parse(it.bytes()) } as NSDictionary
            val database = BabyDatabase.getInstance(context)
            BabyRepository(context, logs.findByType(RequestKind.SYNC), database = database)
                .apply { babyDao = database.babyDao(); applicationDao = babyDao }
                .sync(ValueReader(answer))
            // The merge writes through the DAOs' adapters, outside Room's transactions: tell the
            // observers (record lists, counts) that the tables changed.
            database.invalidationTracker.refreshVersionsAsync()
            ListenableWorker.Result.success()
        } catch (e: Exception) {
            logs.findByType(RequestKind.ERRORS)?.recordAlert("Sync answer not applied: $e", context)
            ListenableWorker.Result.retry()
        }
    }
}
