package app.diaper

/**
 * Totals of the diaper summary screen over the selected range: the counts per type, the daily
 * averages over the days with a soiled diaper, all changes of the current child and the days
 * with a rash.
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
)
