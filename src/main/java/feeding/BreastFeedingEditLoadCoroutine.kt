/*
 * Loads a breast-feeding record into an AppointmentEditViewModel's noteRecord and copies its
 * fields into uiState for editing. A null recordId builds a new FeedingRecord from the current
 * child's and device's guids; otherwise the record is fetched by guid, and !! throws if none is
 * found.
 */
package feeding

import app.appointment.AppointmentEditViewModel
import app.baby.feeding.FeedingDao
import app.baby.feeding.FeedingRecord
import app.database.BabyDao
import kotlinx.coroutines.flow.update
import java.time.LocalDateTime

class BreastFeedingEditLoadCoroutine(
    private val viewModel: AppointmentEditViewModel,
    private val recordId: String?,
    private val isNew: Boolean
) {
    suspend fun run () {
        viewModel.noteRecord = if (recordId == null)
            FeedingRecord(
                (viewModel.profileDao as BabyDao).currentChild?.guid,
                (viewModel.profileDao as BabyDao).currentDevice?.guid
            )
        else
            (viewModel.dao as FeedingDao).getRecordByGuid(recordId)!!
        // Missing durations become 0.0 and a missing date becomes the current time, while the
        // dialog flags keep their previous values.
        viewModel.uiState.update { oldState ->
            (oldState as BreastFeedingRecordEditUIState).copy (
                startDateTime = viewModel.noteRecord.date ?: LocalDateTime.now(),
                leftDuration = viewModel.noteRecord.leftDuration?.toDouble() ?: 0.0,
                rightDuration = viewModel.noteRecord.rightDuration?.toDouble() ?: 0.0,
                notes = viewModel.noteRecord.notes ?: "",
                isNew = isNew
            )
        }
    }
}
