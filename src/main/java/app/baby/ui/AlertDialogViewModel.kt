/*
 * Keeps an alert dialog's open state in a StateFlow that the UI collects, plus a Compose text
 * value. closeDialog is the only code here that changes the state.
 */
package app.baby.ui

import android.app.Application
import androidx.compose.runtime.mutableStateOf
import androidx.lifecycle.AndroidViewModel
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow

class AlertDialogViewModel(application: Application) :
    AndroidViewModel(application) {

    private val _alertState = MutableStateFlow(AlertDialogUIState())

    // Read-only view of the alert dialog state
    val alertStateFlow: StateFlow<AlertDialogUIState> = _alertState.asStateFlow()

    val textInput = mutableStateOf("")
    fun closeDialog() {
        // Replaces the whole state, so guid goes back to its default along with isOpen.
        _alertState.value = AlertDialogUIState(isOpen = false)
    }

}
