package app.diary

import androidx.lifecycle.ViewModelProvider
import app.billing2.SubscriptionViewModel
import app.profile.PreferenceStore
import com.obreno.apps.baby.ActivityScreenTest
import com.obreno.apps.baby.MainActivity
import com.obreno.apps.baby.Screen
import com.revenuecat.purchases.CustomerInfo
import com.revenuecat.purchases.EntitlementInfos
import org.json.JSONObject
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import java.util.Date

/** A fresh install in MainActivity: the welcome, then the main screen of the child it created (one test: the gate opens only in the first test of a JVM). */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w411dp-h891dp")
class FirstRunTest : ActivityScreenTest(MainActivity::class.java) {
    @Test
    fun theWelcomeLeadsToTheMainScreenOfTheFirstChild() {
        // the store never answers here: its answer at launch for a user who bought nothing, given by the test
        val unpaid = CustomerInfo(EntitlementInfos(emptyMap()), emptyMap(), emptyMap(), Date(), 3, Date(), "user", null, null, JSONObject("""{"subscriber": {}}"""))
        ViewModelProvider(activity)[SubscriptionViewModel::class.java].onReceived(unpaid)

        val screen = Screen(activity).click("Get started").waitFor("Accept")
        screen.type(0, "Mia").clickBefore("I agree to the").idle().click("Accept")
        // Accept stores Mia; the pending step records that the paywall was left, which opens the gate.
        screen.waitFor("Recent activity").waitFor("Mia")
        assertTrue(PreferenceStore.getInstance().getBooleanPreferenceOrDefault(activity, "pref_did_exit_paywall", false))
    }
}
