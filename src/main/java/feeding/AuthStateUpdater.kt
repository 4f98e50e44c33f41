/*
 * Either ends an in-progress record or adds a new one through viewModel.addRecord. The ending path
 * resets the record's times, clears its bottle state and saves it. It then runs filterErrors and
 * opens an alert dialog carrying the record's guid.
 */
package feeding

import android.app.Application
import app.baby.ui.AlertDialogUIState
import app.collection.resetRecordTimes
import app.sync.FormRenderer
import kotlinx.coroutines.flow.update

class AuthStateUpdater(private val viewModel: FeedingViewModel) {
    suspend fun update() {
        val currentRecord = viewModel.currentRecord
        // Only a running record is reset; a null record or one not in progress adds a new record.
        if (currentRecord != null && currentRecord.inProgress == true) {
            resetRecordTimes(currentRecord)
            currentRecord.inProgress = false
            currentRecord.bottlePaused = null
            currentRecord.bottleStartDate = null
            currentRecord.touch()
            viewModel.feedingRecordDao.saveRecord(currentRecord)
            FormRenderer.instance.filterErrors(viewModel.getApplication<Application>().applicationContext)
            // The selection update comes after saveRecord, so the dialog's guid names a record
            // that has already been saved.
            viewModel.mutableSelection.update { AlertDialogUIState(isOpen = true, guid = currentRecord.guid) }
        } else {
            viewModel.addRecord()
        }
    }
}
