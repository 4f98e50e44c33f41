/*
 * Binds a diaper consistency to a one-argument callback and calls the callback with that value
 * when invoked; every kind value does the same.
 */
package app.ui.detail

import app.baby.feeding.DiaperConsistency

internal class ForwardNoArgLambda(
    private val callback: Function1<DiaperConsistency, Unit>,
    private val value: DiaperConsistency,
    private val kind: Int,
) : Function0<Unit> {
    override fun invoke() {
        when (kind) {
            0 -> callback.invoke(value)
            else -> callback.invoke(value)
        }
    }
}
