package app.timer.ui

import app.appointment.AppointmentEditViewModel
import app.timepicker.DateFieldState
import feeding.logAndSetDuration
import feeding.setHoursDuration
import feeding.toggleLeftStartStop
import feeding.toggleRightStartStop
import feeding.uiState
import kotlinx.coroutines.flow.update
import java.time.LocalDate
import java.time.LocalDateTime

/**
 * The breast-feeding editor's callbacks (showTrackerSummary), picked by [kind]: 0 the top bar's
 * save, 1/2 the left duration picker's change/confirm, 3/4 the right one's, 5 the start date,
 * 6 the start time, 7 the notes.
 */
class InsertCallable(private val viewModel: AppointmentEditViewModel, private val kind: Int) : (Any?) -> Unit {
    override fun invoke(value: Any?) {
        when (kind) {
            0 -> viewModel.save()
            1 -> viewModel.setHoursDuration(value as DateFieldState)
            2 -> { viewModel.setHoursDuration(value as DateFieldState); viewModel.toggleLeftStartStop() }
            3 -> viewModel.logAndSetDuration(value as DateFieldState)
            4 -> { viewModel.logAndSetDuration(value as DateFieldState); viewModel.toggleRightStartStop() }
            // The date changes and the time of day stays.
            5 -> viewModel.uiState.update { it.copy(startDateTime = (value as LocalDate).atTime(it.startDateTime?.toLocalTime() ?: java.time.LocalTime.now())) }
            6 -> viewModel.uiState.update { it.copy(startDateTime = value as LocalDateTime) }
            else -> viewModel.uiState.update { it.copy(notes = value as String) }
        }
    }
}
