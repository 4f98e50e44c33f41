/*
 * A click handler that flips one selection flag in the view model's mutableState and forces the
 * other flag to false.
 */
package app.timer.ui

import feeding.BottleFeedingViewModel
import kotlinx.coroutines.flow.update

private class ToggleFlagAction(private val state: BottleFeedingViewModel, private val toggle: Boolean) : () -> Unit {
    override fun invoke() {
        if (toggle) {
            // The flag is read before update, so the copy negates the value seen at click time.
            val selectingFood = state.mutableState.value.isSelectingFood
            state.mutableState.update {
                it.copy(isSelectingFood = !selectingFood, isSelectingResponse = false)
            }
        } else {
            val selectingResponse = state.mutableState.value.isSelectingResponse
            state.mutableState.update {
                it.copy(isSelectingFood = false, isSelectingResponse = !selectingResponse)
            }
        }
    }
}
