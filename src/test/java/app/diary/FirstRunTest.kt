package app.diary

import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import androidx.lifecycle.ViewModelProvider
import app.billing2.SubscriptionViewModel
import app.profile.PreferenceStore
import com.obreno.apps.baby.ActivityScreenTest
import com.obreno.apps.baby.MainActivity
import com.obreno.apps.baby.Screen
import com.obreno.apps.baby.model.BabyDatabase
import com.revenuecat.purchases.CustomerInfo
import com.revenuecat.purchases.EntitlementInfos
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import org.json.JSONObject
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import java.util.Date

/**
 * A fresh install in MainActivity: the welcome, then the main screen of the child it created, and
 * from its More tab the upgrade screen (one test: the gate opens only in the first test of a JVM).
 */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w411dp-h891dp")
class FirstRunTest : ActivityScreenTest(MainActivity::class.java) {
    /** Lets the screen run until [done] holds (or 20 s pass). */
    private fun Screen.until(what: String, done: () -> Boolean) {
        repeat(40) { if (!done()) idle() }
        assertTrue(what, done())
    }

    @Test
    fun theWelcomeLeadsToTheMainScreenOfTheFirstChildWhoseMoreTabOpensTheUpgradeScreen() {
        // the store never answers here: its answer at launch for a user who bought nothing, given by the test
        val unpaid = CustomerInfo(EntitlementInfos(emptyMap()), emptyMap(), emptyMap(), Date(), 3, Date(), "user", null, null, JSONObject("""{"subscriber": {}}"""))
        ViewModelProvider(activity)[SubscriptionViewModel::class.java].onReceived(unpaid)

        val screen = Screen(activity, layout = true).click("Get started").waitFor("Accept")
        screen.type(0, "Mia").clickBefore("I agree to the").idle().click("Accept")
        // Accept stores Mia; the pending step records that the paywall was left, which opens the gate.
        screen.waitFor("Recent activity").waitFor("Mia")
        assertTrue(PreferenceStore.getInstance().getBooleanPreferenceOrDefault(activity, "pref_did_exit_paywall", false))

        // The More tab's subscription row opens the upgrade screen, which reads MainActivity from its composition.
        screen.clickButton("More").clickButton("Subscription").waitFor("Premium membership").clickButton("3 months")
        screen.until("3 months picked") { screen.nodes().any { it.config.getOrNull(SemanticsProperties.Selected) == true && it.config.getOrNull(SemanticsProperties.Text).orEmpty().any { t -> t.text == "3 months" } } }
        // No store answers here: the buy button records nothing; restore asks the store again.
        screen.clickButton("Subscribe monthly").clickButton("Restore purchases")
        assertNotEquals(true, runBlocking(Dispatchers.IO) { BabyDatabase.getInstance(activity).babyDao().app?.didBuyUpgrade })
        // Close leaves it for the More tab.
        screen.clickButton("Close").waitFor("Subscription")
        screen.until("the upgrade screen closed") { screen.texts().none { "Premium membership" in it } }
    }
}
