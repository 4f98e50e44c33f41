/*
 * Supplies a semantics-configuration function that leaves its receiver untouched; the shared
 * EMPTY_CONFIG instance, with arity 1, can be reused wherever one is needed.
 */
package app.ui

import androidx.compose.ui.semantics.SemanticsPropertyReceiver
import kotlin.jvm.internal.Lambda

/** Empty `SemanticsPropertyReceiver` config lambda. */
class EmptySemanticsLambda(arity: Int) : Lambda<Unit>(arity), (SemanticsPropertyReceiver?) -> Unit {
    override fun invoke(receiver: SemanticsPropertyReceiver?) {
        /* apply no semantics configuration */
    }

    companion object {
        @JvmField
        val EMPTY_CONFIG = EmptySemanticsLambda(1)
    }
}
