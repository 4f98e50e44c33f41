/*
 * Loads the current child's feeding records and builds the per-day charts and totals for the
 * summary screens. reload fetches every record on the IO dispatcher, rebuilds the chart and then
 * runs the stats and pattern collectors. refreshChart only rebuilds the chart from the records
 * already held. refreshContent folds each day's records into a FeedingDaySummary. Depending on the
 * selected view, it then fills either feeding-count or bottle-amount series into chartState3.
 */
package feeding

import android.app.Application
import androidx.lifecycle.viewModelScope
import app.baby.feeding.FeedingRecord
import app.baby.ui.ChartPeriod
import app.cache.ValueCache
import app.chart.ChartEntry
import app.filter.ChartMode
import app.filter.ChartUIState
import app.filter.SummaryViewModel
import app.sleep.SleepChartLabelFormatter
import app.util.AppUtils
import com.obreno.apps.baby.model.BabyDatabase
import java.time.LocalDate
import java.util.TreeMap
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

class FeedingViewModel2(application: Application) : SummaryViewModel(application) {
    /**
     * Starts with every count and amount at zero.
     */
    val overviewState = MutableStateFlow(
        FeedingOverviewUIState(0, 0, 0, 0, 0, 0, 0, 0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 0.0)
    )
    val overviewStateFlow = overviewState.asStateFlow()
    /**
     * Starts with five empty series, as many as the feedings view shows.
     */
    private val chartState3 = MutableStateFlow(
        ChartUIState(
            SleepChartLabelFormatter(this, 2),
            listOf(emptyList<ChartEntry>(), emptyList(), emptyList(), emptyList(), emptyList()),
            1,
            0
        )
    )
    val chartStateFlow2 = chartState3.asStateFlow()
    /**
     * Set by reload. refreshChart reuses whatever list was last loaded, so it shows nothing before
     * the first load completes.
     */
    var records: List<FeedingRecord> = emptyList()
    val cache = ValueCache()
    val feedingDao = BabyDatabase.getInstance(application).feedingDao()

    override fun getViews(): List<ChartMode> =
        listOf(ChartMode.PATTERN, ChartMode.FEEDINGS, ChartMode.AMOUNT, ChartMode.OVERVIEW)

    init {
        // Loads once when the view model is created.
        reload()
    }

    override fun reload() {
        viewModelScope.launch(Dispatchers.IO) {
            // Loads the whole history; refreshContent narrows it to the shown range day by day.
            records = feedingDao.getRecordsForCurrentChild()
            refreshContent()
            // The period's totals and its feeding pattern, from the records of the range.
            FeedingStatsCollector(this@FeedingViewModel2).collect()
            // Runs after refreshContent in the same coroutine, so all three work from the same
            // records.
            FeedingChartCollector(this@FeedingViewModel2).collect()
        }
    }

    public override fun refreshChart() {
        viewModelScope.launch(Dispatchers.IO) {
            refreshContent()
        }
    }

    override fun refreshContent() {
        // One summary per day of the shown range, built from that day's records
        val map = LinkedHashMap<LocalDate, FeedingDaySummary>()
        // Example: a one-week range gives seven dates. A day with no records still gets an empty
        // FeedingDaySummary, so it plots as zero.
        for (date in range.enumerateDays().map { it.toLocalDate() }) {
            val summary = records
                .filter { it.date?.toLocalDate() == date }
                .fold(FeedingDaySummary()) { acc, record -> acc.addRecord(record) }
            map[date] = summary
        }

        val leftEntries = ArrayList<ChartEntry>()
        val rightEntries = ArrayList<ChartEntry>()
        val bothEntries = ArrayList<ChartEntry>()
        val bottleEntries = ArrayList<ChartEntry>()
        val solidEntries = ArrayList<ChartEntry>()
        val bottleBreastEntries = ArrayList<ChartEntry>()
        val bottleFormulaEntries = ArrayList<ChartEntry>()
        val bottleOtherEntries = ArrayList<ChartEntry>()

        // TreeMap sorts the dates ascending, so x runs 0, 1, 2… in date order.
        TreeMap(map).keys.forEachIndexed { index, date ->
            val x = index
            // FEEDINGS fills the five count series. Every other view fills the three bottle-amount
            // series, each passed through mlToFlOz.
            if (summaryState.value.view == ChartMode.FEEDINGS) {
                leftEntries.add(ChartEntry(x, map[date]?.leftCount ?: 0f))
                rightEntries.add(ChartEntry(x, map[date]?.rightCount ?: 0f))
                bothEntries.add(ChartEntry(x, map[date]?.bothCount ?: 0f))
                bottleEntries.add(ChartEntry(x, map[date]?.bottleCount ?: 0f))
                solidEntries.add(ChartEntry(x, map[date]?.solidCount ?: 0f))
            } else {
                bottleBreastEntries.add(
                    ChartEntry(x, map[date]?.let { AppUtils.mlToFlOz(it.bottleBreastAmount, application).toFloat() } ?: 0f)
                )
                bottleFormulaEntries.add(
                    ChartEntry(x, map[date]?.let { AppUtils.mlToFlOz(it.bottleFormulaAmount, application).toFloat() } ?: 0f)
                )
                bottleOtherEntries.add(
                    ChartEntry(x, map[date]?.let { AppUtils.mlToFlOz(it.bottleOtherAmount, application).toFloat() } ?: 0f)
                )
            }
        }

        // The series go in the order both, left, right, bottle, solid, which differs from the
        // order they were filled in.
        if (summaryState.value.view == ChartMode.FEEDINGS) {
            // LASTWEEK puts a tick on every day; other periods put one on every second day.
            chartState3.update {
                it.copy(
                    entries = listOf(bothEntries, leftEntries, rightEntries, bottleEntries, solidEntries),
                    tickSpacing = if (period == ChartPeriod.LASTWEEK) 1 else 2
                )
            }
        } else {
            chartState3.update {
                it.copy(
                    entries = listOf(bottleBreastEntries, bottleFormulaEntries, bottleOtherEntries),
                    tickSpacing = if (period == ChartPeriod.LASTWEEK) 1 else 2
                )
            }
        }
    }

    /** The pattern view's chart state, which FeedingChartCollector fills. */
    val patternState get() = chartState
}
