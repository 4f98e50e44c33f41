package app.screens3

import android.app.Application
import app.appointment.AppointmentEditViewModel
import app.baby.feeding.ItemInfo
import app.baby.feeding.MoodRecord
import app.baby.feeding.RecordDao
import app.db.DbQueryUtil
import app.intent.ScreenState
import app.timepicker.DateFieldState
import java.time.LocalDateTime
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.update

/** The mood editor's members of AppointmentEditViewModel (kind 8), and its load, save and delete. */

@Suppress("UNCHECKED_CAST")
val AppointmentEditViewModel.uiState: MutableStateFlow<ScreenState>
    get() = state as MutableStateFlow<ScreenState>

val AppointmentEditViewModel.uiStateFlow: StateFlow<ScreenState>
    get() = uiState

val AppointmentEditViewModel.dao: RecordDao
    get() = database.moodRecordDao()

/** The mood record being edited. */
var AppointmentEditViewModel.moodRecord: MoodRecord
    get() = editedRecord as MoodRecord
    set(value) {
        editedRecord = value
    }

/** The duration picker's value: hours and minutes as the duration in seconds. */
operator fun AppointmentEditViewModel.invoke(duration: DateFieldState) =
    uiState.update { it.copy(durationSeconds = (duration.hours * 3600 + duration.minutes * 60).toDouble()) }

/** Opens or closes the duration picker. */
fun AppointmentEditViewModel.toggleVisibility() =
    uiState.update { it.copy(pickerVisible = !it.pickerVisible) }

/** Loads the mood with guid, or a new one for the current child and device, into the form. */
fun loadMoodEdit(editor: AppointmentEditViewModel, guid: String?, isNew: Boolean) {
    val record = if (guid == null) {
        MoodRecord(editor.profileDao.currentChild?.guid, editor.profileDao.currentDevice?.guid)
    } else {
        editor.dao.findByGuid(guid)!!
    }
    editor.moodRecord = record
    editor.uiState.value = ScreenState(
        imageState = ItemInfo.EMPTY.firstOrNull { it.id == record.moodId },
        day = record.date ?: LocalDateTime.now(),
        endpoint = record.notes ?: "",
        durationSeconds = record.duration ?: 0.0,
        isNew = isNew,
    )
}

/** Writes the form into the mood (empty notes as null), stores it, then syncs. */
suspend fun saveState(editor: AppointmentEditViewModel) {
    val state = editor.uiState.value
    val record = editor.moodRecord
    record.moodId = state.imageState?.id
    record.date = state.day ?: LocalDateTime.now()
    record.notes = state.endpoint.ifEmpty { null }
    record.duration = state.durationSeconds
    if (!state.isNew) record.touch()
    writeMood(editor)
}

/** Marks the stored mood removed, then syncs. */
suspend fun deleteMood(editor: AppointmentEditViewModel) {
    editor.moodRecord.isRemoved = true
    editor.moodRecord.touch()
    writeMood(editor)
}

/** The mood DAO's insert replaces a stored row with the same guid. */
private suspend fun writeMood(editor: AppointmentEditViewModel) {
    editor.dao.insertRecords(editor.moodRecord)
    DbQueryUtil.syncManager().runSync(editor.getApplication<Application>().applicationContext)
}
