/*
 * Opens the reminder dialog on a real RecordViewModel and checks two paths. Picking a custom time
 * schedules an alarm for that time today and stores a custom feeding reminder. Without the
 * exact-alarm permission, the dialog starts the system screen that requests it. Robolectric's
 * alarm manager shadow sets the permission and records the alarm.
 */
package app.alarm.ui

import android.app.AlarmManager
import android.app.TimePickerDialog
import android.content.Context
import android.content.DialogInterface
import android.provider.Settings
import androidx.activity.compose.setContent
import app.baby.ui.Category
import app.baby.ui.RecordViewModel
import com.obreno.apps.baby.ActivityScreenTest
import com.obreno.apps.baby.Screen
import com.obreno.apps.baby.model.BabyDatabase
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAlarmManager
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowLooper
import app.baby.ui.IntervalOption
import kotlinx.coroutines.flow.first
import java.time.LocalDate
import java.time.ZoneId
import java.util.concurrent.TimeUnit

/** The reminder dialog the tracker screens open (ReminderDialog over RecordViewModel's reminder mode), with the real database. */
@RunWith(RobolectricTestRunner::class)
class ReminderScreensTest : ActivityScreenTest() {
    private val app = activity.application
    private val alarms = app.getSystemService(Context.ALARM_SERVICE) as AlarmManager

    @Test fun theCustomRowSetsTheReminderAtTheTimePickedToday() {
        ShadowAlarmManager.setCanScheduleExactAlarms(true)
        activity.setContent { ReminderDialog(RecordViewModel(app, Category.FEEDING), {}, {}) }
        // The dialog has shown its content once both texts appear, so the row can be tapped.
        val screen = Screen(activity).waitFor("Last feeding").waitFor("Never")
        screen.click("Not set")
        // Tapping the row opens a time picker. Setting 6:45 and pressing its positive button hands
        // that time back to the dialog.
        val picker = ShadowDialog.getLatestDialog() as TimePickerDialog
        picker.updateTime(6, 45)
        picker.onClick(picker, DialogInterface.BUTTON_POSITIVE)

        // The expected trigger is 6:45 on today's date in the system zone, turned into epoch
        // milliseconds to match the shadow's trigger time.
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

    /**
     * Reads the first value of the feeding reminder flow, which is null while none is stored.
     */
    private fun stored() = runBlocking(Dispatchers.IO) { BabyDatabase.getInstance(app).reminderHelper().loadByAlertType(Category.FEEDING).first() }

    /**
     * Retries up to 200 times, sleeping 25 ms and running 25 ms of main-looper work each round
     * (about 5 s), so the dialog's posted work can finish. Fails with the message in what if done
     * never holds.
     */
    private fun until(what: String, done: () -> Boolean) {
        repeat(200) { if (done()) return; Thread.sleep(25); ShadowLooper.idleMainLooper(25, TimeUnit.MILLISECONDS) }
        throw AssertionError(what)
    }
}
