/*
 * Connects VolumeSettingsContent to the view model's mutable UI state. Each callback writes into
 * _uiState through update, copying the current state with only the edited fields changed. Side
 * amounts are stored both as the typed text and as a value parsed with the application context,
 * while the single amount keeps only its text. The mode switch flips between single and double
 * pumping and resets inputs on the way. The two side buttons are handled by FlagToggler instances
 * for index 0 and 1.
 */
package app.ui.screens3

import android.app.Application
import androidx.compose.runtime.Composable
import app.baby.ui.RecordViewModel as AppointmentEditViewModel
import app.pumping.PumpingDetailUIState
import app.util.AppUtils
import kotlinx.coroutines.flow.update

@Composable
internal fun FieldSetter(
    viewModel: AppointmentEditViewModel,
    showToggle: Boolean,
    state: PumpingDetailUIState,
    enabled: Boolean,
) {
                // showToggle, state and enabled go through as given; the callbacks never read the
                // state parameter, only the view model's current state.
                VolumeSettingsContent(
                    showToggle = showToggle,
                    uiState = state,
                    enabled = enabled,
                    onSingleAmountChanged = {
                        viewModel._uiState.update { current ->
                            current.copy(
                                amount = it,
                            )
                        }
                    },
                    onLeftAmountChanged = {
                        viewModel._uiState.update { current ->
                            current.copy(
                                leftAmount = it,
                                leftAmountValue = AppUtils.parseVolume(viewModel.getApplication<Application>(), it),
                            )
                        }
                    },
                    onRightAmountChanged = {
                        viewModel._uiState.update { current ->
                            current.copy(
                                rightAmount = it,
                                rightAmountValue = AppUtils.parseVolume(viewModel.getApplication<Application>(), it),
                            )
                        }
                    },
                    onToggleChanged = {
                        viewModel._uiState.update { current ->
                            val isDoublePumpMode = !viewModel._uiState.value.isDoublePumpMode
                            // Switching to double mode clears both side inputs; switching back clears the single input and side flags
                            if (isDoublePumpMode) {
                                // The new mode is the opposite of the mode held in _uiState, not
                                // the Boolean the switch passes; turning double mode on keeps the
                                // single amount and both side flags.
                                current.copy(
                                    isDoublePumpMode = isDoublePumpMode,
                                    leftAmount = "",
                                    rightAmount = "",
                                )
                            } else {
                                // Turning double mode off keeps the side texts and their parsed
                                // values, but clears both side flags and the single amount.
                                current.copy(
                                    isDoublePumpMode = isDoublePumpMode,
                                    isLeftUsed = false,
                                    isRightUsed = false,
                                    amount = "",
                                )
                            }
                        }
                    },
                    onLeftClick = FlagToggler(viewModel, 0),
                    onRightClick = FlagToggler(viewModel, 1),
                )
}
