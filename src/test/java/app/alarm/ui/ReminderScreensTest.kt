package app.alarm.ui

import android.app.AlarmManager
import android.app.TimePickerDialog
import android.content.Context
import android.content.DialogInterface
import android.provider.Settings
import androidx.activity.compose.setContent
import app.baby.feeding.FeedingRecord
import app.baby.ui.Category
import app.baby.ui.RecordViewModel
import app.database.Child
import app.database.Device
import com.obreno.apps.baby.ActivityScreenTest
import com.obreno.apps.baby.Screen
import com.obreno.apps.baby.model.BabyDatabase
import database.MultiEntityInsertAdapter
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAlarmManager
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowLooper
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import app.baby.ui.IntervalOption
import kotlinx.coroutines.flow.first
import java.time.LocalDate
import java.time.LocalDateTime
import java.time.ZoneId
import java.time.format.DateTimeFormatter
import java.time.format.FormatStyle
import java.util.concurrent.TimeUnit

/** The reminder dialog the tracker screens open (ReminderDialog over RecordViewModel's reminder mode), with the real database. */
@RunWith(RobolectricTestRunner::class)
class ReminderScreensTest : ActivityScreenTest() {
    private val app = activity.application
    private val alarms = app.getSystemService(Context.ALARM_SERVICE) as AlarmManager

    @Test fun choosingAnIntervalSetsTheFeedingReminderAndChoosingItAgainCancelsIt() {
        ShadowAlarmManager.setCanScheduleExactAlarms(true)
        val db = BabyDatabase.getInstance(app)
        val last = LocalDateTime.now().minusHours(2)
        val child = Child(true, "Ada", 1); val device = Device("phone", null, true, null, null)
        runBlocking(Dispatchers.IO) {
            MultiEntityInsertAdapter(db, 4).insert(child); MultiEntityInsertAdapter(db, 3).insert(device)
            db.feedingDao().insertRecords(FeedingRecord(child.guid, device.guid).apply { date = last; leftDuration = 600.0 })
        }
        activity.setContent { ReminderDialog(RecordViewModel(app, Category.FEEDING), {}, {}) }
        val screen = Screen(activity).waitFor("Last feeding").waitFor(DateTimeFormatter.ofLocalizedTime(FormatStyle.SHORT).format(last))

        // the row "1 h (time)" sets the alarm an hour from now and stores the reminder: its row shows the check mark
        val expected = System.currentTimeMillis() + 3_600_000
        screen.click("1 h (")
        assertEquals(expected.toDouble(), shadowOf(alarms).nextScheduledAlarm!!.triggerAtTime.toDouble(), 5_000.0)
        until("no check mark") { screen.nodes().any { it.config.getOrNull(SemanticsProperties.ContentDescription) == listOf("Reminder on") } }
        assertEquals(IntervalOption.ONE, stored()?.interval)

        // the same row again cancels the alarm and forgets the reminder
        screen.click("1 h (")
        assertNull(shadowOf(alarms).nextScheduledAlarm)
        until("the reminder is still stored") { stored() == null }
    }

    @Test fun theCustomRowSetsTheReminderAtTheTimePickedToday() {
        ShadowAlarmManager.setCanScheduleExactAlarms(true)
        activity.setContent { ReminderDialog(RecordViewModel(app, Category.FEEDING), {}, {}) }
        val screen = Screen(activity).waitFor("Last feeding").waitFor("Never")
        screen.click("Not set")
        val picker = ShadowDialog.getLatestDialog() as TimePickerDialog
        picker.updateTime(6, 45)
        picker.onClick(picker, DialogInterface.BUTTON_POSITIVE)

        val at = LocalDate.now().atTime(6, 45)
        assertEquals(at.atZone(ZoneId.systemDefault()).toInstant().toEpochMilli(), shadowOf(alarms).nextScheduledAlarm!!.triggerAtTime)
        until("the custom reminder is not stored") { stored()?.interval == IntervalOption.CUSTOM }
        assertEquals(at, stored()!!.date)
    }

    @Test fun withoutTheExactAlarmPermissionTheDialogAsksForIt() {
        ShadowAlarmManager.setCanScheduleExactAlarms(false)
        activity.setContent { ReminderDialog(RecordViewModel(app, Category.SLEEP), {}, {}) }
        Screen(activity).waitFor("Last sleep").waitFor("Never")
        assertEquals(Settings.ACTION_REQUEST_SCHEDULE_EXACT_ALARM, shadowOf(activity).nextStartedActivity.action)
    }

    private fun stored() = runBlocking(Dispatchers.IO) { BabyDatabase.getInstance(app).reminderHelper().loadByAlertType(Category.FEEDING).first() }

    private fun until(what: String, done: () -> Boolean) {
        repeat(200) { if (done()) return; Thread.sleep(25); ShadowLooper.idleMainLooper(25, TimeUnit.MILLISECONDS) }
        throw AssertionError(what)
    }
}
