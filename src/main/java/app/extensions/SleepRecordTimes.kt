package app.extensions

import app.baby.feeding.SleepRecord
import java.time.Duration
import java.time.LocalDateTime

/** When the sleep started (its date), the time the summaries file it under. */
fun SleepRecord.toLocalDateTime2(): LocalDateTime? = date

/** Seconds from the sleep's start to its end (the endDate column, held as startTime); null while it runs. */
fun SleepRecord.computeDuration(): Double? {
    val start = date ?: return null
    val end = startTime ?: return null
    return Duration.between(start, end).seconds.toDouble()
}
