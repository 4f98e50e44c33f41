/*
 * Builds the data for a day-by-day pattern chart of baby care. Each refresh reads feeding, sleep,
 * diaper and pumping records for the current range off the main thread. It splits every day into
 * two-hour slots and turns each record into one colored point per slot. The finished list of days
 * is then published through the inherited chart state. Construction sets up the record stores and
 * starts the first build.
 */
package app.baby.ui3

import android.app.Application
import androidx.compose.ui.graphics.Color
import androidx.lifecycle.viewModelScope
import app.baby.feeding.DiaperRecordDao
import app.baby.feeding.FeedingDao
import app.baby.feeding.PumpingRecordStore
import app.baby.feeding.SleepRecordDao
import app.chart.ChartMath
import app.collection.createPatternRange
import app.filter.ChartMode
import app.filter.ChartUIState
import app.filter.SummaryViewModel
import app.schedule.ChartPoint
import app.schedule.PatternDay
import app.schedule.SleepChartDay
import app.theme.AppColors
import app.util.AppUtils
import com.obreno.apps.baby.model.BabyDatabase
import java.time.LocalDateTime
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.update

class BabyViewModel(application: Application)
    : SummaryViewModel(
    application,
) {
    /**
     * The four stores come from the shared database instance and are assigned once in init;
     * growthDao holds pumping records.
     */
    val feedDao: FeedingDao
    val sleepDao: SleepRecordDao
    val diaperDao: DiaperRecordDao
    val growthDao: PumpingRecordStore

    init {
        // Initial single-page chart state; the flow itself is not kept
        MutableStateFlow(ChartUIState({ reload(); "" }, listOf(emptyList()), 1, 0))
        val db = BabyDatabase.Companion.getInstance(application)
        feedDao = db.feedingDao()
        sleepDao = db.sleepRecordDao()
        diaperDao = db.diaperRecordDao()
        growthDao = db.pumpingRecordStore()

        // Called last in init so all four stores are set before the background job reads them.
        refreshChart()
    }

    override fun refreshContent() {


    }

    override fun getViews(): List<ChartMode> {
        return listOf(ChartMode.PATTERN)
    }

    override fun reload() {
        refreshChart()
    }

    override fun refreshChart() {
        // Reads run on the IO dispatcher inside viewModelScope; range is read on each call, so
        // every refresh uses the range current at that moment.
        viewModelScope.launch(Dispatchers.IO) {
            val feeding = feedDao.getRecordsBetween(range.start, range.end)
            val sleep = sleepDao.getRecordsBetween(range.start, range.end)
            val diapers = diaperDao.getRecordsBetween(range.start, range.end)
            val growth = growthDao.getRecordsBetween(range.start, range.end)
            val patternDays = mutableListOf<PatternDay>()
            range.enumerateDays().toList().forEach { patternDay: LocalDateTime ->
                val nodes: MutableList<SleepChartDay> = mutableListOf()
                // Each slot is the window from its start to two hours later, and every record of
                // every type is tested against that same window.
                AppUtils.getTwoHourSlots(patternDay).forEach { slot ->
                    val feedingChartPoints = mutableListOf<ChartPoint>()
                    feeding.forEach { record ->
                        val chartPoint =  createPatternRange(record,slot,slot.plusHours(2), AppColors.x0) ?: ChartPoint(0f, 0f, Color.Transparent)
                        feedingChartPoints.add(chartPoint)
                    }
                    val sleepChartPoints = mutableListOf<ChartPoint>()
                    sleep.forEach { record ->
                        val chartPoint = ChartMath.rangeBar(
                            start = record.date,
                            end = record.startTime,
                            dayFrom = slot,
                            dayTo = slot.plusHours(2),
                            color = AppColors.y0
                        ) ?: ChartPoint(0f, 0f, Color.Transparent)
                        sleepChartPoints.add(chartPoint)
                    }
                    val diaperChartPoints = mutableListOf<ChartPoint>()
                    // Diapers have no duration, so each is given a fixed 15-minute bar; a change
                    // logged at 09:50 becomes 09:50 to 10:05 before being matched to the slot.
                    diapers.forEach { record ->
                        val chartPoint = ChartMath.rangeBar(
                            start = record.date,
                            end = record.date?.plusSeconds(15*60),
                            dayFrom = slot,
                            dayTo = slot.plusHours(2),
                            color = AppColors.t0
                        ) ?: ChartPoint(0f, 0f, Color.Transparent)
                        diaperChartPoints.add(chartPoint)
                    }
                    val pumpingChartPoints = mutableListOf<ChartPoint>()
                    growth.forEach { record ->
                        val chartPoint = ChartMath.rangeBar(
                            start = record.date,
                            end = record.date?.plusSeconds(ChartMath.durationSeconds(record).toLong()),
                            dayFrom = slot,
                            dayTo = slot.plusHours(2),
                            color = AppColors.s0
                        ) ?: ChartPoint(0f, 0f, Color.Transparent)
                        pumpingChartPoints.add(chartPoint)
                    }
                    // Order is fixed as feeding, sleep, diaper, pumping; with 3 feedings, 2
                    // sleeps, no diapers and 1 pumping session, every slot holds 6 points, the
                    // first three from feedings.
                    val combined = feedingChartPoints
                        .plus(sleepChartPoints)
                        .plus(diaperChartPoints)
                        .plus(pumpingChartPoints)
                    nodes.add(SleepChartDay(slot, combined))

                }

                patternDays += PatternDay(patternDay.toLocalDate(), nodes)
            }

            // The whole list replaces the chart state in one update, so observers never see a
            // partly built range.
            chartState.update { PatternChartUiState(patternDays)}
        }
    }
}
