/*
 * Starts a new sleep record as a suspend lambda. It reads the current child and device and, only
 * when both exist, inserts a record for them stamped with the current time and then runs a sync.
 * If either is missing, nothing is written and no sync runs.
 */
package app.sleep

import android.app.Application
import app.sync.SyncManager2
import app.baby.feeding.SleepRecord
import kotlinx.coroutines.CoroutineScope
import java.time.LocalDateTime

class StartSleepRecordJob(val viewModel: SleepViewModel) : suspend (CoroutineScope) -> Unit {
    /** As the callbacks construct it, with the continuation slot of a coroutine lambda (unused). */
    constructor(viewModel: SleepViewModel, continuation: Any?) : this(viewModel)

    override suspend fun invoke(scope: CoroutineScope) {
        val child = viewModel.babyDao.getCurrentChild()
        val device = viewModel.babyDao.getCurrentDevice()
        if (child != null && device != null) {
            val rec = SleepRecord(child.guid, device.guid)
            rec.childGUID = child.guid
            rec.deviceGUID = device.guid
            rec.date = LocalDateTime.now()
            viewModel.dao.insert(rec)
            SyncManager2.instance.runSync(viewModel.getApplication<Application>().applicationContext)
        }
    }
}
