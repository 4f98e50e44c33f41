package app.premium

import android.content.Context
import android.content.Intent
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import app.sync.FormRenderer

/**
 * Tells the app that the purchase row changed outside Play Billing (SubscriptionViewModel moves a
 * RevenueCat expiry or lifetime entitlement into it): the same "purchase" broadcast and sync that
 * PurchaseProcessor runs after recording a Play purchase. The paywall view models read the row's
 * flows, so they follow it themselves.
 */
class PaywallViewModel private constructor() {

    suspend fun refresh(context: Context) {
        LocalBroadcastManager.getInstance(context).sendBroadcast(Intent("purchase"))
        FormRenderer.instance.runSync(context)
    }

    companion object {
        val instance = PaywallViewModel()
    }
}
