/*
 * Fills the shared edit view model: it sets activityRecord to a new or stored sleep record, then
 * builds uiState from it, and SleepRecordPersister later reads both.
 */
package app.sleep

import app.appointment.AppointmentEditViewModel
import app.baby.feeding.SleepRecord
import java.time.LocalDateTime

class SleepRecordEditLoader(
    private val viewModel: AppointmentEditViewModel,
    private val recordId: String?,
    private val isNewRecord: Boolean
) {
    suspend operator fun invoke() {
        // A null id builds a new record for the current child and device, else the stored record
        // must exist or this throws.
        viewModel.activityRecord = if (recordId == null) {
            val childGuid = viewModel.profileDao.currentChild?.guid
            val deviceGuid = viewModel.profileDao.currentDevice?.guid
            SleepRecord(childGuid = childGuid, deviceGuid = deviceGuid)
        } else {
            viewModel.dao.getRecordByGuid(recordId)!!
        }

        // Absent times fall back to now, and the end time is taken from startTime.
        val startDateTime = viewModel.activityRecord.date ?: LocalDateTime.now()
        val endDateTime = viewModel.activityRecord.startTime ?: LocalDateTime.now()
        val notes = viewModel.activityRecord.notes ?: ""
        viewModel.uiState.value = SleepRecordEditUIState(
            startDateTime, endDateTime, notes,
            isNewRecord
        )
    }
}
