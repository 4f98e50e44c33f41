package app.ui.screens3

import androidx.activity.compose.setContent
import androidx.navigation.NavHostController
import app.database.AppPurchaseInfo
import app.database.Child
import app.database.Device
import app.pumping.PumpingViewModel
import com.obreno.apps.baby.ActivityScreenTest
import com.obreno.apps.baby.Screen
import com.obreno.apps.baby.model.BabyDatabase
import database.MultiEntityInsertAdapter
import java.time.LocalDateTime
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowLooper

/** The pumping timer (route pumping_tracker: MainScreen) with its real view model and database. */
@Config(qualifiers = "w400dp-h2000dp")
@RunWith(RobolectricTestRunner::class)
class PumpingTimerScreenTest : ActivityScreenTest() {
    private val app = activity.application
    private val db = BabyDatabase.getInstance(app)

    @Test fun startingTheTimerStoresARunningSessionThatFinishEnds() {
        runBlocking(Dispatchers.IO) {
            MultiEntityInsertAdapter(db, 4).insert(Child(true, "Ada", 1))
            MultiEntityInsertAdapter(db, 3).insert(Device("phone", null, true, null, null))
            // an unpaid install within its trial may add records
            db.babyDao().saveApp(AppPurchaseInfo(subscriptionGracePeriodExpirationDate = LocalDateTime.now().plusDays(7)))
        }
        val viewModel = PumpingViewModel(app)
        activity.setContent { MainScreen(NavHostController(activity), viewModel) }
        val screen = Screen(activity).waitFor("START").idle()

        screen.click("START")

        // the screen's running-session flow hands the stored session to the view model
        val running = (0 until 200).firstNotNullOfOrNull {
            viewModel.pendingRecord ?: run { Thread.sleep(25); ShadowLooper.idleMainLooper(25, TimeUnit.MILLISECONDS); null }
        }!!
        val stored = runBlocking(Dispatchers.IO) { db.pumpingRecordDao().getRecordByGuid(running.guid) }!!
        assertEquals(true, stored.inProgress)
        assertEquals(null, stored.paused)
        // the card now offers pause and finish instead of start
        screen.waitFor("Finish").click("Finish")

        // finishing ends the session and asks for its amount
        screen.waitFor("Pumping details")
        val finished = runBlocking(Dispatchers.IO) { db.pumpingRecordDao().getRecordByGuid(running.guid) }!!
        assertEquals(null, finished.inProgress)
    }
}
