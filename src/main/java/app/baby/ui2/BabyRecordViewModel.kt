/*
 * Backs a baby record editing screen in one of three modes: 1 edits a symptom record, 2 an
 * immunization record, and any other value a developmental record. The mode fixes which initial UI
 * state the shared state flow starts with, which database DAO is kept, and which loader coroutine
 * is started on the IO dispatcher. The toggle and photo methods then replace that state immutably
 * through copy, so each of them only fits the UI state type of its own mode.
 */
package app.baby.ui2

import agenda.RecordsLoadCoroutine
import agenda.SymptomPhotoUiState
import agenda.SymptomRecordEditUiState
import agenda.copy
import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.viewModelScope
import app.age.Age
import app.database.BabyProfileDao
import app.database.Gender
import app.immunization.ImmunizationLoader
import app.immunization.ImmunizationRecordEditUiState
import com.obreno.apps.baby.model.BabyDatabase
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import java.time.LocalDate
import java.time.LocalDateTime
import java.time.format.DateTimeFormatter
import java.time.format.FormatStyle

class BabyRecordViewModel(
    application: Application,
    recordId: String?,
    val mode: Int
) : AndroidViewModel(application) {

    /**
     * Typed as Any because it holds the symptom, immunization or developmental record DAO,
     * depending on the mode.
     */
    @JvmField
    val dao: Any
    @JvmField
    val profileDao: BabyProfileDao
    /**
     * Must be assigned before currentRecords reads it, or Kotlin throws
     * UninitializedPropertyAccessException.
     */
    lateinit var records: List<Any>
    var recordsAlt: Any? = null
    /**
     * The names of the records' types (symptoms or immunizations) that the loaded records hold, as
     * the loader found them; the save compares the edited selection with them.
     */
    @JvmField
    var holder: List<Any> = emptyList()
    /**
     * Read-only view of _stateFlow; both always refer to the same flow.
     */
    private val stateFlow: StateFlow<Any>
    @JvmField
    val _stateFlow: MutableStateFlow<Any>

    init {
        when (mode) {
            1 -> {
                val flow = MutableStateFlow<Any>(SymptomRecordEditUiState())
                this._stateFlow = flow
                this.stateFlow = flow.asStateFlow()
                val db = BabyDatabase.Companion.getInstance(application)
                this.dao = db.symptomDao()
                this.profileDao = db.babyProfileDao()
                // The third loader argument is true only when no recordId was given.
                viewModelScope.launch(
                    Dispatchers.IO,
                    block = RecordsLoadCoroutine(recordId, this, recordId == null, null)
                )
            }
            2 -> {
                val flow = MutableStateFlow<Any>(ImmunizationRecordEditUiState())
                this._stateFlow = flow
                this.stateFlow = flow.asStateFlow()
                val db = BabyDatabase.Companion.getInstance(application)
                this.dao = db.immunizationDao()
                this.profileDao = db.babyProfileDao()
                viewModelScope.launch(
                    Dispatchers.IO,
                    block = ImmunizationLoader(recordId, this, recordId == null, null)
                )
            }
            else -> {
                // The developmental mode starts at the current time, with an initial Age of all
                // zeros whose due date is today in the locale's medium date style.
                val time = LocalDateTime.now()
                val dueDate = DateTimeFormatter.ofLocalizedDate(FormatStyle.MEDIUM).format(LocalDate.now())
                val gender = Gender.MALE
                val age = Age("common_age_not_born", 0, 0, 0, 0, dueDate, false, "", gender)
                val flow = MutableStateFlow<Any>(BabyRecordUiState(time, "", null, age))
                this._stateFlow = flow
                this.stateFlow = flow.asStateFlow()
                val db = BabyDatabase.Companion.getInstance(application)
                this.dao = db.developmentalRecordDao()
                this.profileDao = db.babyProfileDao()
                viewModelScope.launch(
                    Dispatchers.IO,
                    block = Device(this, recordId, null)
                )
            }
        }
    }

    /**
     * Valid only in mode 2; the casts throw ClassCastException for other state types. The new flag
     * is the negation of the flow's current value.
     */
    fun toggleFlag() {
        this._stateFlow.update {
            (it as ImmunizationRecordEditUiState).copy(
                isSelectingImmunizations = !(this._stateFlow.value as ImmunizationRecordEditUiState).isSelectingImmunizations
            )
        }
    }

    /**
     * Valid only in mode 1, since it casts the state to SymptomRecordEditUiState.
     */
    fun toggleActive() {
        this._stateFlow.update {
            (it as SymptomRecordEditUiState).copy(
                isSelectingSymptoms = !(this._stateFlow.value as SymptomRecordEditUiState).isSelectingSymptoms
            )
        }
    }

    /**
     * Replaces the symptom photo state, and passing null clears it; valid only in mode 1.
     */
    fun setUpdate(
        update: SymptomPhotoUiState?) {
        this._stateFlow.update {
            (it as SymptomRecordEditUiState).copy(
                photo = update
            )
        }
    }

    /**
     * Both branches return records, so the result does not depend on the mode.
     */
    fun currentRecords(): List<Any> {
        return if (this.mode == 1)
            this.records
        else
            this.records
    }
}
