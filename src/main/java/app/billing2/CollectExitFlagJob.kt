/*
 * Feeds a callback-based producer with the stored paywall-exit flag: first the current value, then
 * each change through PaywallExitListener, until the flow closes.
 */
package app.billing2

import android.content.SharedPreferences
import kotlinx.coroutines.channels.ProducerScope
import kotlinx.coroutines.channels.awaitClose

suspend fun collectExitFlagJob(
    flowCollector: ProducerScope<Boolean>,
    prefs: SharedPreferences
) {
    val flow = flowCollector
    flow.trySend(prefs.getBoolean("pref_did_exit_paywall", false))

    val listener = PaywallExitListener(flow)

    prefs.registerOnSharedPreferenceChangeListener(listener)

    // awaitClose suspends until the collector cancels, then unregisters, so the listener does not
    // outlive the flow.
    flow.awaitClose {
        prefs.unregisterOnSharedPreferenceChangeListener(listener)
    }
}
