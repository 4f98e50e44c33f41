package app.preferences

import android.content.Context
import app.profile.PreferenceStore
import java.time.LocalDateTime
import java.time.LocalTime

/**
 * The day/night boundary of the sleep summaries. The night starts at the time of day stored under
 * pref_nighttime_start and the day at the one under pref_nighttime_end (date-time preferences of
 * which only the time of day counts); unset, 19:00 and 07:00.
 */
fun nightStartTime(context: Context, date: LocalDateTime): LocalDateTime =
    date.toLocalDate().atTime(
        PreferenceStore.getDateTimePreference(context, "pref_nighttime_start")?.toLocalTime() ?: LocalTime.of(19, 0)
    )

/** The day start of [date]'s day, as [nightStartTime] tells the night start. */
fun dayStartTime(context: Context, date: LocalDateTime): LocalDateTime =
    date.toLocalDate().atTime(
        PreferenceStore.getDateTimePreference(context, "pref_nighttime_end")?.toLocalTime() ?: LocalTime.of(7, 0)
    )
