/*
 * Acknowledges and records Google Play purchases for the app's upgrade and subscription plans, and
 * starts the subscription purchase flow. Construction publishes the processor through the
 * companion, builds the billing client with a PurchaseUpdateListener and starts the connection
 * with a BillingConnectionListener, both given this processor. launchPurchase stores the chosen
 * plan id in preferences before the flow starts, and recordSubscription later reads that id to
 * choose the plan length. Each purchase goes through handlePurchase, is acknowledged if needed and
 * is then recorded by recordSubscription. A recorded change is saved, announced by a local
 * "purchase" broadcast and followed by a sync run.
 */
package app.billing

import android.app.Activity
import android.content.Context
import android.content.Intent
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import app.sync.FormRenderer
import app.util.AppUtils
import app.logs.LogRepository
import app.profile.PreferenceStore
import app.database.AlertRecorder
import app.database.RequestKind
import app.database.AppPurchaseInfo
import app.upgrade.PlanType as SubscriptionType
import com.android.billingclient.api.AcknowledgePurchaseParams
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.BillingClient.BillingResponseCode
import com.android.billingclient.api.BillingFlowParams
import com.android.billingclient.api.ProductDetails
import com.android.billingclient.api.Purchase
import com.android.billingclient.api.QueryPurchasesParams
import com.android.billingclient.api.acknowledgePurchase
import com.android.billingclient.api.queryPurchasesAsync
import com.obreno.apps.baby.model.BabyDatabase
import java.util.Date
import java.util.concurrent.ConcurrentHashMap
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class PurchaseProcessor(val context: Context) {
    val billingClient: BillingClient
    /**
     * Null when the repository has no recorder for this kind; every logging call uses ?. so
     * logging is then skipped.
     */
    val logger: AlertRecorder? = LogRepository.instance.value.findByType(RequestKind.SUBSCRIPTIONS)

    /** How many times the lost billing connection has been restarted; retries stop at 5. */
    var mode = 0

    /** The product details that Play returned on connection, by PurchaseCallback's kind (1 lifetime, 2 subscription). */
    val productDetails = ConcurrentHashMap<Int, ProductDetails>()

    init {
        // Set before the client exists, so the companion points at this object even while the
        // connection is still pending; a later construction replaces it.
        instance = this
        val pc = PurchaseUpdateListener(this);

        billingClient =
            BillingClient.newBuilder(context)
                .setListener(pc)
                .enablePendingPurchases()
                        .build()
        billingClient.startConnection(BillingConnectionListener(this))
    }

    /**
     * Only PURCHASED proceeds; if the acknowledgement fails, the stored record is left unchanged
     * and a later call can handle the same purchase again.
     */
    suspend fun handlePurchase(purchase: Purchase){

        logger?.recordAlert("purchase: ${purchase}", context)

        // Perform necessary action based on purchase state.
        var isPurchased = true;
        val purchaseState = purchase.purchaseState
        when (purchaseState) {
            Purchase.PurchaseState.PURCHASED -> {
                isPurchased = true
            }
            Purchase.PurchaseState.PENDING -> {
                isPurchased = false
            }
            else -> {
                isPurchased = false
            }
        }
        logger?.recordAlert("state: ${purchaseState}", context)
        if (!isPurchased) {
            return // only do the last 2 acknowledge cases for the PURCHASED state
        }

        logger?.recordAlert("Purchased: ${purchase.isAcknowledged}", context)
        if (purchase.isAcknowledged) {
            recordSubscription(purchase)
        } else {
            val acknowledgePurchaseParams =
                AcknowledgePurchaseParams
                    .newBuilder()
                    .setPurchaseToken(purchase.purchaseToken)
                    .build()

            // The suspending acknowledgePurchase extension runs on the IO dispatcher, and this
            // call waits for its result.
            val ackPurchaseResult = withContext(Dispatchers.IO) {
                billingClient.acknowledgePurchase(acknowledgePurchaseParams)
            }
            logger?.recordAlert("ackPurchaseResult: $ackPurchaseResult", context)
            if (ackPurchaseResult.responseCode != BillingResponseCode.OK){
                return
            }
            recordSubscription(purchase)
        }
    }

    /**
     * Returns without any change when the database holds no app purchase row.
     */
    private suspend fun  recordSubscription(purchase: Purchase) {
        val dao = BabyDatabase.getDatabase(context).dao
        // Written by launchPurchase; an unset or unknown value means a subscription purchase is
        // not recorded below.
        val subscriptionId = PreferenceStore.getInstance().getStringPreference(context, "pref_subscription_id")
        var app : AppPurchaseInfo? = dao.app

        if (app == null) {
            return;
        }

        app.purchaseToken = purchase.purchaseToken
        // Only the first product of the purchase is considered.
        val productId = purchase.products.firstOrNull()
        // The lifetime product only sets didBuyUpgrade; repeated deliveries are logged, so the
        // save, broadcast and sync run once.
        if (productId == "com.obreno.sb.life") {
            if (app.didBuyUpgrade != true) {
                app.didBuyUpgrade = true;
                dao.updatePurchaseInfo(app);
                sendPurchaseBroadcast()
                FormRenderer.instance.runSync(context)

                logger?.recordAlert("Recorded IAP: $app", context)
            } else {
                logger?.recordAlert("IAP purchase already recorded: $app", context);
            }
            return
        }

        logger?.recordAlert("Will record productId: $productId subscription: $app with purchase date: ${AppUtils.toLocalDateTime2(Date(purchase.purchaseTime))}", context)
        // Matches the stored preference against PlanType ids; with no match nothing is recorded.
        val subscriptionType = SubscriptionType.entries.firstOrNull { it.id == subscriptionId }
        if (subscriptionType == null) {
            return
        }
        logger?.recordAlert("Recording purchase for subscription: $subscriptionType", context)

        val expirationDate = app.subscriptionExpirationDate
        if (expirationDate == null) {
            // First purchase: the subscription runs from the purchase date
            val newExpirationDate = AppUtils.toLocalDateTime2(Date(purchase.purchaseTime))
                .plusMonths(if (subscriptionType == SubscriptionType.SHORT_TERM) 3L else 12L)
            app.subscriptionExpirationDate = newExpirationDate
            logger?.recordAlert("Created subscription expiration date: $newExpirationDate", context)
            dao.updatePurchaseInfo(app)
            sendPurchaseBroadcast()
            FormRenderer.instance.runSync(context)
            return
        }

        // The new date counts from this purchase's time, not from the stored expiration, so it
        // replaces the old date rather than adding to it.
        val purchaseDate = AppUtils.toLocalDateTime2(Date(purchase.purchaseTime))
        val updatedExpirationDate = purchaseDate.plusMonths(if (subscriptionType == SubscriptionType.SHORT_TERM) 3L else 12L)
        logger?.recordAlert("App subscription expiration date: $expirationDate updated:  $updatedExpirationDate", context)
        // Only extend, never shorten the stored expiration date
        if (updatedExpirationDate <= expirationDate) {
            return
        }
        app.subscriptionExpirationDate = updatedExpirationDate
        logger?.recordAlert("Updated subscription expiration date: $updatedExpirationDate", context)
        dao.updatePurchaseInfo(app)
        sendPurchaseBroadcast()
        FormRenderer.instance.runSync(context)
    }

    /**
     * Only receivers registered with LocalBroadcastManager in this process get the "purchase"
     * action.
     */
    private fun sendPurchaseBroadcast() {
        val intent = Intent("purchase")
        LocalBroadcastManager.getInstance(context).sendBroadcast(intent)
    }

    // Runs every existing subscription purchase through handlePurchase.
    suspend fun queryPurchases() {
        // Only subscription purchases are queried, so the lifetime in-app product is never handled
        // by this method.
        val purchasesResult = billingClient.queryPurchasesAsync(
            QueryPurchasesParams.newBuilder().setProductType(BillingClient.ProductType.SUBS)
                .build()
        )

        // On a non-OK result, no purchase is handled and nothing reports the failure.
        if (purchasesResult.billingResult.responseCode != BillingResponseCode.OK) {
            return;
        }

        // Handled one after another; each call may suspend while a purchase is acknowledged.
        purchasesResult.purchasesList.forEach { purchase ->
             handlePurchase(purchase)
        }
    }

    /**
     * Starts Play's purchase flow for a subscription plan: the subscription's offer that runs three
     * months (SHORT_TERM) or a year (LONG_TERM). The plan is stored under "pref_subscription_id",
     * which recordSubscription reads when the purchase comes back. Without product details (no
     * store answered) nothing starts.
     */
    fun launchPurchase(activity: Activity, plan: SubscriptionType) {
        val details = productDetails[2] ?: return
        // The ISO 8601 period is matched against the last pricing phase, which follows any
        // introductory phases.
        val period = if (plan == SubscriptionType.SHORT_TERM) "P3M" else "P1Y"
        val offer = details.subscriptionOfferDetails?.firstOrNull {
            it.pricingPhases.pricingPhaseList.lastOrNull()?.billingPeriod == period
        } ?: return
        // Stored before the flow starts; a cancelled flow leaves the new value in place.
        PreferenceStore.getInstance().putStringPreference(context, "pref_subscription_id", plan.id)
        val product = BillingFlowParams.ProductDetailsParams.newBuilder()
            .setProductDetails(details)
            .setOfferToken(offer.offerToken)
            .build()
        // The returned result is not checked; the purchase outcome arrives through the listener
        // set when the client was built.
        billingClient.launchBillingFlow(
            activity,
            BillingFlowParams.newBuilder().setProductDetailsParamsList(listOf(product)).build()
        )
    }

    companion object {
        /** The processor MainActivity started, which the upgrade screen launches purchases through. */
        var instance: PurchaseProcessor? = null
    }

}
