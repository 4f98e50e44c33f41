/*
 * Emits one row layout holding an icon and a text label, spaced 8 dp apart and centered
 * vertically. invoke either builds the row or, in the else branch, only calls L() on the composer.
 * To build it, it obtains a measure policy, starts the node, stores the composite key hash when
 * needed and sets the materialized modifier. It then emits a 24 dp icon tinted with a value read
 * from the composer, followed by the text, and ends with p(true). Instance is the shared object
 * with arity 3.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")
package app.alarm.ui

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.RowScopeInstance
import androidx.compose.foundation.layout.size
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.node.ComposeUiNode
import androidx.compose.ui.unit.dp
import kotlin.jvm.internal.Lambda
import C.*
import y.*

class IconLabelRow(arity: Int) : Lambda<Unit>(arity), (RowScope, C.p_2, Int) -> Unit {
    override fun invoke(scope: RowScope, composer: C.p_2, intValue: Int) {
        // Skip when nothing changed and the composer allows skipping.
        if ((intValue and 0x51) != 16 || !(composer as C.t_2).x()) {
            val modifier = Modifier
            // The measure policy is built from spacedBy(8.dp) and CenterVertically before the node
            // is started, because it is needed when the node is set up.
            val rowMeasurePolicy = RowKt.rowMeasurePolicy(
                Arrangement.spacedBy(8.dp),
                Alignment.CenterVertically,
                composer,
                54
            )
            val composerImpl = composer as C.t_2
            // The key hash is read before the node starts so that it can be compared with G() once
            // the node is in place.
            val compoundKeyHash = composerImpl.P
            val localMap = composerImpl.m()
            val materialized = ComposedModifierKt.materializeModifier(composer, modifier)
            val constructor = ComposeUiNode.Constructor
            composerImpl.V()
            // When O is true, l is called with ComposeUiNode.Constructor; otherwise e0 is called.
            if (composerImpl.O) {
                composerImpl.l(constructor)
            } else {
                composerImpl.e0()
            }
            val setNode = C.d_2.d(ComposeUiNode.Companion, composer, rowMeasurePolicy, composer, localMap)
            // The hash is written again when O is true or G() no longer equals the hash read at
            // the start.
            if (composerImpl.O || composerImpl.G() != compoundKeyHash) {
                C.d_2.p(compoundKeyHash, composerImpl, compoundKeyHash, setNode)
            }
            C.v_2.W(composer, ComposeUiNode.SetModifier, materialized)
            val rowScopeInstance = RowScopeInstance
            // Fixes the icon to a 24 dp square.
            val iconWidth = Modifier.size(24.dp)
            val imageVector = VectorResources_androidKt.vectorResource(
                ImageVector.Companion,
                2131230963,
                composer,
                56
            )
            // The same resource id is read twice: here as the icon's content description, and
            // again as the label's text.
            val stringResInitial = StringResources_androidKt.stringResource(2131820717, composer, 6)
            val iconTint = (composerImpl.k(y.j0_2.a) as y.h0_2).a
            y.c2_2.b(
                imageVector,
                stringResInitial,
                iconWidth,
                iconTint,
                composer,
                384,
                0
            )
            // Only the text is set; every other argument is null, zero or false, with 131070 as
            // the last value.
            app.scope.F4_2.b(
                StringResources_androidKt.stringResource(2131820717, composer, 6),
                null,
                0L,
                0L,
                null,
                0L,
                null,
                0L,
                0,
                false,
                0,
                0,
                null,
                null,
                composer,
                0,
                0,
                131070
            )
            composerImpl.p(true)
        } else {
            (composer as C.t_2).L()
        }
    }

    companion object {
        /**
         * invoke reads no fields, so this one shared object can serve every use.
         */
        @JvmField val Instance = IconLabelRow(3)
    }
}
