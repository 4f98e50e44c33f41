package app.ui.datetime

import androidx.lifecycle.viewModelScope
import app.permission.Permission
import app.sleep.SleepRecordUpdater
import app.sleep.SleepViewModel
import app.sleep.StartSleepRecordJob
import app.sleep.currentRecord
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlin.jvm.internal.Lambda

/**
 * Case 0 toggles the record (the sleep timer card's button). The other cases (1 refreshes, 2
 * opens the editor, any other index closes the action) stand in RecordCallbackCases.kt: nothing
 * constructs them.
 */
class RecordActionCallback(val viewModel: SleepViewModel, val caseIndex: Int) : Lambda<Unit>(0), () -> Unit {
	override fun invoke() {
		when (caseIndex) {
			0 -> {
				// Permission is checked only before starting a record, never before updating an
				// open one.
				if (this.viewModel.currentRecord != null) {
					this.viewModel.viewModelScope.launch(Dispatchers.IO, block = SleepRecordUpdater(this.viewModel, null))
				} else if (!this.viewModel.hasPermission(Permission.ADD_RECORD)) {
					this.viewModel.onPermissionDenied()
				} else {
					this.viewModel.viewModelScope.launch(Dispatchers.IO, block = StartSleepRecordJob(this.viewModel, null))
				}
			}
		}
	}
}
