/*
 * Turns the current child's finished feeding records into history sections for a chosen period and
 * food reaction. Room's observable query emits again on any write to its three tables. combine
 * rebuilds the sections whenever the records, the reaction or the period window change. Period
 * navigation goes through the base class first and then through updateWindow, which copies the
 * base class's period and anchor date into trackerState so that the flow emits again.
 */
package feeding

import android.app.Application
import android.icu.util.DateInterval
import androidx.room.CoroutinesRoom
import androidx.room.RoomSQLiteQuery
import app.baby.feeding.FeedingRecordLoader
import app.baby.feeding.FeedingRecordWithDevice
import app.baby.feeding.FoodReaction
import app.baby.ui.ChartPeriod
import app.baby.ui2.FeedingSectionBuilder
import app.billing2.ChartPeriodViewModel
import app.filter.ChartMode
import app.filter.SummaryUIState
import app.util.AppUtils
import com.obreno.apps.baby.model.BabyDatabase
import java.time.LocalDate
import java.time.LocalDateTime
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.update

class FeedingTrackerViewModel(application: Application) : ChartPeriodViewModel(application) {
    val uiState: Flow<List<FeedingSectionUIState>>
    val reactionState = MutableStateFlow(FeedingTrackerHistoryUIState(reaction = FoodReaction.NONE))
    /**
     * Read-only view fed into combine; changes go through reactionState.
     */
    private val reactionStateFlow = reactionState.asStateFlow()
    /**
     * Starts on the history view, with the last week up to now as its window.
     */
    val trackerState = MutableStateFlow(
        SummaryUIState(
            views = listOf(ChartMode.HISTORY), view = ChartMode.HISTORY,
            periodIndex = 0, dateInterval = ChartPeriod.LASTWEEK.rangeFor(LocalDateTime.now(), false).interval,
        )
    )
    /**
     * Fed into combine only to trigger a rebuild; the builder reads the window through dateRange.
     */
    private val trackerStateFlow = trackerState.asStateFlow()
    /** The chosen period, which FeedingSectionBuilder filters by. */
    val dateRange: SummaryUIState get() = trackerState.value

    init {
        val feedingDao = BabyDatabase.getInstance(application).feedingDao()
        // Finished, non-removed records of the current child
        val query = RoomSQLiteQuery.acquire(
            "\n        SELECT FeedingRecord.* \n        FROM FeedingRecord \n        INNER JOIN Child ON FeedingRecord.childGUID = Child.guid\n        INNER JOIN Device ON FeedingRecord.deviceGUID = Device.guid\n        WHERE Child.isCurrent = 1\n        AND FeedingRecord.isRemoved = 0  \n        AND (inProgress IS NULL OR inProgress = 0) \n        AND (leftPaused IS NULL OR leftPaused = 0) \n        AND (rightPaused IS NULL OR rightPaused = 0)\n        ORDER BY date DESC\n        ",
            0
        )
        // The tables the flow watches; a write to any of them runs the query again.
        val tables = arrayOf("Device", "FeedingRecord", "Child")
        // The true flag runs each query inside one transaction, so device, record and child rows
        // are read together.
        val recordFlow = CoroutinesRoom.createFlow(
            feedingDao.database as androidx.room.RoomDatabase, true, tables,
            FeedingRecordLoader(feedingDao, query, 3)
        )
        // The day sections of the chosen period with the chosen reaction, re-emitted when either
        // changes.
        uiState = combine(recordFlow, reactionStateFlow, trackerStateFlow) { records, history, _ ->
            FeedingSectionBuilder(this).buildSummary(records as List<FeedingRecordWithDevice>, history)
        }
    }

    override fun showPrevious() {
        super.showPrevious()
        updateWindow()
    }

    override fun showNext() {
        super.showNext()
        updateWindow()
    }

    override fun selectPeriod(period: ChartPeriod) {
        super.selectPeriod(period)
        // periodIndex is the period's position in the current view's list of periods, and -1 if
        // the view does not offer it. super runs first, so period is already set when updateWindow
        // reads it.
        trackerState.update { it.copy(periodIndex = trackerState.value.view.periods().indexOf(period)) }
        updateWindow()
    }

    /**
     * Reads the base class's period and anchorDate, so it must be called after they change.
     */
    fun updateWindow() {
        trackerState.update {
            it.copy(
                period = period,
                date = anchorDate.toLocalDate(),
                dateInterval = when (period) {
                    // DAY sets no interval. DAY and TWENTYFOURHOURS both turn averages off through
                    // displaysAverage.
                    ChartPeriod.DAY -> null
                    // Example: an anchor at 18:00 gives an interval from 18:00 the day before up
                    // to 18:00, in epoch milliseconds.
                    ChartPeriod.TWENTYFOURHOURS -> {
                        val startDate = anchorDate.minusDays(1)
                        DateInterval(
                            AppUtils.toEpochMillis(startDate),
                            AppUtils.toEpochMillis(anchorDate)
                        )
                    }
                    else -> period.rangeFor(anchorDate, false).interval
                },
                displaysAverage = period != ChartPeriod.DAY && period != ChartPeriod.TWENTYFOURHOURS
            )
        }
    }
}
