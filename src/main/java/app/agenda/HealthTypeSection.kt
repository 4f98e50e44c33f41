package app.agenda

import agenda.HealthRecord
import agenda.RecordType

/** The health history's records of one type, when the history groups by type. */
data class HealthTypeSection(val type: RecordType, val records: List<HealthRecord>)
