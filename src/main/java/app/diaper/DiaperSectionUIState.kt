package app.diaper

import app.baby.feeding.DiaperRecordWithDevice
import app.baby.feeding.DiaperType
import app.mapping.toUIState
import java.time.LocalDate

/**
 * UI model for a single day section in the diaper history feed.
 *
 * @property date The calendar date this section represents.
 * @property dateString Formatted date label shown in the section header.
 * @property records The individual diaper records on this date.
 */
data class DiaperSectionUIState(
    val date: LocalDate,
    val dateString: String,
    val records: List<DiaperRecordWithDevice>,
) {
    /**
     * Converts the records into [DiaperRecordUIState] items for display.
     *
     * @return List of entry-level UI models for this section.
     */
    fun toEntries(): List<DiaperRecordUIState> {
        // Each record is mapped independently, so the entries keep the order of records.
        return records.map { it.toUIState() }
    }

    /**
     * Derives the day's [DiaperDaySummary] by counting each diaper type
     * across this section's records.
     *
     * @return Summary with per-type counts for the section's date.
     */
    fun summarize(): DiaperDaySummary {
        // Counts come from the mapped entry types, so a record whose type matches none of the four
        // below is left out of every count.
        val types: List<DiaperType> = toEntries().map {
            it.type
        }
        // Each count scans the same list, e.g. WET, WET, POOPY, DRY gives wet 2, poopy 1, mixed 0,
        // dry 1.
        return DiaperDaySummary(
            wet = types.count { it == DiaperType.WET },
            poopy = types.count { it == DiaperType.POOPY },
            mixed = types.count { it == DiaperType.MIXED },
            dry = types.count { it == DiaperType.DRY },
        )
    }
}
