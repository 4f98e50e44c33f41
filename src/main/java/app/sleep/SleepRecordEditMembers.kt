package app.sleep

import app.appointment.AppointmentEditViewModel
import app.baby.feeding.SleepRecord
import app.baby.feeding.SleepRecordDao
import java.time.LocalDateTime
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.update

/** The sleep editor's members of AppointmentEditViewModel (kind 10). */

@Suppress("UNCHECKED_CAST")
val AppointmentEditViewModel.uiState: MutableStateFlow<SleepRecordEditUIState>
    get() = state as MutableStateFlow<SleepRecordEditUIState>

val AppointmentEditViewModel.dao: SleepRecordDao
    get() = database.sleepRecordDao()

/** The sleep record being edited. */
var AppointmentEditViewModel.activityRecord: SleepRecord
    get() = editedRecord as SleepRecord
    set(value) {
        editedRecord = value
    }

/** Changes the start, end or notes of the form; the others keep their values. */
fun AppointmentEditViewModel.updateDateRange(
    start: LocalDateTime? = uiState.value.startDateTime,
    end: LocalDateTime = uiState.value.endDateTime,
    notes: String = uiState.value.notes,
) {
    uiState.update { it.copy(startDateTime = start, endDateTime = end, notes = notes) }
}
