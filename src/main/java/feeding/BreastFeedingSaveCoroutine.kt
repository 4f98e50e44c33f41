/*
 * Persists the view model's noteRecord through its dao, cast to FeedingDao, and then runs the form
 * renderer's sync with the application context once the save call returns.
 */
package feeding

import android.app.Application
import app.appointment.AppointmentEditViewModel
import app.baby.feeding.FeedingDao
import app.db.DbQueryUtil

class BreastFeedingSaveCoroutine(private val viewModel: AppointmentEditViewModel) {
    suspend fun run () {
        // The record is flagged removed and touched before the save.
        viewModel.noteRecord.isRemoved = true
        viewModel.noteRecord.touch()
        val record = viewModel.noteRecord
        (viewModel.dao as FeedingDao).saveRecord(record)
        DbQueryUtil.getFormRenderer().runSync(viewModel.getApplication<Application>().applicationContext)
    }
}
