/*
 * Sets reminders through the app's real screens, started by MainScreenTest. Each reminder is
 * checked in three places: the alarm held by the shadow AlarmManager, the row stored per category
 * in the reminder table, and the screen. Each test opens a tracker from Tools, opens its reminder
 * dialog by content description and picks an interval row by its text prefix. Database and screen
 * checks go through until, which keeps retrying while the main looper runs.
 */
package app.alarm

import android.app.AlarmManager
import android.app.NotificationManager
import android.content.Context
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import app.baby.ui.Category
import app.baby.ui.IntervalOption
import com.obreno.apps.baby.MainScreenTest
import com.obreno.apps.baby.Screen
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowAlarmManager
import org.robolectric.shadows.ShadowLooper
import java.util.concurrent.TimeUnit

/** The reminder jobs, from the main screen through a tracker's own reminder button. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w411dp-h891dp")
class ReminderJobsTest : MainScreenTest() {
    private val alarms get() = activity.getSystemService(Context.ALARM_SERVICE) as AlarmManager
    private val notifications get() = activity.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager

    /**
     * Runs before each test so the shadow AlarmManager reports that exact alarms may be scheduled.
     */
    @Before fun exactAlarmsAllowed() = ShadowAlarmManager.setCanScheduleExactAlarms(true)

    /**
     * Finds the first node whose content description contains the text and that has a click
     * action, and invokes that action directly. It returns the screen so calls can chain.
     */
    private fun clickDescribed(screen: Screen, description: String): Screen {
        screen.nodes().first { description in it.config.getOrNull(SemanticsProperties.ContentDescription).orEmpty() && SemanticsActions.OnClick in it.config }
            .config[SemanticsActions.OnClick].action!!.invoke()
        return screen
    }

    /**
     * The first value of the category's reminder flow. Null means no reminder is stored for that
     * category.
     */
    private fun stored(category: Category) = runBlocking(Dispatchers.IO) { db.reminderHelper().loadByAlertType(category).first() }

    /**
     * Up to 200 rounds, each sleeping 25 ms and advancing the main looper by 25 ms. The what
     * argument is the message the test fails with.
     */
    private fun until(what: String, done: () -> Boolean) {
        repeat(200) { if (done()) return; Thread.sleep(25); ShadowLooper.idleMainLooper(25, TimeUnit.MILLISECONDS) }
        throw AssertionError(what)
    }

    @Test
    fun aFeedingReminderIsSetFromTheTrackerAndTheSameIntervalCancelsIt() {
        val screen = start().click("Tools").waitFor("Breast, bottle and solid").click("Breast, bottle and solid").waitFor("Ada's feedings")
        clickDescribed(screen, "Options").waitFor("Reminder settings").click("Reminder settings").waitFor("Last feeding")
        screen.waitFor("1 h (")
        // One hour ahead of the moment just before the click. The check below allows a 2 s margin
        // under it.
        val before = System.currentTimeMillis() + 3_600_000
        screen.click("1 h (")
        // The alarm must fall between that lower bound and one hour after this check.
        assertTrue(shadowOf(alarms).nextScheduledAlarm!!.triggerAtTime in before - 2_000..System.currentTimeMillis() + 3_600_000)
        until("the reminder is not stored") { stored(Category.FEEDING)?.interval == IntervalOption.ONE }
        // The chosen row must then carry a node whose content description is exactly Reminder on.
        until("its row has no check mark") { screen.nodes().any { it.config.getOrNull(SemanticsProperties.ContentDescription) == listOf("Reminder on") } }

        // Picking the interval already set turns the reminder off: the alarm is cancelled and the
        // stored row goes away.
        screen.click("1 h (")
        assertNull(shadowOf(alarms).nextScheduledAlarm)
        until("the reminder is still stored") { stored(Category.FEEDING) == null }
    }

    @Test
    fun aPumpingReminderFiresAsItsNotification() {
        val screen = start().click("Tools").waitFor("Pumping sessions").click("Pumping sessions").waitFor("How is Ada today?")
        clickDescribed(screen, "Reminder").waitFor("Last pumping").waitFor("3 h (").click("3 h (")
        // Keeps the scheduled alarm so its PendingIntent can be fired by hand below.
        val alarm = shadowOf(alarms).nextScheduledAlarm!!
        until("the reminder is not stored") { stored(Category.PUMPING)?.interval == IntervalOption.THREE }

        // Sending the alarm's intent and running the main looper must post exactly one
        // notification, titled Pumping reminder.
        alarm.operation!!.send()
        ShadowLooper.idleMainLooper()
        val posted = shadowOf(notifications).allNotifications.single()
        assertEquals("Pumping reminder", shadowOf(posted).contentTitle)
    }

    @Test
    fun aSleepReminderIsSetFromTheSleepTimer() {
        val screen = start().click("Tools").waitFor("When and how long she sleeps").click("When and how long she sleeps").waitFor("START")
        clickDescribed(screen, "Reminder").waitFor("2 h (").click("2 h (")
        // 2 h is 7 200 000 ms, so a trigger more than 7 000 000 ms ahead shows the 2 h choice was
        // scheduled, with slack for elapsed time.
        assertTrue(shadowOf(alarms).nextScheduledAlarm!!.triggerAtTime > System.currentTimeMillis() + 7_000_000)
        until("the reminder is not stored") { stored(Category.SLEEP)?.interval == IntervalOption.TWO }
        // Done closes the dialog, and waitGone waits until the interval rows are off screen.
        screen.clickButton("Done").waitGone("2 h (")
    }
}
