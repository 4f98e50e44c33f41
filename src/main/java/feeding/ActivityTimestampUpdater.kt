/*
 * Restarts the bottle timer on the current record. A null record returns early. Otherwise the
 * pause flag is cleared, bottleStartDate is set to now, and the record is touched and saved before
 * filterErrors runs.
 */
package feeding

import android.app.Application
import app.sync.FormRenderer

class ActivityTimestampUpdater(private val viewModel: FeedingViewModel) {
    suspend fun update() {
        val currentRecord = viewModel.currentRecord ?: return
        if (currentRecord.bottlePaused == true) {
            currentRecord.bottlePaused = null
        }
        currentRecord.bottleStartDate = java.time.LocalDateTime.now()
        currentRecord.touch()
        viewModel.feedingRecordDao.saveRecord(currentRecord)
        FormRenderer.instance.filterErrors(viewModel.getApplication<Application>().applicationContext)
    }
}
