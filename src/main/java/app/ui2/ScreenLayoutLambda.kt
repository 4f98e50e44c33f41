@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")
package app.ui2

import C.d_2
import C.p_2
import C.t_2
import C.v_2
import S5.e_2
import actions.SheetAction
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.columnMeasurePolicy
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.rowMeasurePolicy
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.node.ComposeUiNode
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import app.appointment.AppointmentEditViewModel
import kotlin.jvm.internal.Lambda
import app.scope.F4_2
import app.scope.H_2
import app.scope.K1_2
import app.scope.M3_2
import app.scope.S_2
import app.scope.s5_2
import app.scope.t5_2
import C.*

class ScreenLayoutLambda(
    val state: e_2,
    val repository: M3_2,
    val presenter: AppointmentEditViewModel
) : Lambda<Unit>(2), Function2<p_2, Int, Unit> {
    override fun invoke(composer: p_2, skipping: Int) {
        // When the masked flags equal 2 and x() is true, L() runs and nothing below is emitted.
        if (skipping and 11 == 2 && (composer as t_2).x()) {
            composer.L()
        } else {
            val composerImpl = composer as t_2
            // Outer column: drag handle, header row, spacer and divider.
            val columnModifier = Modifier.fillMaxWidth()
            val columnPolicy = columnMeasurePolicy(Arrangement.Top, Alignment.CenterHorizontally, composer, 48)
            // Read before V(); the later G() comparison is against this value.
            val columnHash = composerImpl.P
            val columnLocals = composerImpl.m()
            val columnMaterialized = composer.materializeModifier(columnModifier)
            val columnConstructor = ComposeUiNode.Constructor
            composerImpl.V()
            if (composerImpl.O) {
                composerImpl.l(columnConstructor)
            } else {
                composerImpl.e0()
            }
            val setColumnHash = d_2.d(ComposeUiNode.Companion, composer, columnPolicy, composer, columnLocals)
            // d_2.p always runs while O is set, otherwise only when G() differs from the captured
            // value.
            if (composerImpl.O || composerImpl.G() != columnHash) {
                d_2.p(columnHash, composerImpl, columnHash, setColumnHash)
            }
            v_2.W(composer, ComposeUiNode.SetModifier, columnMaterialized)
            // Placed in the column before the header row.
            H_2.a.a(null, 0.0F, 0.0F, null, 0L, composer, 196608)

            // Header row: title and icon button.
            val rowModifier = Modifier.fillMaxWidth().padding(horizontal = 16.dp)
            // SpaceBetween keeps the title at the start and the button at the end.
            val rowPolicy = rowMeasurePolicy(Arrangement.SpaceBetween, Alignment.CenterVertically, composer, 54)
            val rowHash = composerImpl.P
            val rowLocals = composerImpl.m()
            val rowMaterialized = composer.materializeModifier(rowModifier)
            val rowConstructor = ComposeUiNode.Constructor
            composerImpl.V()
            if (composerImpl.O) {
                composerImpl.l(rowConstructor)
            } else {
                composerImpl.e0()
            }
            val setRowHash = d_2.d(ComposeUiNode.Companion, composer, rowPolicy, composer, rowLocals)
            if (composerImpl.O || composerImpl.G() != rowHash) {
                d_2.p(rowHash, composerImpl, rowHash, setRowHash)
            }
            v_2.W(composer, ComposeUiNode.SetModifier, rowMaterialized)
            // Keeps a gap between the title and the icon button.
            val titleModifier = Modifier.padding(end = 8.dp)
            val title = stringResource(2131821266, composer, 6)
            F4_2.b(
                title, titleModifier, 0L, 0L, null, 0L, null, 0L, 0, false, 0, 0, null,
                ((composer as t_2).k(t5_2.a) as s5_2).g, composer, 48, 0, 65532
            )
            // Action kind 7 carries state, repository and presenter; headerIcon is the button's
            // content.
            S_2.a(
                SheetAction(state, repository, presenter, 7), null, false, null, null, null, null, null,
                HeaderContents.headerIcon, composer, 805306368, 510
            )
            // Each V() is matched by one p(true), innermost first; this first one pairs with the
            // row's V(), so Spacer and K1_2.b follow the row in the column.
            composerImpl.p(true)
            Spacer(Modifier.height(10.dp), composer, 6)
            K1_2.b(null, 0.0F, 0L, composer, 0, 7)
            composerImpl.p(true)
        }
    }
}
