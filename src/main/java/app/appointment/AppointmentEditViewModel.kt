package app.appointment

import agenda.DiagnosisRecordEditUIState
import agenda.completeRecord
import agenda.loadDiagnosisEdit
import agenda.saveDiagnosis
import agenda.EditorUiState
import agenda.loadRecordState
import agenda.saveRecord
import agenda.updateRecord
import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.viewModelScope
import app.baby.activity.ActivityRecordEditUIState
import app.baby.activity.EditStateLoader
import app.baby.activity.RefreshWidgetsJob
import app.baby.activity.SaveEditStateJob
import app.database.BabyDao
import app.appointment2.loadQuestionEdit
import app.appointment2.saveQuestion
import app.intent.ScreenState
import app.screens3.deleteMood
import app.screens3.loadMoodEdit
import app.screens3.saveState
import app.diaper.DataResetter
import app.diaper.DiaperRecordEditUIState
import app.diaper.RecordEditLoader
import app.diaper.RecordSaver
import app.sleep.SleepRecordEditLoader
import feeding.BreastFeedingEditLoadCoroutine
import feeding.FeedingRecordSaveJob
import feeding.breastFeedingEditState
import app.sleep.SleepRecordEditUIState
import app.sleep.SleepRecordPersister
import app.sleep.SleepRecordSaver
import com.obreno.apps.baby.model.BabyDatabase
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.launch

/**
 * The add/edit screen of one record, its record type told apart by kind: 0 appointment question,
 * 1 appointment, 2 diagnosis, 3 medication, 4 activity, 6 breast feeding, 8 mood, 10 sleep; in
 * the four-argument form (with the diaper type preselected by typeId) 4 adds and 2 edits a diaper.
 * A null guid edits a new record. The record is loaded as soon as the view model is built.
 *
 * What depends on the record type (uiState, dao, the record under the name its jobs use, the
 * form's actions) is declared beside each kind's jobs, as extensions on this class: kind 10 in
 * app.sleep, 3 in agenda, 2 in app.baby.records, 4 in app.baby.activity, 6 in feeding, the diaper
 * editor in app.diaper, 1 in app.appointment, 0 in app.appointment2, 8 in app.screens3. The view model keeps their values in [state] and [editedRecord].
 *
 * Each kind's initial state and jobs join the branches below once its job files build: 2
 * DiagnosisRecordEditUIState, loadDiagnosisEdit, saveDiagnosis, completeRecord; 4
 * ActivityRecordEditUIState, EditStateLoader, SaveEditStateJob, RefreshWidgetsJob; 6
 * breastFeedingEditState, BreastFeedingEditLoadCoroutine, FeedingRecordSaveJob; diaper
 * DiaperRecordEditUIState, RecordEditLoader, RecordSaver, DataResetter.
 */
class AppointmentEditViewModel private constructor(
    application: Application,
    val typeId: String?,
    val guid: String?,
    val kind: Int,
    /** Built by the four-argument form: the diaper editor, kind 4 adding and 2 editing. */
    val isDiaper: Boolean,
) : AndroidViewModel(application) {

    constructor(application: Application, guid: String?, kind: Int) :
        this(application, null, guid, kind, false)

    constructor(application: Application, typeId: String?, guid: String?, kind: Int) :
        this(application, typeId, guid, kind, true)

    /** The editor: kind, or -1 for the diaper editor. */
    private val editor = if (isDiaper) -1 else kind

    val database: BabyDatabase = BabyDatabase.getInstance(application)

    /** The current child and device. */
    val profileDao: BabyDao get() = database.babyDao()

    /** The record being edited, typed by the kind's own name for it. */
    @JvmField var editedRecord: Any? = null

    /** The form state of the kind, typed by the kind's uiState. */
    @JvmField val state: MutableStateFlow<Any> = MutableStateFlow(
        when (editor) {
            2 -> DiagnosisRecordEditUIState()
            3 -> EditorUiState()
            6 -> breastFeedingEditState()
            10 -> SleepRecordEditUIState()
            4 -> ActivityRecordEditUIState()
            -1 -> DiaperRecordEditUIState()
            0 -> AppointmentUiState()
            1 -> AppointmentRecordEditUiState()
            8 -> ScreenState()
            else -> Unit
        }
    )

    /** The load started with the view model; a screen's edits come after it. */
    val loading: Job = load()

    fun application(): Application = getApplication()

    fun context(): Application = getApplication()

    /** Loads the record with guid, or builds a new one for the current child and device. */
    fun load(): Job = viewModelScope.launch(Dispatchers.IO) {
        val isNew = guid == null
        when (editor) {
            2 -> loadDiagnosisEdit(this@AppointmentEditViewModel, guid, isNew)
            3 -> loadRecordState(this@AppointmentEditViewModel, guid, isNew)
            6 -> BreastFeedingEditLoadCoroutine(this@AppointmentEditViewModel, guid, isNew).run()
            10 -> SleepRecordEditLoader(this@AppointmentEditViewModel, guid, isNew)()
            4 -> EditStateLoader(this@AppointmentEditViewModel, guid, isNew).load()
            -1 -> RecordEditLoader(this@AppointmentEditViewModel, guid, typeId, isNew).load()
            0 -> loadQuestionEdit(this@AppointmentEditViewModel, guid, isNew)
            1 -> loadAppointmentEdit(this@AppointmentEditViewModel, guid, isNew)
            8 -> loadMoodEdit(this@AppointmentEditViewModel, guid, isNew)
        }
    }

    /**
     * Inserts or updates the record, then starts a sync. Medication writes its form into the
     * record here; the sleep screen's save (PickerCallback) copies its form before it persists.
     */
    fun save(): Job = viewModelScope.launch(Dispatchers.IO) {
        when (editor) {
            2 -> (state.value as DiagnosisRecordEditUIState).diagnosis?.let { saveDiagnosis(this@AppointmentEditViewModel, it) }
            3 -> updateRecord(
                this@AppointmentEditViewModel,
                (state.value as EditorUiState).quantityText.toDoubleOrNull()
            )
            6 -> FeedingRecordSaveJob(this@AppointmentEditViewModel).save()
            10 -> SleepRecordPersister(this@AppointmentEditViewModel)()
            4 -> SaveEditStateJob(this@AppointmentEditViewModel).save()
            -1 -> RecordSaver(this@AppointmentEditViewModel)()
            0 -> saveQuestion(this@AppointmentEditViewModel)
            1 -> (state.value as AppointmentRecordEditUiState).type?.let { AppointmentSaveAction(this@AppointmentEditViewModel, it).save() }
            8 -> saveState(this@AppointmentEditViewModel)
        }
    }

    /** Marks the stored record removed, then starts a sync. */
    fun delete(): Job = viewModelScope.launch(Dispatchers.IO) {
        when (editor) {
            2 -> completeRecord(this@AppointmentEditViewModel)
            3 -> saveRecord(this@AppointmentEditViewModel)
            10 -> SleepRecordSaver(this@AppointmentEditViewModel)()
            4 -> RefreshWidgetsJob(this@AppointmentEditViewModel).run()
            -1 -> DataResetter(this@AppointmentEditViewModel)()
            0, 1 -> DeleteAppointmentCoroutine(this@AppointmentEditViewModel, null)(this)
            8 -> deleteMood(this@AppointmentEditViewModel)
        }
    }
}
