package app.actions

import app.backup.AppMembersViewModel
import kotlinx.coroutines.flow.update

/**
 * A text field's change handler; kind picks the field. Kind 7 is the app-members screen's device
 * name: the typed text becomes the state's currentDeviceName, which saving writes onto the device.
 */
class ValueChangeLambda(private val kind: Int, private val target: Any) : (String) -> Unit {
    override fun invoke(text: String) {
        when (kind) {
            7 -> (target as AppMembersViewModel).uiState.update { it.copy(currentDeviceName = text) }
        }
    }
}
