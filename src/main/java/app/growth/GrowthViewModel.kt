/*
 * Backs the growth screens: it watches the current child's growth records in the database and
 * turns them into percentile-chart data, per-record rows and a summary of the latest measurement.
 * One collector on the IO dispatcher caches the records and the child, then calls refreshChart.
 * refreshChart rebuilds the reference curves for the selected measurement and age group, appends
 * the child's own points, and writes both uiState and chartState. Separately, recordStates and
 * latestState combine the current-child flow with the record flow and compute percentiles through
 * GrowthChartCalculator; recordStates also feeds the export. Property initializers and init blocks
 * run top to bottom, so recordStates is assigned before the collector at the end of the second
 * init starts.
 */
package app.growth

import growth.GrowthChartType
import android.app.Application
import android.content.Context
import android.graphics.Color

import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.viewModelScope

import app.age.Age
import app.baby.records.GrowthRecord
import app.chart.ChartEntry
import app.format.AxisValueFormatter
import app.compose.content.GrowthPercentile
import app.database.Child
import app.database.Gender
import app.error.GrowthChartCalculator
import app.filter.ChartUIState
import app.profile.PreferenceStore
import app.db.DbQueryUtil
import app.util.AppUtils

import com.obreno.apps.baby.R
import com.obreno.apps.baby.model.BabyDatabase

import com.patrykandpatrick.vico.core.chart.line.LineChart
import com.patrykandpatrick.vico.core.component.shape.ShapeComponent
import com.patrykandpatrick.vico.core.component.shape.Shapes
import com.patrykandpatrick.vico.core.dimensions.emptyDimensions
import com.patrykandpatrick.vico.core.entry.FloatEntry
import com.patrykandpatrick.vico.core.entry.entryModelOf

import java.time.LocalDate
import java.time.LocalDateTime
import java.time.format.DateTimeFormatter
import java.time.format.FormatStyle

import kotlin.math.sqrt

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import androidx.room.RoomSQLiteQuery
import app.baby.records.GrowthRecordWithDevice
import app.baby.ui.Category
import app.billing2.BasePaywallViewModel
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.combine
import app.growth.GrowthChartUIState as GrowthChartUiState
import app.baby.ui.DisplayOptions
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.withContext
import app.diary.edit.DiaryViewModelEmailComposer

/**
 * Exposes the current child's growth records and a summary of the latest one. Both are recomputed
 * whenever the child or the records change. Also draws the growth chart against the reference
 * percentiles.
 */
open class GrowthViewModel(
    application: Application,
) : BasePaywallViewModel(application) {

    /**
     * Starts on the infant age group, its first measurement, months on the x axis, the 16 infant
     * line styles and an empty model, so the chart has something to draw before the first database
     * emission reaches refreshChart.
     */
    val uiState =
        MutableStateFlow(GrowthChartUiState(AgeGroup.INFANT, AgeGroup.INFANT.measurements.first(), R.string.common_axis_labels_age_months, R.string.common_axis_labels_weight_lb, entryModelOf(emptyList()), emptyList(), infantStyles, emptyList()))
    val state: StateFlow<GrowthChartUiState> = uiState.asStateFlow()

    /**
     * Holds one series per percentile curve, then the child's points; refreshChart replaces every
     * series at once. The formatter truncates axis values, so 12.7 prints as "12".
     */
    private val chartState = MutableStateFlow(ChartUIState(AxisValueFormatter { it.toInt().toString() }, List(16) { emptyList() }, 1, 0))
    val chart: StateFlow<ChartUIState> = chartState.asStateFlow()

    /** The chart's axis settings, as the chart screen reads them. */
    val chartUiState: StateFlow<ChartUIState> get() = chart

    /**
     * The last list from the first init's collector; refreshChart reads this cache instead of
     * querying, so a redraw from selectItem uses whatever the database last emitted.
     */
    private var records: List<GrowthRecord> = emptyList()

    /**
     * Null until the first emission, and null again when no current child row exists; refreshChart
     * then treats the child as not male and plots no record points.
     */
    private var baby: Child? = null

    /**
     * Used only by refreshChart, for its useWho switch and its WHO reference tables.
     */
    private val percentileCalculator = GrowthChartCalculator(application)

    init {
        val database = BabyDatabase.getInstance(application)
        val dao = database.babyDao()
        // Both records and baby are set before refreshChart runs, and refreshChart reads both.
        viewModelScope.launch(Dispatchers.IO) {
            // Runs on the IO dispatcher for every emission. An empty list clears the records and
            // still redraws.
            database.growthRecordDao().observeAll(currentRecordsQuery()).collect { rows -> val list = rows.mapNotNull { it.record }
                this@GrowthViewModel.records = list
                // The child is replaced on every emission, so a missing row clears it.
                this@GrowthViewModel.baby = database.babyDao().currentChild
                refreshChart()
            }
        }
    }

    /** The growth report by e-mail, written from the records as they change. */
    val export = GrowthExportViewModel(application)

    /**
     * Starts with an empty query string, and this class never updates it.
     */
    private val searchState = MutableStateFlow(GrowthTrackerUIState(""))
    val searchFlow: StateFlow<GrowthTrackerUIState> = searchState.asStateFlow()

    /**
     * A second calculator, used only by latestState for the summary percentiles.
     */
    private val settings3 = GrowthChartCalculator(application)

    /**
     * Both are assigned in the next init block rather than at declaration. combine returns a cold
     * flow, so each collector runs its own combine.
     */
    val recordStates: Flow<List<GrowthRecordUIState>>
    val latestState: Flow<LastGrowthRecordState>

    init{
        val db = BabyDatabase.getDatabase(application)
        val growthRecordDao = db.growthRecordDao()
        val childDao = db.babyDao()

val growthQuery = currentRecordsQuery()

val recordsFlow = growthRecordDao.observeAll(growthQuery)
val childFlow = childDao.observeCurrentChild()

                // Emits an empty list while there is no current child. Otherwise each emission of
                // either flow rebuilds every row, so one new record recomputes the percentiles for
                // the whole history.
                recordStates = combine(
                    childFlow,
                    recordsFlow  ) { child, records ->
                if (child == null) emptyList() else buildRecordInfos(
                    this@GrowthViewModel,
                    child,
                    records
                )
            }

        // A separate current-child flow for latestState; it still combines with the same
        // recordsFlow as recordStates.
        val childFlow3 = childDao.observeCurrentChild()

        latestState = combine(
            childFlow3,
            recordsFlow
        ) { child, allRecords ->
            val first = allRecords.firstOrNull()
            // No records or no current child gives the default, empty summary.
            if (first == null || child == null) {
                LastGrowthRecordState()
            } else {
                val allInfo = buildRecordInfos(this@GrowthViewModel, child, allRecords)
                // records are sorted newest first, so index 1 is the previous measurement
                val latestInfo = allInfo.firstOrNull()
                if (latestInfo == null) {
                    LastGrowthRecordState()
                } else {
                    val height = latestInfo.height
                    val weight = latestInfo.weight
                    val head = latestInfo.head
                    // Each change is the latest value minus the previous one, and null when there
                    // is only one row or either value is missing. For example, heights 70.0 then
                    // 67.5 give 2.5 before cmToInches.
                    val heightChange =
                        if (allInfo.size > 1 && height != null && allInfo[1].height != null)
                            height - (allInfo[1].height ?: 0.0)
                        else null
                    val weightChange =
                        if (allInfo.size > 1 && weight != null && allInfo[1].weight != null)
                            weight - (allInfo[1].weight ?: 0.0)
                        else null
                    val headChange =
                        if (allInfo.size > 1 && head != null && allInfo[1].head != null)
                            head - (allInfo[1].head ?: 0.0)
                        else null

                    val recordDate = latestInfo.date
                    val recordDateDay = recordDate.toLocalDate()
                    val age = child.ageOn(recordDateDay, true)
                    // A gender value of 0 is read as male here, while buildRecordInfos goes
                    // through Gender.fromValue.
                    val isMale = child.gender == 0
                    val dueDate = child.dueDate
                    // True while the due date is still after the record's timestamp; all three
                    // percentiles are then 0.0 instead of being calculated.
                    val isFuture = dueDate != null && dueDate.compareTo(recordDate) > 0

                    val weightPercentile =
                        if (isFuture) 0.0 else settings3.calculateWeight(
                            isMale, age.months(), age.ageIndex, recordDateDay, weight
                        )
                    val heightPercentile =
                        if (isFuture) 0.0 else settings3.calculateHeight(
                            isMale,
                            age.months(),
                            age.ageIndex,
                            recordDateDay,
                            height
                        )
                    val headPercentile =
                        if (isFuture) 0.0 else settings3.calculateHeadCircumference(
                            isMale,
                            age.months(),
                            age.ageIndex,
                            recordDateDay,
                            head
                        )

                    // Only the height and head changes pass through cmToInches. weightChange and
                    // the absolute values are stored as computed.
                    LastGrowthRecordState(
                        date = recordDate,
                        height = height,
                        weight = weight,
                        head = head,
                        heightChange = heightChange?.let { AppUtils.cmToInches(it,application) },
                        weightChange = weightChange,
                        headChange = headChange?.let { AppUtils.cmToInches(it, application) },
                        heightPercentile = heightPercentile,
                        weightPercentile = weightPercentile,
                        headPercentile = headPercentile,
                    )
                }
            }
        }


        // Runs for the view model's lifetime on the Default dispatcher. Each new list of rows
        // becomes measurements for a fresh DiaryViewModelEmailComposer bound to export.
        viewModelScope.launch(Dispatchers.Default) {
            recordStates.collect {
                DiaryViewModelEmailComposer(3, export).emit(it.map { row -> row.toMeasurement() })
            }
        }
    }

    /** The tracker's rows name their device only when the records come from more than one. */
    val displayOptions: Flow<DisplayOptions> by lazy {
        // For example, rows from a phone and a tablet give two distinct names and turn device
        // names on. Rows that all fell back to "N/A" count as one device.
        recordStates.map { rows -> DisplayOptions(rows.distinctBy { it.deviceName }.size > 1) }
    }

    /** The paywall dialog that a refused add shows (hideDialog closes it). */
    val toast get() = dialogFlow

    /** The sync's state; isSyncing seeds the pull-to-refresh indicator. */
    val syncStatus get() = settings

    /** Pull-to-refresh and the screen's first sync: a sync with the family's other devices. */
    suspend fun refresh() = withContext(Dispatchers.IO) { DbQueryUtil.instance.runSync(application) }

    /**
     * Creates the shared PreferenceStore on first use and reuses it afterwards.
     */
    private fun preferences(): PreferenceStore {
        if (PreferenceStore.instance == null) {
            PreferenceStore.instance = PreferenceStore()
        }
        return PreferenceStore.instance!!
    }

    /**
     * Each measurement has its own unit preference key, so weight can be metric while height is
     * not; the answer follows the measurement currently viewed.
     */
    fun isMetric(): Boolean {
        val key = when (uiState.value.view) {
            Measurement.WEIGHT -> "pref_is_metric_weight"
            Measurement.HEIGHT -> "pref_is_metric_height"
            Measurement.HEAD   -> "pref_is_metric_head"
        }
        return preferences().getBooleanPreference(application, key)
    }

    /**
     * position indexes the current age group's measurements and must lie within that list. The
     * chart is redrawn at once from the cached records.
     */
    fun selectItem(position: Int) {
        uiState.update { it.copy(view = (it.ageGroup.measurements.get(position))) }
        refreshChart()
    }

    /**
     * Rebuilds everything the chart draws from the cached records and baby plus the preferences,
     * in this order: one series per reference percentile, then one series of the child's points,
     * then the axis labels and the y label count.
     */
    fun refreshChart() {
        val entries = mutableListOf<List<FloatEntry>>()

        val showCdcChart = preferences().getBooleanPreference(application, "pref_is_cdc_growth_charts")
        val isInfantStage = uiState.value.ageGroup == AgeGroup.INFANT
        val isMale = baby?.gender == 0
        // The CDC preference or any non-infant group gives 9 percentiles; infants otherwise get
        // 15. In both lists the entry flagged true is the 50th. The list size must match the style
        // lists and the entryModelOf indexes below.
        val growthPercentile = if (showCdcChart || !isInfantStage) {
            listOf(GrowthPercentile("3", 4), GrowthPercentile("5", 5),
                GrowthPercentile("10", 6), GrowthPercentile("25", 7),
                GrowthPercentile("50", 8, true),
                GrowthPercentile("75", 9), GrowthPercentile("90", 10),
                GrowthPercentile("95", 11),
                GrowthPercentile("97", 12),
            )
        } else {
            listOf(GrowthPercentile("0.1", 4), GrowthPercentile("1", 5),
                GrowthPercentile("3", 6), GrowthPercentile("5", 7), GrowthPercentile("10", 8),
                GrowthPercentile("15", 9),
                GrowthPercentile("25", 10),
                GrowthPercentile("50", 11, true),
                GrowthPercentile("75", 12), GrowthPercentile("85", 13),
                GrowthPercentile("90", 14),
                GrowthPercentile("95", 15),
                GrowthPercentile("97", 16),
                GrowthPercentile("99", 17),
                GrowthPercentile("99.9", 18),
            )
        }

        // Infants get 24 points, at months 0 to 23. Children get 18 points, one a year, from 24
        // months (k 0) to 228 months (k 17), with x kept as k.
        val maxAge = if (isInfantStage) 23 else 17
        growthPercentile.forEach { gp ->
            val percentileEntries = mutableListOf<FloatEntry>()

            if (maxAge >= 0) {
                for (k in 0..maxAge) {
                    val ageMonths = if (isInfantStage) k else (24 + (12 * k))

                    // WHO child tables when enabled (height and weight only below 35 months), otherwise the other curves
                    val curve = when (uiState.value.view) {
                        Measurement.WEIGHT ->
                            if (percentileCalculator.useWho && ageMonths < 35) {
                                if (isMale) RegularGrowthMatrix("WHOMaleWeightChild2", percentileCalculator.whoReference.maleWeight)
                                else RegularGrowthMatrix("WHOFemaleWeightChild2", percentileCalculator.whoReference.femaleWeight)
                            } else GrowthCalculator.weightCurve(ageMonths, isMale)
                        Measurement.HEIGHT ->
                            if (percentileCalculator.useWho && ageMonths < 35) {
                                if (isMale) RegularGrowthMatrix("WHOMaleHeightChild2", percentileCalculator.whoReference.maleHeight)
                                else RegularGrowthMatrix("WHOFemaleHeightChild2", percentileCalculator.whoReference.femaleHeight)
                            } else GrowthCalculator.heightCurve(ageMonths, isMale)
                        // Head uses the WHO table at every age when it is enabled, with no
                        // 35-month limit; otherwise it always uses the infant head curve.
                        Measurement.HEAD   ->
                            if (percentileCalculator.useWho) {
                                if (isMale) RegularGrowthMatrix("WHOMaleHeadChild2", percentileCalculator.whoReference.maleHead)
                                else RegularGrowthMatrix("WHOFemaleHeadChild2", percentileCalculator.whoReference.femaleHead)
                            } else GrowthCalculator.curveFor(if (isMale) GrowthChartType.MALE_HEAD_INFANT else GrowthChartType.FEMALE_HEAD_INFANT)
                    }
                    // Converted the same way as the record points below, so curves and points
                    // share a unit.
                    val y = curve.valueAt(gp, ageMonths)
                    val value = if (uiState.value.view == Measurement.WEIGHT) AppUtils.kgToLb(
                        y,
                        application
                    ) else AppUtils.cmToInches(y, application)
                    percentileEntries.add(FloatEntry(x = k.toFloat(), y = value.toFloat()))
                }
            }
            entries.add(percentileEntries)
        }

        // The infant stage keeps records under 35 months and the child stage keeps 35 months and
        // over, so each record appears on exactly one stage. A record with no date counts as taken
        // today.
        val recordEntries = records.filter {
            val age = if (baby != null)
                baby!!.ageOn(it.date?.toLocalDate() ?: LocalDate.now(), false)
            else Age("common_age_not_born", 0, 0, 0, 0, DateTimeFormatter.ofLocalizedDate(FormatStyle.MEDIUM).format(LocalDate.now()), false, "", Gender.MALE)

            if (isInfantStage && age.totalMonths() < 35) true
            else !isInfantStage && age.totalMonths() >= 35
        }.mapNotNull {
            // A missing date or a missing child leaves age null, which drops the record in the
            // check at the end.
            val age = if (it.date != null && baby != null) baby!!.ageOn(it.date!!.toLocalDate(), false) else null
            // The x unit follows the stage's axis, months for infants and whole years from age 2
            // otherwise, like the percentile curves.
            val x = if (isInfantStage) age?.totalMonths() else age?.yearCount?.minus(2)

            // A missing measurement of the viewed kind gives a null y, so a record with only a
            // weight adds no point to the height chart.
            val y = when (uiState.value.view) {
                Measurement.WEIGHT -> it.weight
                Measurement.HEIGHT -> it.height
                Measurement.HEAD   -> it.head
            }?.let { value ->
                if(uiState.value.view == Measurement.WEIGHT) AppUtils.kgToLb(value, application) else AppUtils.cmToInches(value, application)
            }

            // For example, a child aged 5 years lands at x 3, the same x as the 60-month curve
            // point.
            if(y != null && x != null) return@mapNotNull FloatEntry(x = x.toFloat(), y = y.toFloat())
            null
        }

        //update models
        chartState.update {
            // Record points go last, after the percentile series, which is why both style lists
            // end with the point-only style.
            val allEntries = entries.toMutableList()
            allEntries.add(recordEntries)
            it.copy(entries = allEntries.map { series -> series.map { e -> ChartEntry(e.x, e.y) } })
        }

        // The range comes only from the lowest percentile's minimum and the highest percentile's
        // maximum, so record points outside the curves do not widen it.
        val minValue = entries.first().minOf { it.y }.toInt()
        val maxValue = entries.last().maxOf { it.y }.toInt()

        // Reads chartState.value after the update above, so the model matches the cached entries.
        // chartEntries holds 10 or 16 series, matching the fixed indexes used below.
        uiState.update {
            val chartEntries = chartState.value.entries.map { s -> s.map { e -> FloatEntry(e.x, e.y) } }
            it.copy(
                labels = growthPercentile.map {p -> p.name }.reversed(),
                chartStartAxisLabel = when (uiState.value.view) {
                    Measurement.WEIGHT -> if (isMetric()) R.string.common_axis_labels_weight_kg else R.string.common_axis_labels_weight_lb
                    Measurement.HEIGHT -> if (isMetric()) R.string.common_axis_labels_height_cm else R.string.common_axis_labels_height_in
                    Measurement.HEAD   -> if (isMetric()) R.string.common_axis_labels_head_cm else R.string.common_axis_labels_head_in
                },
                chartBottomAxisLabel = if(uiState.value.ageGroup == AgeGroup.INFANT) R.string.common_axis_labels_age_months else R.string.common_axis_labels_age_years,
                chartLines = if(preferences().getBooleanPreferenceOrDefault(application, "pref_is_cdc_growth_charts", false) || uiState.value.ageGroup != AgeGroup.INFANT) childStyles else infantStyles,
                model = if(preferences().getBooleanPreferenceOrDefault(application, "pref_is_cdc_growth_charts", false) || uiState.value.ageGroup != AgeGroup.INFANT) entryModelOf(
                    chartEntries[0],
                    chartEntries[1],
                    chartEntries[2],
                    chartEntries[3],
                    chartEntries[4],
                    chartEntries[5],
                    chartEntries[6],
                    chartEntries[7],
                    chartEntries[8],
                    chartEntries[9],
                ) else entryModelOf(
                    chartEntries[0],
                    chartEntries[1],
                    chartEntries[2],
                    chartEntries[3],
                    chartEntries[4],
                    chartEntries[5],
                    chartEntries[6],
                    chartEntries[7],
                    chartEntries[8],
                    chartEntries[9],
                    chartEntries[10],
                    chartEntries[11],
                    chartEntries[12],
                    chartEntries[13],
                    chartEntries[14],
                    chartEntries[15]
                ),
                dataEntries = recordEntries
            )
        }

        // y-axis label count: the smallest proper divisor of the value range between 3 and 9, else 8
        chartState.update {
            // For min 2 and max 21, range is 20. The divisors 1, 20, 2, 10, 4 and 5 sort to [1, 2,
            // 4, 5, 10, 20]; trimming the ends leaves [2, 4, 5, 10], and 4 is chosen.
            val range = maxValue - minValue + 1
            val divisors = HashSet<Int>()
            // An odd range has no even divisors, so only odd candidates are tried. Range 15 checks
            // 1 and 3, leaves [3, 5] after trimming, and gives 3.
            val step = if (range % 2 == 0) 1 else 2
            var divisor = 1
            while (divisor <= sqrt(range.toDouble())) {
                if (range % divisor == 0) {
                    divisors.add(divisor)
                    divisors.add(range / divisor)
                }
                divisor += step
            }
            val candidates = divisors.sorted().toMutableList()
            // Trimming drops 1 and the range itself, so it needs at least two divisors, which any
            // range of 2 or more has. A prime range leaves nothing and falls back to 8.
            candidates.removeAt(0)
            candidates.removeAt(candidates.lastIndex)
            val labelCount = candidates.firstOrNull { count -> count in 3 until 10 }
            it.copy(yLabelCount = labelCount ?: 8)
        }
    }

    companion object {
        /**
         * The current child's records that are not removed, newest first (the code reads index 0
         * as the latest record); the inner joins drop records whose child or device row is missing.
         */
        private fun currentRecordsQuery() = RoomSQLiteQuery.acquire(
            """
        SELECT GrowthRecord.* 
        FROM GrowthRecord 
        INNER JOIN Child ON GrowthRecord.childGUID = Child.guid
        INNER JOIN Device ON GrowthRecord.deviceGUID = Device.guid
        WHERE Child.isCurrent = 1
        AND GrowthRecord.isRemoved = 0  
        ORDER BY date DESC
        """, 0)

        /**
         * One record's row: its measurements and their percentiles for the child's sex and age
         * (none when the child is not yet due on the record's date).
         */
        private fun buildDailySummary(
            item: GrowthRecordWithDevice,
            isMaleSex: Boolean,
            dateOfBirth: Age,
            isPremature: Boolean,
            context: Context
        ): GrowthRecordUIState {
            // The record and its guid must be non-null, or the !! throws. A missing date is read
            // as now, and a missing device name shows as "N/A".
            val record = item.record!!
            val recordedAt = record.date ?: LocalDateTime.now()
            // Builds a new calculator per record. Percentiles are calculated only when isPremature
            // is true and are 0.0 otherwise.
            val gcc = GrowthChartCalculator(context)
            return GrowthRecordUIState(
                guid = record.guid!!,
                sectionDate = recordedAt.toLocalDate(),
                date = recordedAt,
                deviceName = item.device.name ?: "N/A",
                notes = record.notes,
                height = record.height,
                weight = record.weight,
                head = record.head,
                weightPercentile = if (isPremature) gcc.calculateWeight(
                    isMaleSex,
                    dateOfBirth.months(),
                    dateOfBirth.ageIndex,
                    recordedAt.toLocalDate(),
                    record.weight
                ) else 0.0,
                heightPercentile = if (isPremature) gcc.calculateHeight(
                    isMaleSex,
                    dateOfBirth.months(),
                    dateOfBirth.ageIndex,
                    recordedAt.toLocalDate(),
                    record.height
                ) else 0.0,
                headPercentile = if (isPremature) gcc.calculateHeadCircumference(
                    isMaleSex,
                    dateOfBirth.months(),
                    dateOfBirth.ageIndex,
                    recordedAt.toLocalDate(),
                    record.head
                ) else 0.0
            )
        }

        /**
         * Builds one row per record in query order, newest first, which latestState relies on when
         * it compares index 0 with index 1.
         */
        private fun buildRecordInfos(
            viewModel: GrowthViewModel, child: Child,
            records: List<GrowthRecordWithDevice>
        ): ArrayList<GrowthRecordUIState> {
            val recordInfos = ArrayList<GrowthRecordUIState>(records.size)
            for (record in records) {
                val date = record.record!!.date
                // No due date gives false, and a record with no date is compared against now.
                // isInFuture, passed on as isPremature, is therefore true unless the due date lies
                // after the record; a record taken a week before the due date gets 0.0
                // percentiles.
                val hasDueDate = child.dueDate?.let {  it.compareTo(date ?: LocalDateTime.now()) > 0 } ?: false
                val isInFuture = !hasDueDate

                val isMale = Gender.fromValue(child.gender) == Gender.MALE
                val d = date?.toLocalDate() ?: LocalDate.now()
                // Passes false as the second argument of ageOn, where latestState passes true.
                val age = child.ageOn(d, false)
                val summary: GrowthRecordUIState = buildDailySummary(
                    record,
                    isMale, age, isInFuture,
                    viewModel.application,
                )
                recordInfos.add(summary)
            }
            return recordInfos
        }

        /**
         * Sixteen styles for the 15 infant percentiles plus the point series. They are thin
         * light-gray lines, with a thicker gray one at index 7 for the 50th, and the last line has
         * zero thickness so it is drawn only as round points.
         */
        private val infantStyles = listOf<LineChart.LineSpec>(
            LineChart.LineSpec(Color.LTGRAY, 1F),
            LineChart.LineSpec(Color.LTGRAY, 1F),
            LineChart.LineSpec(Color.LTGRAY, 1F),
            LineChart.LineSpec(Color.LTGRAY, 1F),
            LineChart.LineSpec(Color.LTGRAY, 1F),
            LineChart.LineSpec(Color.LTGRAY, 1F),
            LineChart.LineSpec(Color.LTGRAY, 1F),
            LineChart.LineSpec(Color.GRAY, 2F),
            LineChart.LineSpec(Color.LTGRAY, 1F),
            LineChart.LineSpec(Color.LTGRAY, 1F),
            LineChart.LineSpec(Color.LTGRAY, 1F),
            LineChart.LineSpec(Color.LTGRAY, 1F),
            LineChart.LineSpec(Color.LTGRAY, 1F),
            LineChart.LineSpec(Color.LTGRAY, 1F),
            LineChart.LineSpec(Color.LTGRAY, 1F),
            LineChart.LineSpec(lineThicknessDp = 0F, point = ShapeComponent(Shapes.roundedCornerShape(50, 50, 50, 50), Color.parseColor("#e96f2f"), null, emptyDimensions(), 0F, 0))
            )

        /**
         * Ten styles for the 9 child-chart percentiles plus the points. The thicker gray line sits
         * at index 4, the 50th in that list.
         */
        private val childStyles = listOf<LineChart.LineSpec>(
            LineChart.LineSpec(Color.LTGRAY, 1F),
            LineChart.LineSpec(Color.LTGRAY, 1F),
            LineChart.LineSpec(Color.LTGRAY, 1F),
            LineChart.LineSpec(Color.LTGRAY, 1F),
            LineChart.LineSpec(Color.GRAY, 2F),
            LineChart.LineSpec(Color.LTGRAY, 1F),
            LineChart.LineSpec(Color.LTGRAY, 1F),
            LineChart.LineSpec(Color.LTGRAY, 1F),
            LineChart.LineSpec(Color.LTGRAY, 1F),
            LineChart.LineSpec(lineThicknessDp = 0F, point = ShapeComponent(Shapes.roundedCornerShape(50, 50, 50, 50), Color.parseColor("#e96f2f"), null, emptyDimensions(), 0F, 0))
        )
    }

    /**
     * Always null; this view model builds no Category.
     */
    override fun buildUiState(): Category? {
        return null
    }

    override fun setBusy(flag: Boolean) {

    }

}
