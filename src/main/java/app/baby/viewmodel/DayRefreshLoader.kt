/*
 * Creates a separate sleep overview view model and selects the day period after fixed 1 s and 0.5
 * s delays, then copies its entries and total into the home sleep summary.
 */
package app.baby.viewmodel

import app.baby.ui.ChartPeriod
import app.sleep.SleepOverviewViewModel
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.update

suspend fun loadDaySleepSummary(viewModel: BabyViewModel) {
    val sleepViewModel = SleepOverviewViewModel(viewModel.app)
    delay(1000L)
    sleepViewModel.selectPeriod(ChartPeriod.DAY)
    delay(500L)
    val summary = sleepViewModel.uiState.value
    viewModel._state.update {
        it.copy(sleepSummary = SleepSummary(summary.entries, summary.total))
    }
}
