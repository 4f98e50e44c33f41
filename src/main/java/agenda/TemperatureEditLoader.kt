/*
 * Loads the record to edit into the view model, either a fresh one for the current child and
 * device when recordId is null or the stored one found by guid. It then seeds the edit UI state
 * from that record's fields.
 */
package agenda

import app.baby.records.TemperatureRecord
import app.util.AppUtils
import app.baby.records.IdNameEntry
import java.text.NumberFormat
import java.time.LocalDateTime

class TemperatureEditLoader(val viewModel: TemperatureEditViewModel, val recordId: String?, val isNew: Boolean) {
    suspend fun load() {
        if (recordId == null) {
            val child = viewModel.profileDao.currentChild?.guid
            val device = viewModel.profileDao.currentDevice?.guid
            viewModel.record = TemperatureRecord(child, device)
        } else {
            // !! throws if no record has this guid.
            viewModel.record = viewModel.temperatureDao.getRecordByGuid(recordId)!!
        }
        val numberFormat = NumberFormat.getNumberInstance()
        numberFormat.maximumFractionDigits = 1
        // compareAndSet replaces the state only while it equals the default
        // TemperatureRecordEditUIState(), so values already changed in the UI are kept. The route
        // is the temperature route whose id equals record.count, or null.
        viewModel.uiState.compareAndSet(
            TemperatureRecordEditUIState(),
            TemperatureRecordEditUIState(
                dateTime = viewModel.record.date ?: LocalDateTime.now(),
                notes = viewModel.record.notes ?: "",
                isNew = isNew,
                temperature = viewModel.record.ratio?.let { AppUtils.formatTemperature(it, viewModel.getApplication()) } ?: "",
                route = IdNameEntry.temperatureRoutes.firstOrNull { it.id == viewModel.record.count }
            )
        )
    }
}
