/*
 * Applies an Int picked in the growth UI. Mode 0 treats it as an age group index, stores that
 * group and a fitting measurement in uiState, then refreshes the chart. Any other mode passes it
 * to selectItem.
 */
package app.compose.content

import app.growth.AgeGroup
import app.growth.GrowthChartUiState
import app.growth.GrowthViewModel
import kotlinx.coroutines.flow.MutableStateFlow

class StateUpdateLambda(
    val state: GrowthViewModel,
    val mode: Int
) : Function1<Int, Unit> {

    override fun invoke(value: Int) {
        when (mode) {
            0 -> {
                val index = value
                val viewModel = state
                val flow: MutableStateFlow<GrowthChartUiState> = viewModel.uiState
                val currentState = flow.value
                val selectedModel = currentState.view
                // An index outside AgeGroup's entries throws before uiState changes.
                val newAge = AgeGroup.values()[index]
                // keep the selected measurement if the new age group offers it, else take its first one
                val newModel = if (!newAge.measurements.contains(selectedModel)) {
                    // first() throws if the new group lists no measurements.
                    newAge.measurements.first()
                } else {
                    selectedModel
                }
                // compareAndSet retries until no other write lands between the read and the write.
                while (true) {
                    var v = flow.value
                    var updated = v.copy(ageGroup = newAge, view = newModel)
                    if (flow.compareAndSet(v, updated)) {
                        break
                    }
                }
                viewModel.refreshChart()
            }
            1 -> {
                state.selectItem(value)
            }
            else -> {
                state.selectItem(value)
            }
        }
    }
}
