/*
 * Animates a scroll by the negation of the state's current offset, so an offset of 40 gives a move
 * of -40, using the held scrollable state.
 */
package app.scroll2

import androidx.compose.foundation.gestures.animateScrollBy

import app.chart.ChartModel

import r.n0_2

/**
 * Handles smooth scroll animations.
 */
class ScrollAnimationHandler(
    val reverseDirection: Boolean,
    val scrollableState: n0_2<Float>,
) {
    suspend fun animateBy(
        @Suppress("UNUSED_PARAMETER") chart: ChartModel,
        state: ScrollPositionState,
    ) {
        val direction = -state.scrollOffset()
        state.animateScrollBy(direction, scrollableState)
    }
}
