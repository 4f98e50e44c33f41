/*
 * Steps a SummaryViewModel's anchorTime one period back in mode 0, or forward in any other mode.
 * It then recomputes range from the new anchor and calls updateDateInterval, reload and
 * updateLabels in that order. Range is stored before the three calls run, so each of them sees
 * both the new anchor and the new range.
 */
package app.alarm.ui

import app.filter.SummaryViewModel
import kotlin.jvm.internal.Lambda

class RefreshAction(
    @JvmField val state: SummaryViewModel,
    @JvmField val mode: Int
) : Lambda<Unit>(0), () -> Unit {
    override fun invoke() {
        when (mode) {
            0 -> {
                var prevTime = state.anchorTime
                var period = state.period
                var localDate = period.previous(prevTime)
                state.anchorTime = localDate
                var anchor = state.anchorTime
                // Reads anchorTime back after storing it and derives the range for the current
                // period with false as the second argument.
                var range = state.period.range(anchor, false)
                state.range = range
                state.updateDateInterval()
                state.reload()
                state.updateLabels()
            }
            else -> {
                // Same steps as mode 0 but with next in place of previous. The forward arrow
                // passes 1, but any nonzero mode lands here.
                var nextTime = state.anchorTime
                var period = state.period
                var localDate = period.next(nextTime)
                state.anchorTime = localDate
                var anchor = state.anchorTime
                var range = state.period.range(anchor, false)
                state.range = range
                state.updateDateInterval()
                state.reload()
                state.updateLabels()
            }
        }
    }
}
