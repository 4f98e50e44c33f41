@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")
package app.backup

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.PaddingKt
import androidx.compose.foundation.layout.SizeKt
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.layout.MeasurePolicy
import androidx.compose.ui.node.ComposeUiNode
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.Dp
import kotlin.jvm.functions.Function3
import kotlin.jvm.internal.Lambda
import app.scope.F4_2
import app.scope.K1_2
import app.scope.c2_2
import app.scope.h0_2
import app.scope.j0_2
import app.scope.s5_2
import app.scope.t5_2
import C.d_2
import C.p_2
import C.t_2
import C.v_2
import app.theme.AppColors
import C.*

/**
 * Lazy list item showing the "how it works" card: a title, a body text,
 * three icon rows, a divider and a closing note.
 */
class JoinHelpItemContent(arity: Int) : Lambda<Unit>(arity), Function3<LazyItemScope, p_2, Int, Unit> {
    /**
     * Emits the card's title, body, three icon rows and closing note; the rows share one spacing
     * and icon size so they line up.
     */
    override fun invoke(
        item: LazyItemScope,
        composer: p_2,
        changed: Int
    ) {
        // Nothing changed and the composer may skip this group
        if ((changed and 0x51) == 16 && (composer as t_2).x()) {
            composer.L()
        } else {
            val title = StringResources_androidKt.stringResource(R.string.card_how_it_works_title, composer, 6)
            // Only the bottom side is padded, leaving 8 dp between the title and the body.
            val titleModifier = PaddingKt.`padding-qDBjuR0$default`(Modifier.Companion, 0.0f, 0.0f, 0.0f, Dp.`constructor-impl`(8f), 7, null)
            val bold = FontWeight.Bold
            val composerImpl = composer as t_2
            val titleStyle: TextStyle = (composerImpl.k(t5_2.a) as s5_2).g
            F4_2.b(
                title, titleModifier, (composerImpl.k(j0_2.a) as h0_2).a, 0L, bold, 0L, null, 0L, 0,
                false, 0, 0, null, titleStyle, composer, 196656, 0, 65496
            )
            F4_2.b(
                StringResources_androidKt.stringResource(R.string.card_how_it_works_body, composer, 6),
                PaddingKt.`padding-qDBjuR0$default`(Modifier.Companion, 0.0f, 0.0f, 0.0f, Dp.`constructor-impl`(22f), 7, null),
                AppColors.bodyTextColor(composer), 0L, FontWeight.Bold, 0L, null, 0L, 0, false, 0, 0, null,
                (composerImpl.k(t5_2.a) as s5_2).k, composer, 196656, 0, 65496
            )

            // Column holding the rows
            val columnPolicy: MeasurePolicy = ColumnKt.columnMeasurePolicy(Arrangement.Top, Alignment.Start, composer, 0)
            // Read before this node is emitted so the check below can compare it with G()
            // afterwards.
            val columnKeyHash = composerImpl.P
            val columnLocals = composerImpl.m()
            val columnModifier = ComposedModifierKt.materializeModifier(composer, Modifier.Companion)
            val columnFactory = ComposeUiNode.Constructor
            composerImpl.V()
            // When O is set, a new node is built from ComposeUiNode.Constructor; otherwise e0()
            // runs and no node is built here.
            if (composerImpl.O) {
                composerImpl.l(columnFactory)
            } else {
                composerImpl.e0()
            }
            val columnSetKeyHash = d_2.d(ComposeUiNode.Companion, composer, columnPolicy, composer, columnLocals)
            // d_2.p runs only when O is set or G() no longer equals the hash read before this
            // node.
            if (composerImpl.O || composerImpl.G() != columnKeyHash) {
                d_2.p(columnKeyHash, composerImpl, columnKeyHash, columnSetKeyHash)
            }
            v_2.W(composer, ComposeUiNode.SetModifier, columnModifier)
            // One value for the gap under each row and under the K1_2 call, so all these gaps stay
            // equal at 16 dp.
            val bottomSpacing = 16f
            // Horizontal gap between each icon and its text.
            val rowSpacing = 6f

            // First row
            val firstRowModifier = PaddingKt.`padding-qDBjuR0$default`(Modifier.Companion, 0.0f, 0.0f, 0.0f, Dp.`constructor-impl`(bottomSpacing), 7, null)
            // Children are aligned to the top of the row, so text that wraps stays level with the
            // top of the icon.
            val firstRowPolicy: MeasurePolicy = RowKt.rowMeasurePolicy(
                Arrangement.`spacedBy-0680j_4`(Dp.`constructor-impl`(rowSpacing)),
                Alignment.Top, composer, 6
            )
            val firstRowKeyHash = composerImpl.P
            val firstRowLocals = composerImpl.m()
            val firstRowMaterialized = ComposedModifierKt.materializeModifier(composer, firstRowModifier)
            val firstRowFactory = ComposeUiNode.Constructor
            composerImpl.V()
            if (composerImpl.O) {
                composerImpl.l(firstRowFactory)
            } else {
                composerImpl.e0()
            }
            val firstRowSetKeyHash = d_2.d(ComposeUiNode.Companion, composer, firstRowPolicy, composer, firstRowLocals)
            if (composerImpl.O || composerImpl.G() != firstRowKeyHash) {
                d_2.p(firstRowKeyHash, composerImpl, firstRowKeyHash, firstRowSetKeyHash)
            }
            v_2.W(composer, ComposeUiNode.SetModifier, firstRowMaterialized)
            val vector = VectorResources_androidKt.vectorResource(ImageVector.Companion, R.drawable.ic_home, composer, 56)
            val iconDescription = StringResources_androidKt.stringResource(R.string.settings_theme_system, composer, 6)
            // Every icon is 24 dp square; the second and third rows reuse this value.
            val iconSize = 24f
            val iconModifier = SizeKt.`size-3ABfNKs`(Modifier.Companion, Dp.`constructor-impl`(iconSize))
            c2_2.b(vector, iconDescription, iconModifier, (composerImpl.k(j0_2.a) as h0_2).a, composer, 384, 0)
            F4_2.b(
                StringResources_androidKt.stringResource(R.string.card_how_it_works_have_wifi_step_host, composer, 6),
                null, 0L, 0L, null, 0L, null, 0L, 0, false, 0, 0, null, null, composer, 0, 0, 131070
            )
            // Pairs with the V() that opened this row; each V() needs exactly one matching
            // p(true), in the same order.
            composerImpl.p(true)

            // Second row
            val secondRowModifier = PaddingKt.`padding-qDBjuR0$default`(Modifier.Companion, 0.0f, 0.0f, 0.0f, Dp.`constructor-impl`(bottomSpacing), 7, null)
            val secondRowPolicy: MeasurePolicy = RowKt.rowMeasurePolicy(
                Arrangement.`spacedBy-0680j_4`(Dp.`constructor-impl`(rowSpacing)),
                Alignment.Top, composer, 6
            )
            val secondRowKeyHash = composerImpl.P
            val secondRowLocals = composerImpl.m()
            val secondRowMaterialized = ComposedModifierKt.materializeModifier(composer, secondRowModifier)
            val secondRowFactory = ComposeUiNode.Constructor
            composerImpl.V()
            if (composerImpl.O) {
                composerImpl.l(secondRowFactory)
            } else {
                composerImpl.e0()
            }
            val secondRowSetKeyHash = d_2.d(ComposeUiNode.Companion, composer, secondRowPolicy, composer, secondRowLocals)
            if (composerImpl.O || composerImpl.G() != secondRowKeyHash) {
                d_2.p(secondRowKeyHash, composerImpl, secondRowKeyHash, secondRowSetKeyHash)
            }
            v_2.W(composer, ComposeUiNode.SetModifier, secondRowMaterialized)
            c2_2.b(
                VectorResources_androidKt.vectorResource(ImageVector.Companion, R.drawable.ic_wifi, composer, 56),
                StringResources_androidKt.stringResource(R.string.settings_theme_system, composer, 6),
                SizeKt.`size-3ABfNKs`(Modifier.Companion, Dp.`constructor-impl`(iconSize)),
                (composerImpl.k(j0_2.a) as h0_2).a, composer, 384, 0
            )
            F4_2.b(
                StringResources_androidKt.stringResource(R.string.card_how_it_works_no_wifi_step_watch, composer, 6),
                null, 0L, 0L, null, 0L, null, 0L, 0, false, 0, 0, null, null, composer, 0, 0, 131070
            )
            // Pairs with the second row's V().
            composerImpl.p(true)

            // Third row
            val thirdRowModifier = PaddingKt.`padding-qDBjuR0$default`(Modifier.Companion, 0.0f, 0.0f, 0.0f, Dp.`constructor-impl`(bottomSpacing), 7, null)
            val thirdRowPolicy: MeasurePolicy = RowKt.rowMeasurePolicy(
                Arrangement.`spacedBy-0680j_4`(Dp.`constructor-impl`(rowSpacing)),
                Alignment.Top, composer, 6
            )
            val thirdRowKeyHash = composerImpl.P
            val thirdRowLocals = composerImpl.m()
            val thirdRowMaterialized = ComposedModifierKt.materializeModifier(composer, thirdRowModifier)
            val thirdRowFactory = ComposeUiNode.Constructor
            composerImpl.V()
            if (composerImpl.O) {
                composerImpl.l(thirdRowFactory)
            } else {
                composerImpl.e0()
            }
            val thirdRowSetKeyHash = d_2.d(ComposeUiNode.Companion, composer, thirdRowPolicy, composer, thirdRowLocals)
            if (composerImpl.O || composerImpl.G() != thirdRowKeyHash) {
                d_2.p(thirdRowKeyHash, composerImpl, thirdRowKeyHash, thirdRowSetKeyHash)
            }
            v_2.W(composer, ComposeUiNode.SetModifier, thirdRowMaterialized)
            c2_2.b(
                VectorResources_androidKt.vectorResource(ImageVector.Companion, R.drawable.ic_video, composer, 56),
                StringResources_androidKt.stringResource(R.string.settings_theme_system, composer, 6),
                SizeKt.`size-3ABfNKs`(Modifier.Companion, Dp.`constructor-impl`(iconSize)),
                (composerImpl.k(j0_2.a) as h0_2).a, composer, 384, 0
            )
            F4_2.b(
                StringResources_androidKt.stringResource(R.string.card_how_it_works_no_wifi_step_share, composer, 6),
                null, 0L, 0L, null, 0L, null, 0L, 0, false, 0, 0, null, null, composer, 0, 0, 131070
            )
            // Pairs with the third row's V(); the K1_2 call and the closing note that follow are
            // still inside the column.
            composerImpl.p(true)

            // Uses the rows' bottom spacing, so 16 dp sits before the closing note.
            K1_2.b(
                PaddingKt.`padding-qDBjuR0$default`(Modifier.Companion, 0.0f, 0.0f, 0.0f, Dp.`constructor-impl`(bottomSpacing), 7, null),
                0.0f, 0L, composer, 6, 6
            )
            F4_2.b(
                StringResources_androidKt.stringResource(R.string.card_how_it_works_privacy, composer, 6),
                null, 0L, 0L, null, 0L, null, 0L, 0, false, 0, 0, null,
                (composerImpl.k(t5_2.a) as s5_2).l, composer, 0, 0, 65534
            )
            // Pairs with the column's V(); the title and body were emitted before the column
            // opened and sit outside it.
            composerImpl.p(true)
        }
    }

    companion object {
        /**
         * One shared instance is reused; arity 3 matches the three parameters of invoke.
         */
        @JvmField
        val INSTANCE = JoinHelpItemContent(3)
    }
}
