package app.billing2

import androidx.lifecycle.ViewModelProvider
import app.database.Child
import app.profile.PreferenceStore
import com.obreno.apps.baby.ActivityScreenTest
import com.obreno.apps.baby.MainActivity
import com.obreno.apps.baby.Screen
import com.obreno.apps.baby.model.BabyDatabase
import com.revenuecat.purchases.CustomerInfo
import com.revenuecat.purchases.EntitlementInfos
import database.MultiEntityInsertAdapter
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import org.json.JSONObject
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import java.time.LocalDateTime
import java.util.Date

/** The launch gate (CombineStateJob): MainActivity opens the main screen of an account with a child once the user has left the paywall and the store has answered. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w411dp-h891dp")
class LaunchGateTest : ActivityScreenTest(MainActivity::class.java) {
    @Test
    fun anExistingAccountOpensTheMainScreenOnceTheStoreAnswersUnpaid() {
        val db = BabyDatabase.getInstance(activity.application)
        // one transaction, whose end tells the gate's observers
        runBlocking(Dispatchers.IO) { db.runInTransaction { MultiEntityInsertAdapter(db, 4).insert(Child(true, "Ada", 1, LocalDateTime.of(2025, 5, 1, 0, 0))) } }
        PreferenceStore.getInstance().putBooleanPreference(activity, "pref_did_exit_paywall", true)
        // the store never answers here: its answer for a user who bought nothing, given by the test
        val unpaid = CustomerInfo(EntitlementInfos(emptyMap()), emptyMap(), emptyMap(), Date(), 3, Date(), "user", null, null, JSONObject("""{"subscriber": {}}"""))
        ViewModelProvider(activity)[SubscriptionViewModel::class.java].onReceived(unpaid)
        Screen(activity).waitFor("Recent activity")
    }
}
