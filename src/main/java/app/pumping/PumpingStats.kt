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
)
