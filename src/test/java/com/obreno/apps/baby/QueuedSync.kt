package com.obreno.apps.baby

import android.content.Context
import androidx.work.Data
import androidx.work.ListenableWorker
import androidx.work.WorkManager
import androidx.work.WorkerFactory
import androidx.work.WorkerParameters
import androidx.work.impl.utils.futures.SettableFuture
import androidx.work.impl.utils.taskexecutor.WorkManagerTaskExecutor
import com.obreno.apps.baby.service.server.PlistWorker
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import java.util.UUID
import java.util.concurrent.Executors

/** The app's queued sync, run as WorkManager would run it. */
object QueuedSync {
    /** Waits for the queued sync work, then runs its worker (Robolectric reports no network, so WorkManager would wait), which ends with [result]. */
    fun run(context: Context, result: ListenableWorker.Result = ListenableWorker.Result.success()) {
        val workManager = WorkManager.getInstance(context)
        repeat(50) { if (workManager.getWorkInfosForUniqueWork("sync").get().isEmpty()) Thread.sleep(100) }
        assertTrue(workManager.getWorkInfosForUniqueWork("sync").get().isNotEmpty())
        val executor = Executors.newSingleThreadExecutor()
        val params = WorkerParameters(
            UUID.randomUUID(), Data.EMPTY, emptyList(), WorkerParameters.RuntimeExtras(), 0, 0,
            executor, WorkManagerTaskExecutor(executor), WorkerFactory.getDefaultWorkerFactory(),
            { _, _, _ -> SettableFuture.create<Void>() }, { _, _, _ -> SettableFuture.create<Void>() }
        )
        assertEquals(result, runBlocking(Dispatchers.IO) { PlistWorker(context, params).doWork() })
    }
}
