package temperature

import agenda.HealthRecord
import agenda.TemperatureRecordUIState
import app.baby.records.IdNameEntry
import app.baby.records.TemperatureRecordWithDevice
import java.time.LocalDateTime

/** A temperature as a row of the health history: the value (kept in °C), its route, date, device and notes. */
fun TemperatureRecordWithDevice.toHealthRecord(): HealthRecord {
    val date = record.date ?: LocalDateTime.now()
    return TemperatureRecordUIState(
        guid = record.guid,
        sectionDate = date.toLocalDate(),
        date = date,
        deviceName = device?.name ?: "",
        notes = record.notes,
        temperature = record.ratio ?: 0.0,
        route = IdNameEntry.temperatureRoutes.firstOrNull { it.id == record.count },
    )
}
