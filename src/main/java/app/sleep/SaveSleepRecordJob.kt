package app.sleep

import app.baby.feeding.SleepRecord
import kotlinx.coroutines.CoroutineScope

/**
 * Saves the record through the DAO only. Unlike UpdateWidgetJob, it starts no sync.
 */
class SaveSleepRecordJob(val viewModel: SleepViewModel, val state: SleepRecord) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        viewModel.dao.saveRecord(state)
    }
}
