package app.diaper

import android.app.Application
import app.appointment.AppointmentEditViewModel
import app.baby.feeding.DiaperRecord
import app.baby.feeding.DiaperRecordDao
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.update

/** The diaper editor's members of AppointmentEditViewModel (the four-argument form). */

@Suppress("UNCHECKED_CAST")
val AppointmentEditViewModel.uiState: MutableStateFlow<DiaperRecordEditUIState>
    get() = state as MutableStateFlow<DiaperRecordEditUIState>

val AppointmentEditViewModel.dao: DiaperRecordDao
    get() = database.diaperRecordDao()

val AppointmentEditViewModel.application: Application
    get() = getApplication()

/** The diaper record being edited. */
var AppointmentEditViewModel.measureRecord: DiaperRecord
    get() = editedRecord as DiaperRecord
    set(value) {
        editedRecord = value
    }

/** A tap on the photo preview shows it full screen, or back in the form. */
fun AppointmentEditViewModel.toggleFilter() = uiState.update { it.copy(isFullScreen = !it.isFullScreen) }
