package feeding

import android.app.Application
import app.baby.feeding.FeedingDao
import app.baby.ui.RecordViewModel
import app.db.DbQueryUtil
import kotlinx.coroutines.CoroutineScope

class EditRecordSaveCoroutine(private val viewModel: RecordViewModel) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) = run()

    suspend fun run () {
        // The record is flagged removed and touched before the save; sync runs only after saving.
        viewModel.getRecord().isRemoved = true
        viewModel.getRecord().touch()
        (viewModel.dataAccess as FeedingDao).saveRecord(viewModel.getRecord())
        DbQueryUtil.getFormRenderer().runSync(viewModel.getApplication<Application>().applicationContext)
    }
}
