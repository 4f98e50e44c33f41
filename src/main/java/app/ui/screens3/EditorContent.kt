/*
 * Passes the enabled flag, editor state and callbacks straight through to VolumeSettingsContent
 * under its parameter names, without changing any value.
 */
package app.ui.screens3

import androidx.compose.runtime.Composable
import app.pumping.PumpingDetailUIState

@Composable
private fun EditorContent(
    enabled: Boolean,
    editorState: PumpingDetailUIState,
    expanded: Boolean,
    onVolumeChange: (String) -> Unit,
    onVolumeLeftChange: (String) -> Unit,
    onVolumeRightChange: (String) -> Unit,
    onSwitchChange: (Boolean) -> Unit,
    onLeftToggle: () -> Unit,
    onRightToggle: () -> Unit,
) {
    // The expanded flag becomes showToggle, the switch callback becomes onToggleChanged, and the
    // left and right toggle callbacks become the side click handlers.
    VolumeSettingsContent(
        enabled = enabled,
        uiState = editorState,
        showToggle = expanded,
        onSingleAmountChanged = onVolumeChange,
        onLeftAmountChanged = onVolumeLeftChange,
        onRightAmountChanged = onVolumeRightChange,
        onToggleChanged = onSwitchChange,
        onLeftClick = onLeftToggle,
        onRightClick = onRightToggle,
    )
}
