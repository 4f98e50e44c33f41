/*
 * Loads a bottle-feeding record into a RecordViewModel and fills its two state flows for editing.
 * A null recordId builds a fresh FeedingRecord from the current child's and device's guids;
 * otherwise the record is fetched by guid, and !! throws if none is found. The date, bottle
 * duration and notes go into uiState, while the amount and milk flags go into dataSource. invoke
 * delegates to run, so an instance can be passed wherever a suspend (CoroutineScope) -> Unit is
 * expected.
 */
package feeding

import android.app.Application
import app.baby.feeding.FeedingDao
import app.baby.feeding.FeedingRecord
import app.baby.ui.RecordViewModel
import app.database.BabyDao
import app.util.AppUtils
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.update
import java.time.LocalDateTime

class BottleFeedingEditLoadCoroutine(
    private val viewModel: RecordViewModel,
    private val recordId: String?,
    private val isNew: Boolean
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) = run()

    suspend fun run () {
        viewModel.uiState as MutableStateFlow<BottleFeedingRecordEditUIState>
        viewModel.dataSource as MutableStateFlow<FeedingDetailEditUIState>
        // Either guid may be null when there is no current child or device, since the ?. calls
        // pass null through.
        viewModel.record = if (recordId == null)
            FeedingRecord(
                (viewModel.entry as BabyDao).getCurrentChild()?.guid,
                (viewModel.entry as BabyDao).getCurrentDevice()?.guid
            )
        else
            (viewModel.dataAccess as FeedingDao).getRecordByGuid(recordId)!!
        val record = viewModel.getRecord()
        viewModel.uiState.update { oldState ->
            (oldState as BottleFeedingRecordEditUIState).copy (
                startDateTime = record.date ?: LocalDateTime.now(),
                duration = record.bottleDuration?.toDouble() ?: 0.0,
                notes = record.notes ?: "",
                isNew = isNew
            )
        }

        viewModel.dataSource.update { oldState ->
            val breastMilkUsed = record.bottleBreastMilkUsed == true
            val amount = record.bottleMetricAmount ?: 0.0
            // A missing or zero amount shows as an empty field rather than as a formatted zero.
            val amountStr = if (amount == 0.0)
                ""
            else
                AppUtils.formatAmount(amount, viewModel.reminderDao as Application, false)
            FeedingDetailEditUiState(
                amount = amountStr,
                breastMilkUsed = breastMilkUsed,
                formulaMilkUsed = record.bottleFormulaMilkUsed == true
            )
        }
    }
}
