/*
 * Prepares the pumping edit screen by choosing the record to edit, saving it as the view model's
 * selected record, and then filling the pump detail flow and the edit UI flow. The selected record
 * must be set here before the save or removal jobs can use it. run performs the store reads
 * directly, because it is not a suspend function.
 */
package app.pumping

import android.app.Application
import app.chart.ChartMath
import app.baby.feeding.PumpingRecordStore
import app.database.BabyDao
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.MutableStateFlow
import app.baby.feeding.PumpingRecord
import kotlinx.coroutines.flow.update
import app.baby.ui.RecordViewModel
import app.util.AppUtils
import java.time.LocalDateTime

/**
 * Loads the pumping record edit screen data.
 */
class PumpingRecordEditLoadJob(private val viewModel: RecordViewModel,
                               private val guid: String?, private val isNew: Boolean) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) = run()

    fun run() {
        // These bare casts let later lines use the view model's properties as the concrete flow
        // and store types, and they throw if a property has a different runtime type.
        viewModel.uiState as MutableStateFlow<PumpingRecordEditUIState>
        viewModel.dataSource as MutableStateFlow<PumpingDetailUIState>
        viewModel.reminderDao as PumpingRecordStore
        // With no guid, a blank record is built for the current child and device; with a guid, the
        // stored record must exist, or !! throws.
        val record = if (guid == null) {
            (viewModel.entry as BabyDao).let {
                PumpingRecord(
                    it.getCurrentChild()?.guid,
                    it.getCurrentDevice()?.guid
                )
            }
        } else {
            viewModel.reminderDao.getRecordByGuid(guid)!!
        }
        viewModel.selectedRecord = record
        // A new record changes only the pump mode and keeps every other detail field already in
        // the flow, whereas an existing record replaces the whole detail state.
        if (isNew) {
            // For new records, take the pump mode from the first record of the past year
            val startTime = LocalDateTime.now().minusYears(1)
            val endTime = LocalDateTime.now()
            val lastRecord = viewModel.reminderDao.getRecordsBetween(startTime, endTime).firstOrNull()
            if (lastRecord != null) {
                viewModel.dataSource.update { it.copy(isDoublePumpMode = ChartMath.isSplit(lastRecord)) }
            }
        } else {
            val isDouble = ChartMath.isSplit(record)
            viewModel.dataSource.update {
                val context = viewModel.getApplication<Application>()
                PumpingDetailUIState(
                    isDoublePumpMode = isDouble,
                    leftAmount = record.leftAmount?.let { AppUtils.formatAmount(it, context, false) } ?: "",
                    rightAmount = record.rightAmount?.let { AppUtils.formatAmount(it, context, false) } ?: "",
                    leftAmountValue = record.leftAmount ?: 0.0,
                    rightAmountValue = record.rightAmount ?: 0.0,
                    isLeftUsed = record.isLeft == true,
                    isRightUsed = record.isRight == true,
                    amount = record.amount?.let { AppUtils.formatAmount(it, context, false) } ?: "",
                )
            }
        }
        viewModel.uiState.value = PumpingRecordEditUIState(
            startDateTime = record.date ?: LocalDateTime.now(),
            duration = record.duration ?: 0.0,
            notes = record.notes ?: "",
            isNew = isNew,
            isEditingAmount = false,
            isEditingDuration = false,
        )
    }

}
