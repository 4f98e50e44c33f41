/*
 * Holds one history row's display values for a diaper record, with date and time kept as
 * preformatted strings and textures kept as label strings. The textures getter turns those labels
 * back into StoolTexture values by matching each label and drops any label that matches none.
 */
package app.diaper

import app.baby.feeding.CleanlinessLevel
import app.baby.feeding.DiaperConsistency
import app.baby.feeding.DiaperRash
import app.baby.feeding.DiaperType
import app.baby.feeding.StoolColor
import app.baby.feeding.StoolTexture
import java.time.LocalDate

data class DiaperRecordUIState(
    val guid: String,
    val sectionDate: LocalDate,
    val date: String,
    val deviceName: String,
    val startTime: String,
    val type: DiaperType,
    val color: StoolColor,
    val rash: DiaperRash,
    val consistency: DiaperConsistency,
    val appearance: CleanlinessLevel = CleanlinessLevel.NONE,
    val tags: List<String>,
    val notes: String?,
    val hasPhoto: Boolean,
) {
    /** The texture tags as textures (the history row shows their labels). */
    val textures: List<StoolTexture> get() = tags.mapNotNull { tag -> StoolTexture.values().firstOrNull { it.label == tag } }
}
