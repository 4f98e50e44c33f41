/*
 * Flags each of the view model's symptom records as removed, touches and saves it, then runs the
 * form renderer synchronously.
 */
package agenda

import app.baby.ui2.BabyRecordViewModel
import app.db.DbQueryUtil

internal suspend fun updateItems(
    viewModel: BabyRecordViewModel,
) {
    viewModel.symptomRecords()
        .forEach {
        it.isRemoved = true
        it.touch()
        viewModel.symptomDao.saveSuspend(it)
    }
    DbQueryUtil.formRenderer().runSync(viewModel.application().applicationContext)
}
