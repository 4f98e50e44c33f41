package app.baby.viewmodel

/**
 * The home screen's pumping summary of the last 24 hours (HomeUIState.pumpingSummary), as
 * FeedingSummaryCollector builds it: the formatted total volume, then the left, right and both-sides
 * volumes, each null when that side pumped nothing.
 */
data class HeaderData(
    val total: String,
    val left: String?,
    val right: String?,
    val both: String?
)
