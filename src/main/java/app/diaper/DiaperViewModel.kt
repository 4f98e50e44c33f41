package app.diaper

import app.baby.feeding.DiaperRecord
import app.baby.ui.ChartPeriod
import app.chart.ChartEntry
import app.filter.ChartMode
import app.filter.ChartUIState
import app.filter.SummaryViewModel
import android.app.Application
import android.util.Log
import androidx.lifecycle.viewModelScope
import com.obreno.apps.baby.model.BabyDatabase
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import java.time.LocalDate

/**
 * ViewModel for the diaper summary and overview screen.
 *
 * Loads and aggregates per-day diaper counts over the current period,
 * producing wet/poopy/mixed chart data and totals.
 *
 * @param application Application context injected via the Android ViewModel factory.
 */
class DiaperViewModel(
    application: Application,
) : SummaryViewModel(application) {
    /**
     * Starts at zero so collectors of totals have a value before the first load finishes.
     */
    val totalsState = MutableStateFlow(
        TotalsUiState(
            wet = 0,
            poopy = 0,
            mixed = 0,
            dry = 0,
            avgSoiled = 0.0,
            avgWet = 0.0,
            avgPoopy = 0.0,
            avgMixed = 0.0,
            elapsedChanges = 0,
            rashDays = 0,
        )
    )
    val totals = totalsState.asStateFlow()

    /**
     * One empty series each for wet, poopy and mixed, in the order refreshContent writes them.
     */
    private val diaperChartState = MutableStateFlow(
        ChartUIState(
            { value: Float -> axisLabel(value) },
            listOf(
                emptyList(),
                emptyList(),
                emptyList()
            ),
            1,
            0
        )
    )
    val charts = diaperChartState.asStateFlow()

    /**
     * Keyed by calendar day; rebuilt on each load by TotalsLoaderJob.
     */
    val dailyCounts = mutableMapOf<LocalDate, DiaperDaySummary>()
    var records = emptyList<DiaperRecord>()

    /**
     * Declared before init, so it is set before reload launches work that uses it.
     */
    val dao = BabyDatabase.getDatabase(application).diaperRecordDao()
    private val reloadLock = Mutex()

    init {
        // Loading starts as soon as the ViewModel is created.
        reload()
    }

    override fun getViews(): List<ChartMode> {
        return listOf(ChartMode.TOTALS, ChartMode.OVERVIEW)
    }

    override fun reload() {
        // Runs on the IO dispatcher because the loader queries the database directly; each call
        // launches a new job, which waits for earlier ones to finish.
        viewModelScope.launch(Dispatchers.IO) { reloadLock.withLock {
            TotalsLoaderJob(this@DiaperViewModel).run()
        } }
    }

    /** A chosen period loads its records again; [refreshContent] rebuilds the chart from them. */
    override fun refreshChart() { reload() }

    /**
     * Builds three parallel datasets (wet, poopy, mixed) and writes them
     * into [chartState].  The tick spacing depends on the selected period.
     */
    override fun refreshContent() {
        // One entry per day of the range, indexed from 0, e.g. a seven-day range gives indices 0
        // to 6.
        val days = range.enumerateDays()
        // Days without a summary plot as 0.
        val wetEntries = days.mapIndexed { index, date ->
            ChartEntry(index = index, value = dailyCounts[date.toLocalDate()]?.wet ?: 0)
        }

        val poopyEntries = days.mapIndexed { index, date ->
            ChartEntry(index = index, value = dailyCounts[date.toLocalDate()]?.poopy ?: 0)
        }

        val mixedEntries = days.mapIndexed { index, date ->
            ChartEntry(index = index, value = dailyCounts[date.toLocalDate()]?.mixed ?: 0)
        }

        Log.d(logTag, "Wet: $wetEntries")
        Log.d(logTag, "Poopy: $poopyEntries")
        Log.d(logTag, "Mixed: $mixedEntries")

        // Last week shows a tick for every day, other periods every second day.
        diaperChartState.update {
            it.copy(
                entries = listOf(
                    wetEntries, poopyEntries, mixedEntries
                ),
                tickSpacing = if (period == ChartPeriod.LASTWEEK) 1 else 2
            )
        }
    }
}
