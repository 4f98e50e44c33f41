package app.alarm

import android.app.AlarmManager
import android.app.NotificationManager
import android.content.Context
import android.os.Looper
import app.baby.ui.Category
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.time.LocalDateTime
import java.time.ZoneId

/** A reminder's alarm as Category.scheduleAlarm sets it, and the notification its broadcast posts. */
@RunWith(RobolectricTestRunner::class)
class ReminderReceiverTest {
    private val app = RuntimeEnvironment.getApplication()
    private val alarms = app.getSystemService(Context.ALARM_SERVICE) as AlarmManager
    private val notifications = app.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager

    @Test
    fun firingTheScheduledAlarmPostsTheCategorysNotification() {
        val at = LocalDateTime.now().plusHours(3).withNano(0)
        Category.SLEEP.scheduleAlarm(app, at)

        val alarm = shadowOf(alarms).nextScheduledAlarm!!
        assertEquals(at.atZone(ZoneId.systemDefault()).toInstant().toEpochMilli(), alarm.triggerAtTime)

        // Fire it: the broadcast reaches the receiver the manifest declares.
        alarm.operation!!.send()
        shadowOf(Looper.getMainLooper()).idle()

        val posted = shadowOf(notifications).allNotifications.single()
        assertEquals("Sleep reminder", shadowOf(posted).contentTitle)
        assertEquals(ReminderReceiver.CHANNEL_ID, posted.channelId)
    }

    @Test
    fun cancellingTheCategorysPendingIntentRemovesItsAlarmOnly() {
        Category.FEEDING.scheduleAlarm(app, LocalDateTime.now().plusHours(2))
        Category.PUMPING.scheduleAlarm(app, LocalDateTime.now().plusHours(4))
        alarms.cancel(Category.FEEDING.pendingIntent(app))
        val left = shadowOf(alarms).scheduledAlarms.single()
        assertTrue(shadowOf(left.operation).savedIntent.getStringExtra(Category.EXTRA_ALERT_TYPE) == "PUMPING")
    }
}
