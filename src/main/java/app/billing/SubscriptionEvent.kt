package app.billing

/**
 * What a paywall check asks access for (BasePaywallViewModel.canAccess): the gated adds of the
 * trackers and of a child, a reset, and whether to show the upgrade prompt or the expiry notice.
 */
enum class SubscriptionEvent {
    RESET,
    ADD_RECORD,
    UPGRADE_PROMPT,
    EXPIRED_NOTICE,
    ADD_CHILD,
}
