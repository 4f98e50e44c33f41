package feeding

/**
 * Alert flag, which bottom sheet is open, and the email text.
 */
data class FeedingTrackerUIState(
    val hasActiveAlert: Boolean,
    val isShowingBottomSheet: Boolean,
    val isShowingSleepBottomSheet: Boolean,
    val emailBody: String,
    /** A feeding timer is running (the bottom bar shows it). */
    val isTimerRunning: Boolean = false,
    /** The options sheet (history, summary, reminder, help) is open. */
    val isShowingOptionsSheet: Boolean = false,
)
