package feeding

import android.app.Application
import app.baby.feeding.FeedingDao
import app.baby.ui.RecordViewModel
import app.db.DbQueryUtil

class EditRecordSaveCoroutine(private val viewModel: RecordViewModel) {
    suspend fun run () {
        // The record is flagged new and touched before the save; sync runs only after saving.
        viewModel.record.isNew = true
        viewModel.record.touch()
        (viewModel.dataAccess as FeedingDao).saveRecord(viewModel.record)
        DbQueryUtil.getFormRenderer().runSync(viewModel.getApplication<Application>().applicationContext)
    }
}
