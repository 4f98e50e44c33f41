package feeding

import app.filter.SummaryUIState
import app.util.AppUtils
import java.time.LocalDateTime

/**
 * Whether [date] lies in the feeding history's chosen period (the summary's interval, or its date when
 * the period is a single day), as FeedingSectionBuilder reads the view model's dateRange. A record
 * without a date counts as now.
 */
internal fun SummaryUIState.contains(date: LocalDateTime?): Boolean {
    val interval = dateInterval
    val shown = date ?: LocalDateTime.now()
    return if (interval != null) {
        AppUtils.toEpochMillis(shown) in interval.fromDate..interval.toDate
    } else {
        shown.toLocalDate() == this.date
    }
}
