/*
 * Loads the current child's mood records for the selected range and turns them into two outputs: a
 * per-mood summary list and a set of chart series of daily counts. reload runs the database query
 * off the main thread under a mutex. It fills the shared records list and a per-day map of
 * MoodsSummary, then calls refreshContent. refreshContent reads that map to build one ChartEntry
 * series per mood over the range's time slots. refreshChart simply repeats the whole reload.
 */
package app.intent

import android.app.Application
import androidx.lifecycle.viewModelScope
import androidx.sqlite.db.SimpleSQLiteQuery
import app.baby.feeding.ItemInfo
import app.baby.feeding.MoodRecord
import app.baby.ui.ChartPeriod
import app.filter.ChartMode
import app.filter.ChartUIState
import app.filter.SummaryViewModel
import com.obreno.apps.baby.model.BabyDatabase
import app.chart.ChartEntry
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import app.chart.ChartMath
import java.time.LocalDate
import java.time.ZoneId

class MoodOverviewViewModel(application: Application) : SummaryViewModel(application) {

    private val moodSummaryState = MutableStateFlow(MoodSummaryUiState(listOf()))
    val moodSummaryFlow = moodSummaryState.asStateFlow()

    /**
     * Starts with five empty series so observers have something to show before the first reload
     * finishes.
     */
    private val totalsState = MutableStateFlow(
        ChartUIState(
            { index -> axisLabel(index) },
            listOf(emptyList(), emptyList(), emptyList(), emptyList(), emptyList()),
            1,
            0
        )
    )
    val totalsFlow = totalsState.asStateFlow()

    override fun getViews(): List<ChartMode> = listOf(ChartMode.TOTALS, ChartMode.OVERVIEW)

    private val dao = BabyDatabase.database(application).recordDao()
    /**
     * Groups records by local date; it is cleared and rebuilt on every reload and read by
     * refreshContent.
     */
    private val dayRecords = mutableMapOf<LocalDate, MoodsSummary>()
    private var records: List<MoodRecord> = emptyList()
    /**
     * Serializes reloads so overlapping calls cannot interleave their writes to records and
     * dayRecords.
     */
    private val reloadLock = Mutex()

    init {
        reload()
    }

    override fun reload() {
        viewModelScope.launch(Dispatchers.IO) { reloadLock.withLock {
            // Start is inclusive and end exclusive in the query below, and results come newest
            // first.
            val start = range.start
            val end = range.end
            // Dates are bound as epoch milliseconds in the system time zone
            val query = SimpleSQLiteQuery("""
            SELECT MoodRecord.* 
            FROM MoodRecord 
            INNER JOIN Child ON MoodRecord.childGUID = Child.guid
            WHERE Child.isCurrent = 1
            AND MoodRecord.isRemoved = 0  
            AND date >= ?
            AND date < ?
            ORDER BY date DESC
            """.trimIndent(), arrayOf(
                start.atZone(ZoneId.systemDefault()).toInstant().toEpochMilli(),
                end.atZone(ZoneId.systemDefault()).toInstant().toEpochMilli()
            ))
            records = dao.loadRecords(query)
            buildDaySpans()
            moodSummaryState.update {
                MoodSummaryUiState(
                    moods = ItemInfo.EMPTY.map { mood ->
                        return@map ChartMath.summarize(mood, records)
                    }
                )
            }
            dayRecords.clear()
            records.forEach { record ->
                val date = record.date?.toLocalDate() ?: LocalDate.now()
                val summary = dayRecords[date]
                if (summary != null) {
                    dayRecords[date] = summary.addRecord(record)
                }
                else {
                    dayRecords[date] = MoodsSummary(ArrayList()).addRecord(record)
                }
            }
            refreshContent()
        } }
    }

    override fun refreshChart() {
        reload()
    }

    override fun refreshContent() {
        val colors = mutableListOf<List<ChartEntry>>()
        // Builds one series per entry of ItemInfo.EMPTY, in that order, each with one point per
        // time slot.
        ItemInfo.EMPTY.forEach { mood ->
            val entries = mutableListOf<ChartEntry>()
            range.timeSlots().forEachIndexed { i, time
                ->
                val moodRecords = dayRecords[time.toLocalDate()]
                var count = 0
                if (moodRecords != null) {
                    // Slots on the same day get the same count; for example, three records of a
                    // mood on that day give each such slot the value 3.
                    count = moodRecords.moods.find { it.mood == mood }?.total ?: 0
                }
                entries.add(ChartEntry(i, count))
            }
            colors.add(entries)
        }
        totalsState.update {
            // Weekly ranges use a tick spacing of 1, all other periods 2.
            it.copy(entries = colors, tickSpacing = if (period == ChartPeriod.LASTWEEK) 1 else 2)
        }
    }

}
