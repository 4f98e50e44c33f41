package app.upgrade

/**
 * The subscription plans that the upgrade screen offers (UpgradeUIState selects LONG_TERM first),
 * by the id stored under "pref_subscription_id": a short-term plan runs three months from its
 * purchase, a long-term plan twelve (PurchaseProcessor, which calls it SubscriptionType).
 */
enum class PlanType(val id: String) {
    SHORT_TERM("short_term"),
    LONG_TERM("long_term"),
}
