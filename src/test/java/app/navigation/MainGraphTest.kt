package app.navigation

import androidx.activity.compose.setContent
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import app.database.AppPurchaseInfo
import app.database.Child
import app.database.Device
import app.ui.HttpFunctions
import com.obreno.apps.baby.ActivityScreenTest
import com.obreno.apps.baby.Screen
import com.obreno.apps.baby.model.BabyDatabase
import database.MultiEntityInsertAdapter
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertNotNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import java.time.LocalDateTime

/**
 * The main screen of an existing account (shown once the store has answered, so the test starts
 * there): the main graph's home above the bottom bar, whose tabs lead to the trackers.
 */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w411dp-h891dp")
class MainGraphTest : ActivityScreenTest() {
    @Test
    fun theTabsLeadFromHomeToTheTrackers() {
        val db = BabyDatabase.getInstance(activity.application)
        runBlocking(Dispatchers.IO) { MultiEntityInsertAdapter(db, 4).insert(Child(true, "Ada", 1, LocalDateTime.of(2025, 5, 1, 0, 0))) }
        activity.setContent { HttpFunctions.StartScreen() }
        val screen = Screen(activity).waitFor("Recent activity")
        screen.click("Tools").waitFor("Diapers").click("Diapers").waitFor("Ada's diapers")
        screen.click("Health").waitFor("Immunizations").click("Immunizations").waitFor("Open history")
    }

    @Test
    fun theSleepTimerReachedFromToolsStartsASleep() {
        val db = BabyDatabase.getInstance(activity.application)
        runBlocking(Dispatchers.IO) {
            MultiEntityInsertAdapter(db, 4).insert(Child(true, "Ada", 1, LocalDateTime.of(2025, 5, 1, 0, 0)))
            MultiEntityInsertAdapter(db, 3).insert(Device("phone", null, true, null, null))
            // an unpaid install within its trial may add records
            db.babyDao().saveApp(AppPurchaseInfo(subscriptionGracePeriodExpirationDate = LocalDateTime.now().plusDays(7)))
        }
        activity.setContent { HttpFunctions.StartScreen() }
        val screen = Screen(activity).waitFor("Recent activity")
        screen.click("Tools").waitFor("When and how long she sleeps").click("When and how long she sleeps").waitFor("Last sleep")
        screen.nodes().first { n ->
            n.config.getOrNull(SemanticsProperties.Text).orEmpty().any { it.text == "Start" } && SemanticsActions.OnClick in n.config
        }.config[SemanticsActions.OnClick].action!!.invoke()
        screen.waitFor("Started: ")
        assertNotNull(runBlocking(Dispatchers.IO) { db.sleepRecordDao().getOngoingRecord() })
    }
}
