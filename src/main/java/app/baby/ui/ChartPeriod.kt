package app.baby.ui

import java.time.LocalDateTime
import java.time.LocalTime
import java.time.Period

/**
 * The time span a chart or history shows, in the order the screens index them (0 is the rolling
 * 24 hours, 1 the day). [labelKey] names the label's string resource.
 */
enum class ChartPeriod(private val length: Period, val labelKey: String) {
    TWENTYFOURHOURS(Period.ofDays(1), "chart_period_24_hours"),
    DAY(Period.ofDays(1), "chart_period_day"),
    LASTWEEK(Period.ofWeeks(1), "chart_period_last_week"),
    LAST52WEEKS(Period.ofWeeks(52), "chart_period_last_52_weeks");

    /**
     * The period that ends on [anchor]'s day, laid on whole days: LASTWEEK from the start of the
     * day six days before to the end of [anchor]'s day (7 days inclusive), DAY that one day; with
     * [isCurrent] it ends at [anchor] itself. TWENTYFOURHOURS is always the 24 hours up to [anchor].
     */
    fun range(anchor: LocalDateTime, isCurrent: Boolean): DateInterval {
        if (this == TWENTYFOURHOURS) return DateInterval(anchor.minusDays(1), anchor)
        val start = anchor.toLocalDate().minus(length).plusDays(1).atStartOfDay()
        return DateInterval(start, if (isCurrent) anchor else anchor.toLocalDate().atTime(LocalTime.MAX))
    }

    fun rangeOf(anchor: LocalDateTime, isCurrent: Boolean): DateInterval = range(anchor, isCurrent)

    fun rangeFor(anchor: LocalDateTime, isCurrent: Boolean): DateInterval = range(anchor, isCurrent)

    fun dateRange(anchor: LocalDateTime, isCurrent: Boolean): DateInterval = range(anchor, isCurrent)

    fun toRange(anchor: LocalDateTime, isCurrent: Boolean): DateInterval = range(anchor, isCurrent)

    /** The anchor one period later. */
    fun next(anchor: LocalDateTime): LocalDateTime = anchor.plus(length)

    /** The anchor one period earlier. */
    fun previous(anchor: LocalDateTime): LocalDateTime = anchor.minus(length)
}
