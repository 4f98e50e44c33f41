package app.ui.screens3

import androidx.lifecycle.viewModelScope
import app.baby.ui.AlertDialogUIState
import kotlinx.coroutines.Dispatchers
import app.pumping.SavePendingRecord
import kotlinx.coroutines.launch

internal class TimerActionLambda(
    private val viewModel: app.pumping.PumpingViewModel,
    private val kind: Int
) : () -> Unit {
    override fun invoke() {
        // Kinds 0 and 1 both start a session or finish the running one on the IO dispatcher, 2 clears the timer, 3 and 4 close the
        // dialog, and any other kind finishes the timer.
        when(kind) {
            0 -> {
                viewModel.viewModelScope.launch(Dispatchers.IO) { SavePendingRecord(viewModel)() }
            }
            1 -> {
                viewModel.viewModelScope.launch(Dispatchers.IO) { SavePendingRecord(viewModel)() }
            }
            2 -> viewModel.clearTimer()
            3 -> {
                viewModel.alertDialogState.value = AlertDialogUIState(false)
            }
            4 -> {
                viewModel.alertDialogState.value = AlertDialogUIState(false)
            }
            else -> viewModel.finishTimer()
        }
    }
}
