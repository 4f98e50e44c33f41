package app.billing

/**
 * The purchase status of the app (StatusClassifier derives it from the App row). The order is
 * the one the diagnostics report reads by ordinal: trial, life, active, expired, free.
 */
enum class SubscriptionStatus {
    TRIAL,
    PAID,
    SUBSCRIBED,
    EXPIRED,
    FREE,
}
