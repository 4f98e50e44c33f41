/*
 * Saves a given record as it is, with no touch call, through feedingRecordDao and then runs
 * filterErrors.
 */
package feeding

import android.app.Application
import app.baby.feeding.FeedingRecord
import app.sync.FormRenderer

class SessionSaver(
private val viewModel: FeedingViewModel,
) {
    suspend fun save(session: FeedingRecord) {
        viewModel.feedingRecordDao.saveRecord(session)
        FormRenderer.instance.filterErrors(viewModel.getApplication<Application>().applicationContext)
    }
}
