package app.screens2

import app.appointment.AppointmentEditViewModel
import app.baby.activity.ActivityRecordEditUIState
import app.baby.activity.getUiState
import app.baby.activity.onUpdateName
import app.timepicker.DateFieldState
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.update

/** The activity editor's (kind 4) members that ReminderEventCallbacks calls on its view model. */

internal val AppointmentEditViewModel.uiState: MutableStateFlow<ActivityRecordEditUIState>
    get() = getUiState()

internal fun AppointmentEditViewModel.setName(name: String) = onUpdateName(name)

/** Sets the duration, in seconds, from the picker's hours and minutes. */
internal fun AppointmentEditViewModel.setDurationHours(state: DateFieldState) =
    getUiState().update { it.copy(duration = (state.hours * 3600 + state.minutes * 60).toDouble()) }

/** Opens or closes the duration picker. */
internal fun AppointmentEditViewModel.toggleChecked() =
    getUiState().update { it.copy(isEditingDuration = !it.isEditingDuration) }
