/*
 * Flags the view model's record removed, touches it, saves it through recordRepository, then runs
 * the form renderer's sync with the application context.
 */
package feeding

import android.app.Application
import app.db.DbQueryUtil

class BottleFeedingSaveCoroutine(private val viewModel: BottleFeedingViewModel) {
    suspend fun run () {
        viewModel.record.isRemoved = true
        viewModel.record.touch()
        viewModel.recordRepository.saveRecord(viewModel.record)
        DbQueryUtil.getFormRenderer().runSync(viewModel.getApplication<Application>().applicationContext)
    }
}
