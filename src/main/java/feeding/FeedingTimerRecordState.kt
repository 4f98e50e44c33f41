/*
 * Holds a snapshot of one feeding record's three timers (left, right and bottle) and works out how
 * many seconds each has run. The left and right sides go by their TimerPhase, while the bottle
 * goes by isBottlePaused. A stopped timer reports only its stored duration. A running one adds the
 * whole seconds since its start, through totalSeconds.
 */
package feeding

import app.baby.feeding.FeedingType
import java.time.Duration
import java.time.LocalDateTime
import java.util.concurrent.locks.ReentrantLock
import kotlin.concurrent.withLock

data class FeedingTimerRecordState(
    val type: FeedingType,
    val isActiveTimer: Boolean,
    val date: LocalDateTime?,
    val notes: String?,
    val leftStartDate: LocalDateTime?,
    val leftDuration: Double?,
    val leftState: TimerPhase,
    val rightStartDate: LocalDateTime?,
    val rightDuration: Double?,
    val rightState: TimerPhase,
    val bottleStartDate: LocalDateTime?,
    val bottleDuration: Double?,
    val isBottlePaused: Boolean,
    val bottleState: TimerPhase
) {
    /**
     * Declared in the body, so it is left out of equals, hashCode and copy, and every copy gets
     * its own lock.
     */
    private val lock = ReentrantLock()

    /**
     * Ignores bottleState. A paused bottle gives its stored duration (0.0 when null); otherwise it
     * gives the stored duration plus the time since bottleStartDate.
     */
    val bottleSeconds: Double
        get() = lock.withLock {
            if (isBottlePaused) bottleDuration ?: 0.0
            else totalSeconds(bottleStartDate, bottleDuration)
        }

    val leftSeconds: Double
        get() = lock.withLock {
            when (leftState) {
                // In NONE and PAUSED only the stored duration counts (a pause stores the time run
                // and keeps the start); a running side adds time since start.
                TimerPhase.NONE, TimerPhase.PAUSED -> leftDuration ?: 0.0
                else -> totalSeconds(leftStartDate, leftDuration)
            }
        }

    /**
     * Same rule as leftSeconds, applied to the right side's fields.
     */
    val rightSeconds: Double
        get() = lock.withLock {
            when (rightState) {
                TimerPhase.NONE, TimerPhase.PAUSED -> rightDuration ?: 0.0
                else -> totalSeconds(rightStartDate, rightDuration)
            }
        }

    /**
     * An idle breast record: no dates or durations, every phase NONE, bottle not paused.
     */
    constructor() : this(
        FeedingType.BREAST, false,
        null, null,
        null, null, TimerPhase.NONE,
        null, null, TimerPhase.NONE,
        null, null, false, TimerPhase.NONE
    )

    // Stored duration plus whole seconds elapsed since start, if start is not in the future
    private fun totalSeconds(
        start: LocalDateTime?,
        duration: Double?
    ): Double = lock.withLock {
        // Runs while the calling getter already holds the lock, which works because ReentrantLock
        // lets the same thread take it again. Example: a stored 30.0 and a start 90.5 s ago give
        // 30.0 + 90 = 120.0, since integer division of the milliseconds drops the fraction.
        val elapsed = if (start != null) {
            val now = LocalDateTime.now()
            if (now >= start) (Duration.between(start, now).toMillis() / 1000).toDouble() else 0.0
        } else {
            0.0
        }
        (duration ?: 0.0) + elapsed
    }
}
