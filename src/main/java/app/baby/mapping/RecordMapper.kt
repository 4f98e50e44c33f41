package app.baby.mapping

import app.baby.records.NamedEntry

/** Lookups from a stored record's type id to its entry in the app's data tables. */
object RecordMapper {
    /** The immunization type (of NamedEntry.immunizationTypes) whose id an ImmunizationRecord keeps, or null. */
    @JvmStatic
    fun toImmunizationType(typeId: Int?): NamedEntry? = NamedEntry.immunizationTypes.firstOrNull { it.id == typeId }
}
