package app.alarm.ui

import androidx.activity.compose.setContent
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.material3.Text
import androidx.navigation.NavHostController
import androidx.navigation.compose.NavHost
import androidx.navigation.compose.composable
import androidx.navigation.compose.rememberNavController
import app.billing.SubscriptionStatus
import app.billing.updatePurchaseInfo
import app.database.AppPurchaseInfo
import app.baby.ui.ChildListViewModel
import app.database.Child
import com.obreno.apps.baby.ActivityScreenTest
import com.obreno.apps.baby.Screen
import com.obreno.apps.baby.model.BabyDatabase
import database.MultiEntityInsertAdapter
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import java.time.LocalDateTime

/** Switching child (route change_child, IntervalScreen): a child row's click makes that child the only current one. */
@RunWith(RobolectricTestRunner::class)
class ChangeChildTest : ActivityScreenTest() {
    @Test
    fun choosingAnotherChildMakesItTheCurrentOne() {
        val db = BabyDatabase.getInstance(activity.application)
        runBlocking(Dispatchers.IO) {
            MultiEntityInsertAdapter(db, 4).insert(Child(true, "Ada", 1, LocalDateTime.of(2025, 5, 1, 0, 0)))
            MultiEntityInsertAdapter(db, 4).insert(Child(false, "Leo", 0, LocalDateTime.of(2026, 1, 1, 0, 0)))
        }
        val viewModel = ChildListViewModel(activity.application)
        // The change_child route's screen: a row per child; tapping Leo's row.
        activity.setContent { ScreenComposables.IntervalScreen(viewModel, NavHostController(activity)) }
        Screen(activity).waitFor("Leo").click("Leo")
        fun current() = runBlocking { viewModel.childrenState.first() }.filter { it.isCurrent }.map { it.firstName }
        repeat(40) { if (current() != listOf("Leo")) Screen(activity).idle() }
        assertEquals(listOf("Leo"), current())
        assertEquals("Leo", runBlocking(Dispatchers.IO) { db.childDao().currentChild }?.firstName)
    }

    @Test
    fun theAddRowIsGatedForAnUnpaidUser() {
        val dao = BabyDatabase.getInstance(activity.application).babyDao()
        runBlocking(Dispatchers.IO) { dao.saveApp(AppPurchaseInfo()) }
        val viewModel = ChildListViewModel(activity.application)
        repeat(100) { if (viewModel.subscriptionStatus != SubscriptionStatus.FREE) Thread.sleep(20) }
        activity.setContent {
            val nav = rememberNavController()
            NavHost(nav, "change_child") {
                composable("change_child") { LazyColumn { item(content = DayItemContent(viewModel, nav)) } }
                composable("add_child") { Text("adding a child") }
            }
        }
        Screen(activity).waitFor("Add day").click("Add day").idle()
        assertTrue(viewModel.dialogFlow.value.isVisible)

        // A lifetime purchase, recorded as the billing code records it, opens the add-child screen.
        runBlocking(Dispatchers.IO) { dao.updatePurchaseInfo(dao.app!!.also { it.didBuyUpgrade = true }) }
        repeat(100) { if (viewModel.subscriptionStatus != SubscriptionStatus.PAID) Thread.sleep(20) }
        Screen(activity).click("Add day").waitFor("adding a child")
    }
}
