package app.json.decoding

import app.billing2.BasePaywallViewModel

/** Shows the paywall dialog when a paywalled action is refused (as ImmunizationTrackerViewModel.triggerPaywall). */
internal fun BasePaywallViewModel.triggerPaywall() = showDialog()
