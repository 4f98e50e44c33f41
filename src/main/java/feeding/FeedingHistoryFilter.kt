package feeding

import app.baby.feeding.FeedingRecordWithDevice
import app.baby.feeding.FoodReaction
import app.filter.SummaryUIState
import app.util.AppUtils
import java.time.LocalDateTime

/**
 * The feeding history's records within the chosen period (the summary's interval, or its date when
 * the period is a single day) and, unless [reaction] is NONE, with that food reaction. A record
 * without a date counts as now.
 */
internal fun List<FeedingRecordWithDevice>.shownIn(summary: SummaryUIState, reaction: FoodReaction): List<FeedingRecordWithDevice> {
    val interval = summary.dateInterval
    return filter { item ->
        val date = item.record.date ?: LocalDateTime.now()
        val inPeriod = if (interval != null) {
            AppUtils.toEpochMillis(date) in interval.fromDate..interval.toDate
        } else {
            date.toLocalDate() == summary.date
        }
        inPeriod && (reaction == FoodReaction.NONE || item.record.foodReaction == reaction.code)
    }
}
