/*
 * Receives the time chosen in a TimePickerDialog and schedules a reminder for the stored interval
 * at that time of day, keeping the date of the stored dateTime.
 */
package app.alarm.ui

import android.app.TimePickerDialog
import android.content.Context
import android.widget.TimePicker
import app.baby.ui.IntervalOption
import app.baby.ui.RecordViewModel
import java.time.LocalDateTime
import java.time.LocalTime

class IntervalTimeListener(
    private val viewModel: RecordViewModel,
    private val interval: IntervalOption,
    private val dateTime: LocalDateTime,
    private val context: Context
) : TimePickerDialog.OnTimeSetListener {
    override fun onTimeSet(picker: TimePicker?, hourOfDay: Int, minute: Int) {
        // Only the time of day is replaced, with seconds and nanoseconds set to zero: picking 7:30
        // keeps the stored date and gives 07:30:00, even if that is earlier than now.
        val nextTime = dateTime.with(LocalTime.of(hourOfDay, minute))
        viewModel.scheduleReminder(interval, nextTime, context)
    }
}
