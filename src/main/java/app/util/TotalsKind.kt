package app.util

/**
 * How a duration is shown: TOTALS as words through a string resource ("2 h 5 min"), TIMER as a
 * running clock ("2:05:07").
 */
enum class TotalsKind {
    TOTALS,
    TIMER,
}
