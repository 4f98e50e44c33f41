/*
 * Emits one editor section inside a lazy list item: kind 0 gives the contact section and any other
 * kind the header section. itemState.value is read during composition, so the section recomposes
 * when that State changes.
 */
package app.appointment2

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import app.appointment.AppointmentEditViewModel
import app.appointment.AppointmentUiState

internal class LazyItemContent(
    private val kind: Int,
    private val viewModel: AppointmentEditViewModel,
    private val itemState: State<AppointmentUiState>,
) {
    @Composable
    fun LazyItemScope.invoke() {
        when (kind) {
            0 -> EditorComponents.showContactSection(itemState.value, viewModel)
            else -> EditorComponents.showHeaderSection(itemState.value, viewModel)
        }
    }
}
