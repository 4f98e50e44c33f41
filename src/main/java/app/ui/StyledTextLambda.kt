/*
 * Builds one of two composable bodies, each called with a composer and change bits. Kind 0 blends
 * two text styles by fraction and can take the color from endColor. It then passes startColor's
 * color, the style and the content to A.t0_2.b. Kind 1 stores its constructor arguments in the
 * same fields and hands them back unchanged to y.c4_2.a.
 */
package app.ui

import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.lerp
import app.controls.Zone
import kotlin.jvm.internal.Lambda
import C.*

/**
 * Two-argument composable body selected by [kind]:
 *  kind 0 — draws the label with a style interpolated between two styles by [fraction]
 *           (optionally recolored when [colorOverride] is set).
 *  kind 1 — forwards its captured arguments to another composable.
 */
class StyledTextLambda : Lambda<Any?>, (Any?, Any?) -> Any? {
    // Both kinds share these fields and give them different meanings; only the kind 0 constructor
    // fills them as their names say.
    @JvmField val kind: Int
    @JvmField val fraction: Float
    @JvmField val startStyle: Any?
    @JvmField val endStyle: Any?
    @JvmField val colorOverride: Boolean
    @JvmField val startColor: Any?
    @JvmField val endColor: Any?
    @JvmField val content: Any?

    constructor(
        value: Float,
        onValueChange: Zone,
        modifier: Modifier,
        enabled: Boolean,
        valueRange: I5.a_2<*>,
        colors: app.scope.O3_2,
        interactionSource: MutableInteractionSource,
        flags: Int,
    ) : super(2) {
        // Kind 1 packs its arguments by position: value goes in fraction, onValueChange in
        // startStyle, modifier in endStyle, enabled in colorOverride, valueRange in startColor,
        // colors in endColor and interactionSource in content.
        kind = 1
        fraction = value
        startStyle = onValueChange
        endStyle = modifier
        colorOverride = enabled
        startColor = valueRange
        endColor = colors
        content = interactionSource
    }

    constructor(
        start: TextStyle,
        end: TextStyle,
        fraction: Float,
        startColor: r.B0_2<*, *>,
        content: (Any?, Any?) -> Any?,
        colorOverride: Boolean,
        endColor: r.B0_2<*, *>,
    ) : super(2) {
        kind = 0
        startStyle = start
        endStyle = end
        this.fraction = fraction
        this.startColor = startColor
        this.content = content
        this.colorOverride = colorOverride
        this.endColor = endColor
    }

    @Suppress("UNCHECKED_CAST")
    override fun invoke(p1: Any?, p2: Any?): Any? {
        when (kind) {
            0 -> {
                val composer = p1 as C.p_2
                if (((p2 as Number).toInt() and 3) == 2 && (composer as C.t_2).x()) {
                    (composer as C.t_2).L()
                } else {
                    // lerp returns start at fraction 0 and end at 1. At 0.25, an interpolable
                    // attribute such as font size going from 12 to 20 sp lands at 14 sp.
                    val lerped = lerp(startStyle as TextStyle, endStyle as TextStyle, fraction)
                    val style = if (colorOverride) {
                        // With colorOverride set, the interpolated color is replaced by the Color
                        // in endColor's s.value.
                        lerped.copy(color = (endColor as r.B0_2<*, *>).s.value as Color)
                    } else {
                        lerped
                    }
                    A.t0_2.b(
                        (startColor as r.B0_2<*, *>).s.value as Color,
                        style,
                        content as (Any?, Any?) -> Any?,
                        composer,
                        0,
                    )
                }
            }
            else -> {
                val composer = p1 as C.p_2
                val changed = C.v_2.a0(1)
                val colors = endColor as app.scope.O3_2
                val onValueChange = startStyle as Zone
                val valueRange = startColor as I5.a_2<*>
                // The fields are unpacked in the order the kind 1 constructor stored them, so the
                // two have to change together.
                y.c4_2.a(
                    fraction,
                    onValueChange,
                    endStyle as Modifier,
                    colorOverride,
                    valueRange,
                    colors,
                    content as MutableInteractionSource,
                    composer,
                    changed,
                )
            }
        }
        return Unit
    }
}
