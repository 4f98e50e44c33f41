/*
 * Drives the join-by-PIN flow against a local stub sync server in two cases: a PIN that matches no
 * account, and this account's own PIN. Both tests check that no sync id is left and that the local
 * child stays. The join screen is reached through a three-route nav graph. Syncs the screen
 * enqueues are cancelled in WorkManager and run by hand through the worker, so each test decides
 * when the server is contacted. Lookups walk the activity's view tree to its Compose root and read
 * merged semantics.
 */
package app.settings.backup

import android.os.Looper
import android.view.View
import android.view.ViewGroup
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.compose.material3.Text
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.ui.platform.ViewRootForTest
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getAllSemanticsNodes
import androidx.compose.ui.text.AnnotatedString
import androidx.navigation.NavHostController
import androidx.navigation.compose.NavHost
import androidx.navigation.compose.composable
import androidx.navigation.compose.rememberNavController
import androidx.work.Data
import androidx.work.ListenableWorker
import androidx.work.WorkInfo
import androidx.work.WorkManager
import androidx.work.WorkerFactory
import androidx.work.WorkerParameters
import androidx.work.impl.utils.futures.SettableFuture
import androidx.work.impl.utils.taskexecutor.WorkManagerTaskExecutor
import app.backup.BackupStatusViewModel
import app.baby.feeding.DiaperRecord
import app.database.Child
import app.diary.Diary
import app.logs.LogRepository
import app.profile.PreferenceStore
import app.sync.ServiceFactory
import app.sync.SyncHolder
import com.obreno.apps.baby.model.BabyDatabase
import com.obreno.apps.baby.service.server.PlistWorker
import database.MultiEntityInsertAdapter
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import stubs.syncserver.SyncServer
import java.net.URI
import java.time.Duration
import java.util.UUID
import java.util.concurrent.Executors

/** join's error paths: a PIN of no account, and this account's own PIN (SettingsJobsTest joins another account). */
@RunWith(RobolectricTestRunner::class)
class LoginScreenTest {
    // The app builds its sync service once per process: a later test's server takes the same port.
    private val server = SyncServer.start(System.getProperty(ServiceFactory.BASE_URL_PROPERTY)?.let { URI(it).port } ?: 0)
    private val app = RuntimeEnvironment.getApplication()
    private val db = BabyDatabase.getInstance(app)
    private lateinit var activity: ComponentActivity
    private lateinit var navController: NavHostController

    @Before
    fun start() {
        // Set before anything builds the sync service, so its requests reach this test's server.
        System.setProperty(ServiceFactory.BASE_URL_PROPERTY, server.baseUrl())
        runBlocking(Dispatchers.IO) { LogRepository.instance.value.loadLogs(app) }
    }

    @After
    fun stop() = server.stop()

    @Test
    fun aPinOfNoAccountShowsTheServersErrorAndKeepsTheChildren() {
        // The child is added before the screen opens and must survive the failed join.
        addChild("Ben")
        showJoinScreen()
        // The sync enqueued on opening is cancelled, so the only sync that reaches the server is
        // the one run after sign-in.
        takeEnqueuedSync()
        until { texts().contains("Ben") }
        // The PIN is typed through the SetText action of the first node that offers one.
        node { it.config.contains(SemanticsActions.SetText) }.config[SemanticsActions.SetText].action!!(AnnotatedString("123456"))
        click("Sign in")
        // Waiting for the joining text first makes sure the sign-in has enqueued its sync before
        // it is taken off.
        until { texts().contains("Joining…") }
        takeEnqueuedSync()

        // The rejected PIN makes the worker fail, and the screen then shows the server's error
        // code with the join error.
        assertEquals(ListenableWorker.Result.failure(), runSync())
        until { texts().contains("INVALID_PASSWORD") && texts().contains("Could not join") }
        // No sync id is kept after a failed join, and the next line checks that the local child
        // list is unchanged.
        assertNull(SyncHolder.lazyInstance.value.syncId)
        assertEquals(listOf("Ben"), runBlocking(Dispatchers.IO) { db.babyDao().allChildren.map { it.firstName } })
    }

    @Test
    fun thisAccountsOwnPinJoinsNothingAndDropsTheToken() {
        addChild("Ben")
        // A first successful sync runs before the PIN is read from the App table.
        assertEquals(ListenableWorker.Result.success(), runSync())
        val viewModel = BackupStatusViewModel(app)
        // The view model is used without a screen, and this account's PIN is fed in through
        // onJoinEmailInputChanged.
        viewModel.onJoinEmailInputChanged(runBlocking(Dispatchers.IO) {
            db.query("SELECT pin FROM App", null).use { it.moveToFirst(); it.getString(0) }
        })
        viewModel.onJoinSignIn()

        // The server answers as to a sync, with no PIN: the join token is dropped.
        assertEquals(ListenableWorker.Result.success(), runSync())
        assertNull(SyncHolder.lazyInstance.value.syncId)
        assertEquals(listOf("Ben"), runBlocking(Dispatchers.IO) { db.babyDao().allChildren.map { it.firstName } })
    }

    /**
     * The child is inserted along with a diary keyed by its guid, and the child is returned.
     */
    private fun addChild(name: String) = runBlocking(Dispatchers.IO) {
        val child = Child(true, name, 1)
        MultiEntityInsertAdapter(db, 4).insert(child)
        db.diaryDao().insertionAdapterOfDiary.insert(Diary(child.guid))
        child
    }

    /** The route as the app's graph registers it, entered from another screen. */
    private fun showJoinScreen() {
        activity = Robolectric.buildActivity(ComponentActivity::class.java).setup().get()
        activity.setContent {
            val navController = rememberNavController()
            NavHost(navController, "welcome") {
                composable("welcome") { Text("welcome") }
                composable("settings") { Text("settings") }
                composable("join") { LoginScreen(BackupStatusViewModel(app), navController) }
            }
            // Stored in the test's field on each composition, so the test can reach the
            // controller.
            this@LoginScreenTest.navController = navController
            // Runs once when the content enters composition, leaving welcome and settings below
            // join on the back stack.
            LaunchedEffect(Unit) { navController.navigate("settings"); navController.navigate("join") }
        }
    }

    /** The sync the screen enqueued (on opening, on sign-in) is taken off WorkManager: the test runs it. */
    private fun takeEnqueuedSync() {
        val work = WorkManager.getInstance(app)
        // Polls until some work under the unique name sync is ENQUEUED; until treats a throwing
        // get as not done yet.
        until { work.getWorkInfosForUniqueWork("sync").get().any { it.state == WorkInfo.State.ENQUEUED } }
        // Cancels that work and blocks until the cancel has finished.
        work.cancelUniqueWork("sync").result.get()
    }

    /** What WorkManager runs for the sync. */
    private fun runSync(): ListenableWorker.Result {
        val executor = Executors.newSingleThreadExecutor()
        // Uses a random id, empty input, no tags, and attempt count and generation 0. One executor
        // serves both background and task work. The progress and foreground updaters return
        // futures that never complete.
        val params = WorkerParameters(
            UUID.randomUUID(), Data.EMPTY, emptyList(), WorkerParameters.RuntimeExtras(), 0, 0,
            executor, WorkManagerTaskExecutor(executor), WorkerFactory.getDefaultWorkerFactory(),
            { _, _, _ -> SettableFuture.create<Void>() }, { _, _, _ -> SettableFuture.create<Void>() }
        )
        // doWork is called directly, so its result comes back here instead of being scheduled.
        return runBlocking(Dispatchers.IO) { PlistWorker(app, params).doWork() }
    }

    private fun nodes(): List<SemanticsNode> {
        // Searches depth first from the given view for the first view that is a Compose test root.
        fun root(view: View): ViewRootForTest? = view as? ViewRootForTest
            ?: (view as? ViewGroup)?.let { group -> (0 until group.childCount).firstNotNullOfOrNull { root(group.getChildAt(it)) } }
        // Merged semantics put a button's text on its clickable node; this throws when no Compose
        // root exists yet.
        return root(activity.window.decorView)!!.semanticsOwner.getAllSemanticsNodes(mergingEnabled = true)
    }

    private fun texts() = nodes().flatMap { n -> n.config.getOrElse(SemanticsProperties.Text) { emptyList() }.map { it.text } }

    private fun node(match: (SemanticsNode) -> Boolean) = nodes().first(match)

    /**
     * The click action and the exact text must be on the same merged node, otherwise first throws.
     */
    private fun click(text: String) = node {
        it.config.contains(SemanticsActions.OnClick) && it.config.getOrElse(SemanticsProperties.Text) { emptyList() }.any { t -> t.text == text }
    }.config[SemanticsActions.OnClick].action!!()

    /** Lets the main looper run (frames, broadcasts) until [done], for up to 30 seconds. */
    private fun until(done: () -> Boolean) {
        val deadline = System.currentTimeMillis() + 30_000
        while (true) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20))
            // An exception from done counts as not done, so a screen still being built does not
            // end the wait.
            if (runCatching(done).getOrDefault(false)) return
            check(System.currentTimeMillis() < deadline) { "timed out; the screen shows ${runCatching { texts() }.getOrNull()}" }
            // A real sleep gives the IO dispatcher and worker threads time to move on.
            Thread.sleep(20)
        }
    }
}
