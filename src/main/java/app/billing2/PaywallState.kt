package app.billing2

import app.billing.SubscriptionStatus

/**
 * The purchase status that StatusClassifier derives from the App row, and whether more than one
 * device shares the account. Without an App row the app counts as unpaid.
 */
data class PaywallState(
    val multipleDevices: Boolean = false,
    val status: SubscriptionStatus = SubscriptionStatus.FREE,
)
