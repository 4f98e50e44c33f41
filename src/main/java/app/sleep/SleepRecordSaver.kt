package app.sleep

import app.appointment.AppointmentEditViewModel

class SleepRecordSaver(private val viewModel: AppointmentEditViewModel) {
    suspend operator fun invoke() {
        // The record is marked completed and touched before it is written back.
        viewModel.activityRecord.completed = true
        viewModel.activityRecord.touch()
        viewModel.dao.saveRecord(
            viewModel.activityRecord
        )
    }
}
