/*
 * Holds the 30% black scrim colour and the shared mapper that applies it.
 */
package app.system.bars

import androidx.compose.ui.graphics.Color

object ScrimDefaults {
    val scrimColor: Color = Color(0.0f, 0.0f, 0.0f, 0.3f)
    val scrimMapper: ScrimColorMapper = ScrimColorMapper.instance
}
