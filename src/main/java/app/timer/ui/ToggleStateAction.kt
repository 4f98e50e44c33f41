/*
 * Zero-argument callback that keeps the breast milk and formula milk flags mutually exclusive in
 * the appointment edit UI state. It works through a StateFlow update. For example, with breast
 * true and formula false, mode 1 gives breast false and formula true.
 */
package app.timer.ui

import app.appointment.AppointmentEditViewModel
import kotlinx.coroutines.flow.update
import kotlin.jvm.internal.Lambda

class ToggleStateAction(
    private val viewModel: AppointmentEditViewModel,
    private val mode: Int
) : Lambda<Unit>(0), Function0<Unit> {
    // Flips one flag and clears the other one.
    override fun invoke() {
        when (mode) {
            0 -> {
                viewModel.uiState.update {
                    it.copy(breastMilkUsed = !viewModel.uiState.value.breastMilkUsed, formulaMilkUsed = false)
                }
            }
            else -> {
                viewModel.uiState.update {
                    it.copy(breastMilkUsed = false, formulaMilkUsed = !viewModel.uiState.value.formulaMilkUsed)
                }
            }
        }
    }
}
