/*
 * Wraps one string, the body text for an email.
 */
package app.growth

data class GrowthTrackerUIState(val emailBody:String)
