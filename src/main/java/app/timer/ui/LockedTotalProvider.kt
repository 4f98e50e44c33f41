package app.timer.ui

import feeding.FeedingTimerRecordState
import kotlin.concurrent.withLock

class LockedTotalProvider(
    private val stats: FeedingTimerRecordState,
    private val kind: Int,
) : () -> Double {
    override fun invoke(): Double = when (kind) {
        // Holds stats.lock so all three readings are taken together. Any kind other than 0 reads
        // bottle seconds without the lock.
        0 -> stats.lock.withLock {
            stats.getLeftSeconds() + stats.getRightSeconds() + stats.getBottleSeconds()
        }
        else -> stats.getBottleSeconds()
    }
}
