package feeding

/**
 * Alert flag, which bottom sheet is open, and the email text.
 */
internal data class FeedingTrackerUIState(
    val hasActiveAlert: Boolean,
    val isShowingBottomSheet: Boolean,
    val isShowingSleepBottomSheet: Boolean,
    val emailBody: String
)
