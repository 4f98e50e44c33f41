/*
 * Pauses the current record's bottle timer, adds the time it ran to its stored duration, saves the
 * record and then starts a sync.
 */
package feeding

import android.app.Application
import app.collection.calculateDuration
import app.sync.SyncManager2

/**
 * Does nothing when there is no running record.
 */
suspend fun FeedingViewModel.runAlert() {
    val r = currentRecord ?: return
    r.bottlePaused = true
    r.bottleDuration = calculateDuration(r.bottleStartDate, r.bottleDuration)
    r.touch()
    feedingRecordDao.saveRecord(r)
    SyncManager2.instance.runSync(getApplication<Application>().applicationContext)
}
