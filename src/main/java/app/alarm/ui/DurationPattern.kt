package app.alarm.ui

/**
 * A duration as a clock text for the time texts (TimeTexts.kt): in [format], each run of H, m or s
 * is the hours, minutes or seconds, zero-padded to the run's length; the largest unit present
 * takes the whole rest, so "mm:ss" of 1 h 2 min 3 s gives "62:03". A negative duration counts as 0.
 */
object DurationPattern {
    fun formatDuration(format: String, durationMillis: Long): String {
        var seconds = maxOf(0L, durationMillis) / 1000
        val hours = if ('H' in format) seconds / 3600 else 0L
        seconds -= hours * 3600
        val minutes = if ('m' in format) seconds / 60 else 0L
        seconds -= minutes * 60
        return Regex("H+|m+|s+").replace(format) { run ->
            val value = when (run.value[0]) {
                'H' -> hours
                'm' -> minutes
                else -> seconds
            }
            value.toString().padStart(run.value.length, '0')
        }
    }
}
