/*
 * Draws a membership card for a ChildUiState: a row padded 16.dp, with 12.dp between children and
 * centered vertically, then inside it a full-width column spaced 8.dp. The column holds a bold
 * title, an expiry line built from state.guid and, only when state.isCurrent is true, a
 * pending-verification line, followed by y.y3.c with state.thumbnail. Row and column are set up by
 * the same steps: measure policy, hash from P, locals from m(), materialized modifier, V(), node
 * creation, C.d_2.d, a conditional hash update and the modifier set through
 * ComposeUiNode.SetModifier.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")
package app.alarm.ui

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.node.ComposeUiNode
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import app.baby.ui.ChildUiState
import C.*
import y.*

class CardContent(
    private val state: ChildUiState,
) : (ColumnScope, C.p_2, Int) -> Unit {
    override fun invoke(scope: ColumnScope, composer: C.p_2, changed: Int) {
        // 0x51 keeps bits 0, 4 and 6, and the test passes only when bit 4 alone of those is set.
        // So changed = 16 or 48 reaches x(), while 17 or 80 always draws the card. When both hold,
        // only L() runs and nothing below is emitted.
        if ((changed and 0x51) == 16 && (composer as C.t_2).x()) {
            (composer as C.t_2).L()
        } else {
            // row holding the text column and the trailing indicator
            val rowModifier = Modifier.padding(16.dp).fillMaxWidth()
            val rowPolicy = RowKt.rowMeasurePolicy(
                Arrangement.spacedBy(12.dp),
                Alignment.CenterVertically,
                composer,
                54,
            )
            // P and m() are read before V() and reused below: P as the hash compared with G(), m()
            // as the locals passed to C.d_2.d.
            val composerImpl = composer as C.t_2
            val rowKeyHash = composerImpl.P
            val rowLocals = composerImpl.m()
            val rowNodeModifier = ComposedModifierKt.materializeModifier(composer, rowModifier)
            val rowFactory = ComposeUiNode.Constructor
            composerImpl.V()
            // When O is true a node is made from ComposeUiNode.Constructor through l; otherwise
            // e0() is called and the factory goes unused.
            if (composerImpl.O) {
                composerImpl.l(rowFactory)
            } else {
                composerImpl.e0()
            }
            val setRowKeyHash = C.d_2.d(ComposeUiNode.Companion, composer, rowPolicy, composer, rowLocals)
            // C.d_2.p runs when O is true or when G() differs from the hash read from P, so a
            // reused node with the same hash skips it.
            if (composerImpl.O || composerImpl.G() != rowKeyHash) {
                C.d_2.p(rowKeyHash, composerImpl, rowKeyHash, setRowKeyHash)
            }
            C.v_2.W(composer, ComposeUiNode.SetModifier, rowNodeModifier)

            // column with the membership texts
            val columnModifier = Modifier.fillMaxWidth()
            val columnPolicy = ColumnKt.columnMeasurePolicy(
                Arrangement.spacedBy(8.dp),
                Alignment.Start,
                composer,
                6,
            )
            val columnKeyHash = composerImpl.P
            val columnLocals = composerImpl.m()
            val columnNodeModifier = ComposedModifierKt.materializeModifier(composer, columnModifier)
            val columnFactory = ComposeUiNode.Constructor
            composerImpl.V()
            if (composerImpl.O) {
                composerImpl.l(columnFactory)
            } else {
                composerImpl.e0()
            }
            val setColumnKeyHash = C.d_2.d(ComposeUiNode.Companion, composer, columnPolicy, composer, columnLocals)
            if (composerImpl.O || composerImpl.G() != columnKeyHash) {
                C.d_2.p(columnKeyHash, composerImpl, columnKeyHash, setColumnKeyHash)
            }
            C.v_2.W(composer, ComposeUiNode.SetModifier, columnNodeModifier)

            val title = StringResources_androidKt.stringResource(
                R.string.premium_membership /* 2131821784 */,
                composer,
                6,
            )
            val bold = FontWeight.Bold
            val typographyLocal = y.t5_2.a
            // The title is bold and takes the h field of what k(y.t5_2.a) returns; the two other
            // lines take its l field and no weight.
            app.scope.F4_2.b(
                title,
                null,
                0L,
                0L,
                bold,
                0L,
                null,
                0L,
                0,
                false,
                0,
                0,
                null,
                (composerImpl.k(typographyLocal) as y.s5_2).h,
                composer,
                196608, // 0x30000
                0,
                65502,
            )
            val expiresFormat = StringResources_androidKt.stringResource(
                R.string.expires_on /* 2131821782 */,
                composer,
                6,
            )
            // expires_on serves as a String.format pattern with state.guid as its only argument: a
            // %s in it shows the guid, and with no placeholder the guid is left out.
            app.scope.F4_2.b(
                String.format(expiresFormat, state.guid),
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
                (composerImpl.k(typographyLocal) as y.s5_2).l,
                composer,
                0,
                0,
                65534,
            )
            // R runs before the isCurrent check and p(false) after it, so the pair runs whether or
            // not the pending line is drawn.
            composerImpl.R(-869208459)
            if (state.isCurrent) {
                app.scope.F4_2.b(
                    StringResources_androidKt.stringResource(
                        R.string.payment_verification_pending /* 2131821783 */,
                        composer,
                        6,
                    ),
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
                    (composerImpl.k(typographyLocal) as y.s5_2).l,
                    composer,
                    0,
                    0,
                    65534,
                )
            }
            composerImpl.p(false)
            val indicatorModifier = Modifier.padding(vertical = 4.dp)
            y.y3.c(state.thumbnail, 0, 48, 0L, 0L, composer, indicatorModifier)
            // Two p(true) calls, matching the two V() calls above.
            composerImpl.p(true)
            composerImpl.p(true)
        }
    }
}
