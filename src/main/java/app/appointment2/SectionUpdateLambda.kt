/*
 * Composes one editor section from a fixed state snapshot: kind 0 gives the header section and any
 * other kind the contact section, the reverse of LazyItemContent's mapping.
 */
package app.appointment2

import androidx.compose.runtime.Composable
import app.appointment.AppointmentEditViewModel
import app.appointment.AppointmentUiState

/** Composable callbacks. */
internal class SectionUpdateLambda(
    private val kind: Int,
    private val item: AppointmentUiState,
    private val viewModel: AppointmentEditViewModel,
    private val changedFlags: Int,
) {
    @Composable
    operator fun invoke() {
        when (kind) {
            0 -> EditorComponents.showHeaderSection(item, viewModel)
            else -> EditorComponents.showContactSection(item, viewModel)
        }
    }
}
