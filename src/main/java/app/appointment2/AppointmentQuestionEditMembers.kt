package app.appointment2

import android.app.Application
import androidx.room.CoroutinesRoom
import androidx.room.RoomDatabase
import app.appointment.AppointmentEditViewModel
import app.appointment.AppointmentUiState
import app.baby.records.AppointmentQuestionRecord
import app.baby.records.DatabaseWriteTask
import app.baby.records.RecordRepository2
import app.db.DbQueryUtil
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow

/** The question editor's members of AppointmentEditViewModel (kind 0), and its load and save. */

@Suppress("UNCHECKED_CAST")
val AppointmentEditViewModel.uiState: MutableStateFlow<AppointmentUiState>
    get() = state as MutableStateFlow<AppointmentUiState>

val AppointmentEditViewModel.uiStateFlow: StateFlow<AppointmentUiState>
    get() = uiState

val AppointmentEditViewModel.questionDao: RecordRepository2
    get() = database.appointmentQuestionRecordDao()

/** The question being edited. */
var AppointmentEditViewModel.question: AppointmentQuestionRecord
    get() = editedRecord as AppointmentQuestionRecord
    set(value) {
        editedRecord = value
    }

/** Loads the question with guid, or a new one for the current child and device, into the form. */
fun loadQuestionEdit(editor: AppointmentEditViewModel, guid: String?, isNew: Boolean) {
    val record = if (guid == null) {
        AppointmentQuestionRecord(editor.profileDao.currentChild?.guid, editor.profileDao.currentDevice?.guid)
    } else {
        editor.questionDao.findAppointmentQuestion(guid)!!
    }
    editor.question = record
    editor.uiState.value = AppointmentUiState(record.notes ?: "", record.title ?: "", isNew)
}

/** Writes the form into the question (empty notes as null), inserts or saves it, then syncs. */
suspend fun saveQuestion(editor: AppointmentEditViewModel) {
    val state = editor.uiState.value
    val record = editor.question
    record.title = state.contact
    record.notes = state.name.ifEmpty { null }
    if (!state.isNew) record.touch()
    writeQuestion(editor, if (state.isNew) 0 else 1)
}

/** Writes the edited question (variant 0 a new one), then starts a sync. */
suspend fun writeQuestion(editor: AppointmentEditViewModel, variant: Int) {
    val dao = editor.questionDao
    CoroutinesRoom.execute(dao.cache as RoomDatabase, true, DatabaseWriteTask(dao, editor.question, variant))
    DbQueryUtil.syncManager().runSync(editor.getApplication<Application>().applicationContext)
}
