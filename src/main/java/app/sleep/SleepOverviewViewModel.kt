/*
 * Computes the sleep overview, pattern and totals screens from lists of sleep records and
 * publishes them through a summary StateFlow, a chart StateFlow and the base class's pattern chart
 * state. reload and refreshChart both run SleepOverviewLoader on the IO dispatcher. buildDaySpans
 * sorts records into 07:00-to-07:00 days and then into day and night windows from the preferences.
 * refreshContent turns patternRecords into hours slept per calendar day for the chart, and the sum
 * and gap helpers work on the lists as they stand.
 */
package app.sleep

import android.app.Application
import androidx.lifecycle.viewModelScope
import app.baby.ui.ChartPeriod
import app.baby.ui.DateInterval as DateRange
import app.chart.ChartEntry
import app.extensions.computeDuration
import app.extensions.toLocalDateTime2
import app.filter.ChartMode
import app.filter.ChartUIState
import app.filter.SummaryViewModel
import app.preferences.dayStartTime
import app.preferences.nightStartTime
import app.baby.feeding.SleepRecord
import app.baby.feeding.SleepRecordDao
import app.util.TotalsKind
import app.util.AppUtils.formatDuration
import com.obreno.apps.baby.model.BabyDatabase
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import java.time.Duration
import java.time.LocalDate
import java.time.LocalDateTime
import java.time.temporal.ChronoUnit
import kotlin.math.absoluteValue

class SleepOverviewViewModel(application: Application) : SummaryViewModel(application) {

    /**
     * Every duration starts as a formatted zero; the two trailing positional zeros fill the
     * state's remaining fields.
     */
    val sleepSummaryState = MutableStateFlow<SleepOverviewState>(SleepOverviewState(
        totalAverage = formatDuration(0.0, TotalsKind.TOTALS),
        sleepTimeAverage = formatDuration(0.0, TotalsKind.TOTALS),
        awakeTimeAverage = formatDuration(0.0, TotalsKind.TOTALS),
        standardDeviation = formatDuration(0.0, TotalsKind.TOTALS),
        overviewTotalSleepTime = formatDuration(0.0, TotalsKind.TOTALS),
        patternTotalSleepTime = formatDuration(0.0, TotalsKind.TOTALS),
        patternStandardDeviation = formatDuration(0.0, TotalsKind.TOTALS),
        totalsTotalSleepTime = formatDuration(0.0, TotalsKind.TOTALS),
        totalsStandardDeviation = formatDuration(0.0, TotalsKind.TOTALS),
        0,
        0)
    )
    val summaryFlow = sleepSummaryState.asStateFlow()
    /**
     * Starts with a single empty series labelled through axisLabel, one visible record and a zero
     * total.
     */
    val sleepChartState = MutableStateFlow<ChartUIState>(ChartUIState(
        legend = { index -> axisLabel(index) },
        entries = listOf(emptyList<ChartEntry>()),
        visibleRecords = 1,
        total = 0
    ))
    val chartFlow = sleepChartState.asStateFlow()

    /** The sleep pattern (SleepSectionsLoader writes it): the base's pattern chart state. */
    val patternFlow get() = chartState

    /**
     * None of this class's methods assigns these lists; they start empty, so the sums below return
     * 0 until they are set.
     */
    var sleepRecords = emptyList<SleepRecord>()
    var patternRecords = emptyList<SleepRecord>()
    var totalsRecords = emptyList<SleepRecord>()
    var overviewRecords = emptyList<SleepRecord>()

    /**
     * Distinct 07:00-to-07:00 day windows holding at least one sleep record's time, rebuilt by
     * buildDaySpans.
     */
    var dayIntervals: MutableList<DateRange> = ArrayList()
    /**
     * Distinct daytime windows, from day start to night start, that hold a record.
     */
    var shiftedIntervals: MutableList<DateRange> = ArrayList()
    /**
     * Distinct night windows, from night start to the next day's start, that hold a record.
     */
    var nextDayIntervals: MutableList<DateRange> = ArrayList()

    val sleepDao: SleepRecordDao

    init {
        val db = BabyDatabase.getInstance(application)
        sleepDao = db.sleepRecordDao()
        // sleepDao is assigned before reload launches the loader.
        reload()
    }

    override fun getViews(): List<ChartMode> {
        return listOf(ChartMode.PATTERN, ChartMode.TOTALS, ChartMode.SLEEP_OVERVIEW)
    }

    override fun reload() {
        viewModelScope.launch(Dispatchers.IO) {
            SleepOverviewLoader(this@SleepOverviewViewModel)()
        }
    }

    override fun buildDaySpans() {
        super.buildDaySpans()
        // Days running from 07:00 to 07:00 of the next day
        val days = spans
            .map {
                // A span starting at 02:00 maps to 07:00 that calendar day through 07:00 the next,
                // so a record at 06:30 falls outside this window.
                val start = it.start.toLocalDate().atStartOfDay().plusHours(7)
                val end = start.plusDays(1)
                DateRange(start, end)
            }
        dayIntervals
            .clear()
        // Every record is checked against every window, so a window is added once per matching
        // record and deduplicated below.
        sleepRecords.forEach { record ->
            days.forEach { r ->
                if (r.contains(record.toLocalDateTime2())) {
                    dayIntervals.add(r)
                }
            }
        }
        // Deduplicates through a set, relying on DateRange equality; toSet keeps first-seen order.
        dayIntervals = dayIntervals.toSet().toMutableList()
        val dayRanges = dayIntervals
            .map {
                // Narrows each day window to the span between the preference day start and night
                // start for its date.
                val start = dayStartTime(getApplication(), it.start)
                val end = nightStartTime(getApplication(), it.start)
                DateRange(start, end)
            }
        shiftedIntervals
            .clear()
        sleepRecords.forEach { record ->
            dayRanges.forEach { r ->
                if (r.contains(record.toLocalDateTime2())) {
                    shiftedIntervals.add(r)
                }
            }
        }
        shiftedIntervals = shiftedIntervals.toSet().toMutableList()
        val nightRanges = dayIntervals
            .map {
                // Night runs from the night start on that date to the day start on the following
                // date.
                val start = nightStartTime(getApplication(), it.start)
                val end = dayStartTime(getApplication(), start.plusDays(1))
                DateRange(start, end)
            }
        nextDayIntervals
            .clear()
        sleepRecords.forEach { record ->
            nightRanges.forEach { r ->
                if (r.contains(record.toLocalDateTime2())) {
                    nextDayIntervals.add(r)
                }
            }
        }
        nextDayIntervals = nextDayIntervals.toSet().toMutableList()
    }

    override fun refreshChart() {
        viewModelScope.launch(Dispatchers.IO) {
            SleepOverviewLoader(this@SleepOverviewViewModel)()
        }
    }

    override fun refreshContent() {
        val aggregate = mutableMapOf<LocalDate, Double>()
        // Seeds a zero for each date in the two-hour slots, so sleepless days still chart as 0 and
        // only these dates get counted.
        sleepRecordDateTime.getTwoHourSlots().forEach {
            aggregate.put(it.toLocalDate(), 0.0)
        }
        patternRecords.forEach {
            val start = it.date
            val end = it.endTime
            // Seconds slept per calendar day; a record crossing midnight is split in two
            val stat = mutableMapOf<LocalDate, Float>()
            if (start != null && end != null) {
                // Midnight after the start; only this one split is made, so all time past it goes
                // to the end date. For 23:00 to 02:00 the start date gets 3600 s and the end date
                // 7200 s.
                val middle = start.toLocalDate().atStartOfDay().plusDays(1)
                var d: Duration
                if (end < middle) {
                    d = Duration.between(start, end)
                    stat[start.toLocalDate()] = (d.toMillis() / 1000).toDouble().toFloat()
                } else {
                    d = Duration.between(start, middle)
                    stat[start.toLocalDate()] = (d.toMillis() / 1000L).toDouble().toFloat()
                    d = Duration.between(middle, end)
                    stat[end.toLocalDate()] = (d.toMillis() / 1000L).toDouble().toFloat()
                }
            }
            stat
                .toMap()
                .forEach {
                    if (aggregate.containsKey(it.key)) {
                        // Seconds become hours; dates that were not seeded are dropped.
                        aggregate[it.key] = (aggregate[it.key] ?: 0.0) + (it.value.toDouble() / 3600.0)
                    }
                }
        }
        // Sorting by date makes entry index 0 the earliest day.
        val entryValues = aggregate
            .toSortedMap()
            .entries
            .mapIndexed { i, e ->
            ChartEntry(i, aggregate[e.key]?.toFloat() ?: 0f)
        }
        sleepChartState.update {
            // LASTWEEK shows one visible record, every other period two.
            it.copy(entries = listOf(entryValues),
                visibleRecords = if (period == ChartPeriod.LASTWEEK) 1 else 2)
        }
    }

    fun averageOverview(): Double {
        // Returns the sum of computeDuration over overviewRecords, skipping records whose duration
        // is null.
        return overviewRecords.mapNotNull { it.computeDuration() }.sum()
    }

    fun averagePattern(): Double {
        return patternRecords.mapNotNull { it.computeDuration() }.sum()
    }

    /**
     * Sums the absolute seconds between each record's end and the next record's start, in start
     * order: records 01:00–02:00 and 03:30–04:00 give 5400.
     */
    fun getGapSeconds(): Double {
        var previous: LocalDateTime? = LocalDateTime.MIN
        var duration = 0.0
        patternRecords.sortedBy { it.date  }.forEach {
            // LocalDateTime.MIN marks the first record, which only sets previous.
            if (previous == LocalDateTime.MIN) {
                previous = it.endTime
                return@forEach
            }
            val next = it.date
            // absoluteValue turns an overlap between records into a positive amount instead of
            // subtracting it.
            duration += ChronoUnit.SECONDS.between(previous, next).absoluteValue.toDouble()
            previous = it.endTime
        }
        return duration
    }

    fun averageTotals(): Double {
        return totalsRecords.mapNotNull { it.computeDuration() }.sum()
    }
}
