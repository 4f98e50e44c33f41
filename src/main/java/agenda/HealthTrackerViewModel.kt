package agenda

import android.app.Application
import androidx.lifecycle.viewModelScope
import androidx.room.CoroutinesRoom
import androidx.room.RoomSQLiteQuery
import app.baby.records.DiagnosisListQuery
import app.baby.records.DiagnosisRecordWithDevice
import app.baby.records.IdNameRow
import app.baby.records.MedicationRecordWithDevice
import app.baby.records.SymptomListQuery
import app.baby.records.SymptomRecordWithDevice
import app.baby.records.TemperatureRecordQuery
import app.baby.records.TemperatureRecordWithDevice
import app.baby.ui.Category
import app.baby.ui.DialogState
import app.billing.SubscriptionEvent
import app.billing2.BasePaywallViewModel
import app.sync.SyncManager2
import com.obreno.apps.baby.model.BabyDatabase
import diagnosis.toHealthRecord
import java.time.Duration
import java.time.LocalDateTime
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.withContext
import medication.toHealthRecord
import sorting.RecordComparator
import symptom.toHealthRecord
import temperature.toHealthRecord

/**
 * The health tracker (`health_tracker`, app.ui2.MedicationScreens.MedicationScreen): the current
 * child's diagnoses, medications, symptoms and temperatures, newest first, a card with the latest of
 * each, the add menu (behind the ADD_RECORD paywall check) and pull-to-refresh sync.
 */
class HealthTrackerViewModel(application: Application) : BasePaywallViewModel(application) {

    private val _uiState = MutableStateFlow(HealthTrackerUiState())
    val uiState: StateFlow<HealthTrackerUiState> = _uiState.asStateFlow()

    private val _categoryDialog = MutableStateFlow(HealthTrackerDialogState())
    val categoryDialog: StateFlow<HealthTrackerDialogState> = _categoryDialog.asStateFlow()

    /** The paywall dialog that a refused add opens (showDialog), as the screen reads it. */
    val syncDialog: StateFlow<HealthTrackerDialogState> = dialogFlow.map { HealthTrackerDialogState(it.isVisible) }
        .stateIn(viewModelScope, SharingStarted.Eagerly, HealthTrackerDialogState())

    /** The sync's state; isSyncing seeds the pull-to-refresh indicator. */
    val syncState get() = settings

    val child get() = childState

    /** How the list shows its rows. */
    val recordListState: Flow<RecordListState> = MutableStateFlow(RecordListState())

    /** All four kinds of record of the current child, newest first; symptoms saved together are one. */
    val healthTrackerRecords: Flow<List<HealthRecord>>

    /** The latest of each kind of record, shown on the card above the list. */
    val selectedRecord: StateFlow<HealthTrackerDisplayUIState>

    init {
        val database = BabyDatabase.getInstance(application)
        val diagnosisDao = database.diagnosisRecordDao()
        val symptomDao = database.symptomRecordDao()
        val temperatureDao = database.temperatureRecordDao()
        // One query and one loader per flow: a loader gives its query back to Room when collected.
        val medications = database.medicationRecordDao().currentRecords()
        val diagnoses = CoroutinesRoom.createFlow(
            diagnosisDao.db, true, arrayOf("Device", "DiagnosisRecord", "Child"),
            DiagnosisListQuery(diagnosisDao, RoomSQLiteQuery.acquire(DIAGNOSIS_QUERY, 0), 1)
        )
        val symptoms = CoroutinesRoom.createFlow(
            symptomDao.db, true, arrayOf("Device", "SymptomRecord", "Child"),
            SymptomListQuery(symptomDao, RoomSQLiteQuery.acquire(SYMPTOM_QUERY, 0), 1)
        )
        val temperatures = CoroutinesRoom.createFlow(
            temperatureDao.db, true, arrayOf("Device", "TemperatureRecord", "Child"),
            TemperatureRecordQuery(temperatureDao, RoomSQLiteQuery.acquire(TEMPERATURE_QUERY, 0), 1)
        )
        @Suppress("UNCHECKED_CAST")
        val all: Flow<HealthRecordLists> = combine(medications, diagnoses, symptoms, temperatures) { m, d, s, t ->
            HealthRecordLists(
                m,
                d as List<DiagnosisRecordWithDevice>,
                s as List<SymptomRecordWithDevice>,
                t as List<TemperatureRecordWithDevice>,
            )
        }
        val shared = all.stateIn(viewModelScope, SharingStarted.Eagerly, null)
        healthTrackerRecords = combine(shared, uiState) { lists, _ -> lists?.records() ?: emptyList() }
        selectedRecord = combine(shared, uiState) { lists, _ -> lists?.latest() ?: EMPTY_DISPLAY }
            .stateIn(viewModelScope, SharingStarted.Eagerly, EMPTY_DISPLAY)
    }

    private inner class HealthRecordLists(
        val medications: List<MedicationRecordWithDevice>,
        val diagnoses: List<DiagnosisRecordWithDevice>,
        val symptoms: List<SymptomRecordWithDevice>,
        val temperatures: List<TemperatureRecordWithDevice>,
    ) {
        /** Symptoms logged together share their date and become one record, led by the primary one. */
        fun symptomEntries(): List<HealthRecord> = symptoms.filter { it.symptom.isPrimary }.map { primary ->
            val date = primary.symptom.groupDate
            symptoms.filter { if (date == null) it === primary else it.symptom.groupDate == date }.toHealthRecord()
        }

        fun records(): List<HealthRecord> =
            (medications.map { it.toHealthRecord() } + diagnoses.map { it.toHealthRecord() } +
                symptomEntries() + temperatures.map { it.toHealthRecord() })
                .sortedWith(RecordComparator(2))

        /**
         * The newest record of each kind (the queries give newest first). The temperature's duration
         * and highest value cover the temperatures taken in the 24 hours up to the latest one, when
         * there are two or more: the time from the first of them to the latest, in seconds.
         */
        fun latest(): HealthTrackerDisplayUIState {
            val context = getApplication<Application>()
            val symptom = symptomEntries().maxByOrNull { it.date }
            val medication = medications.firstOrNull()
            val diagnosis = diagnoses.firstOrNull()
            val temperature = temperatures.firstOrNull()?.record
            val latestDate = temperature?.date
            val recent = if (latestDate == null) emptyList() else temperatures.map { it.record }.filter {
                val date = it.date
                date != null && !date.isAfter(latestDate) && date.isAfter(latestDate.minusDays(1))
            }
            val first = recent.mapNotNull { it.date }.minOrNull()
            val episode = recent.size >= 2 && first != null && latestDate != null
            return HealthTrackerDisplayUIState(
                symptomNames = symptom?.getSubtitle(context),
                symtomDate = symptom?.date,
                diagnosis = diagnosis?.record?.let { IdNameRow.fromValue(it.dg1Value) },
                medication = medication?.toHealthRecord()?.getSubtitle(context),
                medicationDate = medication?.toHealthRecord()?.date,
                temperature = temperature?.ratio,
                temperatureDate = latestDate,
                temperatureDuration = if (episode) Duration.between(first, latestDate).seconds.toDouble() else null,
                highestTemperature = if (episode) recent.mapNotNull { it.ratio }.maxOrNull() else null,
            )
        }
    }

    override fun buildUiState(): Category? = null

    override fun setBusy(busy: Boolean) {}

    /** Pull-to-refresh: a sync with the family's other devices. */
    suspend fun refresh() = withContext(Dispatchers.IO) {
        SyncManager2.instance.runSync(getApplication<Application>().applicationContext)
    }

    /** The top bar's sync event. */
    suspend fun sync() = refresh()

    fun dismissSyncDialog() = hideDialog()

    fun dismissCategoryDialog() = _categoryDialog.update { it.copy(visible = false) }

    /** The category dialog stores its choice itself (CategoryViewModel); confirming closes it. */
    fun saveCategory() = dismissCategoryDialog()

    /** The add menu opens only while a record may be added; otherwise the paywall dialog shows. */
    fun openMenu() {
        if (canAccess(SubscriptionEvent.ADD_RECORD)) {
            _uiState.update { it.copy(showMenu = true) }
        } else {
            showDialog()
        }
    }

    fun closeMenu() = _uiState.update { it.copy(showMenu = false) }

    /** The card of latest records opens the medication categories. */
    fun onCardClick() = _categoryDialog.update { it.copy(visible = true) }

    companion object {
        private val EMPTY_DISPLAY = HealthTrackerDisplayUIState(null, null, null, null, null, null, null, null, null)

        private const val DIAGNOSIS_QUERY = "SELECT DiagnosisRecord.* FROM DiagnosisRecord INNER JOIN Child ON DiagnosisRecord.childGUID = Child.guid INNER JOIN Device ON DiagnosisRecord.deviceGUID = Device.guid WHERE Child.isCurrent = 1 AND DiagnosisRecord.isRemoved = 0 ORDER BY date DESC"
        private const val SYMPTOM_QUERY = "SELECT SymptomRecord.* FROM SymptomRecord INNER JOIN Child ON SymptomRecord.childGUID = Child.guid INNER JOIN Device ON SymptomRecord.deviceGUID = Device.guid WHERE Child.isCurrent = 1 AND SymptomRecord.isRemoved = 0 ORDER BY date DESC"
        private const val TEMPERATURE_QUERY = "SELECT TemperatureRecord.* FROM TemperatureRecord INNER JOIN Child ON TemperatureRecord.childGUID = Child.guid INNER JOIN Device ON TemperatureRecord.deviceGUID = Device.guid WHERE Child.isCurrent = 1 AND TemperatureRecord.isRemoved = 0 ORDER BY date DESC"
    }
}

/** The health tracker's menu sheet and its bottom bar's two actions (both shown). */
data class HealthTrackerUiState(
    val showMenu: Boolean = false,
    val leadingAction: Boolean = true,
    val trailingAction: Boolean = true,
)

data class HealthTrackerDialogState(val visible: Boolean = false)

/** How the health tracker's list shows a row: with the device that logged it. */
data class RecordListState(val showsDevice: Boolean = true)
