/*
 * Maps a colour to ScrimDefaults.scrimColor, a 30% black, composited over it. For example, opaque
 * white becomes about 0.7 per channel.
 */
package app.system.bars

import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.compositeOver
import kotlin.jvm.internal.Lambda

// Lays the translucent scrim colour over the given colour.
class ScrimColorMapper(arity: Int) : Lambda<Color>(arity), Function1<Color, Color> {
    override fun invoke(input: Color): Color {
        return (ScrimDefaults.scrimColor).compositeOver(input)
    }

    companion object {
        @JvmField
        val instance: ScrimColorMapper = ScrimColorMapper(1)
    }
}
