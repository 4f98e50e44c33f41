package app.database

import app.baby.records.AppointmentQuestionRecord
import app.baby.records.DevelopmentalRecord
import app.baby.records.DiagnosisRecord
import app.baby.records.MedicationRecord

/*
 * Record fields under the names of their table columns, as the export's reads (ExportRecordDao)
 * assign them; the entities hold them under other names.
 */

/** DevelopmentalRecord's milestoneId column. */
var DevelopmentalRecord.milestoneId: Int
    get() = sequence
    set(value) { sequence = value }

/** DiagnosisRecord's diagnosisId column. */
var DiagnosisRecord.diagnosisId: Int?
    get() = dg1Value
    set(value) { dg1Value = value }

/** MedicationRecord's dosageAmount column. */
var MedicationRecord.dosageAmount: Double?
    get() = quantity
    set(value) { quantity = value }

/** MedicationRecord's dosageUnitId column. */
var MedicationRecord.dosageUnitId: Int?
    get() = unitId
    set(value) { unitId = value }

/** MedicationRecord's name column; a NULL name reads as "", as the sync's read does. */
fun MedicationRecord.setName(name: String?) {
    label = name ?: ""
}

/** AppointmentQuestionRecord's isCompleted column. */
var AppointmentQuestionRecord.isCompleted: Boolean
    get() = flagged
    set(value) { flagged = value }

/** AppointmentQuestionRecord's question column. */
var AppointmentQuestionRecord.question: String?
    get() = title
    set(value) { title = value }
