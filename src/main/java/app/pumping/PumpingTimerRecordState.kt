package app.pumping

import java.time.LocalDateTime

data class PumpingTimerRecordState(
    val timerDate: LocalDateTime? = null,
    val lastRestartDate: LocalDateTime? = null,
    val isPaused: Boolean = false,
    val duration: Double = 0.0,
    val notes: String? = null
) {
    /**
     * True once a timer start date exists, whether paused or not.
     */
    val hasTimerDate: Boolean
        get() = timerDate != null
}
