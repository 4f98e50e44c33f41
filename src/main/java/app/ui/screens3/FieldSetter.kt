package app.ui.screens3

import android.app.Application
import androidx.compose.runtime.Composable
import app.appointment.AppointmentEditViewModel
import app.pumping.PumpingDetailUIState
import app.util.AppUtils
import kotlinx.coroutines.flow.update

@Composable
private fun FieldSetter(
    viewModel: AppointmentEditViewModel,
    enabled: Boolean,
    state: PumpingDetailUIState,
    expanded: Boolean,
) {
                // Only the side inputs also store a value parsed by AppUtils.parseVolume. The
                // single volume keeps just the raw text. Toggle indices 0 and 1 select left and
                // right.
                VolumeSettingsContent(
                    enabled = enabled,
                    state = state,
                    expanded = expanded,
                    onVolumeChange = {
                        viewModel._uiState.update { current ->
                            current.copy(
                                inputVolume = it,
                            )
                        }
                    },
                    onVolumeLeftChange = {
                        viewModel._uiState.update { current ->
                            current.copy(
                                inputVolumeLeft = it,
                                parsedVolumeLeft = AppUtils.parseVolume(viewModel.getApplication<Application>(), it),
                            )
                        }
                    },
                    onVolumeRightChange = {
                        viewModel._uiState.update { current ->
                            current.copy(
                                inputVolumeRight = it,
                                parsedVolumeRight = AppUtils.parseVolume(viewModel.getApplication<Application>(), it),
                            )
                        }
                    },
                    onSwitchChange = {
                        viewModel._uiState.update { current ->
                            val isDoublePumpMode = !viewModel._uiState.value.isDoublePumpMode
                            // Switching to double mode clears both side inputs; switching back clears the single input and side flags
                            if (isDoublePumpMode) {
                                // Side flags, the single input and the parsed side values keep
                                // their previous contents here.
                                current.copy(
                                    isDoublePumpMode = isDoublePumpMode,
                                    inputVolumeLeft = "",
                                    inputVolumeRight = "",
                                )
                            } else {
                                // Side input text and parsed side values are kept, so they
                                // reappear when double mode is switched back on.
                                current.copy(
                                    isDoublePumpMode = isDoublePumpMode,
                                    isLeftUsed = false,
                                    isRightUsed = false,
                                    inputVolume = "",
                                )
                            }
                        }
                    },
                    onLeftToggle = FlagToggler(viewModel, 0),
                    onRightToggle = FlagToggler(viewModel, 1),
                )
}
