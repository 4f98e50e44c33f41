/*
 * Holds the health record list, email body text, alert flag and sheet visibility.
 */
package agenda

data class HealthTrackerUIState(
    val records: List<HealthRecord>,
    val emailBody: String,
    val hasActiveAlert: Boolean,
    val isShowingBottomSheet: Boolean
)
