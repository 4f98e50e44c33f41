/*
 * Wraps one of two fixed view model actions as a no-argument callback chosen by mode. Mode 0 sets
 * the state mode to CREATE_CHILD. Every other mode stores true under pref_did_exit_paywall,
 * creating the shared preference store first if it is still null.
 */
package app.style

import android.app.Application
import app.profile.PreferenceStore
import app.viewmodel.AppViewModel
import app.viewmodel.Mode
import kotlinx.coroutines.flow.update

// mode 0 switches to child creation; any other mode records that the paywall was left
class ViewModelAction(val viewModel: AppViewModel, val mode: Int) : Function0<Unit> {
    override fun invoke() {
        when (mode) {
            0 -> {
                val createChild = Mode.CREATE_CHILD
                viewModel.state.update { it.copy(mode = createChild) }
                // Writing the same mode to the saved state handle lets it survive process
                // recreation, not just live in the flow.
                viewModel.savedStateHandle.set("mode", createChild)
            }
            else -> {
                if (PreferenceStore.instance == null) {
                    PreferenceStore.instance = PreferenceStore(28)
                }
                PreferenceStore.instance!!.putBooleanPreference(
                    viewModel.getApplication<Application>(),
                    "pref_did_exit_paywall",
                    true
                )
            }
        }
    }
}
