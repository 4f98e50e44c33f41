/*
 * Supplies a summary screen for pumping records. A state flow of SummaryUIState, fixed to the
 * history view, is combined with a Room flow that reloads the current child's finished records
 * whenever the Device, PumpingRecord or Child tables change. Period navigation calls the base
 * class first, then rebuilds the period, date, date range and average flag from the updated period
 * and anchorDate.
 */
package app.pumping

import androidx.room.CoroutinesRoom
import androidx.room.RoomSQLiteQuery

import android.app.Application
import android.icu.util.DateInterval
import app.backup.DailySummaryCollector
import app.baby.feeding.FeedingQueryTask
import app.baby.ui.ChartPeriod
import app.billing2.ChartPeriodViewModel
import app.filter.ChartMode
import app.filter.SummaryUIState
import app.util.toEpochMillis
import com.obreno.apps.baby.model.BabyDatabase
import com.obreno.apps.baby.model.BabyDatabase_Impl
import java.time.LocalDateTime
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.update

class PumpingTrackerViewModel(application: Application) : ChartPeriodViewModel(application) {

    private val mode = ChartMode.HISTORY
    private val views = listOf(mode)
    private val initialPeriod = ChartPeriod.LASTWEEK
    private val now = LocalDateTime.now()
    /**
     * The initial range is last week as seen at construction, paired with periodIndex 0.
     */
    private val dateInterval = initialPeriod.toRange(now, false).interval

    val uiState: MutableStateFlow<SummaryUIState> = MutableStateFlow(
        value = SummaryUIState(
            views = views,
            view = mode,
            periodIndex = 0,
            dateInterval = dateInterval
        )
    )

    val stateHolder: StateFlow<SummaryUIState> = uiState.asStateFlow()

    private val dao = BabyDatabase.getInstance(application).pumpingRecordDao()

    // finished, not removed pumping records of the current child, newest first
    private val query = RoomSQLiteQuery.acquire("\n        SELECT PumpingRecord.* \n        FROM PumpingRecord \n        INNER JOIN Child ON PumpingRecord.childGUID = Child.guid\n        INNER JOIN Device ON PumpingRecord.deviceGUID = Device.guid\n        WHERE Child.isCurrent = 1\n        AND PumpingRecord.isRemoved = 0  \n       AND (inProgress IS NULL OR inProgress = 0) \n        ORDER BY date DESC\n        ", 0)

    private val tables = arrayOf("Device", "PumpingRecord", "Child")

    private val loader = FeedingQueryTask(dao, query, 3)

    /**
     * Room re-runs the loader in a transaction whenever any of the listed tables is invalidated.
     */
    private val flow = CoroutinesRoom.createFlow(dao.db as BabyDatabase_Impl, true, tables, loader)
    private val collector = DailySummaryCollector(this, null, 1)

    /**
     * collector serves as the combine transform, called with the latest record list and UI state
     * each time either flow emits.
     */
    val combinedState2 = flow.combine(stateHolder, collector)


    override fun showPrevious() {
        super.showPrevious()
        refreshState()
    }

    override fun showNext() {
        super.showNext()
        refreshState()
    }

    override fun selectPeriod(period: ChartPeriod) {
        super.selectPeriod(period)
        uiState.update { state: SummaryUIState ->
            state.copy(periodIndex = uiState.value.view.periods().indexOf(period))
        }
        refreshState()
    }

    /**
     * This must run after the base class has moved period or anchorDate, since it reads both. For
     * example, TWENTYFOURHOURS anchored at 14:00 spans from 14:00 the day before to 14:00, in
     * epoch millis.
     */
    fun refreshState() {
        uiState.update { state: SummaryUIState ->
            val date = anchorDate.toLocalDate()
            val dateRange: DateInterval?
            when (period) {
                // DAY carries no range, and neither DAY nor TWENTYFOURHOURS shows averages.
                ChartPeriod.DAY -> dateRange = null

                ChartPeriod.TWENTYFOURHOURS -> {
                    dateRange = DateInterval(anchorDate.minusDays(1).toEpochMillis(), anchorDate.toEpochMillis())
                }
                else -> dateRange = period.toRange(anchorDate, false).interval
            }
            state.copy(period=period, date=date, dateInterval=dateRange, displaysAverage=period != ChartPeriod.DAY && period != ChartPeriod.TWENTYFOURHOURS)
        }
    }
}
