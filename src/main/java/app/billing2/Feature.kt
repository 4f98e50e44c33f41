package app.billing2

/** The paywall's access checks (canAccess) under the name the record screens' actions use. */
typealias Feature = app.billing.SubscriptionEvent
