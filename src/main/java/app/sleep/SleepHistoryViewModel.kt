/*
 * Keeps the sleep history screen's summary state in a StateFlow and recomputes its period, anchor
 * date and date interval whenever the user pages backward or forward or picks a period.
 * overviewFlow re-emits the DAO's completed records each time either the records or the summary
 * state change, so a summary update alone re-sends the same list. setBusy and getPages do nothing
 * here.
 */
package app.sleep

import android.app.Application
import android.icu.util.DateInterval
import app.baby.ui.ChartPages
import app.baby.ui.ChartPeriod
import app.filter.ChartMode
import app.filter.SummaryUIState
import app.period.PeriodViewModel
import app.util.toDate
import com.obreno.apps.baby.model.BabyDatabase
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.update
import java.time.LocalDateTime

class SleepHistoryViewModel(application: Application) : PeriodViewModel(application) {

    /**
     * Starts on the HISTORY view with LASTWEEK selected, its index taken from that view's period
     * list, and the LASTWEEK interval computed from the current time.
     */
    val summaryState = MutableStateFlow<SummaryUIState>(SummaryUIState(views = listOf(ChartMode.HISTORY),
        view = ChartMode.HISTORY,
        periodIndex = ChartMode.HISTORY.periods().indexOf(ChartPeriod.LASTWEEK),
        dateInterval = ChartPeriod.LASTWEEK.range(LocalDateTime.now(), false).interval
    ))
    val summaryFlow = summaryState.asStateFlow()
    val overviewFlow = combine(BabyDatabase.getInstance(application).sleepRecordDao()
        .getCompletedRecords(), summaryFlow) { records, _ -> records }

    override fun setBusy(flag: Boolean) {
    }

    override fun getPages(): ChartPages? {
        return null
    }

    override fun showPrevious() {
        super.showPrevious()
        refreshSleepHistory()
    }

    override fun showNext() {
        super.showNext()
        refreshSleepHistory()
    }

    override public fun setPeriod(period: ChartPeriod) {
        super.setPeriod(period)
        // A period missing from the current view's period list gives an index of -1.
        summaryState.update { it.copy(periodIndex = summaryState.value.view.periods().indexOf(period)) }
        refreshSleepHistory()
    }

    fun refreshSleepHistory() {
        summaryState.update {
            val date = anchorTime.toLocalDate()
            // TWENTYFOURHOURS covers exactly the 24 hours before anchorTime; DAY leaves the
            // interval null; every other period uses its own range from anchorTime.
            val interval = when (period) {
                ChartPeriod.TWENTYFOURHOURS -> {
                    val start = anchorTime.minusDays(1)
                    val end = anchorTime
                    DateInterval(start.toDate(), end.toDate())
                }
                ChartPeriod.DAY -> null
                else -> period.range(anchorTime, false).interval
            }
            // Averages are shown for every period except DAY and TWENTYFOURHOURS.
            it.copy(period = period,
                    date = date,
                    dateInterval = interval,
                    displaysAverage = !(period == ChartPeriod.DAY || period == ChartPeriod.TWENTYFOURHOURS))
        }
    }
}
