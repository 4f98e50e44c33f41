package app.sleep

import app.baby.feeding.SleepRecord
import kotlinx.coroutines.CoroutineScope

/**
 * Saves the record through the DAO only. Unlike UpdateWidgetJob, it starts no sync.
 */
class SaveSleepRecordJob(val viewModel: SleepViewModel, val state: SleepRecord) : suspend (CoroutineScope) -> Unit {
    /** As the callbacks construct it, with the continuation slot of a coroutine lambda (unused). */
    constructor(viewModel: SleepViewModel, state: SleepRecord, continuation: Any?) : this(viewModel, state)

    override suspend fun invoke(scope: CoroutineScope) {
        viewModel.dao.saveRecord(state)
    }
}
