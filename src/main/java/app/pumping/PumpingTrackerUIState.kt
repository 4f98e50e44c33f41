/*
 * Holds an active-alert flag and the text for an email body.
 */
package app.pumping

data class PumpingTrackerUIState(
    val hasActiveAlert: Boolean,
    val emailBody: String
)
