/*
 * Drives the health chart screen by holding a ChartGeneratorState flow for the selected period,
 * date and interval. It builds two TransformedFlow streams, records and display, each combining
 * that state with live Room queries for the current child's medications, diagnoses, symptoms and
 * temperatures. Navigation through showPrevious, showNext and selectPeriod defers to the
 * superclass and then calls refreshState, which rewrites the chart state so both combined streams
 * emit again. buildEvents turns one snapshot of those lists into health records within the
 * period's range, sorted.
 */
package agenda

import androidx.room.CoroutinesRoom
import androidx.room.RoomSQLiteQuery

import android.app.Application
import android.icu.util.DateInterval
import app.billing2.ChartPeriodViewModel
import app.baby.ui.Category
import chart.ChartGeneratorState
import com.obreno.apps.baby.model.BabyDatabase
import app.util.toEpochMillis
import diagnosis.toHealthRecord
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.update
import medication.toHealthRecord
import app.baby.ui.ChartPeriod
import periods.NetworkConfig
import app.baby.records.DiagnosisListQuery
import app.baby.records.DiagnosisRecordWithDevice
import app.baby.records.MedicationRecordWithDevice
import app.baby.records.SymptomListQuery
import app.baby.records.SymptomRecordWithDevice
import app.baby.records.TemperatureRecordQuery
import app.baby.records.TemperatureRecordWithDevice
import sorting.RecordComparator
import symptom.toHealthRecord
import temperature.toHealthRecord
import java.time.LocalDateTime

class HealthTrackerViewModel2(application: Application) : ChartPeriodViewModel(application) {
    val imageResultState = MutableStateFlow(ImageResult(true))

    val imageResult: StateFlow<ImageResult> = imageResultState.asStateFlow()

    /**
     * Assigned once in init before any update, because chartState and both combined streams read
     * from it.
     */
    val mutableChartState: MutableStateFlow<ChartGeneratorState>

    val chartState: StateFlow<ChartGeneratorState>

    val records: TransformedFlow

    val display: TransformedFlow

    init {
        val category = Category.HEALTH
        val categories = listOf(category)
        // indexOf returns the first match, so this is the last position unless that same period
        // also appears earlier in the list.
        val periodIndex = category.periods.indexOf(category.periods.last())
        val initialPeriod = ChartPeriod.LAST52WEEKS
        // The 52-week window ending now is the starting interval, used before refreshState has
        // ever run.
        val interval = initialPeriod.range(LocalDateTime.now(), false).interval
        mutableChartState = MutableStateFlow(
            ChartGeneratorState(
                categories = categories,
                category = category,
                periodIndex = periodIndex,
                interval = interval
            )
        )
        chartState = mutableChartState.asStateFlow()
        // The superclass fields start at the same period, so later showPrevious, showNext and
        // refreshState begin from LAST52WEEKS.
        isPeriodSelected = true
        period = initialPeriod
        periodRange = initialPeriod.range(LocalDateTime.now(), false)
        // This must come after mutableChartState is built, and it adds the starting period, which
        // the constructor call above does not pass.
        mutableChartState.update { it.copy(period = ChartPeriod.LAST52WEEKS) }

        val database = BabyDatabase.getInstance(application)
        val diagnosisDao = database.diagnosisRecordDao()
        val medicationDao = database.medicationRecordDao()
        val symptomDao = database.symptomRecordDao()
        val temperatureDao = database.temperatureRecordDao()

        val state = chartState
        val medicationFlow = medicationDao.currentRecords()
        // Zero bind arguments, since the SQL has no placeholders.
        val diagnosisQuery = RoomSQLiteQuery.acquire(DIAGNOSIS_QUERY, 0)
        val diagnosisTables = arrayOf("Device", "DiagnosisRecord", "Child")
        // With these table names, the query runs again whenever Device, DiagnosisRecord or Child
        // changes, so adding or removing a record or switching the current child refreshes the
        // list.
        val diagnosisFlow = CoroutinesRoom.createFlow(diagnosisDao.db, true, diagnosisTables, DiagnosisListQuery(diagnosisDao, diagnosisQuery, 1))
        val symptomQuery = RoomSQLiteQuery.acquire(SYMPTOM_QUERY, 0)
        val symptomTables = arrayOf("Device", "SymptomRecord", "Child")
        val symptomFlow = CoroutinesRoom.createFlow(symptomDao.db, true, symptomTables, SymptomListQuery(symptomDao, symptomQuery, 1))
        val temperatureQuery = RoomSQLiteQuery.acquire(TEMPERATURE_QUERY, 0)
        val temperatureTables = arrayOf("Device", "TemperatureRecord", "Child")
        val temperatureFlow = CoroutinesRoom.createFlow(temperatureDao.db, true, temperatureTables, TemperatureRecordQuery(temperatureDao, temperatureQuery, 1))
        // combine waits until all five sources have emitted once, then emits again whenever any of
        // them changes, including each chartState update.
        records = TransformedFlow(
            combine(state, medicationFlow, diagnosisFlow, symptomFlow, temperatureFlow, HealthTrackerCombiner(this, null, 0)),
            this,
            0
        )

        // The display stream acquires its own queries and flows instead of reusing those above,
        // and passes mode 1 to the combiner and to TransformedFlow.
        val displayMedicationFlow = medicationDao.currentRecords()
        val displayDiagnosisQuery = RoomSQLiteQuery.acquire(DIAGNOSIS_QUERY, 0)
        val displayDiagnosisFlow = CoroutinesRoom.createFlow(diagnosisDao.db, true, arrayOf("Device", "DiagnosisRecord", "Child"), DiagnosisListQuery(diagnosisDao, displayDiagnosisQuery, 1))
        val displaySymptomQuery = RoomSQLiteQuery.acquire(SYMPTOM_QUERY, 0)
        val displaySymptomFlow = CoroutinesRoom.createFlow(symptomDao.db, true, arrayOf("Device", "SymptomRecord", "Child"), SymptomListQuery(symptomDao, displaySymptomQuery, 1))
        val displayTemperatureQuery = RoomSQLiteQuery.acquire(TEMPERATURE_QUERY, 0)
        val displayTemperatureFlow = CoroutinesRoom.createFlow(temperatureDao.db, true, arrayOf("Device", "TemperatureRecord", "Child"), TemperatureRecordQuery(temperatureDao, displayTemperatureQuery, 1))
        display = TransformedFlow(
            combine(chartState, displayMedicationFlow, displayDiagnosisFlow, displaySymptomFlow, displayTemperatureFlow, HealthTrackerCombiner(this, null, 1)),
            this,
            1
        )
    }

    override fun buildUiState(): NetworkConfig? {
        return null
    }

    override fun setBusy(busy: Boolean) {
    }

    /**
     * After the superclass step, refreshState copies period and referenceDate into the chart state
     * so both combined streams emit again.
     */
    override fun showPrevious() {
        super.showPrevious()
        this.refreshState()
    }

    override fun showNext() {
        super.showNext()
        this.refreshState()
    }

    /**
     * periodIndex becomes the period's position in the current category's list, or -1 if that
     * category does not offer it.
     */
    override fun selectPeriod(period: ChartPeriod) {
        super.selectPeriod(period)
        mutableChartState.update {
            it.copy(periodIndex = mutableChartState.value.category.periods.indexOf(period))
        }

        this.refreshState()
    }

    /**
     * Reads period and referenceDate from the superclass rather than from the chart state, so it
     * has to run after they change.
     */
    fun refreshState() {
        mutableChartState.update { value ->
            val currentPeriod = period
            // Only the date part of referenceDate is kept here, while the interval below uses the
            // full date-time.
            val date = referenceDate.toLocalDate()
            // The first period spans the 24 hours up to the reference date, the second has no interval.
            val interval = when (period.ordinal) {
                // Example: a reference time of 18:30 gives an interval from 18:30 the day before
                // to 18:30 on the reference day, in epoch milliseconds.
                0 -> DateInterval(referenceDate.minusDays(1L).toEpochMillis(), referenceDate.toEpochMillis())
                1 -> null
                else -> period.range(referenceDate, false).interval
            }

            // summary is true for every period except DAY and TWENTYFOURHOURS.
            value.copy(
                period = currentPeriod,
                date = date,
                interval = interval,
                summary = period != ChartPeriod.DAY && period != ChartPeriod.TWENTYFOURHOURS
            )
        }
    }

    companion object {
        /**
         * Selects rows for the current child that are not marked removed, newest first. The inner
         * join with Device also drops any record whose deviceGUID matches no Device row.
         */
        private const val DIAGNOSIS_QUERY = "\n        SELECT DiagnosisRecord.* \n        FROM DiagnosisRecord \n        INNER JOIN Child ON DiagnosisRecord.childGUID = Child.guid\n        INNER JOIN Device ON DiagnosisRecord.deviceGUID = Device.guid\n        WHERE Child.isCurrent = 1\n        AND DiagnosisRecord.isRemoved = 0  \n        ORDER BY date DESC\n        "

        private const val SYMPTOM_QUERY = "\n        SELECT SymptomRecord.* \n        FROM SymptomRecord \n        INNER JOIN Child ON SymptomRecord.childGUID = Child.guid\n        INNER JOIN Device ON SymptomRecord.deviceGUID = Device.guid\n        WHERE Child.isCurrent = 1\n        AND SymptomRecord.isRemoved = 0  \n        ORDER BY date DESC\n        "

        private const val TEMPERATURE_QUERY = "\n        SELECT TemperatureRecord.* \n        FROM TemperatureRecord \n        INNER JOIN Child ON TemperatureRecord.childGUID = Child.guid\n        INNER JOIN Device ON TemperatureRecord.deviceGUID = Device.guid\n        WHERE Child.isCurrent = 1\n        AND TemperatureRecord.isRemoved = 0  \n        ORDER BY date DESC\n        "

        /**
         * The range comes from the state's period and the view model's referenceDate, and
         * state.interval and state.date are not read here.
         */
        fun buildEvents(
            viewModel: HealthTrackerViewModel2,
            state: ChartGeneratorState,
            medications: List<MedicationRecordWithDevice>,
            diagnoses: List<DiagnosisRecordWithDevice>,
            symptomRecords: List<SymptomRecordWithDevice>,
            temperatureRecords: List<TemperatureRecordWithDevice>
        ): List<HealthRecord> {
            val period = state.period
            val anchorDate = viewModel.referenceDate
            val range = period.range(anchorDate, false)
            val transformedMedications = medications.map { it.toHealthRecord() }
            val transformedDiagnoses = diagnoses.map { it.toHealthRecord() }
            // Symptoms logged together share a group date and become one record, led by the primary one.
            val groupedSymptoms = symptomRecords
                .filter { it.symptom.isPrimary }
                .map { primary ->
                    val date = primary.symptom.groupDate
                    // A primary with no groupDate stands alone; otherwise every record sharing its
                    // groupDate joins, primary or not. Example: A is primary and B secondary on
                    // date d, and C is primary with no date, which gives two records, A+B and C. A
                    // secondary whose groupDate no primary has is dropped.
                    symptomRecords
                        .filter { if (date == null) it === primary else it.symptom.groupDate == date }
                        .toHealthRecord()
                }
            val transformedTemperatures = temperatureRecords.map { it.toHealthRecord() }

            val combined = transformedMedications + transformedDiagnoses + groupedSymptoms + transformedTemperatures

            // Records whose eventDate falls outside the period's range are dropped before sorting
            // with RecordComparator(2).
            return combined
                .filter { range.contains(it.eventDate()) }
                .sortedWith(RecordComparator(2))
        }
    }
}
