package datetime

import androidx.activity.compose.setContent
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import androidx.navigation.NavHostController
import app.baby.feeding.SleepRecord
import app.database.AppPurchaseInfo
import app.database.Child
import app.database.Device
import app.sleep.SleepViewModel
import com.obreno.apps.baby.ActivityScreenTest
import com.obreno.apps.baby.Screen
import com.obreno.apps.baby.model.BabyDatabase
import database.MultiEntityInsertAdapter
import java.time.LocalDateTime
import java.time.format.DateTimeFormatter
import java.time.format.FormatStyle
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowLooper

/** The sleep timer (SleepScreens.SleepContent, as the sleep_tracker route calls it) with its real view model and database. */
@Config(qualifiers = "w400dp-h2000dp")
@RunWith(RobolectricTestRunner::class)
class SleepScreensTest : ActivityScreenTest() {
    private val app = activity.application
    private val db = BabyDatabase.getInstance(app)

    private fun press(screen: Screen, label: String) {
        screen.nodes().first { n ->
            n.config.getOrNull(SemanticsProperties.Text).orEmpty().any { it.text == label } && SemanticsActions.OnClick in n.config
        }.config[SemanticsActions.OnClick].action!!.invoke()
    }

    /** The sleep_tracker route's content, as NavDestinationContent case 8 calls it. */
    private fun show() {
        activity.setContent { SleepScreens.SleepContent(NavHostController(activity), SleepViewModel(app)) }
    }

    private fun <T> awaitStored(read: () -> T?): T = (0 until 200).firstNotNullOfOrNull {
        runBlocking(Dispatchers.IO) { read() } ?: run { Thread.sleep(25); ShadowLooper.idleMainLooper(25, TimeUnit.MILLISECONDS); null }
    }!!

    @Test fun startStoresARunningSleepThatTheScreenShowsAndStopEndsIt() {
        runBlocking(Dispatchers.IO) {
            MultiEntityInsertAdapter(db, 4).insert(Child(true, "Ada", 1))
            MultiEntityInsertAdapter(db, 3).insert(Device("phone", null, true, null, null))
            // an unpaid install within its trial may add records
            db.babyDao().saveApp(AppPurchaseInfo(subscriptionGracePeriodExpirationDate = LocalDateTime.now().plusDays(7)))
        }
        show()
        val screen = Screen(activity).waitFor("Last sleep").idle()

        press(screen, "Start")
        val running: SleepRecord = awaitStored { db.sleepRecordDao().getOngoingRecord() }
        // a running sleep: its start in date, no end yet
        assertNotNull(running.date)
        assertNull(running.startTime)
        // the open screen is told of the write and shows it running
        screen.waitFor("Started: " + DateTimeFormatter.ofLocalizedTime(FormatStyle.SHORT).format(running.date))

        press(screen, "Stop")
        val ended = awaitStored { db.sleepRecordDao().getRecordByGuid(running.guid)?.takeIf { it.startTime != null } }
        assertNull(runBlocking(Dispatchers.IO) { db.sleepRecordDao().getOngoingRecord() })
        assert(!ended.startTime!!.isBefore(running.date))
        // the timer is back to the last sleep, with its start button
        screen.waitFor("Last sleep").waitFor("Start")
    }
}
