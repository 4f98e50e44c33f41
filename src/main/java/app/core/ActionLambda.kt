package app.core

import app.billing2.BasePaywallViewModel

/**
 * Click actions that hold one value; kind tells what the value is and what a click does with it.
 */
class ActionLambda(private val kind: Int, private val target: Any?) : () -> Unit {
    @Suppress("UNCHECKED_CAST")
    override fun invoke() {
        when (kind) {
            // The child list's paywall prompt closes through its view model.
            10 -> (target as BasePaywallViewModel).hideDialog()
            // 9 (a child row) and 24 (a card's remove control): the value is the click handler.
            else -> (target as () -> Unit)()
        }
    }
}
