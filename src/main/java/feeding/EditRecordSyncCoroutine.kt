package feeding

import android.app.Application
import app.baby.feeding.FeedingDao
import app.baby.ui.RecordViewModel
import app.db.DbQueryUtil
import app.util.AppUtils
import java.time.LocalDateTime

class EditRecordSyncCoroutine(
    private val viewModel: RecordViewModel
) {
    suspend fun run () {
        val record = viewModel.record
        val state = viewModel.uiState.value as BottleFeedingRecordEditUIState
        val duration = state.duration
        record.duration = duration
        val dataState = viewModel.dataSource.value as FeedingDetailEditUiState
        val amount = dataState.amount
        record.amount = AppUtils.parseVolume(viewModel.reminderDao as Application, amount)
        record.breastMilkUsed = dataState.breastMilkUsed
        record.formulaMilkUsed = dataState.formulaMilkUsed
        // An unset start time becomes the moment of saving.
        record.startDateTime = state.startDateTime ?: LocalDateTime.now()
        val notes = state.notes
        // Empty notes are stored as null, matching the load side's null-to-empty mapping.
        record.notes = if (notes.isEmpty())
            null
        else
            notes
        // Inserts skip touch; only existing records are touched before saving.
        if (state.isNew) {
            (viewModel.dataAccess as FeedingDao).insertRecord(viewModel.record)
        }
        else {
            viewModel.record.touch()
            (viewModel.dataAccess as FeedingDao).saveRecord(viewModel.record)
        }
        DbQueryUtil.getFormRenderer().runSync(viewModel.getApplication<Application>().applicationContext)

    }
}
