/*
 * Wraps a callback and a DiaperType into a no-argument function; every caseIndex value calls the
 * callback with the stored type.
 */
package app.ui.detail

import app.baby.feeding.DiaperType

class BoundInvoker(
    private val callback: (DiaperType) -> Unit,
    private val type: DiaperType,
    private val caseIndex: Int,
) : Function0<Unit> {
    override fun invoke() {
        when (caseIndex) {
            0 -> callback(type)
            1 -> callback(type)
            else -> callback(type)
        }
    }
}
