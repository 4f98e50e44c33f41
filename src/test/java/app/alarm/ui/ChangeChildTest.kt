/*
 * Checks that the add row in the child list is gated. Without a purchase, a click shows the view
 * model's dialog. Once a lifetime purchase is stored, the same click navigates to add_child. The
 * row is rendered inside a small NavHost whose add_child destination only shows a text to wait
 * for. After each database change, the test polls the view model's subscription status before
 * clicking.
 */
package app.alarm.ui

import androidx.activity.compose.setContent
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.material3.Text
import androidx.navigation.compose.NavHost
import androidx.navigation.compose.composable
import androidx.navigation.compose.rememberNavController
import app.billing.SubscriptionStatus
import app.billing.updatePurchaseInfo
import app.database.AppPurchaseInfo
import app.baby.ui.ChildListViewModel
import com.obreno.apps.baby.ActivityScreenTest
import com.obreno.apps.baby.Screen
import com.obreno.apps.baby.model.BabyDatabase
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** The change_child list's add row (route change_child, IntervalScreen): adding a child is gated. */
@RunWith(RobolectricTestRunner::class)
class ChangeChildTest : ActivityScreenTest() {
    @Test
    fun theAddRowIsGatedForAnUnpaidUser() {
        val dao = BabyDatabase.getInstance(activity.application).babyDao()
        // A default AppPurchaseInfo row is stored, so the view model reads a free subscription
        // before the first click.
        runBlocking(Dispatchers.IO) { dao.saveApp(AppPurchaseInfo()) }
        val viewModel = ChildListViewModel(activity.application)
        // Polls up to 100 times at 20 ms (about 2 s) for the view model to pick up the stored row.
        repeat(100) { if (viewModel.subscriptionStatus != SubscriptionStatus.FREE) Thread.sleep(20) }
        activity.setContent {
            val nav = rememberNavController()
            NavHost(nav, "change_child") {
                composable("change_child") { LazyColumn { item(content = DayItemContent(viewModel, nav)) } }
                composable("add_child") { Text("adding a child") }
            }
        }
        Screen(activity).waitFor("Add child").click("Add child").idle()
        assertTrue(viewModel.dialogFlow.value.isVisible)

        // A lifetime purchase, recorded as the billing code records it, opens the add-child screen.
        runBlocking(Dispatchers.IO) { dao.updatePurchaseInfo(dao.app!!.also { it.didBuyUpgrade = true }) }
        // Waits the same way for the paid status before clicking the row again.
        repeat(100) { if (viewModel.subscriptionStatus != SubscriptionStatus.PAID) Thread.sleep(20) }
        Screen(activity).click("Add child").waitFor("adding a child")
    }
}
