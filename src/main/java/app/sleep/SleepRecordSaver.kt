package app.sleep

import app.appointment.AppointmentEditViewModel

class SleepRecordSaver(private val viewModel: AppointmentEditViewModel) {
    suspend operator fun invoke() {
        // The record is marked removed and touched before it is written back.
        viewModel.activityRecord.isRemoved = true
        viewModel.activityRecord.touch()
        viewModel.dao.saveRecord(
            viewModel.activityRecord
        )
    }
}
