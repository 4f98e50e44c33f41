package app.baby.ui

import android.content.Context
import app.time.TypeLookup
import app.util.toEpochMillis
import java.time.Duration
import java.time.LocalDateTime

/**
 * Inclusive range of date-times, also exposed as an ICU date interval.
 */
data class DateInterval(val start: LocalDateTime, val end: LocalDateTime) {
    val interval = android.icu.util.DateInterval(start.toEpochMillis(), end.toEpochMillis())

    /**
     * Moves the range onto day bounds; a range longer than one day is shifted forward by a day first.
     */
    fun localize(context: Context): DateInterval {
        return DateInterval(
            if (Duration.between(start, end).toDays() == 1L) {
                TypeLookup.startOfDay(context, start)
            } else {
                TypeLookup.startOfDay(context, start.plusDays(1))
            },
            if (Duration.between(start, end).toDays() == 1L) {
                TypeLookup.endOfDay(context, end)
            } else {
                TypeLookup.endOfDay(context, end.plusDays(1))
            }
        )
    }

    fun contains(time: LocalDateTime?): Boolean {
        if (time == null) return false
        // Both ends are inclusive, and null is never contained.
        return time >= this.start && time <= this.end
    }

    fun enumerateDays(): LinkedHashSet<LocalDateTime> {
        val set = LinkedHashSet<LocalDateTime>()
        var current = start
        // Steps whole days from start at its time of day. Example: 1 Jan 09:00 to 3 Jan 08:00
        // gives 1 and 2 Jan.
        while (current <= end) {
            set.add(current)
            current = current.plusDays(1)
        }
        return set
    }

    /** The slots a chart of this range plots, one a day, as [enumerateDays] gives them. */
    fun timeSlots(): List<LocalDateTime> = enumerateDays().toList()

}
