package app.alarm

import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import androidx.core.app.NotificationCompat
import androidx.core.app.NotificationManagerCompat
import app.R
import app.baby.ui.Category

/**
 * Receives the alarm that Category.scheduleAlarm sets for a reminder and posts its notification;
 * tapping it opens the app. Each category has its own notification id, so a later reminder of the
 * same category replaces the earlier one.
 */
class ReminderReceiver : BroadcastReceiver() {
    override fun onReceive(context: Context, intent: Intent) {
        val type = intent.getStringExtra(Category.EXTRA_ALERT_TYPE)?.let { name ->
            Category.entries.firstOrNull { it.name == name }
        } ?: return
        val manager = context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        manager.createNotificationChannel(
            NotificationChannel(CHANNEL_ID, context.getString(R.string.reminder_channel_name), NotificationManager.IMPORTANCE_HIGH)
        )
        val launch = context.packageManager.getLaunchIntentForPackage(context.packageName)
        val notification = NotificationCompat.Builder(context, CHANNEL_ID)
            .setSmallIcon(R.drawable.baseline_alarm_24)
            .setContentTitle(context.getString(titleOf(type)))
            .setContentText(context.getString(R.string.reminder_notification_text))
            .setAutoCancel(true)
            .setPriority(NotificationCompat.PRIORITY_HIGH)
            .apply {
                if (launch != null) {
                    setContentIntent(PendingIntent.getActivity(context, type.ordinal, launch, PendingIntent.FLAG_IMMUTABLE))
                }
            }
            .build()
        // Without the notification permission (Android 13 on) nothing is shown.
        if (NotificationManagerCompat.from(context).areNotificationsEnabled()) {
            manager.notify(NOTIFICATION_ID + type.ordinal, notification)
        }
    }

    private fun titleOf(type: Category): Int = when (type) {
        Category.FEEDING -> R.string.reminder_title_feeding
        Category.SLEEP -> R.string.reminder_title_sleep
        Category.PUMPING -> R.string.reminder_title_pumping
        else -> R.string.reminder_title_medication
    }

    companion object {
        const val CHANNEL_ID = "reminders"
        const val NOTIFICATION_ID = 4000
    }
}
