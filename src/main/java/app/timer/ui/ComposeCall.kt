/*
 * Thin forwarding object: each function passes its arguments, unchanged and in the same order, to
 * exactly one other composable.
 */
package app.timer.ui

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import P3.SettingsState
import app.scope.IconButton
import app.scope.IconButtonColors

object ComposeCall {
    @Composable
    fun volumeSettingsContent(settings: SettingsState, enabled: Boolean, onChange: (SettingsState) -> Unit, onBack: () -> Unit, onSave: () -> Unit){
        VolumeSettingsScreen.VolumeSettingsContent(settings, enabled, onChange, onBack, onSave)
    }
    @Composable
    fun clickableSurface(onClick: () -> Unit, modifier: Modifier, enabled: Boolean, colors: IconButtonColors, content: @Composable () -> Unit){
        // Forwards to IconButton with the given colors and content, and draws no surface of its
        // own.
        IconButton(onClick, modifier, enabled, colors, content)
    }
}
