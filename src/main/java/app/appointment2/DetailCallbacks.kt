/*
 * Single-argument callback whose index picks which edit it applies to the appointment view model's
 * state: notes, type, date, time or a save. The argument is untyped and cast to what the chosen
 * branch expects, so callers must pair each index with the matching value type. Edits replace the
 * state with a copy through update, while the save branch reads the current type and starts a
 * background save.
 */
package app.appointment2

import androidx.lifecycle.viewModelScope
import app.appointment.AppointmentEditViewModel
import app.appointment.AppointmentSaveAction
import app.appointment.uiState
import app.baby.records.IdNameRecord
import java.time.LocalDate
import java.time.LocalDateTime
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

class DetailCallbacks(
    private val viewModel: AppointmentEditViewModel,
    private val index: Int
) : (Any?) -> Unit {

    /**
     * The save branch, index 1, ignores p1, and any index outside 0 to 3 falls to the time branch.
     */
    override fun invoke(p1: Any?) {

        when (index) {

            // onNoteChanged ----------------------------------------------------------------

            0 -> {
                // A null or non-String argument makes this cast throw.
                val notes = p1 as String
                viewModel.uiState.update { state ->
                    state.copy(notes = notes)
                }
            }

            // onTypeChanged ----------------------------------------------------------------

            2 -> {
                val record = p1 as IdNameRecord
                viewModel.uiState.update {
                    // Selecting the current type again clears it
                    val typeSelected = if (viewModel.uiState.value.type == record) {
                        null
                    } else {
                        record
                    }
                    it.copy(type = typeSelected)
                }
            }

            // onDateChanged ----------------------------------------------------------------

            3 -> {
                val date = p1 as LocalDate
                // Keeps the current time of day, or start of day when none is set, and replaces
                // only the date.
                val dateTime = viewModel.uiState.value.dateTime?.let { date.atTime(it.toLocalTime()) }
                    ?: date.atStartOfDay()
                // For example, a stored time of 14:30 is carried onto the picked day, and with no
                // stored value the result is midnight of that day.
                viewModel.uiState.update {
                    it.copy(
                        dateTime = dateTime
                    )
                }
            }

            // onEventSave ------------------------------------------------------------------

            1 -> {
                val collection = viewModel.uiState.value.type
                // With no type chosen nothing is saved and the call returns quietly; the chosen
                // type is handed to the save action as its collection.
                if (collection != null) {
                    viewModel.viewModelScope.launch(Dispatchers.IO) {
                        AppointmentSaveAction(viewModel, collection).save()
                    }
                }
            }

            // onTimeChanged ----------------------------------------------------------------

            else -> {
                // Any index other than 0 to 3 lands here, so the argument must be a LocalDateTime,
                // and it replaces both the date and the time at once.
                val dateTime = p1 as LocalDateTime
                viewModel.uiState.update { state ->
                    state.copy(dateTime = dateTime)
                }
            }
        }
    }
}
