/*
 * Emits a Compose layout node tagged "Container", measured by a top-start box policy, and runs the
 * wrapped content inside it. p1 is the composer and p2 carries change bits: when their low two
 * bits equal 2 and x() is true, L() is called and nothing is emitted. Otherwise the steps run in a
 * fixed order: V(), then l(constructor) when O is true or e0() when it is not, then the policy,
 * key hash and modifier, then the content, then p(true).
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")
package app.ui

import androidx.compose.foundation.layout.BoxScopeInstance
import androidx.compose.foundation.layout.maybeCachedBoxMeasurePolicy
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.MeasurePolicy
import androidx.compose.ui.layout.layoutId
import androidx.compose.ui.node.ComposeUiNode
import kotlin.jvm.internal.Lambda
import C.*

/** Composable body that emits the "Container" box around [content]. */
class BoxContentLambda(@JvmField val content: K.d_2) : Lambda<Any?>(2), (Any?, Any?) -> Any? {
    override fun invoke(p1: Any?, p2: Any?): Any? {
        val composer = p1 as C.p_2
        if (((p2 as Number).toInt() and 3) == 2 && (composer as C.t_2).x()) {
            (composer as C.t_2).L()
        } else {
            val modifier = Modifier.layoutId("Container")
            // The true argument passes the box's minimum constraints on to its children.
            val policy: MeasurePolicy = maybeCachedBoxMeasurePolicy(Alignment.TopStart, true)
            val composerImpl = composer as C.t_2
            val compositeKeyHash = composerImpl.P
            val localMap = composerImpl.m()
            val materialized = materializeModifier(composer, modifier)
            val companion = ComposeUiNode.Companion
            val constructor = companion.Constructor
            composerImpl.V()
            if (composerImpl.O) {
                composerImpl.l(constructor)
            } else {
                composerImpl.e0()
            }
            val setHash = C.d_2.d(companion, composer, policy, composer, localMap)
            if (composerImpl.O || composerImpl.G() != compositeKeyHash) {
                C.d_2.p(compositeKeyHash, composerImpl, compositeKeyHash, setHash)
            }
            C.v_2.W(composer, companion.SetModifier, materialized)
            BoxScopeInstance
            content.invoke(composer, 0)
            composerImpl.p(true)
        }
        return Unit
    }
}
