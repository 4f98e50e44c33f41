package app.baby.activity

import app.appointment.AppointmentEditViewModel
import app.baby.feeding.ActivityRecord
import app.baby.feeding.ActivityRecordDao
import app.timepicker.DurationDateFieldState
import java.time.LocalDate
import java.time.LocalTime
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.update

/** The activity editor's members of AppointmentEditViewModel (kind 4). */

@Suppress("UNCHECKED_CAST")
fun AppointmentEditViewModel.getUiState(): MutableStateFlow<ActivityRecordEditUIState> =
    state as MutableStateFlow<ActivityRecordEditUIState>

val AppointmentEditViewModel.uiStateFlow: StateFlow<ActivityRecordEditUIState>
    get() = getUiState()

val AppointmentEditViewModel.dao: ActivityRecordDao
    get() = database.activityRecordDao()

/** The activity record being edited. */
var AppointmentEditViewModel.record: ActivityRecord
    get() = editedRecord as ActivityRecord
    set(value) {
        editedRecord = value
    }

fun AppointmentEditViewModel.getBathRecord(): ActivityRecord = record

fun AppointmentEditViewModel.onUpdateName(name: String) =
    getUiState().update { it.copy(name = name) }

fun AppointmentEditViewModel.onUpdateNotes(notes: String) =
    getUiState().update { it.copy(notes = notes) }

/** A new date keeps the time of day. */
fun AppointmentEditViewModel.onDateChanged(date: LocalDate) = getUiState().update {
    it.copy(startDateTime = date.atTime(it.startDateTime?.toLocalTime() ?: LocalTime.now()))
}

/** A new time of day keeps the date. */
fun AppointmentEditViewModel.onTimeChanged(time: LocalTime) = getUiState().update {
    it.copy(startDateTime = (it.startDateTime?.toLocalDate() ?: LocalDate.now()).atTime(time))
}

/** Opens the duration picker. */
fun AppointmentEditViewModel.onEditDuration() =
    getUiState().update { it.copy(isEditingDuration = true) }

/** Closes the duration picker, the duration unchanged. */
fun AppointmentEditViewModel.onCancel() =
    getUiState().update { it.copy(isEditingDuration = false) }

/** Clears the duration and closes the picker. */
fun AppointmentEditViewModel.eraseDuration() =
    getUiState().update { it.copy(duration = 0.0, isEditingDuration = false) }

/** Sets the duration, in seconds, from the picker's hours and minutes and closes the picker. */
fun AppointmentEditViewModel.updateDurationFromDate(dateFieldState: DurationDateFieldState) =
    getUiState().update {
        it.copy(
            duration = (dateFieldState.hours * 3600 + dateFieldState.minutes * 60).toDouble(),
            isEditingDuration = false
        )
    }

/** Deletes the record being edited (the table's delete of a row). */
fun AppointmentEditViewModel.onDeleteActivity(item: ActivityRecordUIState) = delete()
