/*
 * Despite the job's name, it flags the view model's selected record as removed and touches it. It
 * then writes the record back through the pumping record store instead of deleting it, and starts
 * a sync with the application context. A record must already be selected, as the load job does.
 */
package app.pumping

import android.app.Application
import app.sync.SyncManager2
import app.baby.ui.RecordViewModel
import app.baby.feeding.PumpingRecordStore
import kotlinx.coroutines.CoroutineScope

/**
 * Marks the selected pumping record as removed, stores it and starts a sync.
 */
class PumpingRecordInitJob(private val viewModel: RecordViewModel) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) = run()

    suspend fun run() {
        viewModel.selectedRecord.isRemoved = true
        viewModel.selectedRecord.touch()
        (viewModel.reminderDao as PumpingRecordStore).insertRecordSuspend(viewModel.selectedRecord)
        val context = viewModel.getApplication<Application>().applicationContext
        SyncManager2.instance.sync(context)
    }
}
