package com.obreno.apps.baby

import androidx.activity.compose.setContent
import app.database.AppPurchaseInfo
import app.database.Child
import app.database.Device
import app.ui.HttpFunctions
import com.obreno.apps.baby.model.BabyDatabase
import database.MultiEntityInsertAdapter
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import java.time.LocalDateTime

/**
 * A test that starts at the main screen of an existing account (shown once the store has answered,
 * which it never does here) and goes on through the app's own navigation.
 */
abstract class MainScreenTest : ActivityScreenTest() {
    protected val db: BabyDatabase by lazy { BabyDatabase.getInstance(activity.application) }

    /** Stores a child Ada born on 1 May 2025 and this device; [trial] stores an unpaid install within its trial, which may add records. */
    protected fun start(trial: Boolean = true): Screen {
        runBlocking(Dispatchers.IO) {
            MultiEntityInsertAdapter(db, 4).insert(Child(true, "Ada", 1, LocalDateTime.of(2025, 5, 1, 0, 0)))
            MultiEntityInsertAdapter(db, 3).insert(Device("phone", null, true, null, null))
            if (trial) db.babyDao().saveApp(AppPurchaseInfo(subscriptionGracePeriodExpirationDate = LocalDateTime.now().plusDays(7)))
        }
        activity.setContent { HttpFunctions.StartScreen() }
        return Screen(activity).waitFor("Recent activity")
    }
}
