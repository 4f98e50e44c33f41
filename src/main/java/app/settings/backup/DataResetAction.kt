/*
 * Runs one of three reactions to the leave-app dialog, picked by the integer given at
 * construction; the object is itself the callback, because it implements Function0. Kind 0 hides
 * the dialog, removes three stored preferences and then starts LogoutHandler in the view model's
 * scope on Dispatchers.IO. Kind 1 only hides the dialog, and any other value shows it.
 */
package app.settings.backup

import android.app.Application
import androidx.lifecycle.viewModelScope
import app.backup.LogoutHandler
import app.backup.SettingsViewModel
import app.profile.PreferenceStore
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

class DataResetAction(
    private val kind: Int,
    private val viewModel: SettingsViewModel,
) : Function0<Unit> {
    override operator fun invoke() {
        when (kind) {
            0 -> {
                viewModel.uiState.update {
                    it.copy(
                        showLeaveAppDialog = false,
                    )
                }
                // Creates the shared store if no instance exists yet, so the removals below always
                // have a store to run against.
                if (PreferenceStore.instance == null) {
                    PreferenceStore.instance = PreferenceStore()
                }
                val preferenceStore = PreferenceStore.instance!!
                val context = viewModel.getApplication<Application>().applicationContext!!
                // Forget this device's identity before logging out
                preferenceStore.removePreference(context, "pref_device_guid")
                preferenceStore.removePreference(context, "pref_application_identifier")
                preferenceStore.removePreference(context, "pref_did_see_pin_alert")
                // The launch is tied to viewModelScope, so clearing the view model cancels the
                // logout; invoke returns before the logout finishes.
                viewModel.viewModelScope.launch(
                    context = Dispatchers.IO,
                    block = LogoutHandler(context, null) as suspend CoroutineScope.() -> Unit
                )
            }
            1 -> viewModel.uiState.update {
                it.copy(
                    showLeaveAppDialog = false,
                )
            }
            else -> viewModel.uiState.update {
                it.copy(
                    showLeaveAppDialog = true,
                )
            }
        }
    }
}
