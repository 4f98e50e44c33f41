package app.ui.datetime

import androidx.lifecycle.viewModelScope
import app.sleep.SaveSleepRecordJob
import app.sleep.SleepViewModel
import app.sleep.UpdateWidgetJob
import app.sleep.currentRecord
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import java.time.LocalDateTime
import kotlin.jvm.internal.Lambda

/**
 * caseIndex selects the action, and value must match it: String for 0, LocalDateTime for 1,
 * otherwise the cast throws ClassCastException. The other cases (2, else) stand in
 * RecordCallbackCases.kt: nothing constructs them.
 */
class RecordFieldCallback(val viewModel: SleepViewModel, val caseIndex: Int) : Lambda<Unit>(1), (Any?) -> Unit {
	override fun invoke(value: Any?) {
		when (caseIndex) {
			0 -> {
				val notes = value as String
				val record = this.viewModel.currentRecord
				// With no current record the edit is dropped without feedback.
				if (record != null) {
					record.notes = notes
					record.markModified()
					this.viewModel.viewModelScope.launch(Dispatchers.IO, block = SaveSleepRecordJob(this.viewModel, record, null))
				}
			}
			1 -> {
				val newStart = value as LocalDateTime
				// Only start times that are not in the future are accepted
				if (newStart <= LocalDateTime.now()) {
					val record = this.viewModel.currentRecord
					if (record != null) {
						record.date = newStart
						record.markModified()
						// Start-time edits launch UpdateWidgetJob, while note edits launch
						// SaveSleepRecordJob.
						this.viewModel.viewModelScope.launch(Dispatchers.IO, block = UpdateWidgetJob(this.viewModel, record, null))
					}
				}
			}
		}
	}
}
