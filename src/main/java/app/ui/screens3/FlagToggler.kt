/*
 * Flips one of two side flags in the view model's UI state; an instance is itself a no-argument
 * callback because the class implements Function0<Unit>.
 */
package app.ui.screens3

import app.baby.ui.RecordViewModel as AppointmentEditViewModel
import kotlinx.coroutines.flow.update

/** Toggles the left-side flag for [flag] 0, otherwise the right-side flag. */
internal class FlagToggler(
    private val viewModel: AppointmentEditViewModel,
    private val flag: Int,
) : Function0<Unit> {
    override fun invoke(
    ) {
        // Any flag other than 0, not only 1, selects the right side; the flip reads the state's
        // current value and writes its negation.
        when (flag) {
            0 ->
                viewModel._uiState.update { current ->
                    current.copy(
                        isLeftUsed = !viewModel._uiState.value.isLeftUsed,
                    )
                }
            else ->
                viewModel._uiState.update { current ->
                    current.copy(
                        isRightUsed = !viewModel._uiState.value.isRightUsed,
                    )
                }
        }
    }
}
