package app.sleep

import android.content.Context
import app.preferences.dayStartTime
import app.preferences.nightStartTime
import java.time.LocalDateTime

/** The night-time range as the night-time editor shows it: the night's start and end on [date]'s day. */
object SleepTimes {
    @JvmStatic
    fun nighttimeStart(context: Context, date: LocalDateTime): LocalDateTime = nightStartTime(context, date)

    @JvmStatic
    fun nighttimeEnd(context: Context, date: LocalDateTime): LocalDateTime = dayStartTime(context, date)
}
