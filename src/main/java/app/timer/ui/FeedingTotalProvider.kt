/*
 * Returns the left (kind 0) or right duration: live timer seconds while a timer is active,
 * otherwise the last record's duration, or 0.0 when that is null.
 */
package app.timer.ui

import feeding.FeedingTimerRecordState
import feeding.LastFeedingRecordState

class FeedingTotalProvider(
    private val stats: FeedingTimerRecordState,
    private val summary: LastFeedingRecordState,
    private val kind: Int,
) : () -> Double {
    override fun invoke(): Double = when (kind) {
        0 -> if (stats.isActiveTimer) stats.leftSeconds else summary.leftDuration ?: 0.0
        else -> if (stats.isActiveTimer) stats.rightSeconds else summary.rightDuration ?: 0.0
    }
}
