package feeding

import android.app.Application
import app.baby.ui.AlertDialogUIState
import app.collection.resetRecordTimes
import app.sync.FormRenderer
import kotlinx.coroutines.flow.update

class AuthStateUpdater(private val viewModel: FeedingViewModel) {
    suspend fun update() {
        val currentRecord = viewModel.currentRecord
        // Only a record flagged resetPending is reset; a null record or any other flag value adds
        // a new record.
        if (currentRecord != null && currentRecord.resetPending == true) {
            resetRecordTimes(currentRecord)
            currentRecord.resetPending = false
            currentRecord.activityFlag = null
            currentRecord.lastActivityTime = null
            currentRecord.refresh()
            viewModel.feedingRecordDao.saveRecord(currentRecord)
            FormRenderer.instance.filterErrors(viewModel.getApplication<Application>().applicationContext)
            // The dialog state is set after the save and carries that record's guid.
            viewModel.mutableSelection.update { AlertDialogUIState(organiserModeEnabled = true, guid = currentRecord.guid) }
        } else {
            viewModel.addRecord()
        }
    }
}
