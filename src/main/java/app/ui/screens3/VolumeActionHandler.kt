/*
 * Routes editor events into a RecordViewModel: each instance is bound to one actionId, casts the
 * incoming value to the type that action expects, and writes it to uiState (notes, start time), to
 * dataSource (amounts, double-pump mode), or calls a view-model method. A value of the wrong type
 * for the chosen action throws ClassCastException.
 */
package app.ui.screens3

import android.app.Application
import androidx.lifecycle.viewModelScope
import app.baby.ui.RecordViewModel
import app.timepicker.DateFieldState as DurationInput
import app.pumping.PumpingRecordEditUIState
import kotlinx.coroutines.flow.MutableStateFlow
import app.pumping.PumpingDetailUIState
import app.pumping.PumpingRecordSaveJob
import app.util.AppUtils
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import java.time.LocalDate
import java.time.LocalDateTime

/**
 * [actionId] selects which state update this handler performs on the view model.
 */
class VolumeActionHandler(
    @JvmField val viewModel: RecordViewModel,
    @JvmField val actionId: Int,
) : (Any?) -> Unit {
    override fun invoke(value: Any?) {
        // These bare casts smart-cast both properties to MutableStateFlow for the rest of this
        // method so the update calls compile; the type arguments are not checked at run time.
        viewModel.uiState as MutableStateFlow<PumpingRecordEditUIState>
        viewModel.dataSource as MutableStateFlow<PumpingDetailUIState>
        when (actionId) {
            0 -> {
                val notes = value as String
                viewModel.uiState.update { it.copy(notes = notes) }
            }

            // The value is ignored; the save job runs in viewModelScope on the IO dispatcher, so
            // it is cancelled if the view model is cleared.
            1 ->
                viewModel.viewModelScope.launch(context = Dispatchers.IO, block = PumpingRecordSaveJob(viewModel))

            2 ->
                viewModel.setDuration(value as DurationInput)

            3 -> {
                // The duration is stored before visibility flips.
                viewModel.setDuration(value as DurationInput)
                viewModel.toggleVisibility()
            }

            4 -> {
                val amount = value as String
                viewModel.dataSource.update { state: PumpingDetailUIState -> state.copy(amount = amount) }
            }

            5 -> {
                // Keeps both the raw text shown in the field and the number parsed from it;
                // VolumeSettingsContent sums the two parsed side values for its total.
                val leftAmount = value as String
                viewModel.dataSource.update { state: PumpingDetailUIState -> state.copy(
                    leftAmount = leftAmount, leftAmountValue = AppUtils.parseVolume(viewModel.extra as Application, leftAmount)
                ) }
            }

            6 -> {
                val rightAmount = value as String
                viewModel.dataSource.update { state: PumpingDetailUIState -> state.copy(
                    rightAmount = rightAmount, rightAmountValue = AppUtils.parseVolume(viewModel.extra as Application, rightAmount)
                ) }
            }

            7 -> {
                // 切换模式时清空数据
                val wasDouble = viewModel.dataSource.value.isDoublePumpMode
                val enabled = !wasDouble
                viewModel.dataSource.update { state: PumpingDetailUIState ->
                    if (wasDouble)
                        state.copy(isDoublePumpMode = enabled, leftAmount = "", rightAmount = "", leftAmountValue = 0.0, rightAmountValue = 0.0)
                    else
                        state.copy(
                            isDoublePumpMode = enabled,
                            amount = "",
                            isLeftUsed = false,
                            isRightUsed = false
                        )
                }
            }

            8 -> {
                val date = value as LocalDate
                val startDateTime = viewModel.uiState.value.startDateTime
                // Keeps the current time of day, so a start at 14:30 moved to a picked date
                // becomes that date at 14:30; with no start yet it becomes midnight.
                val startTime = startDateTime?.let { date.atTime(it.toLocalTime()) } ?: date.atStartOfDay()
                viewModel.uiState.update { it.copy(startDateTime = startTime) }
            }

            else -> {
                // Any other actionId, negative ones included, treats the value as a full
                // LocalDateTime and replaces the start outright.
                val dateTime = value as LocalDateTime
                viewModel.uiState.update { it.copy(startDateTime = dateTime) }
            }
        }
    }
}
