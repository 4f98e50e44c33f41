package app.baby.records

import agenda.DiagnosisRecordEditUIState
import app.appointment.AppointmentEditViewModel
import kotlinx.coroutines.flow.MutableStateFlow

/**
 * The diagnosis editor's members of AppointmentEditViewModel (kind 2). The medication editor's
 * members share the jobs' package (agenda), so the diagnosis jobs import these by name.
 */

@Suppress("UNCHECKED_CAST")
internal val AppointmentEditViewModel.uiState: MutableStateFlow<DiagnosisRecordEditUIState>
    get() = state as MutableStateFlow<DiagnosisRecordEditUIState>

val AppointmentEditViewModel.dao: DiagnosisRecordDao
    get() = database.diagnosisRecordDao()

/** The diagnosis record being edited. */
var AppointmentEditViewModel.record: DiagnosisRecord
    get() = editedRecord as DiagnosisRecord
    set(value) {
        editedRecord = value
    }
