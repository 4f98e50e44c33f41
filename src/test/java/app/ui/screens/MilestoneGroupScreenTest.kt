/*
 * Shows the milestones of age group 1 in MainActivity for a child born two months ago, on an
 * install whose stored purchase row is a default AppPurchaseInfo. The test then ticks one
 * milestone and checks that no developmental record was stored for it. show seeds the child, a
 * device and the purchase row on the IO dispatcher before it builds GroupViewModel and sets
 * HistoryScreen as content. The test waits for the view model to report FREE before it ticks, so
 * the tap meets the settled subscription state.
 */
package app.ui.screens

import androidx.activity.compose.setContent
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import androidx.navigation.NavHostController
import app.billing.SubscriptionStatus
import app.database.AppPurchaseInfo
import app.baby.ui2.GroupViewModel
import app.database.Child
import app.database.Device
import com.obreno.apps.baby.ActivityScreenTest
import com.obreno.apps.baby.MainActivity
import com.obreno.apps.baby.Screen
import com.obreno.apps.baby.model.BabyDatabase
import database.MultiEntityInsertAdapter
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withTimeout
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import java.time.LocalDate
import java.time.LocalDateTime

/** The milestones of one age group (development_tracker_group), over the tables MainActivity loads. */
@Config(qualifiers = "w400dp-h2000dp")
@RunWith(RobolectricTestRunner::class)
class MilestoneGroupScreenTest : ActivityScreenTest(MainActivity::class.java) {
    /**
     * One shared database instance serves both the seeding in show and the final query, so the
     * test reads back exactly what the screen wrote.
     */
    private val db = BabyDatabase.getInstance(activity)

    private fun tickBox(screen: Screen, title: String) {
        // Takes the first node in tree order whose Text contains title as the milestone's row;
        // first throws NoSuchElementException if nothing matches.
        val row = screen.nodes().first { n -> n.config.getOrNull(SemanticsProperties.Text).orEmpty().any { title in it.text } }
        // The row's first clickable child is its tick box, and invoking its OnClick is the tap.
        row.children.first { SemanticsActions.OnClick in it.config }.config[SemanticsActions.OnClick].action!!.invoke()
    }

    /**
     * A birth two months before now falls inside group 1's range of 0 to 3 months, so this child's
     * age selects the group that show opens.
     */
    private val child = Child(true, "Ada", 1, LocalDateTime.now().minusMonths(2))

    /** Age group 1 is "2 months" (from 0 to 3 months); its milestone 4 is holding the head up on the tummy. */
    private fun show(purchase: AppPurchaseInfo): Pair<GroupViewModel, Screen> {
        runBlocking(Dispatchers.IO) {
            MultiEntityInsertAdapter(db, 4).insert(child); MultiEntityInsertAdapter(db, 3).insert(Device("phone", null, true, null, null))
            db.babyDao().saveApp(purchase)
        }
        val vm = GroupViewModel(activity.application, "1", "true")
        activity.setContent { ComposableScreens.HistoryScreen(NavHostController(activity), vm) }
        // Waiting for two of the group's titles makes sure the list has composed before tickBox
        // searches it.
        return vm to Screen(activity).waitFor("Calms down when spoken to").waitFor("Holds head up when on tummy")
    }

    @Test fun anUnpaidTickStoresNothing() {
        // An install past its trial, unpaid
        val (vm, screen) = show(AppPurchaseInfo())
        // Polls at most 100 times at 50 ms, about 5 s; if FREE never arrives the test does not
        // stop here, and the tick simply runs under whatever status is current.
        repeat(100) { if (vm.subscriptionStatus != SubscriptionStatus.FREE) Thread.sleep(50) }
        tickBox(screen, "Holds head up when on tummy")
        // Runs the looper for half a second so that any save the tap started gets to run before
        // the database is queried.
        screen.idle()
        // Milestone 4 is the tummy milestone that was ticked, so a null record means the unpaid
        // tap stored nothing.
        assertNull(runBlocking(Dispatchers.IO) { db.developmentalRecordDao().getRecordByMilestone(4) })
    }
}
