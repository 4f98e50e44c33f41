/*
 * Click handler that records a sleep-timer behaviour and then reports it. When invoked, it makes
 * sure a shared PreferenceStore exists, writes an int under "pref_sleep_timer_behavior", and then
 * passes a Boolean to the callback.
 */
package app.sleeptimer

import android.content.Context
import app.profile.PreferenceStore

class SleepBehaviorAction(
    private val context: Context, private val callback: (Boolean) -> Unit,
    private val service: Int,
) : () -> Unit {

    override fun invoke() {
        // Only 0 is special: service 0 stores 1 and reports true, while any other value (1, 5, -1)
        // stores 2 and reports false.
        when (service) {
            0 -> {
                // The store is created lazily here, so the first click works even if nothing else
                // created it.
                if (PreferenceStore.instance == null) {
                    PreferenceStore.instance = PreferenceStore(28)
                }
                PreferenceStore.instance!!
                PreferenceStore.putIntPreference(1, context, "pref_sleep_timer_behavior")
                callback.invoke(true)
            }

            else -> {
                if (PreferenceStore.instance == null) {
                    PreferenceStore.instance = PreferenceStore(28)
                }
                PreferenceStore.instance!!
                PreferenceStore.putIntPreference(2, context, "pref_sleep_timer_behavior")
                callback.invoke(false)
            }
        }
    }
}
