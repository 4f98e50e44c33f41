/*
 * Forwards changes of the pref_did_exit_paywall boolean into a producer channel and ignores every
 * other key.
 */
package app.billing2

import android.content.SharedPreferences
import kotlinx.coroutines.channels.ProducerScope

class PaywallExitListener(
    private val flow: ProducerScope<Boolean>
) : SharedPreferences.OnSharedPreferenceChangeListener {

    override fun onSharedPreferenceChanged(
        prefs: SharedPreferences,
        key: String?
    ) {
        // A null key never matches, so it is not forwarded.
        if (key == "pref_did_exit_paywall") {

            // trySend does not suspend; if the channel is closed or full, the value is dropped.
            flow.trySend(
                prefs.getBoolean(
                    "pref_did_exit_paywall",
                    false
                )
            )
        }
    }
}
