/*
 * Schedules reminders for two categories through Category.scheduleAlarm, then cancels one through
 * its category's pending intent. Robolectric's alarm manager shadow then shows that only the other
 * alarm is left.
 */
package app.alarm

import android.app.AlarmManager
import android.content.Context
import app.baby.ui.Category
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.time.LocalDateTime

/** A reminder's alarm as Category.scheduleAlarm sets it: each category has its own pending intent. */
@RunWith(RobolectricTestRunner::class)
class ReminderReceiverTest {
    private val app = RuntimeEnvironment.getApplication()
    private val alarms = app.getSystemService(Context.ALARM_SERVICE) as AlarmManager

    @Test
    fun cancellingTheCategorysPendingIntentRemovesItsAlarmOnly() {
        Category.FEEDING.scheduleAlarm(app, LocalDateTime.now().plusHours(2))
        Category.PUMPING.scheduleAlarm(app, LocalDateTime.now().plusHours(4))
        alarms.cancel(Category.FEEDING.pendingIntent(app))
        // single() fails unless exactly one alarm is left. That alarm's saved intent carries the
        // alert-type extra of the category that scheduled it, here pumping.
        val left = shadowOf(alarms).scheduledAlarms.single()
        assertTrue(shadowOf(left.operation).savedIntent.getStringExtra(Category.EXTRA_ALERT_TYPE) == "PUMPING")
    }
}
