/*
 * Holds whether an alert is active and an email body, defaulting to no alert and an empty body.
 */
package app.sleep

data class SleepTrackerUIState(
    val hasActiveAlert: Boolean = false,
    val emailBody: String = ""
)
