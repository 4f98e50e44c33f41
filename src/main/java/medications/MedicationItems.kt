package medications

import agenda.AgendaItem
import app.baby.records.IdNamePair
import records.Medication

/** A medication in the agenda: its name, with the dose and its unit as value. */
fun Medication.toMedicationItem(): AgendaItem {
    val unit = IdNamePair.dosageUnits.firstOrNull { it.id == record.unitId }?.name
    val dose = record.quantity?.let { listOfNotNull(it.toBigDecimal().stripTrailingZeros().toPlainString(), unit).joinToString(" ") }
    return AgendaItem(record.date, record.label, dose, dose)
}
