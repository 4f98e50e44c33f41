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
import org.junit.Ignore
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import java.time.LocalDateTime
import java.time.ZoneId

/**
 * The premium jobs of an unpaid install (the App row the app stores on its first launch): a gated
 * add shows the paywall until Play's purchase is recorded by PurchaseProcessor, and the More tab's
 * subscription row opens the plans, whose buy button hands the selected plan to Play's purchase flow.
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

    /** The More tab's subscription row, which opens the plans. */
    private fun Screen.plans(): Screen =
        tab("More", "Tell a friend").click("Subscription").waitFor("Premium membership")

    private fun Screen.gone(text: String): Screen =
        apply { (1..200).first { idle(); texts().none { text in it } || run { Thread.sleep(25); false } } }

    @Test
    fun aGatedAddShowsThePaywallUntilAPurchaseIsRecordedThenOpensTheEditor() {
        val screen = unpaid().tab("Tools", "Tummy time, play, bath and more")
            .click("Tummy time, play, bath and more").waitFor("Last activity").idle().idle().idle().idle()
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
        screen.click("Ada").waitFor("Add day")
        refused { screen.click("Add day") }
        listOf("When and how long she sleeps" to "Start", "Wet and dirty diapers" to "W", "Pumping sessions and amounts" to "START",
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

    @Test
    @Ignore("the upgrade route reads MainActivity from the composition local that MainActivity's ScreenContent provides: runs once MainScreenTest starts MainActivity")
    fun theSubscriptionRowOpensThePlansAndTheBoughtYearIsRecordedOnTheRow() {
        // MainActivity loads the More tab's notices and starts the billing connection.
        Robolectric.buildActivity(MainActivity::class.java).create().destroy()
        val screen = unpaid().plans().waitFor("3 months")
        // The store's subscription with its three-month and one-year offers, as Play answers a query.
        PurchaseProcessor.instance!!.productDetails[2] = ProductDetails::class.java.getDeclaredConstructor(String::class.java)
            .apply { isAccessible = true }.newInstance("""{"productId":"com.obreno.sb.premium","type":"subs","title":"Premium","name":"Premium","subscriptionOfferDetails":[""" +
                listOf("P3M", "P1Y").joinToString(",") { """{"basePlanId":"$it","offerIdToken":"offer-$it","offerTags":[],"pricingPhases":[{"billingPeriod":"$it","formattedPrice":"1","priceAmountMicros":1000000,"priceCurrencyCode":"EUR","recurrenceMode":1}]}""" } + "]}")
        screen.clickButton("Subscribe monthly")
        // The selected plan (a year unless another is picked) is what the purchase will be recorded as.
        assertEquals("long_term", PreferenceStore.getInstance().getStringPreference(activity, "pref_subscription_id"))
        val bought = LocalDateTime.now().withNano(0).minusDays(1)
        io { PurchaseProcessor.instance!!.handlePurchase(purchase("com.obreno.sb.premium", bought.atZone(ZoneId.systemDefault()).toInstant().toEpochMilli())) }
        assertEquals(bought.plusYears(1), io { db.babyDao().app!!.subscriptionExpirationDate })
        screen.clickButton("Close").waitFor("Premium active")
    }

    @Test
    @Ignore("the upgrade route reads MainActivity from the composition local that MainActivity's ScreenContent provides: runs once MainScreenTest starts MainActivity")
    fun restorePurchasesRunsTheSync() {
        Robolectric.buildActivity(MainActivity::class.java).create().destroy()
        val screen = unpaid().plans()
        val before = syncs()
        screen.clickButton("Restore purchases")
        newSync(before)
    }
}
