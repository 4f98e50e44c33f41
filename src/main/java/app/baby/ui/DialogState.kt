package app.baby.ui

/**
 * Whether a screen's paywall dialog is up (BasePaywallViewModel.showDialog / hideDialog).
 */
data class DialogState(val isVisible: Boolean = false)
