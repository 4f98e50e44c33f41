/*
 * Turns the temperature edit state into a stored record. It parses the typed text with the default
 * locale's number format, converts the value to metric, fills the record's fields and writes it in
 * a Room transaction before starting a sync.
 */
package agenda

import androidx.room.CoroutinesRoom

import android.app.Application
import app.baby.records.TemperatureWriteTask
import app.sync.SyncManager
import app.util.AppUtils
import java.text.NumberFormat
import java.text.ParseException
import java.time.LocalDateTime

internal suspend fun saveTemperature(viewModel: TemperatureEditViewModel) {
    val record = viewModel.record
    val state = viewModel.uiState.value
    val application = viewModel.getApplication<Application>()

    // Empty input keeps 0.0 and skips the metric conversion.
    var newTemp = 0.0
    if (state.temperature.isNotEmpty()) {
        val numberFormat = NumberFormat.getNumberInstance()
        try {
            // Parsing reads from the start and ignores trailing text. It throws ParseException
            // only when no number begins the string.
            val temp = numberFormat.parse(state.temperature)
            newTemp = temp?.toDouble() ?: 0.0
        } catch (e: ParseException) {
            // unparsable input falls back to 0.0 before the conversion
        }
        newTemp = AppUtils.toMetricTemperature(newTemp, application)
    }
    // The temperature is stored in ratio and the route id in count.
    record.ratio = newTemp
    record.count = state.route?.id
    record.date = state.dateTime ?: LocalDateTime.now()
    record.notes = state.notes.ifEmpty { null }

    val dao = viewModel.temperatureDao
    // the task's last argument selects the write for a new or an existing record
    if (state.isNew) {
        CoroutinesRoom.execute(dao.database, true, TemperatureWriteTask(dao, record, 0))
    } else {
        record.touch()
        CoroutinesRoom.execute(dao.database, true, TemperatureWriteTask(dao, record, 1))
    }
    SyncManager.instance.runSync(application.applicationContext)
}
