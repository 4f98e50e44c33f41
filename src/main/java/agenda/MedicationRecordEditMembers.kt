package agenda

import app.appointment.AppointmentEditViewModel
import app.baby.records.MedicationRecord
import app.baby.records.RecordRepository
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.update

/** The medication editor's members of AppointmentEditViewModel (kind 3). */

@Suppress("UNCHECKED_CAST")
val AppointmentEditViewModel.uiState: MutableStateFlow<EditorUiState>
    get() = state as MutableStateFlow<EditorUiState>

val AppointmentEditViewModel.dao: RecordRepository
    get() = database.recordRepository()

/** The medication record being edited. */
var AppointmentEditViewModel.currentRecord: MedicationRecord
    get() = editedRecord as MedicationRecord
    set(value) {
        editedRecord = value
    }

fun AppointmentEditViewModel.getTemperatureRecord(): MedicationRecord = currentRecord

fun AppointmentEditViewModel.setName(name: String) = uiState.update { it.copy(label = name) }

/** Opens the dosage-unit sheet, or closes it when open. */
fun AppointmentEditViewModel.dismiss() = uiState.update { it.copy(isSaving = !it.isSaving) }
