package common

import androidx.compose.runtime.State
import app.billing2.ChartPeriodViewModel
import app.filter.SummaryUIState

/**
 * A history's period selector callback (case [kind] 28 of the shared actions, the only one its
 * callers use): selects the period at the tapped index of the current view's periods.
 */
class SharedAction(
    private val kind: Int,
    private val model: ChartPeriodViewModel,
    private val state: State<SummaryUIState>,
) : (Int) -> Unit {
    override fun invoke(index: Int) {
        model.selectPeriod(state.value.view.periods()[index])
    }
}
