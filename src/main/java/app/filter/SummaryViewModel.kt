/*
 * Base view model for summary screens that keeps a chart period, an anchor time and the date range
 * derived from them. It publishes a SummaryUIState and a pattern chart state through read-only
 * StateFlows. Subclasses supply the views and the chart refresh. Changing the period runs
 * setPeriod first, so that the interval, the chart and the day labels are rebuilt from the new
 * range.
 */
package app.filter

import com.obreno.apps.baby.model.BabyDatabase
import app.baby.ui.ChartDataSource
import app.baby.ui.ChartPeriod
import app.baby.ui.DateInterval as DateRange
import app.baby.ui3.PatternChartUiState
import app.util.toDate
import android.app.Application
import android.icu.util.DateInterval
import androidx.lifecycle.AndroidViewModel
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import java.time.LocalDate
import java.time.LocalDateTime
import java.time.format.DateTimeFormatter
import java.time.temporal.ChronoUnit

abstract class SummaryViewModel(application: Application) : AndroidViewModel(application) {
    open val screenKey = "SUMMARY"
    abstract fun getViews(): List<ChartMode>

    /**
     * The range of the current period at anchorTime, which setPeriod replaces and from which
     * updateLabels and buildDaySpans read.
     */
    lateinit var range: DateRange
    /**
     * The setter gets another JVM name, because the default one would clash with the protected
     * setPeriod function's signature.
     */
    @set:JvmName("assignPeriod") var period = ChartPeriod.LASTWEEK
    @JvmField
    protected val application: Application = application
    var anchorTime = LocalDateTime.now()

    var spans: ArrayList<DateRange> = arrayListOf()
    val labels = ArrayList<String>()
    protected lateinit var dataSource: ChartDataSource

    /**
     * Starts with no views and the PATTERN mode until init fills in the subclass's views.
     */
    protected val summaryState = MutableStateFlow(SummaryUIState(views = emptyList(), view = ChartMode.PATTERN))
    val summaryStateFlow = summaryState.asStateFlow()

    protected val chartState = MutableStateFlow(
        PatternChartUiState(
            days = emptyList()
        )
    )
    val chartStateFlow = chartState.asStateFlow()

    fun updateDateInterval() {
        val date = anchorTime.toLocalDate()
        // DAY has no interval, TWENTYFOURHOURS spans the 24 hours before anchorTime, and every
        // other period uses its own range.
        val dateInterval = when (period) {
            ChartPeriod.DAY -> null
            ChartPeriod.TWENTYFOURHOURS -> anchorTime.minusDays(1).let { DateInterval(it.toDate(), anchorTime.toDate()) }
            else -> period.range(anchorTime, false).interval
        }
        summaryState.update {
            it.copy(
                period = period,
                date = date,
                dateInterval = dateInterval,
                displaysAverage = (period != ChartPeriod.DAY) && (period != ChartPeriod.TWENTYFOURHOURS),
            )
        }
    }

    init {
        BabyDatabase.getInstance(application).dao()
        val now = LocalDateTime.now()
        // The range must be set before updateLabels at the end of init can enumerate its days.
        range = period.range(now, false).localize(application)
        setPeriod(period)
        summaryState.update {
            it.copy(
                views = getViews(),
                view = getViews().first(),
                periodIndex = getViews().first().periods().indexOf(period),
                date = anchorTime.toLocalDate(),
                dateInterval = range.interval
            )
        }
        updateLabels()
    }

    abstract fun reload()

    fun updateLabels() {
        labels.clear()
        val formatter = DateTimeFormatter.ofPattern("MMM d")
        labels.addAll(
            range.enumerateDays()
                .map { formatter.format(it.toLocalDate()) }
        )
    }

    protected val logTag: String = javaClass.simpleName

    /** The label under the day at this x index of the range, or an empty string past it. */
    fun axisLabel(value: Float): String = labels.getOrElse(value.toInt()) { "" }

    /**
     * Each span runs from its start to one second before the next day, so a span starting at 00:00
     * ends at 23:59:59. The loop includes the day on which the range ends.
     */
    open fun buildDaySpans() {
        spans.clear()
        var start = range.start
        val end = range.end
        while (start <= end) {
            val startOfNextDay = start.plusDays(1L)
            val endOfThisDay = startOfNextDay.minusSeconds(1L)
            spans.add(DateRange(start, endOfThisDay))
            start = startOfNextDay
        }
        spans = spans.distinct().toMutableList() as ArrayList<DateRange>
    }


    protected abstract fun refreshChart()

    // Moves the anchor forward by the days elapsed since it, modulo the length of the new period
    protected fun setPeriod(newPeriod: ChartPeriod) {
        // For an anchor 10 days back and a new 7-day period, 10 % 7 = 3, so the anchor moves 3
        // days forward.
        val currentSpan = ChronoUnit.DAYS.between(anchorTime.toLocalDate(), LocalDate.now())
        newPeriod.range(anchorTime, false).localize(application).let {
            // Both ends count, so a start and an end 6 days apart give a length of 7.
            ChronoUnit.DAYS.between(it.start, it.end) + 1L
        }.let { periodLength ->
            currentSpan % periodLength
        }.let { remainingSpan ->
            anchorTime = anchorTime.plusDays(remainingSpan)
        }
        period = newPeriod
        // The range is rebuilt from the moved anchor, so it matches both the new period and the
        // new anchor.
        range = newPeriod.range(anchorTime, false)
    }

    fun selectPeriod(selectedPeriod: ChartPeriod) {
        // This runs first, so that the interval, the chart and the labels below all read the new
        // period and range.
        setPeriod(selectedPeriod)
        summaryState.update {
            it.copy(
                periodIndex = summaryState.value.view.periods().indexOf(selectedPeriod)
            )
        }
        updateDateInterval()
        refreshChart()
        updateLabels()
    }

    abstract fun refreshContent()

    /** Shows the view at [index] of the views; a period the new view does not offer becomes its first. */
    fun setTab(index: Int) {
        // An index outside the views list throws.
        val view = summaryState.value.views[index]
        summaryState.update { it.copy(view = view, periodIndex = view.periods().indexOf(period).coerceAtLeast(0)) }
        // A period the view lacks goes through selectPeriod, which refreshes the chart itself
        // along with the interval and the labels.
        if (period in view.periods()) refreshChart() else selectPeriod(view.periods().first())
    }
}
