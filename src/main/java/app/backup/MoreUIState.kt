/*
 * Screen state filled by buildBackupReport: subscription row fields and the report map.
 */
package app.backup

data class MoreUIState(
    val subscriptionRowTitle: String,
    val displayCustomerCenter: Boolean,
    val isCareForLife: Boolean,
    val appPlist: Map<String, Any>
)
