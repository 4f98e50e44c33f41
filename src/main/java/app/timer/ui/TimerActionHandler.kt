/*
 * Turns one argument into a view-model action chosen by a fixed kind number, so one class can
 * serve as several different one-argument callbacks. Kinds 0 to 6 cover auto-saving, setting a
 * duration with or without toggling a side's timer, and setting the start date or time. Every
 * other kind writes the notes. Each branch casts arg to the type it expects, so an argument of the
 * wrong type throws ClassCastException.
 */
package app.timer.ui

import android.content.Intent
import androidx.lifecycle.viewModelScope
import app.timepicker.DateFieldState
import app.appointment.AppointmentEditViewModel
import feeding.logAndSetDuration
import feeding.saveFeedingRecordAuto
import feeding.setHoursDuration
import feeding.toggleLeftStartStop
import feeding.toggleRightStartStop
import feeding.uiState
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import java.time.LocalDate
import java.time.LocalDateTime
import kotlin.jvm.internal.Lambda

/**
 * kind is fixed at construction, so each instance always runs the same branch.
 */
class TimerActionHandler(private val viewModel: AppointmentEditViewModel, private val kind: Int) : Lambda<Unit>(1), Function1<Any?, Unit> {
    override fun invoke(arg: Any?): Unit {
        when (kind) {
            0 -> {
                val intent = arg as Intent
                val cur = viewModel.uiState.value
                // A save starts only when either side has a nonzero duration. For example, left
                // 0.0 and right 12.5 saves, while 0.0 on both sides does nothing.
                val hasData = cur.leftDuration != 0.0 || cur.rightDuration != 0.0
                if (hasData) {
                    // The save runs in viewModelScope on the IO dispatcher, so invoke returns
                    // before the save finishes, and the job is cancelled if the view model is
                    // cleared.
                    viewModel.viewModelScope.launch(kotlinx.coroutines.Dispatchers.IO) { viewModel.saveFeedingRecordAuto() }
                }
            }
            1 -> viewModel.setHoursDuration(arg as DateFieldState)
            // The duration is set first, and the left timer is toggled after it.
            2 -> {
                viewModel.setHoursDuration(arg as DateFieldState)
                viewModel.toggleLeftStartStop()
            }
            3 -> viewModel.logAndSetDuration(arg as DateFieldState)
            // This is the same ordering as kind 2, but it uses logAndSetDuration and the right
            // timer.
            4 -> {
                viewModel.logAndSetDuration(arg as DateFieldState)
                viewModel.toggleRightStartStop()
            }
            5 -> {
                val date = arg as LocalDate
                // Keep the current time of day, if any, on the picked date.
                val current = viewModel.uiState.value.startDateTime
                // Only the date changes, and the time of day is taken from the current
                // startDateTime, or the start of the day when there is none.
                val time = current?.let { date.atTime(it.toLocalTime()) } ?: date.atStartOfDay()
                viewModel.uiState.update { it.copy(startDateTime = time) }
            }
            6 -> {
                val time = arg as LocalDateTime
                // The picked date-time replaces startDateTime whole. Unlike kind 5, nothing from
                // the current value is kept.
                viewModel.uiState.update { it.copy(startDateTime = time) }
            }
            else -> {
                // Any kind outside 0 to 6 lands here and expects a String, which replaces the
                // notes in the state.
                val notes = arg as String
                viewModel.uiState.update { it.copy(notes = notes) }
            }
        }
    }
}
