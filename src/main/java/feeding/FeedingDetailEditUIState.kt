package feeding

/**
 * The amount stays raw text until it is parsed on save.
 */
data class FeedingDetailEditUIState (
    val amount: String = "",
    val breastMilkUsed: Boolean = false,
    val formulaMilkUsed: Boolean = false,
)

/** The bottle-feeding details under the name the editor's pieces import. */
typealias FeedingDetailEditUiState = FeedingDetailEditUIState
