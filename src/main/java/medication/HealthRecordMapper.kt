package medication

import agenda.HealthRecord
import agenda.MedicationRecordUIState
import app.baby.records.IdNamePair
import app.baby.records.MedicationRecordWithDevice
import java.time.LocalDateTime

/** A medication as a row of the health history: its name, dose and dosage unit, date, device and notes. */
fun MedicationRecordWithDevice.toHealthRecord(): HealthRecord {
    val date = record.date ?: LocalDateTime.now()
    return MedicationRecordUIState(
        guid = record.guid,
        sectionDate = date.toLocalDate(),
        date = date,
        deviceName = device.name ?: "",
        notes = record.notes,
        name = record.label,
        dosageAmount = record.quantity,
        dosageUnit = IdNamePair.dosageUnits.firstOrNull { it.id == record.unitId },
    )
}
