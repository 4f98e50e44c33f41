package app.chart

import app.baby.feeding.PumpingRecord
import java.time.Duration
import java.time.LocalDateTime

/**
 * The whole seconds a pumping session has run: its stored duration plus, unless it is paused
 * (isBottle), the time since it was (re)started (startTime), as pausePumping counts them.
 */
fun ChartMath.computeDuration(record: PumpingRecord): Double {
    val duration = record.duration ?: 0.0
    if (record.isBottle == true) return duration
    val now = LocalDateTime.now()
    return duration + Duration.between(record.startTime ?: now, now).toMillis() / 1000
}
