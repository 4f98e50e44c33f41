package feeding

/**
 * The feeding summary's totals over the shown period: counts and durations (seconds) per feeding
 * type, the breast sides' durations, bottle amounts (millilitres) and the average interval and
 * duration of a feeding.
 */
data class FeedingOverviewUIState(
    val breastFeedingCount: Int,
    val bottleFeedingCount: Int,
    val solidFeedingCount: Int,
    val breastFeedingDuration: Int,
    val bottleFeedingDuration: Int,
    val solidFeedingDuration: Int,
    val totalFeedingCount: Int,
    val leftFeedingDuration: Double,
    val rightFeedingDuration: Double,
    val totalFeedingDuration: Double,
    val leftAvgDuration: Double,
    val bottleFeedingAmount: Double,
    val bottleBreastMilkAmount: Double,
    val bottleFormulaMilkAmount: Double,
    val averageBottleAmount: Double,
    val averageFeedingInterval: Double,
    val averageFeedingDuration: Double,
    /** The days of the period, for the daily averages. */
    val days: Int = 1,
)
