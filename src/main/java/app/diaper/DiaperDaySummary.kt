/*
 * Tallies one day's diapers without mutation: each addRecord call returns a new summary with one
 * type counter raised, and the rash counter raised as well when the record has a rash.
 */
package app.diaper

import app.baby.feeding.DiaperRecord
import app.baby.feeding.DiaperRash
import app.baby.feeding.DiaperType

data class DiaperDaySummary(
    val wet: Int = 0,
    val poopy: Int = 0,
    val mixed: Int = 0,
    val dry: Int = 0,
    val rash: Int = 0
) {
    fun addRecord(record: DiaperRecord): DiaperDaySummary {
        val type = DiaperType.toDiaperType(record.type)
        // Any rash level other than NONE adds one, whatever the diaper type.
        val isRash = DiaperRash.toDiaperRash(record.rash) != DiaperRash.NONE
        return when (type) {
            DiaperType.WET -> DiaperDaySummary(wet + 1, poopy, mixed, dry, rash + if (isRash) 1 else 0)
            DiaperType.POOPY -> DiaperDaySummary(wet, poopy + 1, mixed, dry, rash + if (isRash) 1 else 0)
            DiaperType.MIXED -> DiaperDaySummary(wet, poopy, mixed + 1, dry, rash + if (isRash) 1 else 0)
            DiaperType.DRY -> DiaperDaySummary(wet, poopy, mixed, dry + 1, rash + if (isRash) 1 else 0)
        }
    }

    /**
     * Dry diapers are left out, so wet 2, poopy 1, mixed 1 and dry 3 give 4.
     */
    val soiled: Int = wet + poopy + mixed

}
