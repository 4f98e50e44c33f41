/*
 * Holds a summary of one feeding for display. Every field has a default, so a caller such as
 * recentRecords can set only date, notes, food name and quantity.
 */
package feeding

import app.baby.feeding.FeedingType
import java.time.LocalDateTime

data class LastFeedingRecordState(
    val type: FeedingType = FeedingType.BREAST,
    val date: LocalDateTime? = null,
    val notes: String? = null,
    val usedLeftSide: Boolean = false,
    val usedRightSide: Boolean = false,
    val leftDuration: Double? = null,
    val rightDuration: Double? = null,
    val totalDuration: Double? = null,
    val bottleDuration: Double = 0.0,
    val amount: Double = 0.0,
    val breastMilkUsed: Boolean? = null,
    val formulaMilkUsed: Boolean? = null,
    val foodName: String = "",
    val foodQuantity: String? = null,
)
