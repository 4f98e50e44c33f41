/*
 * Holds every argument for a PanelItem call and, when invoked as a composable, passes them on to
 * PanelItem. The argument list is positional, so its order must match PanelItem's parameters.
 */
package app.scope

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import app.compose.ActionSlot

class ForwardingContent(
    val modifier: Modifier.Companion,
    val enabled: Boolean,
    val onClick: () -> Unit,
    val checked: Boolean,
    val active: Boolean,
    val expanded: Boolean,
    val label: String,
    val colors: PanelState,
    val shape: ActionSlot,
    changed: Int,
) {

    @Composable
    operator fun invoke() {
        PanelItem(
            modifier,
            enabled,
            onClick,
            checked,
            active,
            expanded,
            label,
            colors,
            shape
        )
    }
}
