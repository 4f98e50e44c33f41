/*
 * For each stored App row, a fresh TypeSelectorViewModel derives a SubscriptionStatus, and every
 * SubscriptionEvent is passed through canAccess to collect the set it allows. The status is read
 * asynchronously, so the test polls it before calling canAccess. Each case starts from an emptied
 * database that holds only its own row.
 */
package app.billing2

import app.baby.ui.TypeSelectorViewModel
import app.billing.SubscriptionEvent
import app.billing.SubscriptionEvent.ADD_CHILD
import app.billing.SubscriptionEvent.ADD_RECORD
import app.billing.SubscriptionEvent.EXPIRED_NOTICE
import app.billing.SubscriptionEvent.RESET
import app.billing.SubscriptionEvent.UPGRADE_PROMPT
import app.billing.SubscriptionStatus
import app.database.AppPurchaseInfo
import com.obreno.apps.baby.model.BabyDatabase
import java.time.LocalDateTime
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/** The paywall checks of the view models: the App row's status (StatusClassifier) and canAccess. */
@RunWith(RobolectricTestRunner::class)
class PaywallAccessTest {
    private val app = RuntimeEnvironment.getApplication()
    /**
     * A getter, so each use calls getInstance again rather than keeping one DAO.
     */
    private val dao get() = BabyDatabase.getInstance(app).babyDao()

    @Before
    fun emptyDatabase() {
        runBlocking(Dispatchers.IO) { BabyDatabase.getInstance(app).clearAllTables() }
    }

    /**
     * Polls every 20 ms for up to five seconds; if the status never matches, the closing assert
     * reports the last one seen.
     */
    private fun awaitStatus(vm: BasePaywallViewModel, status: SubscriptionStatus) {
        val end = System.currentTimeMillis() + 5000
        while (vm.subscriptionStatus != status && System.currentTimeMillis() < end) Thread.sleep(20)
        assertEquals(status, vm.subscriptionStatus)
    }

    @Test
    fun eachStatusOfTheAppRowOpensItsChecks() {
        // Each date is a whole day from this instant, so the view model's own later clock reading
        // falls on the same side of it.
        val now = LocalDateTime.now()
        // App row -> status -> the checks that pass
        val cases = listOf(
            AppPurchaseInfo(didBuyUpgrade = true, subscriptionGracePeriodExpirationDate = now.minusDays(1))
                to (SubscriptionStatus.PAID to setOf(ADD_RECORD, ADD_CHILD, RESET)),
            AppPurchaseInfo(subscriptionExpirationDate = now.plusDays(1), subscriptionGracePeriodExpirationDate = now.minusDays(1))
                to (SubscriptionStatus.SUBSCRIBED to setOf(ADD_RECORD, ADD_CHILD, RESET)),
            AppPurchaseInfo(subscriptionGracePeriodExpirationDate = now.plusDays(1))
                to (SubscriptionStatus.SUBSCRIBED to setOf(ADD_RECORD, ADD_CHILD, RESET)),
            AppPurchaseInfo(subscriptionExpirationDate = now.minusDays(1), subscriptionGracePeriodExpirationDate = now.minusDays(1))
                to (SubscriptionStatus.EXPIRED to setOf(UPGRADE_PROMPT, EXPIRED_NOTICE)),
            AppPurchaseInfo(subscriptionExpirationDate = now.minusDays(1))
                to (SubscriptionStatus.FREE to setOf(UPGRADE_PROMPT)),
        )
        // Worked cases: a bought upgrade gives PAID despite a lapsed grace date; a future
        // expiration or a future grace date gives SUBSCRIBED; both dates past gives EXPIRED; a
        // past expiration with no grace date gives FREE.
        for ((row, expected) in cases) {
            runBlocking(Dispatchers.IO) {
                BabyDatabase.getInstance(app).clearAllTables()
                dao.saveApp(row)
            }
            val vm = TypeSelectorViewModel(app)
            awaitStatus(vm, expected.first)
            // Filtering all entries means any event missing from the expected set must be refused
            // too; the status name labels a failing case.
            assertEquals(expected.first.name, expected.second, SubscriptionEvent.entries.filter { vm.canAccess(it) }.toSet())
        }
    }
}
