package app.sleep

import android.app.Application
import app.sync.SyncManager2
import app.baby.feeding.SleepRecord
import kotlinx.coroutines.CoroutineScope

/**
 * Saves, then syncs. The sync starts only after saveRecord returns.
 */
class UpdateWidgetJob(val viewModel: SleepViewModel, val state: SleepRecord) : suspend (CoroutineScope) -> Unit {
    /** As the callbacks construct it, with the continuation slot of a coroutine lambda (unused). */
    constructor(viewModel: SleepViewModel, state: SleepRecord, continuation: Any?) : this(viewModel, state)

    override suspend fun invoke(scope: CoroutineScope) {
        viewModel.dao.saveRecord(state)
        SyncManager2.instance.runSync(viewModel.getApplication<Application>().applicationContext)
    }
}
