package app.billing2

/** A view model whose actions are gated by the paywall (canAccess, showDialog): BasePaywallViewModel. */
typealias PaywallViewModel = BasePaywallViewModel
