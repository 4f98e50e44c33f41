/*
 * Binds a handler to one diaper type as a no-argument callback.
 */
package app.ui.detail

import app.baby.feeding.DiaperType

class DeferredInvoke(
    val action: ClickHandler,
    val item: DiaperType,
) : () -> Unit {
    override fun invoke() {
        action(item)
    }
}
