package app.baby.ui

import android.app.AlarmManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.os.Build
import app.R
import java.time.LocalDateTime
import java.time.ZoneId

/**
 * A tracker category; reminders are kept per category (ReminderAlert.alertType, stored by name
 * through ReminderHelper.alertTypeToString).
 */
enum class Category {
    FEEDING,
    SLEEP,
    PUMPING,
    MEDICATION,
    HEALTH;

    /** The heading over the time of the category's newest record in the reminder dialog. */
    val labelResId: Int
        get() = when (this) {
            FEEDING -> R.string.last_feeding
            SLEEP -> R.string.last_sleep
            PUMPING -> R.string.last_pumping
            MEDICATION -> R.string.last_medication
            HEALTH -> R.string.lastRecord
        }

    /** The chart periods this category's trackers offer. */
    val periods: List<ChartPeriod> get() = ChartPeriod.entries

    /** The broadcast this category's reminder alarm sends; one per category, so a new schedule replaces the old one. */
    fun pendingIntent(context: Context): PendingIntent {
        val intent = Intent(ACTION_REMINDER).setPackage(context.packageName).putExtra(EXTRA_ALERT_TYPE, name)
        return PendingIntent.getBroadcast(
            context, ordinal, intent, PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE
        )
    }

    /** Sets this category's reminder alarm at [startAt] (wall time in the device's zone); null sets none. */
    fun scheduleAlarm(context: Context, startAt: LocalDateTime?) {
        if (startAt == null) return
        val manager = context.getSystemService(Context.ALARM_SERVICE) as AlarmManager
        val triggerAt = startAt.atZone(ZoneId.systemDefault()).toInstant().toEpochMilli()
        // Exact alarms need the user's permission from Android 12 on (ReminderScreens asks for it).
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.S || manager.canScheduleExactAlarms()) {
            manager.setExactAndAllowWhileIdle(AlarmManager.RTC_WAKEUP, triggerAt, pendingIntent(context))
        } else {
            manager.setAndAllowWhileIdle(AlarmManager.RTC_WAKEUP, triggerAt, pendingIntent(context))
        }
    }

    companion object {
        const val ACTION_REMINDER = "app.baby.ui.action.REMINDER"
        const val EXTRA_ALERT_TYPE = "alertType"
    }
}
