package app.baby.viewmodel

/**
 * UI state for tips screen
 */
data class TipsUIState(
    val title: String,
    val tips: List<app.items.Tip>
) {
    /**
     * Empty placeholder state, with a blank title and no tips.
     */
    constructor() : this(
        title = "",
        tips = emptyList()
    )
}
