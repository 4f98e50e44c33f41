/*
 * Turns picker, notes and save events from the edit screen into changes on
 * AppointmentEditViewModel, one instance per mode. Date and time events call updateDateRange with
 * only the field that changed, and saving copies uiState into activityRecord before persisting it
 * off the main thread.
 */
package app.ui.datetime

import android.content.Intent
import app.appointment.AppointmentEditViewModel
import app.sleep.SleepRecordPersister
import app.sleep.activityRecord
import app.sleep.uiState
import app.sleep.updateDateRange
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import androidx.lifecycle.viewModelScope
import java.time.LocalDate
import java.time.LocalDateTime

/**
 * Mode 0 saves the record, 1 and 2 set the start date and time,
 * 3 and 4 set the end date and time, any other mode sets the notes.
 */
class PickerCallback(val viewModel: AppointmentEditViewModel, val viewModelParam: Int) : (Any?) -> (Unit) {
    /**
     * Each branch casts p1 to the type its mode expects and throws if p1 is null or another type.
     */
    override fun invoke(p1: Any?) = when(viewModelParam) {
        1 -> {
            val date = p1 as LocalDate
            with(viewModel) {
                // With no current start, the picked date starts at midnight.
                updateDateRange(start = uiState.value.startDateTime?.let { date.atTime(it.toLocalTime()) } ?: date.atStartOfDay())
            }
        }
        2 -> {
            val time = p1 as LocalDateTime
            with(viewModel) {
                updateDateRange(start = time)
            }
        }
        3 -> {
            val date = p1 as LocalDate
            with(viewModel)  {
                // The current end time of day is kept; for example, an end at 07:15 moved to
                // another day stays at 07:15.
                updateDateRange(end = date.atTime(uiState.value.endDateTime.toLocalTime()))
            }
        }
        4 -> {
            val time = p1 as LocalDateTime
            with(viewModel)  {
                updateDateRange(end = time) }
        }
        0 -> {
            val appointmentAsIntent = p1 as Intent
            with(viewModel) {
                // When an error message is set, the save does nothing.
                if (uiState.value.errorMessage == null) {
                    activityRecord.date = uiState.value.startDateTime
                    activityRecord.startTime = uiState.value.endDateTime
                    // Empty notes are stored as null rather than as an empty string.
                    if (uiState.value.notes.isEmpty()) activityRecord.notes = null
                    else activityRecord.notes = uiState.value.notes
                    // The persister is built with the ViewModel and invoked on Dispatchers.IO
                    // within viewModelScope, so it runs off the main thread and is cancelled if
                    // the ViewModel is cleared.
                    viewModelScope.launch(Dispatchers.IO) { SleepRecordPersister(this@with)() }
                }
            }
        }
        else -> {
            val notes = p1 as String
            with(viewModel) {
                updateDateRange(notes = notes)
            }
        }
    }
}
