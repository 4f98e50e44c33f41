package app.ui.screens3

import androidx.lifecycle.viewModelScope
import java.time.Duration
import java.time.LocalDateTime
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import app.pumping.PumpingViewModel

/**
 * kind picks how value is read: 0 note text, 1 new start time (the timer card's time chip). A value
 * of the wrong type throws ClassCastException. The other kinds (2 an Intent, anything else a time
 * change) stand in ViewModelCallbackCases.kt: nothing constructs them.
 */
class ViewModelCallback(val viewModel: PumpingViewModel, val kind: Int) : (Any?) -> Unit {
    override fun invoke(value: Any?) {
        when (kind) {
            0 -> {
                val text = value as String
                val pending = viewModel.pendingRecord
                // Without a pending record the note is dropped.
                if (pending != null) {
                    pending.notes = text
                    pending.touch()
                    viewModel.viewModelScope.launch(Dispatchers.IO) { viewModel.recordDao.insertRecordSuspend(pending) }
                }
            }
            1 -> {
                val startTime = value as LocalDateTime
                // Start times in the future are ignored.
                if (startTime <= LocalDateTime.now()) {
                    val pendingRecord = viewModel.pendingRecord
                    if (pendingRecord != null) {
                        val prevDuration = pendingRecord.duration
                        // Whole seconds between the new and the old start time
                        val duration = Duration.between(startTime, pendingRecord.date ?: startTime)
                            .toMillis() / 1000
                        // A missing duration counts as 0; moving the start 5 minutes earlier adds
                        // 300 s, and moving it later subtracts.
                        val updated = (prevDuration ?: 0.0) + duration
                        // Duration changes only for split records; a non-bottle record whose
                        // lastRestartDate already equals the new start keeps its duration.
                        if (pendingRecord.isSplit == true) {
                            if (pendingRecord.isBottle != true) {
                                if (pendingRecord.lastRestartDate == startTime) {
                                    pendingRecord.lastRestartDate = startTime
                                } else {
                                    pendingRecord.duration = updated
                                }
                            } else {
                                pendingRecord.duration = updated
                            }
                        }
                        // The start time is updated even when the duration is left unchanged.
                        pendingRecord.date = startTime
                        viewModel.viewModelScope.launch(Dispatchers.IO) {
                            viewModel.recordDao.insertRecordSuspend(pendingRecord)
                        }
                    }
                }
            }
        }
    }
}
