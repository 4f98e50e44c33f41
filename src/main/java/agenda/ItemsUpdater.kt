package agenda

import app.baby.ui2.BabyRecordViewModel
import app.db.DbQueryUtil

internal suspend fun updateItems(
    viewModel: BabyRecordViewModel,
) {
    // Each record is flagged deleted and marked modified before its own save.
    viewModel.currentRecords()
        .forEach {
        it.deleted = true
        it.markModified()
        viewModel.dao.saveSuspend(it)
    }
    DbQueryUtil.formRenderer().runSync(viewModel.application().applicationContext)
}
