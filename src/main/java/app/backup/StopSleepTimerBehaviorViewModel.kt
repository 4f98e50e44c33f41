/*
 * Keeps the sleep-timer behaviour choice in step with stored preferences. init reads
 * pref_sleep_timer_behavior into uiState. setBehavior writes the int preference first and then
 * updates the state. stateFlow is the read-only view for the UI.
 */
package app.backup

import app.backup.PermissionPolicy as StopSleepTimerBehavior
import android.app.Application
import androidx.lifecycle.AndroidViewModel
import app.profile.PreferenceStore
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update

class StopSleepTimerBehaviorViewModel(application: Application) : AndroidViewModel(application) {
    /**
     * ASK shows only until init replaces it with the stored value.
     */
    val uiState = MutableStateFlow(StopSleepTimerBehaviorUIState(StopSleepTimerBehavior.ASK))
    val stateFlow: StateFlow<StopSleepTimerBehaviorUIState> = uiState.asStateFlow()
    init {
        // creates the shared preference store on first use
        if (PreferenceStore.instance == null) {
            PreferenceStore.instance = PreferenceStore(28)
        }
        PreferenceStore.instance!!
        val pref = PreferenceStore.getIntPreference(application, "pref_sleep_timer_behavior")
        val sb = PermissionPolicyResolver.fromValue(pref)
        var uiState = uiState
        // Compare-and-set retry loop: a failed attempt reloads the flow from the field and builds
        // the next state again.
        while (true) {
            val prev = uiState.value
            val next = StopSleepTimerBehaviorUIState(sb)
            if (uiState.compareAndSet(prev, next)) break
            uiState = this.uiState
        }
    }

    /** The row tapped in the list: stores [behavior] under pref_sleep_timer_behavior and selects it. */
    fun setBehavior(behavior: StopSleepTimerBehavior) {
        // Stores behavior.value before the state changes, so the saved preference already matches
        // by the time the UI shows the new selection.
        PreferenceStore.putIntPreference(behavior.value, getApplication(), "pref_sleep_timer_behavior")
        uiState.update { it.copy(behavior = behavior) }
    }
}
