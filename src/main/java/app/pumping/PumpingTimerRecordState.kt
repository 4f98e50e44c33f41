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

    /** The screen's and the card's name for [hasTimerDate]. */
    fun hasTimerDate(): Boolean = timerDate != null

    /** A session is running or paused: the card shows pause/resume and finish instead of start. */
    fun isStarted(): Boolean = timerDate != null
}
