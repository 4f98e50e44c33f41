/*
 * Writes the bottle-feeding editor's state back onto the view model's record and persists it.
 * Duration, date and notes come from uiState, and the amount and milk flags come from dataSource.
 * Both must hold the expected state types, or the casts throw ClassCastException. New records are
 * inserted as they are, while existing ones are touched and then saved. Sync runs afterwards in
 * either case.
 */
package feeding

import android.app.Application
import app.baby.feeding.FeedingDao
import app.baby.ui.RecordViewModel
import app.db.DbQueryUtil
import app.util.AppUtils
import java.time.LocalDateTime
import kotlinx.coroutines.CoroutineScope

class EditRecordSyncCoroutine(
    private val viewModel: RecordViewModel
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) = run()

    suspend fun run () {
        val record = viewModel.getRecord()
        val state = viewModel.uiState.value as BottleFeedingRecordEditUIState
        val duration = state.duration
        record.bottleDuration = duration
        val dataState = (viewModel.dataSource as kotlinx.coroutines.flow.StateFlow<*>).value as FeedingDetailEditUiState
        val amount = dataState.amount
        // The amount text is converted back into a stored volume by AppUtils.parseVolume.
        record.bottleMetricAmount = AppUtils.parseVolume(viewModel.reminderDao as Application, amount)
        record.bottleBreastMilkUsed = dataState.breastMilkUsed
        record.bottleFormulaMilkUsed = dataState.formulaMilkUsed
        // A null start time is saved as the current time.
        record.date = state.startDateTime ?: LocalDateTime.now()
        val notes = state.notes
        record.notes = if (notes.isEmpty())
            null
        else
            notes
        if (state.isNew) {
            (viewModel.dataAccess as FeedingDao).insertRecord(record)
        }
        else {
            record.touch()
            (viewModel.dataAccess as FeedingDao).saveRecord(record)
        }
        DbQueryUtil.getFormRenderer().runSync(viewModel.getApplication<Application>().applicationContext)

    }
}
