package feeding

import app.appointment.AppointmentEditViewModel
import app.baby.feeding.FeedingDao
import app.baby.feeding.FeedingRecord
import app.timepicker.DateFieldState
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.update

/** The breast-feeding editor's members of AppointmentEditViewModel (kind 6). */

@Suppress("UNCHECKED_CAST")
val AppointmentEditViewModel.uiState: MutableStateFlow<BreastFeedingRecordEditUIState>
    get() = state as MutableStateFlow<BreastFeedingRecordEditUIState>

val AppointmentEditViewModel.uiStateFlow: StateFlow<BreastFeedingRecordEditUIState>
    get() = uiState

val AppointmentEditViewModel.dao: FeedingDao
    get() = database.feedingDao()

val AppointmentEditViewModel.dependency: FeedingDao
    get() = dao

/** The feeding record being edited. */
var AppointmentEditViewModel.noteRecord: FeedingRecord
    get() = editedRecord as FeedingRecord
    set(value) {
        editedRecord = value
    }

val AppointmentEditViewModel.feedRecord: FeedingRecord
    get() = noteRecord

/** Sets the left side's duration, in seconds, from the picker. */
fun AppointmentEditViewModel.setHoursDuration(duration: DateFieldState) =
    uiState.update { it.copy(leftDuration = (duration.hours * 3600 + duration.minutes * 60).toDouble()) }

/** Sets the right side's duration, in seconds, from the picker. */
fun AppointmentEditViewModel.logAndSetDuration(duration: DateFieldState) =
    uiState.update { it.copy(rightDuration = (duration.hours * 3600 + duration.minutes * 60).toDouble()) }

/** Shows or hides the left side's duration picker. */
fun AppointmentEditViewModel.toggleLeftStartStop() =
    uiState.update { it.copy(isShowingLeftDurationDialog = !it.isShowingLeftDurationDialog) }

/** Shows or hides the right side's duration picker. */
fun AppointmentEditViewModel.toggleRightStartStop() =
    uiState.update { it.copy(isShowingRightDurationDialog = !it.isShowingRightDurationDialog) }

/** Writes the form into the record, inserts or updates it and starts a sync. */
suspend fun AppointmentEditViewModel.saveFeedingRecordAuto() = FeedingRecordSaveJob(this).save()

internal fun breastFeedingEditState() = BreastFeedingRecordEditUIState(
    startDateTime = null, leftDuration = 0.0, rightDuration = 0.0, notes = "", isNew = true,
    isShowingLeftDurationDialog = false, isShowingRightDurationDialog = false,
)
