package app.baby.ui

import app.billing2.PaywallState

/**
 * What the home screen shows beside the records: the sharing PIN for the PIN alert (null: no
 * alert) and the paywall state (whether several devices share the account, the subscription).
 */
data class HomeOptions(
    val sharingPin: String? = null,
    val paywall: PaywallState = PaywallState()
)
