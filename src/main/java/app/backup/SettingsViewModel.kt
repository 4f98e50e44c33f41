/*
 * View model for the settings screen. Its init block opens the DAOs and seeds uiState with
 * defaults. It then loads the stored sleep-timer behaviour from preferences and starts an IO
 * coroutine that passes each observeApp emission to StateUpdater. state is the read-only view of
 * uiState, and childFlow forwards childState.
 */
package app.backup

import app.backup.PermissionPolicy as StopSleepTimerBehavior
import android.app.Application
import androidx.lifecycle.viewModelScope
import app.baby.ui.Category as PaywallUiState
import app.baby.ui.ChildUiState
import app.billing2.BasePaywallViewModel
import app.database.BabyDao
import app.profile.PreferenceStore
import com.obreno.apps.baby.model.BabyDatabase
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.launch

class SettingsViewModel(application: Application) : BasePaywallViewModel(application) {
    val uiState: MutableStateFlow<SettingsViewState>
    val state: StateFlow<SettingsViewState>
    internal val deviceDao2: BabyDao
    /** The current child, which the settings list (RecordListScreen) reads under this name. */
    val childFlow: Flow<ChildUiState> get() = childState
    internal val logDao: BabyDao
    override fun buildUiState(): PaywallUiState? {
        return null
    }
    override fun setBusy(b: Boolean) {

    }
    init {
        val database = BabyDatabase.getDatabase(application)
        deviceDao2 = database.babyDao()
        logDao = database.logDao()
        // Defaults are no pin, ASK behaviour, dialog hidden and no export URIs. The preference
        // read below overrides only the behaviour.
        uiState = MutableStateFlow(
            SettingsViewState(
                null,
                StopSleepTimerBehavior.ASK,
                false,
                emptyList()
            )
        )
        state = uiState.asStateFlow()
        // creates the shared preference store on first use
        if (PreferenceStore.instance == null) {
            PreferenceStore.instance = PreferenceStore(28)
        }
        PreferenceStore.instance!!
        val pref = PreferenceStore.getIntPreference(application, "pref_sleep_timer_behavior")
        // Compare-and-set loop: if another writer changes uiState between the read and the write,
        // it retries with the fresh value, so that concurrent update is kept.
        while (true) {
            val old = uiState.value
            // PermissionPolicyResolver.fromValue turns the stored int into a behaviour. copy keeps
            // every other field of the current state.
            val combined = old.copy(stopSleepTimerBehavior = PermissionPolicyResolver.fromValue(pref))
            if (uiState.compareAndSet(old, combined)) break
        }
        viewModelScope.launch(Dispatchers.IO) {
            // collectLatest drops an unfinished StateUpdater run when observeApp emits again. The
            // collection stops when viewModelScope is cleared.
            deviceDao2.observeApp().collectLatest(StateUpdater(this@SettingsViewModel, null) as suspend (Any?) -> Unit)
        }
    }
}
