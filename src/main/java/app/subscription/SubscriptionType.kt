package app.subscription

/**
 * The subscription plans, by the id stored under "pref_subscription_id": a short-term plan runs
 * three months from its purchase, a long-term plan twelve (PurchaseProcessor.recordSubscription).
 */
enum class SubscriptionType(val id: String) {
    SHORT_TERM("short_term"),
    LONG_TERM("long_term"),
}
