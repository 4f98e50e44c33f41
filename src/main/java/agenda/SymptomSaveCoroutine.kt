/*
 * Saves the edited temperature record as the primary record inside a transaction and then starts a
 * sync; viewModel.record must already be set, as TemperatureEditLoader.load does.
 */
package agenda

import android.app.Application
import app.baby.records.SymptomWriteTask
import app.db.DbQueryUtil
import com.obreno.apps.baby.model.BabyDatabase_Impl

class SymptomSaveCoroutine(private val viewModel: TemperatureEditViewModel) {
    suspend fun save() {
        viewModel.record.isPrimaryRecord = true
        viewModel.record.touch()
        val temperatureDao = viewModel.temperatureDao
        withTransaction(
            temperatureDao.database as BabyDatabase_Impl, SymptomWriteTask(
                temperatureDao,
                viewModel.record,
                1
            )
        )
        DbQueryUtil.syncManager().runSync(viewModel.getApplication<Application>().applicationContext)
    }
}
