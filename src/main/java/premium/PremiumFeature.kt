package premium

/** The feeding screen names the paywall's access checks PremiumFeature; they are SubscriptionEvent's. */
typealias PremiumFeature = app.billing.SubscriptionEvent
