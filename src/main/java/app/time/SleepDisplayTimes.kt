package app.time

import android.content.Context
import app.preferences.dayStartTime
import app.preferences.nightStartTime
import java.time.LocalDateTime

/** The start of the night on [date]'s day, as the settings set it (the sleep summary's night card starts here). */
fun toDisplayTime(context: Context, date: LocalDateTime): LocalDateTime = nightStartTime(context, date)

/** The start of the day on [date]'s day, as the settings set it (the sleep summary's night card ends here). */
fun toDisplayTimeZone(context: Context, date: LocalDateTime): LocalDateTime = dayStartTime(context, date)
