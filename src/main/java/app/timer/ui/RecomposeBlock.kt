/*
 * A composable lambda that draws one Timer section by mode: 0 is the edit form, 1 is the summary,
 * and any other value is the date section.
 */
package app.timer.ui

import androidx.compose.runtime.Composable
import feeding.BottleFeedingViewModel
import feeding.SolidFeedingRecordEditUIState

private class RecomposeBlock(
    private val viewModel: BottleFeedingViewModel,
    private val uiState: SolidFeedingRecordEditUIState,
    private val mode: Int,
) : @Composable () -> Unit {
    /**
     * This constructor takes uiState first, swaps the order for the primary constructor and fixes
     * mode at 1.
     */
    constructor(uiState: SolidFeedingRecordEditUIState, viewModel: BottleFeedingViewModel) :
        this(viewModel, uiState, 1)

    @Composable
    override fun invoke() {
        when (mode) {
            0 -> Timer.editForm(uiState, viewModel)
            1 -> Timer.summarySection(uiState, viewModel)
            else -> Timer.dateSection(uiState, viewModel)
        }
    }
}
