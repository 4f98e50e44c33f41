@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")
package app.ui.home

import C.d_2
import C.p_2
import C.q0_2
import C.t_2
import C.v_2
import K.e_2
import androidx.navigation.NavHostController as J_2
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.ColumnScopeInstance
import androidx.compose.foundation.layout.columnMeasurePolicy
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.node.ComposeUiNode
import app.ui.ActionDispatchLambda
import app.ui.MultiSlotLambda
import app.baby.ui.SyncStatusUiState
import app.baby.viewmodel.ListItem
import app.navigation.RouteNavigationAction
import kotlin.jvm.internal.Lambda
import C.*

/**
 * Lays out one column: a row per entry in fileId, followed by one extra row for recordId. Both
 * rows read sectionsState as SyncStatusUiState.
 */
internal class ColumnContentLambda(
    private val fileId: ArrayList<ListItem>,
    private val recordId: ArrayList<ListItem>,
    private val sectionsState: q0_2<*>,
    private val pinState: q0_2<*>,
    private val navController: J_2,
) : Lambda<Unit>(3), (Any?, Any?, Any?) -> Unit {
    /* invoke */
    override fun invoke(p0: Any?, p1: Any?, p2: Any?) {
        val scope = p0 as LazyItemScope
        val composer = p1 as p_2
        val value = (p2 as Number).toInt()
        if ((value and 0x51) == 16 && (composer as t_2).x()) {
            composer.L()
        } else {
            val modifier2 = Modifier.Companion
            val measurePolicy = columnMeasurePolicy(Arrangement.Top, Alignment.Start, composer, 0)
            val modifier = composer as t_2
            // P is read before V() is called, so the later G() comparison is against the value at
            // entry.
            val i2 = modifier.P
            val composerSnapshot = modifier.m()
            val materializeState = materializeModifier(composer, modifier2)
            val applier = ComposeUiNode.Companion
            val applierRoot = applier.Constructor
            modifier.V()
            if (modifier.O) {
                modifier.l(applierRoot)
            } else {
                modifier.e0()
            }
            val update = d_2.d(applier, composer, measurePolicy, composer, composerSnapshot)
            // d_2.p runs when O is true or G() differs from the value captured at entry.
            if (modifier.O || modifier.G() != i2) {
                d_2.p(i2, modifier, i2, update)
            }
            v_2.W(composer, applier.SetModifier, materializeState)
            val columnScope = ColumnScopeInstance
            // Each R(...) group is closed by p(false) before the next one opens. The final p(true)
            // comes after both, and this order must be kept.
            modifier.R(190898844)
            // An empty fileId renders no rows, but the column is still emitted.
            for (listItem in fileId) {
                ScreenComposables.ListItemRow(
                    listItem,
                    sectionsState.value as SyncStatusUiState,
                    e_2.d(-526987572, composer, MultiSlotLambda(19, listItem, pinState)),
                    ActionDispatchLambda(26, navController, listItem),
                    composer,
                    392
                )
            }
            modifier.p(false)
            modifier.R(190962212)
            // The extra row is left out entirely when recordId is empty.
            if (recordId.isNotEmpty()) {
                ScreenComposables.ExtraItemsRow(
                    recordId,
                    sectionsState.value as SyncStatusUiState,
                    RouteNavigationAction(navController, 6),
                    composer,
                    8
                )
            }
            modifier.p(false)
            modifier.p(true)
        }
    }
}
