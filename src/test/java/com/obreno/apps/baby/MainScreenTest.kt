package com.obreno.apps.baby

import androidx.lifecycle.ViewModelProvider
import app.billing2.SubscriptionViewModel
import app.database.AppPurchaseInfo
import app.database.Child
import app.database.Device
import app.profile.PreferenceStore
import com.obreno.apps.baby.model.BabyDatabase
import com.revenuecat.purchases.CustomerInfo
import com.revenuecat.purchases.EntitlementInfos
import database.MultiEntityInsertAdapter
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import org.json.JSONObject
import org.robolectric.RuntimeEnvironment
import java.time.LocalDateTime
import java.util.Date

/**
 * A test that starts MainActivity on an existing account, passes its launch gate as the app does
 * once the store has answered, and goes on from the main screen through the app's own navigation.
 */
abstract class MainScreenTest : ActivityScreenTest(MainActivity::class.java, later = true) {
    protected val db: BabyDatabase by lazy { BabyDatabase.getInstance(RuntimeEnvironment.getApplication()) }

    init {
        // The user left the paywall on an earlier run (state, not a pass: gated adds still ask for a purchase).
        PreferenceStore.getInstance().putBooleanPreference(RuntimeEnvironment.getApplication(), "pref_did_exit_paywall", true)
    }

    /**
     * Stores a child Ada born on 1 May 2025 and this device; [trial] stores an unpaid install within
     * its trial, which may add records. MainActivity then starts, as on a launch of an existing
     * account, and the store answers unpaid: the main screen opens.
     */
    protected fun start(trial: Boolean = true): Screen {
        runBlocking(Dispatchers.IO) {
            // one transaction, whose end tells the gate's observers
            db.runInTransaction {
                MultiEntityInsertAdapter(db, 4).insert(Child(true, "Ada", 1, LocalDateTime.of(2025, 5, 1, 0, 0)))
                MultiEntityInsertAdapter(db, 3).insert(Device("phone", null, true, null, null))
            }
            if (trial) db.babyDao().saveApp(AppPurchaseInfo(subscriptionGracePeriodExpirationDate = LocalDateTime.now().plusDays(7)))
        }
        // the store never answers here: its answer for a user who bought nothing, given by the test
        val unpaid = CustomerInfo(EntitlementInfos(emptyMap()), emptyMap(), emptyMap(), Date(), 3, Date(), "user", null, null, JSONObject("""{"subscriber": {}}"""))
        ViewModelProvider(activity)[SubscriptionViewModel::class.java].onReceived(unpaid)
        return Screen(activity, layout = true).waitFor("Recent activity")
    }
}
