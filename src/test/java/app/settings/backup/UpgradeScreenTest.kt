/*
 * Shows the upgrade content in a bare activity and checks its labels, the plan preselected in the
 * view model, switching plans, restoring purchases and closing through the close callback. Clicks
 * find a node by its exact text and climb its parents to the nearest click action, idling the main
 * looper after each.
 */
package app.settings.backup

import android.view.View
import android.view.ViewGroup
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.compose.ui.platform.ViewRootForTest
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import androidx.compose.ui.unit.dp
import app.backup.DataSyncViewModel
import app.upgrade.PlanType
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowLooper

/** The upgrade screen: its plans (LONG_TERM first), picking one, restoring purchases, closing. */
@RunWith(RobolectricTestRunner::class)
class UpgradeScreenTest {

    private fun nodes(view: View): List<SemanticsNode> = when (view) {
        is ViewRootForTest -> all(view.semanticsOwner.unmergedRootSemanticsNode)
        is ViewGroup -> (0 until view.childCount).flatMap { nodes(view.getChildAt(it)) }
        else -> emptyList()
    }

    /**
     * Each node comes before its descendants, depth first.
     */
    private fun all(node: SemanticsNode): List<SemanticsNode> = listOf(node) + node.children.flatMap { all(it) }

    /**
     * Several text entries on one node are joined with a comma and space, so a label matches only
     * a node whose texts join to it exactly.
     */
    private fun text(node: SemanticsNode) = node.config.getOrNull(SemanticsProperties.Text).orEmpty().joinToString { it.text }

    /** Clicks the nearest clickable node that holds [label]. */
    private fun click(root: View, label: String) {
        val node = nodes(root).first { text(it) == label }
        var n: SemanticsNode? = node
        // Climbs from the text node, and the non-null assertion fails when no ancestor is
        // clickable.
        while (n != null && n.config.getOrNull(SemanticsActions.OnClick) == null) n = n.parent
        n!!.config[SemanticsActions.OnClick].action!!.invoke()
        ShadowLooper.idleMainLooper()
    }

    @Test
    fun showsThePlansAndPicksRestoresAndCloses() {
        val activity = Robolectric.buildActivity(ComponentActivity::class.java).setup().get()
        val vm = DataSyncViewModel(activity.application)
        var closed = false
        // The close callback only sets the flag checked at the end.
        activity.setContent { BackgroundBoxContent(activity, vm, 16.dp, null) { closed = true } }
        // Lets the first composition run before the tree is read.
        ShadowLooper.idleMainLooper()
        val root = activity.window.decorView
        val shown = nodes(root).map { text(it) }
        for (label in listOf("Premium membership", "3 months", "12 months", "Subscribe monthly", "Restore purchases")) {
            assertTrue("$label in $shown", label in shown)
        }
        assertEquals(PlanType.LONG_TERM, vm.uiState.value.selected)

        click(root, "3 months")
        assertEquals(PlanType.SHORT_TERM, vm.uiState.value.selected)
        // no store answers here: the buy button starts nothing and records nothing
        click(root, "Subscribe monthly")
        click(root, "Restore purchases")
        // Restoring purchases leaves the view model's settings in the syncing state.
        assertTrue(vm.settings.value.isSyncing)
        click(root, "Close")
        assertTrue(closed)
    }
}
