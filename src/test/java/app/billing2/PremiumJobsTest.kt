package app.billing2

import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import androidx.work.WorkManager
import app.billing.PurchaseProcessor
import app.database.AppPurchaseInfo
import app.profile.PreferenceStore
import com.android.billingclient.api.ProductDetails
import com.android.billingclient.api.Purchase
import com.obreno.apps.baby.MainActivity
import com.obreno.apps.baby.MainScreenTest
import com.obreno.apps.baby.Screen
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import java.time.LocalDateTime
import java.time.ZoneId

/**
 * The premium jobs of an unpaid install (the App row the app stores on its first launch): a gated
 * add shows the paywall until Play's purchase is recorded by PurchaseProcessor.
 */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w411dp-h891dp")
class PremiumJobsTest : MainScreenTest() {
    private val paywall = "Adding records needs a premium membership."

    private fun <T> io(block: suspend () -> T): T = runBlocking(Dispatchers.IO) { block() }

    /** What Play hands PurchaseProcessor for an acknowledged purchase of [product]. */
    private fun purchase(product: String, time: Long) =
        Purchase("""{"productId":"$product","purchaseState":0,"purchaseTime":$time,"purchaseToken":"token-$time","acknowledged":true}""", "")

    private fun unpaid(): Screen = start(trial = false).also { io { db.babyDao().saveApp(AppPurchaseInfo()) } }

    private fun syncs() = WorkManager.getInstance(activity).getWorkInfosForUniqueWork("sync").get().map { it.id }

    /** Waits until a sync other than [before] is queued. */
    private fun newSync(before: List<Any>) =
        assertTrue((1..100).any { syncs().let { it.isNotEmpty() && it != before } || run { Thread.sleep(50); false } })

    /** Under load the first tap on a tab may come before the bar takes taps: tap again. */
    private fun Screen.tab(tab: String, shows: String): Screen =
        if (runCatching { click(tab).waitFor(shows) }.isSuccess) this else click(tab).waitFor(shows)

    private fun Screen.gone(text: String): Screen =
        apply { (1..200).first { idle(); texts().none { text in it } || run { Thread.sleep(25); false } } }

    @Test
    fun aGatedAddShowsThePaywallUntilAPurchaseIsRecordedThenOpensTheEditor() {
        val screen = unpaid().tab("Tools", "Tummy time, play, bath and more")
            .click("Tummy time, play, bath and more").waitFor("Recent activity").idle().idle().idle().idle()
        screen.clickButton("Add").waitFor(paywall)
        val before = syncs()
        // Play answers with the lifetime product; recording it closes the paywall and starts a sync.
        io { PurchaseProcessor(activity).handlePurchase(purchase("com.obreno.sb.life", System.currentTimeMillis())) }
        assertEquals(true, io { db.babyDao().app!!.didBuyUpgrade })
        newSync(before)
        screen.gone(paywall).clickButton("Add").waitFor("Name")
    }

    @Test
    fun eachTrackersAddShowsThePaywallToAnUnpaidUser() {
        // MainActivity loads the growth tables as it starts.
        Robolectric.buildActivity(MainActivity::class.java).create().destroy()
        val screen = unpaid()
        // The trackers read the purchase state as they open (until then they take a trial): a person's tap comes after that.
        fun refused(add: () -> Unit) {
            screen.idle().idle().idle().idle().also { add() }.waitFor(paywall).clickButton("OK").gone(paywall)
            activity.onBackPressedDispatcher.onBackPressed()
        }
        // The child switcher's add (ADD_CHILD), from the top bar's chip on the home tab.
        screen.click("Ada").waitFor("Add child")
        refused { screen.click("Add child") }
        listOf("When and how long she sleeps" to "START", "Wet and dirty diapers" to "W", "Pumping sessions and amounts" to "START",
            "How she feels through the day" to "Add").forEach { (tool, add) ->
            screen.tab("Tools", tool).click(tool).waitFor(add)
            refused { screen.clickButton(add) }
        }
        // (On the Health tab a tap on "Health" would open its tracker: back leads to the tab.)
        screen.tab("Health", "Health tracker")
        listOf("Health tracker" to "Ada's health records", "Growth" to "Ada's growth").forEach { (tracker, title) ->
            screen.click(tracker).waitFor(title)
            refused { screen.nodes().first { "Add" in it.config.getOrNull(SemanticsProperties.ContentDescription).orEmpty() && SemanticsActions.OnClick in it.config }.config[SemanticsActions.OnClick].action!!() }
        }
    }
}
