package app.diaper

import app.baby.feeding.DiaperRecordLoader
import app.baby.ui.ChartPeriod
import app.baby.ui2.RecordGroupLambda
import app.filter.ChartMode
import app.filter.SummaryUIState
import app.billing2.ChartPeriodViewModel
import app.util.toEpochMillis
import android.app.Application
import android.icu.util.DateInterval
import androidx.room.CoroutinesRoom
import androidx.room.RoomSQLiteQuery
import com.obreno.apps.baby.model.BabyDatabase
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.update
import java.time.LocalDateTime

/**
 * ViewModel for the chronological diaper history screen.
 *
 * Combines [history] with a query of the current child's diaper records
 * into [historyEntriesFlow], which is consumed by the composable layer.
 *
 * @param application Application context injected via the Android ViewModel factory.
 */
class HistoryViewModel(
    application: Application
): ChartPeriodViewModel(application) {
    /**
     * Starts on the HISTORY view with the interval of the last week ending now.
     */
    private val historyState = MutableStateFlow(
        SummaryUIState(
            views = listOf(ChartMode.HISTORY),
            view = ChartMode.HISTORY,
            periodIndex = 0,
            dateInterval = ChartPeriod.LASTWEEK.dateRange(LocalDateTime.now(), false).interval,
        )
    )

    val history = historyState.asStateFlow()

    val historyEntriesFlow: Flow<List<DiaperSectionUIState>>

    init {
        val dao = BabyDatabase.getDatabase(application).diaperRecordDao()
        // The Device join leaves out records whose device row is absent; newest records come
        // first.
        val query = RoomSQLiteQuery.acquire(
            "\n        SELECT DiaperRecord.* \n        FROM DiaperRecord \n        INNER JOIN Child ON DiaperRecord.childGUID = Child.guid\n        INNER JOIN Device ON DiaperRecord.deviceGUID = Device.guid\n        WHERE Child.isCurrent = 1\n        AND DiaperRecord.isRemoved = 0  \n        ORDER BY date DESC\n        ",
            0
        )
        // Re-runs the query in a transaction whenever Device, DiaperRecord or Child changes, so
        // switching the current child updates the list.
        val historyFlow = CoroutinesRoom.createFlow(
            dao.database,
            true,
            arrayOf("Device", "DiaperRecord", "Child"),
            DiaperRecordLoader(dao, query, 0)
        )

        // Emits again when either the screen state or the record list changes.
        historyEntriesFlow = combine(history, historyFlow, RecordGroupLambda(this))
    }

    /**
     * Moves to the previous period and refreshes the date range via [refreshDateRange].
     */
    override fun showPrevious() {
        // The base call runs first so refreshDateRange reads the new period and anchor date.
        super.showPrevious()
        refreshDateRange()
    }

    /**
     * Moves to the next period and refreshes the date range.
     */
    override fun showNext() {
        // Same order as showPrevious: move first, then rebuild the range.
        super.showNext()
        refreshDateRange()
    }

    /**
     * Switches to [period] and refreshes the date range.
     *
     * @param period The newly selected period.
     */
    override fun selectPeriod(period: ChartPeriod) {
        super.selectPeriod(period)
        // periodIndex is the position of period in the view's periods, or -1 if absent.
        historyState.update {
            it.copy(
                periodIndex = historyState.value.view.periods().indexOf(period)
            )
        }
        refreshDateRange()
    }

    /**
     * Updates the period, date and date interval in [historyState]
     * and sets [SummaryUIState.displaysAverage].
     */
    private fun refreshDateRange() {
        historyState.update {
            it.copy(
                period = period,
                date = anchorDate.toLocalDate(),
                dateInterval = when (period) {
                    // DAY covers the 24 hours ending at anchorDate, not the calendar day.
                    ChartPeriod.DAY -> {
                        DateInterval(
                            anchorDate.minusDays(1).toEpochMillis(),
                            anchorDate.toEpochMillis(),
                        )
                    }
                    // TWENTYFOURHOURS has no date interval.
                    ChartPeriod.TWENTYFOURHOURS -> null
                    else -> period.dateRange(anchorDate, false).interval
                },
                displaysAverage =
                    period != ChartPeriod.DAY && period != ChartPeriod.TWENTYFOURHOURS
            )
        }
    }
}
