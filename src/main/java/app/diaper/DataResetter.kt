package app.diaper

import app.appointment.AppointmentEditViewModel
import app.baby.feeding.EventWriteTask
import androidx.room.CoroutinesRoom
import app.sync.SyncManager2

/** Marks the current record removed, updates the record and runs a sync. */
internal class DataResetter(
    private val viewModel: AppointmentEditViewModel,
) {

    suspend operator fun invoke() {
        // The removed flag and touch are set before the write, so the stored row carries both.
        viewModel.measureRecord.isRemoved = true
        viewModel.measureRecord.touch()
        CoroutinesRoom.execute(
            viewModel.dao.database, true,
            EventWriteTask(viewModel.dao, viewModel.measureRecord, 1)
        )
        // Sync starts only after the transaction has returned.
        SyncManager2.instance.runSync(
            viewModel.application.applicationContext
        )
    }
}
