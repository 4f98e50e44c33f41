package activityscreens

import com.obreno.apps.baby.ActivityScreenTest
import androidx.activity.compose.setContent
import androidx.navigation.NavHostController
import app.baby.activity.ActivityDayViewModel
import app.baby.feeding.ActivityRecord
import app.baby.activity.ActivityDayViewModel as VM
import app.billing.SubscriptionStatus
import app.database.AppPurchaseInfo
import app.database.Child
import app.database.Device
import com.obreno.apps.baby.Screen
import com.obreno.apps.baby.model.BabyDatabase
import database.MultiEntityInsertAdapter
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import java.time.LocalDateTime

/** The activity tracker shows the last activity and those of the last three days only. */
@RunWith(RobolectricTestRunner::class)
class ActivityDayScreensTest : ActivityScreenTest() {
    @Test fun theTrackerShowsTheLastActivityAndTheLastThreeDays() {
        val db = BabyDatabase.getInstance(activity.application)
        val child = Child(true, "Ada", 1); val device = Device("phone", null, true, null, null)
        fun activity(name: String, daysAgo: Long) = ActivityRecord(child.guid, device.guid).apply {
            this.name = name; date = LocalDateTime.now().minusDays(daysAgo)
        }
        runBlocking(Dispatchers.IO) {
            MultiEntityInsertAdapter(db, 4).insert(child); MultiEntityInsertAdapter(db, 3).insert(device)
            db.activityRecordDao().insert(activity("Bath", 0), activity("Walk", 1), activity("Swim", 5))
        }
        activity.setContent { ActivityDayScreens.ActivityDayContent(NavHostController(activity), ActivityDayViewModel(activity.application)) }
        val screen = Screen(activity).waitFor("Walk").waitFor("Bath  ")
        assertFalse(screen.texts().any { "Swim" in it })
    }

    @Test fun anUnpaidUserTappingAddGetsThePurchasePromptAndStays() {
        val db = BabyDatabase.getInstance(activity.application)
        runBlocking(Dispatchers.IO) { db.babyDao().saveApp(AppPurchaseInfo()) }
        val vm = VM(activity.application)
        repeat(250) { if (vm.subscriptionStatus != SubscriptionStatus.FREE) Thread.sleep(20) }
        assertEquals(SubscriptionStatus.FREE, vm.subscriptionStatus)
        // the controller has no graph: a navigation would throw
        activity.setContent { ActivityDayScreens.ActivityDayContent(NavHostController(activity), vm) }
        Screen(activity).waitFor("Add").click("Add").idle()
        // the prompt (a dialog window of its own) is up
        assertTrue(vm.dialogFlow.value.isVisible)
    }
}
