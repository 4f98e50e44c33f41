package access

/** A paywalled action (app.billing.SubscriptionEvent), under the name the dispatchers check it by. */
typealias RecordAction = app.billing.SubscriptionEvent
