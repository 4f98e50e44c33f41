/*
 * Holds the pumping summary and chart state for the selected range, and refills both whenever the
 * range or the view changes. reload runs PumpingStatsLoader on the IO dispatcher. The loader
 * stores the records, publishes the totals to statsState and calls refreshContent. refreshContent
 * turns the records into per-day series in pumpingChartState. Screens read the read-only statsFlow
 * and chartFlow.
 */
package app.pumping

import android.app.Application
import androidx.lifecycle.viewModelScope
import app.baby.feeding.PumpingRecord
import app.baby.feeding.PumpingRecordStore
import app.baby.ui.ChartPeriod
import app.chart.ChartEntry
import app.chart.ChartMath
import app.filter.ChartMode
import app.filter.ChartUIState
import app.filter.SummaryViewModel
import app.util.AppUtils
import com.obreno.apps.baby.model.BabyDatabase
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import java.time.LocalDate

class PumpingStatsViewModel(application: Application) : SummaryViewModel(application) {

    override fun getViews(): List<ChartMode> = listOf(
            ChartMode.AMOUNT,
            ChartMode.TOTALS,
            ChartMode.OVERVIEW
        )

    /**
     * An all-zero placeholder, shown until the first load finishes.
     */
    val statsState = MutableStateFlow(
        PumpingStats(0, 0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 0.0)
    )
    val statsFlow = statsState.asStateFlow()
    /**
     * The label function names an x index by the date of that day in the range, or by an empty
     * string when the index falls outside it; the chart starts with four empty series.
     */
    val pumpingChartState = MutableStateFlow(
        ChartUIState(
            { index: Float -> range.enumerateDays().elementAtOrNull(index.toInt())?.toLocalDate()?.toString() ?: "" },
            listOf(emptyList(), emptyList(), emptyList(), emptyList()),
            1,
            0
        )
    )
    val chartFlow = pumpingChartState.asStateFlow()

    var records: List<PumpingRecord> = listOf()
    val repository: PumpingRecordStore =
        BabyDatabase.getInstance(application).pumpingRecordStore()

    init {
        // Loading starts on creation, so the flows fill without any caller asking.
        reload()
    }

    override fun reload() {
        viewModelScope.launch(Dispatchers.IO) {
            PumpingStatsLoader(this@PumpingStatsViewModel).load()
        }
    }

    /**
     * A chart change needs fresh records, so the whole load is repeated.
     */
    override fun refreshChart() { reload() }

    override fun refreshContent() {
        // The summary's per-side most common amount and day averages, from the range's records.
        statsState.update { it.withDailyFigures(records, range.enumerateDays().size) }
        // Per-day totals in fluid ounces via AppUtils.mlToFlOz; the count is the number of records
        // on that day.
        val oauByDay = mutableMapOf<LocalDate, DailyTotals>()
        // Records whose date is null match no day, so they are left out of every series.
        range.enumerateDays().map { it.toLocalDate() }.forEach { day ->
            val dayRecords = records.filter { it.date?.toLocalDate() == day }
            val leftOnly = dayRecords.filter { it.isLeft == true && it.isRight != true }
            // Split records add their leftAmount to l and their rightAmount to r; their amount
            // field is counted only through the bothLR and noLOrR filters, which exclude them.
            val leftSingle = dayRecords.filter { ChartMath.isSplit(it) }
            val rightOnly = dayRecords.filter { it.isRight == true && it.isLeft != true }
            val rightSingle = dayRecords.filter { ChartMath.isSplit(it) }
            val bothLR = dayRecords.filter { !ChartMath.isSplit(it) && it.isLeft == true && it.isRight == true }
            val noLOrR = dayRecords.filter { !ChartMath.isSplit(it) && it.isLeft != true && it.isRight != true }
            // Example: one left-only record plus one split record with a left amount give l as the
            // sum of both converted amounts.
            val l = AppUtils.mlToFlOz(leftOnly.sumOf { it.amount ?: 0.0 }, application) +
                AppUtils.mlToFlOz(leftSingle.sumOf { it.leftAmount ?: 0.0 }, application)
            val r = AppUtils.mlToFlOz(rightOnly.sumOf { it.amount ?: 0.0 }, application) +
                AppUtils.mlToFlOz(rightSingle.sumOf { it.rightAmount ?: 0.0 }, application)
            val bothL = AppUtils.mlToFlOz(bothLR.sumOf { it.amount ?: 0.0 }, application)
            val neither = AppUtils.mlToFlOz(noLOrR.sumOf { it.amount ?: 0.0 }, application)
            oauByDay[day] = DailyTotals(dayRecords.size, l, r, bothL, neither)
        }
        val leftEntries = mutableListOf<ChartEntry>()
        val rightEntries = mutableListOf<ChartEntry>()
        val bothEntries = mutableListOf<ChartEntry>()
        val neitherEntries = mutableListOf<ChartEntry>()
        val countEntries = mutableListOf<ChartEntry>()
        // Sorting by date gives x index 0 to the earliest day.
        oauByDay.toSortedMap().keys.forEachIndexed { idx, day ->
            val t = oauByDay[day]
            // The amount view plots four per-side series; any other view plots a single series of
            // record counts.
            if (summaryState.value.view == ChartMode.AMOUNT) {
                leftEntries.add(ChartEntry(idx.toFloat(), t?.left?.toFloat() ?: 0f))
                rightEntries.add(ChartEntry(idx.toFloat(), t?.right?.toFloat() ?: 0f))
                bothEntries.add(ChartEntry(idx.toFloat(), t?.both?.toFloat() ?: 0f))
                neitherEntries.add(ChartEntry(idx.toFloat(), t?.neither?.toFloat() ?: 0f))
                // The chart state is rewritten for each day with the entries so far, so the last
                // day leaves the complete series; an empty range leaves the chart unchanged.
                pumpingChartState.update {
                    it.copy(
                        entries = listOf(leftEntries.toList(), rightEntries.toList(), bothEntries.toList(), neitherEntries.toList()),
                        tickSpacing = if (period == ChartPeriod.LASTWEEK) 1 else 2
                    )
                }
            } else {
                countEntries.add(ChartEntry(idx.toFloat(), t?.count?.toFloat() ?: 0f))
                pumpingChartState.update {
                    it.copy(
                        entries = listOf(countEntries.toList()),
                        tickSpacing = if (period == ChartPeriod.LASTWEEK) 1 else 2
                    )
                }
            }
        }
    }
}
