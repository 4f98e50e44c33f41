package app.diaper

/**
 * Top-level UI state produced by [DiaperTrackerViewModel].
 *
 * @property daysWithRash Number of days in the last 30 days with a rash, or 0 when today has none.
 * @property emailBody Body text for the e-mail.
 */
data class DiaperTrackerUIState(
    val daysWithRash: Int,
    val emailBody: String,
)
