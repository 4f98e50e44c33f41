package app.pumping

/**
 * One day's pumped amounts as the history sums them: the total, and its parts from the left side
 * only, the right side only, both sides at once and no side.
 */
data class DayTotals(
    val total: Double = 0.0,
    val left: Double = 0.0,
    val right: Double = 0.0,
    val both: Double = 0.0,
    val unsided: Double = 0.0,
)

/**
 * A history section as DailySummaryCollector builds it: the day shown as [displayDate], its
 * [count] of sessions, the amount pumped ([displayTotal]) and the rows.
 */
fun PumpingSectionUIState(
    displayDate: String,
    date: java.time.LocalDate,
    count: Int,
    displayTotal: Double,
    items: List<PumpingRecordUIState>,
): PumpingSectionUIState = PumpingSectionUIState(date, displayDate, count, displayTotal, ArrayList(items))
