/*
 * Writes the edited sleep record from the shared view model, then starts a sync.
 */
package app.sleep

import android.app.Application
import androidx.room.withTransaction
import app.appointment.AppointmentEditViewModel
import app.db.DbQueryUtil

class SleepRecordPersister(private val viewModel: AppointmentEditViewModel) {
    suspend operator fun invoke() {
        val dao = viewModel.dao
        // The isNew flag comes from uiState, not the record: new records are inserted inside a
        // Room transaction, existing ones touched and saved.
        if (viewModel.uiState.value.isNew) {
            val record = viewModel.activityRecord
            dao.database.withTransaction {
                dao.insertRecords(record)
            }
        } else {
            viewModel.activityRecord.touch()
            dao.saveRecord(viewModel.activityRecord)
        }

        // Sync runs after either write path, using the application context.
        val syncManager = DbQueryUtil.getSyncManager()
        val applicationContext = viewModel.getApplication<Application>().applicationContext
        syncManager.runSync(applicationContext)
    }
}
