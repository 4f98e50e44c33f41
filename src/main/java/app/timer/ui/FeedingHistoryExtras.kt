package app.timer.ui

import app.filter.SummaryUIState
import feeding.FeedingRecordUIState
import feeding.FeedingTrackerViewModel
import kotlinx.coroutines.flow.StateFlow

/* What the feeding history (RecordsScreen, ListRowComposables) reads under other names. */

/** The period, range and date of the history's range bar: the view model's tracker state. */
val FeedingTrackerViewModel.summaryState: StateFlow<SummaryUIState>
    get() = trackerState

/** The range bar's arrows: [action] 0 shows the previous period, any other the next. */
class TrackerActions(private val model: FeedingTrackerViewModel, private val action: Int) : () -> Unit {
    override fun invoke() {
        if (action == 0) model.showPrevious() else model.showNext()
    }
}

/** A bottle of breast milk. */
val FeedingRecordUIState.isBreastMilk: Boolean get() = breastMilkUsed

/** A bottle of formula. */
val FeedingRecordUIState.isFormula: Boolean get() = formulaMilkUsed
