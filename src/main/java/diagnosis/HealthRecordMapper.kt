package diagnosis

import agenda.DiagnosisRecordUIState
import agenda.HealthRecord
import app.baby.records.DiagnosisRecordWithDevice
import app.baby.records.IdNameRow
import java.time.LocalDateTime

/** A diagnosis as a row of the health history: its diagnosis from the diagnoses table, date, device and notes. */
fun DiagnosisRecordWithDevice.toHealthRecord(): HealthRecord {
    val date = record?.date ?: LocalDateTime.now()
    return DiagnosisRecordUIState(
        guid = record?.guid ?: "",
        sectionDate = date.toLocalDate(),
        date = date,
        deviceName = device.name ?: "",
        notes = record?.notes,
        diagnosis = IdNameRow.diagnoses.firstOrNull { it.recordId == record?.dg1Value } ?: IdNameRow.diagnoses.first(),
    )
}
