package app.permission

/** What a tracker's action asks the subscription for (the paywall's events). */
typealias Permission = app.billing.SubscriptionEvent
