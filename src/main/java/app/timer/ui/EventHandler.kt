/*
 * Routes one incoming value to one record view model update, picked by the integer kind fixed at
 * construction. invoke casts the value to the type that kind expects, so a value of the wrong type
 * throws ClassCastException. Text and start-time edits rewrite detail or bottle state through
 * update, durations go to setDuration, and kind 1 starts a sync coroutine.
 */
package app.timer.ui

import android.content.Intent
import androidx.lifecycle.viewModelScope
import feeding.BottleFeedingEditUIState
import feeding.EditRecordSyncCoroutine
import feeding.FeedingDetailEditUiState
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import app.baby.ui.RecordViewModel
import app.timepicker.DateFieldState
import java.time.LocalDate
import java.time.LocalDateTime

class EventHandler(
    private val viewModel: RecordViewModel,
    private val kind: Int
) : (Any?) -> Unit {
    override fun invoke(obj: Any?) {
        // Kinds 0 through 5 each have their own branch; every other value, negatives included, is
        // treated as a full date-time.
        when (this.kind) {
            0 -> onAmountChanged(obj as String)
            1 -> onIntentResult(obj as Intent)
            2 -> onDurationChanged(obj as DateFieldState)
            3 -> onDurationConfirmed(obj as DateFieldState)
            4 -> onNotesChanged(obj as String)
            5 -> onDateChanged(obj as LocalDate)
            else -> onDateTimeChanged(obj as LocalDateTime)
        }
    }

    private fun onAmountChanged(amount: String) {
        @Suppress("UNCHECKED_CAST")
        val mutableStateFlow = viewModel.detailUiState as MutableStateFlow<FeedingDetailEditUiState>
        mutableStateFlow.update { it.copy(amount = amount) }
    }

    @Suppress("UNUSED_PARAMETER")
    private fun onIntentResult(intent: Intent) {
        // Runs on the IO dispatcher inside viewModelScope, so the work is cancelled when the view
        // model is cleared.
        viewModel.viewModelScope.launch(Dispatchers.IO, block = EditRecordSyncCoroutine(viewModel))
    }

    private fun onDurationChanged(startTime: DateFieldState) {
        viewModel.setDuration(startTime)
    }

    private fun onDurationConfirmed(duration: DateFieldState) {
        viewModel.setDuration(duration)
        viewModel.toggleVisibility()
    }

    private fun onNotesChanged(note: String) {
        val mutableStateFlow: MutableStateFlow<BottleFeedingEditUIState> = viewModel.bottleUiState
        mutableStateFlow.update { it.copy(notes = note) }
    }

    private fun onDateChanged(date: LocalDate) {
        val mutableStateFlow: MutableStateFlow<BottleFeedingEditUIState> = viewModel.bottleUiState
        val startDateTime = mutableStateFlow.value.startDateTime
        // Keeps the time of day already chosen: a start at 14:30 moved to a picked day stays at
        // 14:30 on that day, and with no start set yet the day's midnight is used.
        val dateTime = startDateTime?.let { date.atTime(it.toLocalTime()) } ?: date.atStartOfDay()
        mutableStateFlow.update { it.copy(startDateTime = dateTime) }
    }

    private fun onDateTimeChanged(startTime: LocalDateTime) {
        val mutableStateFlow: MutableStateFlow<BottleFeedingEditUIState> = viewModel.bottleUiState
        mutableStateFlow.update { it.copy(startDateTime = startTime) }
    }
}
