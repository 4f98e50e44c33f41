/*
 * Maps editor events to view model updates by kind: 0 writes a String into name, 1 saves, and any
 * other kind writes a String into contact.
 */
package app.appointment2

import android.content.Intent
import androidx.lifecycle.viewModelScope
import app.appointment.AppointmentEditViewModel
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

internal class EditorFieldCallback(
    private val kind: Int,
    private val viewModel: AppointmentEditViewModel,
) : (Any) -> Unit {

    override fun invoke(value: Any) {
        when (kind) {
            0 -> { val name = value as String
                viewModel.uiState.update { it.copy(name = name) }
            }
            // A value that is not an Intent throws ClassCastException; saving is skipped while the
            // contact is empty.
            1 -> { (value as Intent)
                if (viewModel.uiState.value.contact.isNotEmpty()) {
                    viewModel.viewModelScope.launch(Dispatchers.Default) { viewModel.save() }
                }
            }
            else -> { val contact = value as String
                viewModel.uiState.update { it.copy(contact = contact) }
            }
        }
    }
}
