package app.feeding

import app.baby.feeding.FeedingType
import java.time.LocalDateTime

/**
 * The last feeding as ForecastMapper's mode 18 gives it: its kind, date, notes, bottle amount and
 * duration, total and per-side durations, the sides used, the food's name and whether the bottle
 * held breast milk. The defaults describe no feeding.
 */
data class FeedingDataState(
    val type: FeedingType? = null,
    val date: LocalDateTime? = null,
    val notes: String? = null,
    val amount: Double? = null,
    val bottleDuration: Double? = null,
    val duration: Double = 0.0,
    val leftDuration: Double = 0.0,
    val rightDuration: Double = 0.0,
    val leftSelected: Boolean? = null,
    val rightSelected: Boolean? = null,
    val foodName: String = "",
    val breastMilkUsed: Boolean? = null,
)
