/*
 * A zero-argument function object whose invoke does nothing, shared through one static instance.
 */
package app.timer.ui

import kotlin.jvm.internal.Lambda

class NoOpAction(arity: Int) : Lambda<Unit>(arity), Function0<Unit> {
    override fun invoke() {}

    companion object {
        @JvmField
        val INSTANCE = NoOpAction(0)
    }
}
