/*
 * Applies one of several record-screen state changes chosen by a fixed action code, so one class
 * can serve as the click callback for several controls. Codes 2 and 3 keep breast milk and formula
 * selection mutually exclusive.
 */
package app.timer.ui

import app.baby.ui.RecordViewModel
import kotlinx.coroutines.flow.update
import kotlin.jvm.internal.Lambda

// Shared click handler; action selects which view-model update runs.
class StateUpdateAction(
    val viewModel: RecordViewModel,
    val action: Int,
) : Lambda<Unit>(0), () -> Unit {
    override fun invoke() {
        when (action) {
            // Code 0 flips the amount-editing flag. Code 1 and any unknown code both toggle
            // visibility.
            0 -> viewModel.recordUiState.update { it.copy(isEditingAmount = !it.isEditingAmount) }
            1 -> viewModel.toggleVisibility()
            // Toggling one milk type clears the other.
            2 -> viewModel.detailUiState.update {
                it.copy(
                    breastMilkUsed = !viewModel.detailUiState.value.breastMilkUsed,
                    formulaMilkUsed = false
                )
            }
            3 -> viewModel.detailUiState.update {
                it.copy(
                    breastMilkUsed = false,
                    formulaMilkUsed = !viewModel.detailUiState.value.formulaMilkUsed
                )
            }
            else -> viewModel.toggleVisibility()
        }
    }
}
