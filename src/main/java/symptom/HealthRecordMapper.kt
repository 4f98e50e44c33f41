package symptom

import agenda.HealthRecord
import agenda.SymptomRecordUIState
import app.baby.records.SymptomRecordWithDevice
import app.util.MathUtils
import java.time.LocalDateTime

/**
 * One symptom entry (the records saved together, one per symptom) as a row of the health history:
 * the primary record gives the guid, date, device and notes, every record its symptom.
 */
fun List<SymptomRecordWithDevice>.toHealthRecord(): HealthRecord {
    val primary = firstOrNull { it.record.isPrimaryRecord } ?: first()
    val date = primary.record.date ?: LocalDateTime.now()
    return SymptomRecordUIState(
        guid = primary.record.guid,
        sectionDate = date.toLocalDate(),
        date = date,
        deviceName = primary.device.name ?: "",
        notes = primary.record.notes,
        symptoms = mapNotNull { MathUtils.toNamedItem(it.record.severity) },
    )
}
