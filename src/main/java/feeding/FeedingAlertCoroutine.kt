package feeding

import app.collection.calculateDuration
import app.sync.SyncManager2

/**
 * Does nothing when there is no pending record.
 */
suspend fun FeedingViewModel.runAlert() {
    val r = pendingRecord ?: return
    r.inProgress = true
    r.duration = r.startDate.calculateDuration(r.duration)
    r.close()
    feedingRecordDao.saveRecord(r)
    // Runs after the save, so the closed record is in the database.
    SyncManager2.instance.runSync(application.applicationContext)
}
