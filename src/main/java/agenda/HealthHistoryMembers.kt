package agenda

import androidx.room.RoomDatabase
import app.baby.records.DiagnosisRecordDao
import app.baby.records.DiagnosisRecordWithDevice
import app.baby.records.MedicationRecordWithDevice
import app.baby.records.RecordRepository
import app.baby.records.SymptomRecord
import app.baby.records.SymptomRecordDao
import app.baby.records.SymptomRecordWithDevice
import app.baby.records.TemperatureDao
import app.baby.records.TemperatureRecordWithDevice
import app.baby.ui.DateInterval
import app.billing2.ChartPeriodViewModel
import chart.ChartGeneratorState
import kotlinx.coroutines.flow.Flow
import java.time.LocalDateTime

/*
 * What the health history (HealthTrackerViewModel2) reads under other names than the classes it
 * uses declare them by.
 */

/** The history's grouping (by date or by type), under the name the view model's state uses. */
typealias ImageResult = HealthTrackerHistoryUiState

/** ChartPeriodViewModel's isCurrent, range and anchorDate. */
var ChartPeriodViewModel.isPeriodSelected: Boolean
    get() = isCurrent
    set(value) { isCurrent = value }
var ChartPeriodViewModel.periodRange: DateInterval
    get() = range
    set(value) { range = value }
val ChartPeriodViewModel.referenceDate: LocalDateTime get() = anchorDate

val DiagnosisRecordDao.db: RoomDatabase get() = database as RoomDatabase
val SymptomRecordDao.db: RoomDatabase get() = database
val TemperatureDao.db: RoomDatabase get() = database

/** The current child's medications, newest first. */
fun RecordRepository.currentRecords(): Flow<List<MedicationRecordWithDevice>> = getCurrentMedicationRecords()

val SymptomRecordWithDevice.symptom: SymptomRecord get() = record

/** The record of an entry that carries its notes (the isPrimaryRecord column). */
var SymptomRecord.isPrimary: Boolean
    get() = isPrimaryRecord
    set(value) { isPrimaryRecord = value }

/** The symptoms saved together share their date. */
val SymptomRecord.groupDate: LocalDateTime? get() = date

/**
 * The combine step of the history's flows: the chosen period and the four kinds of record give the
 * period's records, newest first (both kinds, records and display, build the same list).
 */
class HealthTrackerCombiner(
    private val viewModel: HealthTrackerViewModel2,
    @Suppress("UNUSED_PARAMETER") completion: Any?,
    private val kind: Int,
) : suspend (ChartGeneratorState, Any?, Any?, Any?, Any?) -> List<HealthRecord> {
    @Suppress("UNCHECKED_CAST")
    override suspend fun invoke(
        state: ChartGeneratorState,
        medications: Any?,
        diagnoses: Any?,
        symptoms: Any?,
        temperatures: Any?,
    ): List<HealthRecord> = HealthTrackerViewModel2.buildEvents(
        viewModel,
        state,
        medications as List<MedicationRecordWithDevice>,
        diagnoses as List<DiagnosisRecordWithDevice>,
        symptoms as List<SymptomRecordWithDevice>,
        temperatures as List<TemperatureRecordWithDevice>,
    )
}
