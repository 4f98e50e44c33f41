package app.appointment

import app.baby.records.AppointmentRecord
import app.baby.records.DeviceAppointmentDao_Impl
import app.support.SharedHelpers
import java.time.LocalDateTime
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow

/** The appointment editor's members of AppointmentEditViewModel (kind 1). */

@Suppress("UNCHECKED_CAST")
val AppointmentEditViewModel.uiState: MutableStateFlow<AppointmentRecordEditUiState>
    get() = state as MutableStateFlow<AppointmentRecordEditUiState>

val AppointmentEditViewModel.uiStateFlow: StateFlow<AppointmentRecordEditUiState>
    get() = uiState

val AppointmentEditViewModel.dao: DeviceAppointmentDao_Impl
    get() = database.appointmentDao() as DeviceAppointmentDao_Impl

/** The appointment record being edited. */
var AppointmentEditViewModel.sleepRecord: AppointmentRecord
    get() = editedRecord as AppointmentRecord
    set(value) {
        editedRecord = value
    }

/** Loads the appointment with guid, or a new one for the current child and device, into the form. */
internal fun loadAppointmentEdit(editor: AppointmentEditViewModel, guid: String?, isNew: Boolean) {
    val record = if (guid == null) {
        AppointmentRecord(editor.profileDao.currentChild?.guid, editor.profileDao.currentDevice?.guid)
    } else {
        editor.dao.getAppointmentByGuid(guid)!!
    }
    editor.sleepRecord = record
    editor.uiState.value = AppointmentRecordEditUiState(
        dateTime = record.date ?: LocalDateTime.now(),
        notes = record.notes ?: "",
        type = SharedHelpers.findByValue(record.count),
        isNew = isNew,
    )
}
