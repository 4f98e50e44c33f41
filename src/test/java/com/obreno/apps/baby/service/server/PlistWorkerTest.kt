package com.obreno.apps.baby.service.server

import android.content.Context
import androidx.work.Data
import androidx.work.ListenableWorker
import androidx.work.WorkerFactory
import androidx.work.WorkerParameters
import androidx.work.impl.utils.futures.SettableFuture
import androidx.work.impl.utils.taskexecutor.WorkManagerTaskExecutor
import app.baby.feeding.DiaperRecord
import app.logs.LogRepository
import app.sync.ServiceFactory
import com.obreno.apps.baby.model.BabyDatabase
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import stubs.syncserver.SyncServer
import java.util.UUID
import java.util.concurrent.Executors

/**
 * A record saved on this install reaches the sync server stand-in through PlistWorker; an older
 * edit of it gets the server's copy back.
 */
@RunWith(RobolectricTestRunner::class)
class PlistWorkerTest {
    // The app builds its sync service once per process: a later test's server takes the same port.
    private val server = SyncServer.start(System.getProperty(ServiceFactory.BASE_URL_PROPERTY)?.let { java.net.URI(it).port } ?: 0)
    private val context: Context = RuntimeEnvironment.getApplication()

    @After
    fun stop() = server.stop()

    @Test
    fun savedRecordIsStoredByTheServer() = runBlocking(Dispatchers.IO) {
        System.setProperty(ServiceFactory.BASE_URL_PROPERTY, server.baseUrl())
        LogRepository.instance.value.loadLogs(context)
        val dao = BabyDatabase.getInstance(context).diaperRecordDao()
        val record = DiaperRecord(null, null).apply { type = 1 }
        dao.insertionAdapter.insert(record)

        val executor = Executors.newSingleThreadExecutor()
        val params = WorkerParameters(
            UUID.randomUUID(), Data.EMPTY, emptyList(), WorkerParameters.RuntimeExtras(), 0, 0,
            executor, WorkManagerTaskExecutor(executor), WorkerFactory.getDefaultWorkerFactory(),
            { _, _, _ -> SettableFuture.create<Void>() }, { _, _, _ -> SettableFuture.create<Void>() }
        )
        assertEquals(ListenableWorker.Result.success(), PlistWorker(context, params).doWork())

        // The server stored it: its answer gave the record a server id and marked it synced.
        BabyDatabase.getInstance(context).query(
            "SELECT remoteId, remoteStatus FROM DiaperRecord WHERE guid = ?", arrayOf(record.guid)
        ).use {
            assertTrue(it.moveToFirst())
            assertFalse(it.isNull(0))
            assertEquals(4, it.getInt(1))
        }

        // An edit older than the server's copy is refused with 492, and the server's copy is taken.
        val stored = dao.getRecordByGuid(record.guid)!!
        stored.type = 2; stored.remoteStatus = 0; stored.lastUpdated = stored.lastUpdated!!.minusDays(1)
        dao.updateAdapter.update(stored)
        assertEquals(ListenableWorker.Result.success(), PlistWorker(context, params).doWork())
        assertEquals(1, dao.getRecordByGuid(record.guid)!!.type)
    }
}
