package app.pumping

/** One day of the pumping chart: the records of the day and the amounts per side. */
data class DailyTotals(
    val count: Int,
    val left: Double,
    val right: Double,
    val both: Double,
    val neither: Double,
)
