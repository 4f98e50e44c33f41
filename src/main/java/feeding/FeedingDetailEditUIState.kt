package feeding

/**
 * The amount stays raw text until it is parsed on save.
 */
data class FeedingDetailEditUIState (
    val amount: String = "",
    val breastMilkUsed: Boolean = false,
    val formulaMilkUsed: Boolean = false,
)
