package com.obreno.apps.baby.service.server

import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.graphics.Bitmap
import android.os.Looper
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import androidx.work.Data
import androidx.work.ListenableWorker
import androidx.work.WorkManager
import androidx.work.WorkerFactory
import androidx.work.WorkerParameters
import androidx.work.impl.WorkManagerImpl
import androidx.work.impl.utils.futures.SettableFuture
import androidx.work.impl.utils.taskexecutor.WorkManagerTaskExecutor
import app.alarm.ui.EditCallback
import app.appointment.AppointmentEditViewModel
import app.baby.feeding.DiaperType
import app.baby.ui.ChildEditViewModel
import app.baby.ui.runChildSave
import app.diaper.measureRecord
import app.diaper.uiState
import app.collection.bitmapToJpegBytes
import app.database.AppPurchaseInfo
import app.diary.DiaryState
import app.sync.FormRenderer
import app.sync.ServiceFactory
import app.sync.SyncHolder
import com.obreno.apps.baby.model.BabyDatabase
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withContext
import kotlinx.coroutines.withTimeout
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import stubs.syncserver.SyncServer
import java.io.File
import java.time.LocalDateTime
import java.util.UUID
import java.util.concurrent.Executors

/**
 * Two installs of the app against the sync server stand-in, one after the other in this test app:
 * each keeps its own database and preferences, parked while the other runs. Each sync is the work
 * that FormRenderer.runSync enqueues (the plist job, then the photo jobs), run here in its order.
 */
@RunWith(RobolectricTestRunner::class)
class SyncInstallsTest {
    // The app builds its sync service once per process: a later test's server takes the same port.
    private val server = SyncServer.start(System.getProperty(ServiceFactory.BASE_URL_PROPERTY)?.let { java.net.URI(it).port } ?: 0)
    private val app = RuntimeEnvironment.getApplication()
    private val parked = HashMap<String, Pair<List<Pair<String, ByteArray>>, Map<String, *>>>()
    private var current = "first"

    @After
    fun stop() = server.stop()

    @Test
    fun aSecondInstallJoinsWithThePinGetsTheRecordAndItsPhotoAndItsChangeComesBack() {
        System.setProperty(ServiceFactory.BASE_URL_PROPERTY, server.baseUrl())
        DiaryState.instances.clear()
        DiaryState.instances.add(DiaryState().apply { id = 1; entry = "{name} was born" })
        // The first install: a child, and a diaper with a photo, saved through their editors.
        runBlocking {
            val child = ChildEditViewModel(null, app)
            withTimeout(5000) { child.uiStateFlow.first { it.isNew } }
            EditCallback(child, 0)("Ada")
            withContext(Dispatchers.IO) { child.runChildSave("Baby") }
        }
        val photo = bitmapToJpegBytes(Bitmap.createBitmap(8, 6, Bitmap.Config.ARGB_8888), 100)
        val diaper = loaded(AppointmentEditViewModel(app, "1", null, 4))
        diaper.uiState.update { it.copy(photo = photo) }
        runBlocking { diaper.save().join() }
        val guid = diaper.measureRecord.guid
        // runSync builds the photo jobs before its plist job runs: the photo goes up with the next
        // sync, once the server has given the diaper its id.
        sync()
        sync()
        val pin = runBlocking(Dispatchers.IO) { db().babyDao().app!!.pin }
        assertNotNull(pin)

        // The second install joins with that PIN (what the join screen's sign-in sets): it gets the
        // child, the diaper and, with the next sync, the diaper's photo.
        switchTo("second")
        SyncHolder.lazyInstance.value.syncId = pin
        sync()
        assertNull(SyncHolder.lazyInstance.value.syncId)
        // A fresh install's join makes the account's child current.
        assertEquals("Ada", runBlocking(Dispatchers.IO) { db().babyDao().getCurrentChild() }?.firstName)
        sync()
        assertEquals("Ada", runBlocking(Dispatchers.IO) { db().babyDao().allChildren }.single().firstName)
        assertEquals(DiaperType.POOPY.code, runBlocking(Dispatchers.IO) { db().diaperRecordDao().getRecordByGuid(guid) }!!.type)
        runBlocking(Dispatchers.IO) {
            assertNotNull(db().babyDao().getPhotoImageBy(guid))
            assertFalse(db().diaperRecordDao().getRecordByGuid(guid)!!.isPhotoStale)
        }

        // Changed on the second install, the diaper comes back to the first.
        val editing = loaded(AppointmentEditViewModel(app, null, guid, 2))
        editing.uiState.update { it.copy(type = DiaperType.WET) }
        runBlocking { editing.save().join() }
        sync()
        switchTo("first")
        sync()
        assertEquals(DiaperType.WET.code, runBlocking(Dispatchers.IO) { db().diaperRecordDao().getRecordByGuid(guid) }!!.type)
    }

    @Test
    fun aLapsedAccountIsRefusedWith491AndTheWorkerReportsIt() {
        System.setProperty(ServiceFactory.BASE_URL_PROPERTY, server.baseUrl())
        runBlocking(Dispatchers.IO) {
            db().babyDao().saveApp(AppPurchaseInfo(false, null, LocalDateTime.now().minusMonths(1)))
        }
        val broadcasts = ArrayList<Intent>()
        LocalBroadcastManager.getInstance(app).registerReceiver(
            object : android.content.BroadcastReceiver() {
                override fun onReceive(context: Context, intent: Intent) { broadcasts.add(intent) }
            }, IntentFilter("sync"))

        assertEquals(ListenableWorker.Result.failure(), run(PlistWorker::class.java.name, Data.EMPTY))
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(491, broadcasts.single().getIntExtra("error", 0))
        assertEquals(false, broadcasts.single().getBooleanExtra("success", true))
        // Nothing of an answer was applied.
        assertNull(runBlocking(Dispatchers.IO) { db().babyDao().app!!.pin })
    }

    private fun db() = BabyDatabase.getInstance(app)

    private fun loaded(editor: AppointmentEditViewModel): AppointmentEditViewModel {
        repeat(100) { if (editor.uiState.value.startDateTime != null) return editor; Thread.sleep(50) }
        throw AssertionError("the diaper was not loaded")
    }

    /** FormRenderer.runSync, then the work it enqueued: the plist job first, then the photo jobs in order. */
    private fun sync() {
        runBlocking(Dispatchers.IO) { FormRenderer.instance.runSync(app) }
        val specs = WorkManagerImpl.getInstance(app).workDatabase.workSpecDao()
        val infos = WorkManager.getInstance(app).getWorkInfosForUniqueWork("sync").get()
            .map { runBlocking(Dispatchers.IO) { specs.getWorkSpec(it.id.toString())!! } }
            .sortedBy { listOf(PlistWorker::class, UploadWorker::class, DownloadWorker::class).indexOfFirst { c -> c.java.name == it.workerClassName } }
        WorkManager.getInstance(app).cancelUniqueWork("sync").result.get()
        for (spec in infos) {
            assertEquals(spec.workerClassName, ListenableWorker.Result.success(), run(spec.workerClassName, spec.input))
        }
    }

    private fun run(workerClass: String, input: Data): ListenableWorker.Result {
        val executor = Executors.newSingleThreadExecutor()
        val params = WorkerParameters(
            UUID.randomUUID(), input, emptyList(), WorkerParameters.RuntimeExtras(), 0, 0,
            executor, WorkManagerTaskExecutor(executor), WorkerFactory.getDefaultWorkerFactory(),
            { _, _, _ -> SettableFuture.create<Void>() }, { _, _, _ -> SettableFuture.create<Void>() }
        )
        val worker = Class.forName(workerClass).getConstructor(Context::class.java, WorkerParameters::class.java)
            .newInstance(app, params) as androidx.work.CoroutineWorker
        return runBlocking(Dispatchers.IO) { worker.doWork() }
    }

    /** Parks this install's database and preferences and brings back the other's (none: a new install). */
    private fun switchTo(name: String) {
        val instance = BabyDatabase::class.java.getDeclaredField("instance").apply { isAccessible = true }
        (instance.get(null) as BabyDatabase?)?.close()
        instance.set(null, null)
        val dir = app.getDatabasePath("baby.db").parentFile!!
        val prefs = app.getSharedPreferences("user_preferences", Context.MODE_PRIVATE)
        val files = dir.listFiles()!!.filter { it.name.startsWith("baby.db") }
        parked[current] = files.map { it.name to it.readBytes() } to prefs.all.toMap()
        files.forEach { it.delete() }
        prefs.edit().clear().commit()
        parked.remove(name)?.let { (stored, values) ->
            stored.forEach { (file, bytes) -> File(dir, file).writeBytes(bytes) }
            val editor = prefs.edit()
            values.forEach { (key, value) ->
                when (value) {
                    is String -> editor.putString(key, value)
                    is Long -> editor.putLong(key, value)
                    is Int -> editor.putInt(key, value)
                    is Boolean -> editor.putBoolean(key, value)
                    is Float -> editor.putFloat(key, value)
                }
            }
            editor.commit()
        }
        current = name
    }
}
