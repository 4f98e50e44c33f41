/*
 * A click callback that flips one flag on the model, chosen by kind. Kinds 0 and 1 both call
 * toggleVisibility, kind 2 flips isLeftUsed, and every other kind flips isRightUsed in the detail
 * state.
 */
package app.ui.screens3

import app.baby.ui.CurrentScreenState
import app.pumping.PumpingDetailUIState
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.update

class FlagToggleAction(val kind: Int, val model: CurrentScreenState) : () -> Unit {
    override fun invoke() {
        when (kind) {
            0 -> model.toggleVisibility()
            1 -> model.toggleVisibility()
            2 -> {
                // Kinds 2 and above need model.dataSource to be a MutableStateFlow of
                // PumpingDetailUIState; the generic type is not checked at runtime.
                val state = model.dataSource as MutableStateFlow<PumpingDetailUIState>
                state.update { it.copy(isLeftUsed = !state.value.isLeftUsed) }
            }
            else -> {
                val state = model.dataSource as MutableStateFlow<PumpingDetailUIState>
                state.update { it.copy(isRightUsed = !state.value.isRightUsed) }
            }
        }
    }
}
