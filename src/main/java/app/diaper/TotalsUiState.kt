package app.diaper

/**
 * Totals of the diaper summary screen over the selected range: the counts per type, the daily
 * averages over the days with a soiled diaper, all changes of the current child and the days
 * with a rash; the dry average (over the same days) and the hours of the day with the most and
 * the fewest changes (of the hours that have any; 0 with no records).
 */
data class TotalsUiState(
    val wet: Int,
    val poopy: Int,
    val mixed: Int,
    val dry: Int,
    val avgSoiled: Double,
    val avgWet: Double,
    val avgPoopy: Double,
    val avgMixed: Double,
    val elapsedChanges: Int,
    val rashDays: Int,
    val avgDry: Double = 0.0,
    val mostPopularHour: Int = 0,
    val leastPopularHour: Int = 0,
)
