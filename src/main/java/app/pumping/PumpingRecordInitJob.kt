package app.pumping

import android.app.Application
import app.sync.SyncManager2
import app.baby.ui.RecordViewModel

/**
 * Marks the selected pumping record as new, stores it and starts a sync.
 */
class PumpingRecordInitJob(private val viewModel: RecordViewModel) {

    /**
     * Normalizing happens before the insert, and the sync starts only after the insert returns.
     */
    suspend fun run() {
        viewModel.selectedRecord.isNew = true
        viewModel.selectedRecord.normalize()
        viewModel.reminderDao.insertRecordSuspend(viewModel.selectedRecord)
        val context = viewModel.getApplication<Application>().applicationContext
        SyncManager2.instance.sync(context)
    }
}
