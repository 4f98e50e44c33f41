package app.ui.click

import app.pumping.PumpingTimerRecordState
import java.time.Duration
import java.time.LocalDateTime

/**
 * A timer's reading in seconds, for the countdown text that polls it; kind 2 is the pumping
 * timer: the time already counted before the last pause, plus the time since the last (re)start
 * (the session's start when it never paused).
 */
class ClickLambda(private val kind: Int, private val state: Any) : () -> Number {
    override fun invoke(): Number = when (kind) {
        2 -> {
            val timer = state as PumpingTimerRecordState
            val since = timer.lastRestartDate ?: timer.timerDate
            val running = if (timer.isPaused || since == null) 0L
            else Duration.between(since, LocalDateTime.now()).seconds.coerceAtLeast(0)
            timer.duration + running
        }
        else -> throw IllegalArgumentException("ClickLambda kind $kind")
    }
}
