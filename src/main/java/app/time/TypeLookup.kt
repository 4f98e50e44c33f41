package app.time

import android.content.Context
import java.time.LocalDateTime
import java.time.LocalTime

/** Calendar-day bounds of a date-time, for ranges laid onto whole days (app.baby.ui.DateInterval.localize). */
object TypeLookup {
    /** Midnight at the start of [dateTime]'s day. */
    @JvmStatic
    fun startOfDay(context: Context, dateTime: LocalDateTime): LocalDateTime = dateTime.toLocalDate().atStartOfDay()

    /** The last instant (23:59:59.999999999) of [dateTime]'s day. */
    @JvmStatic
    fun endOfDay(context: Context, dateTime: LocalDateTime): LocalDateTime = dateTime.toLocalDate().atTime(LocalTime.MAX)
}
