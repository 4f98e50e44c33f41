/*
 * Holds one feeding record ready for display, with dates and times already formatted as strings
 * and the interval typed as ResourceText through the Duration2 alias.
 */
package feeding

import app.baby.feeding.FeedingType
import app.baby.feeding.FoodReaction
import app.util.ResourceText as Duration2
import java.time.LocalDate

data class FeedingRecordUIState (
    val guid: String,
    val type: FeedingType,
    val sectionDate: LocalDate,
    val date: String,
    val deviceName: String,
    val startTime: String,
    val endTime: String,
    val leftDuration: Double?,
    val rightDuration: Double?,
    val duration: Double,
    val amount: Double,
    val breastMilkUsed: Boolean,
    val formulaMilkUsed: Boolean,
    val foodName: String?,
    val foodQuantity: String?,
    val foodReaction: FoodReaction,
    val notes: String?,
    val interval: Duration2?
)
