package app.pumping

/**
 * The pumping summary over the selected range (amounts in the user's volume unit): the record
 * count, the totals and averages per side, the average session length in minutes, and the
 * all-time totals of the current child.
 */
data class PumpingStats(
    val count: Int,
    val totalAmount: Double,
    val averageDuration: Double,
    val leftTotal: Double,
    val rightTotal: Double,
    val amount: Double,
    val averageAmount: Double,
    val leftAverage: Double,
    val rightAverage: Double,
    val bothAverage: Double,
    val allTotal: Double,
    val allLeftTotal: Double,
    val allRightTotal: Double,
    val allBothTotal: Double,
    // The most common amount of a session and the amount a day over the range, per side (left
    // only, right only, both at once); set by withDailyFigures after the loader's figures.
    val leftMode: Double = 0.0,
    val rightMode: Double = 0.0,
    val bothMode: Double = 0.0,
    val leftDayAverage: Double = 0.0,
    val rightDayAverage: Double = 0.0,
    val bothDayAverage: Double = 0.0,
) {
    /** The average session length in seconds, as the summary's count card shows it. */
    val totals: Double get() = averageDuration

    /** The amount of the sessions that used both sides at once. */
    val bothTotal: Double get() = amount
}
