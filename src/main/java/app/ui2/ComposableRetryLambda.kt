/*
 * Chooses which temperature editor section to draw from the index: 0 draws the date section, and
 * every other value draws the empty-state section, both with the same state and view model.
 */
package app.ui2

import agenda.TemperatureEditViewModel
import agenda.TemperatureRecordEditUIState
import androidx.compose.runtime.Composable

class ComposableRetryLambda(
    private val idx: Int,
    private val state: TemperatureRecordEditUIState,
    private val viewModel: TemperatureEditViewModel,
) : @Composable () -> Unit{
	@Composable
	override fun invoke() = when (idx) {
        0 -> EditorSections.DateSection(state, viewModel)
        else -> EditorSections.EmptyStateSection(state, viewModel)
    }
}
