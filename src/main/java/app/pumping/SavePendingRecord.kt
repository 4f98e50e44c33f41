/*
 * Finishes the view model's pending split pumping session, or starts a new one when there is none.
 * It then opens the amount dialog for the finished record.
 */
package app.pumping

import app.chart.ChartMath
import app.chart.computeDuration
import app.db.DbQueryUtil
import kotlinx.coroutines.flow.update

class SavePendingRecord(private val viewModel: PumpingViewModel) {
    suspend operator fun invoke() {
        val record = viewModel.pendingRecord
        // Without a record in progress a new one is started instead.
        if (record == null || record.isSplit != true) {
            viewModel.saveRecord()
            return
        }
        // The duration is computed before startTime and the other session fields are cleared.
        record.duration = ChartMath.computeDuration(record)
        record.isSplit = null
        record.isBottle = null
        record.startTime = null
        record.touch()
        viewModel.recordDao.insertRecordSuspend(record)
        DbQueryUtil.syncManager().runSync(viewModel.getApplication<android.app.Application>().applicationContext)
        // The dialog state is updated only after the record is stored and the sync has run.
        viewModel._amountState.update { it.copy(true, record.guid) }
    }

}
