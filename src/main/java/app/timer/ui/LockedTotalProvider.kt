package app.timer.ui

import feeding.FeedingTimerRecordState

class LockedTotalProvider(
    private val stats: FeedingTimerRecordState,
    private val kind: Int,
) : () -> Double {
    override fun invoke(): Double = when (kind) {
        // Each reading takes the state's lock; kind 0 sums the three, any other kind reads the
        // bottle seconds.
        0 -> stats.leftSeconds + stats.rightSeconds + stats.bottleSeconds
        else -> stats.bottleSeconds
    }
}
