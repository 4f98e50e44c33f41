package feeding

import android.app.Application
import app.baby.feeding.FeedingRecord
import app.sync.FormRenderer

class SessionFlusher(
private val viewModel: FeedingViewModel,
) {
    suspend fun flush(session: FeedingRecord) {
        // touch runs before the save so the stored record reflects it.
        session.touch()
        viewModel.feedingRecordDao.saveRecord(session)
        FormRenderer.instance.filterErrors(viewModel.getApplication<Application>().applicationContext)
    }
}
