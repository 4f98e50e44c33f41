/*
 * Supplies composable lambdas chosen by variant. Variant 0 draws a rounded close glyph, variant 1
 * draws the vector from a_2.a(), and any other value draws ChartMath.Chart. Variants 0 and 1 pass
 * their vector and a resource string to c2_2.b with fixed trailing arguments, and may return early
 * before drawing. The close vector is built on first use and kept in b_2.a, so every later call
 * reuses that same object.
 */
package app.navigation2

import C.p_2
import C.t_2
import C.v_2
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.SolidColor
import androidx.compose.ui.graphics.StrokeCap
import androidx.compose.ui.graphics.StrokeJoin
import androidx.compose.ui.graphics.vector.DefaultFillType
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.graphics.vector.PathBuilder
import androidx.compose.ui.unit.Dp
import app.charts.ChartMath
import kotlin.jvm.internal.Lambda
import t.a_2
import v.b_2
import app.scope.c2_2
import C.*

// Composable icon lambdas; the variant selects the close icon, the navigation icon or the chart content.
class IconContent(arity: Int, val variant: Int) : Lambda<Unit>(arity), Function2<p_2?, Int, Unit> {
    // This constructor ignores its argument and always builds arity 2, variant 2, so the instance
    // it makes draws the chart branch.
    constructor(arity: Int) : this(2, 2)

    override fun invoke(p0: p_2?, p1: Int) {
        when (variant) {
            0 -> {
                // Masking with 0xb keeps bits 0x1, 0x2 and 0x8. For p1 = 2 or 6 the result is 2,
                // so x() is checked and, if it returns true, L() is called and nothing is drawn.
                // For p1 = 0 the result is 0, so the icon is always drawn.
                if ((p1 and 0xb) == 2 && (p0 as t_2).x()) {
                    p0.L()
                    return
                }
                c2_2.b(
                    // The close icon is built once and cached.
                    b_2.a ?: run {
                        // A 24 dp size over a 24 by 24 viewport maps one path unit to one dp.
                        val builder = ImageVector.Builder("Rounded.Close", Dp(24.0f), Dp(24.0f), 24.0f, 24.0f, autoMirror = false)
                        val defaultFillType = DefaultFillType
                        val color = SolidColor(Color.Black)
                        val butt = StrokeCap.Butt
                        val bevel = StrokeJoin.Bevel
                        val pathBuilder = PathBuilder()
                        // The path outlines an X as one filled shape, and each small relative
                        // curve rounds the tip of an arm.
                        pathBuilder.moveTo(18.3f, 5.71f)
                        pathBuilder.curveToRelative(-0.39f, -0.39f, -1.02f, -0.39f, -1.41f, 0.0f)
                        pathBuilder.lineTo(12.0f, 10.59f)
                        pathBuilder.lineTo(7.11f, 5.7f)
                        pathBuilder.curveToRelative(-0.39f, -0.39f, -1.02f, -0.39f, -1.41f, 0.0f)
                        pathBuilder.curveToRelative(-0.39f, 0.39f, -0.39f, 1.02f, 0.0f, 1.41f)
                        pathBuilder.lineTo(10.59f, 12.0f)
                        pathBuilder.lineTo(5.7f, 16.89f)
                        pathBuilder.curveToRelative(-0.39f, 0.39f, -0.39f, 1.02f, 0.0f, 1.41f)
                        pathBuilder.curveToRelative(0.39f, 0.39f, 1.02f, 0.39f, 1.41f, 0.0f)
                        pathBuilder.lineTo(12.0f, 13.41f)
                        pathBuilder.lineToRelative(4.89f, 4.89f)
                        pathBuilder.curveToRelative(0.39f, 0.39f, 1.02f, 0.39f, 1.41f, 0.0f)
                        pathBuilder.curveToRelative(0.39f, -0.39f, 0.39f, -1.02f, 0.0f, -1.41f)
                        pathBuilder.lineTo(13.41f, 12.0f)
                        pathBuilder.lineToRelative(4.89f, -4.89f)
                        pathBuilder.curveToRelative(0.38f, -0.38f, 0.38f, -1.02f, 0.0f, -1.4f)
                        pathBuilder.close()
                        // The stroke brush is null, so only the solid black fill is drawn, and the
                        // cap and join settings have no visible effect.
                        builder.addPath(pathBuilder.nodes, defaultFillType, "", color, 1.0f, null, 1.0f, 1.0f, butt, bevel, 1.0f)
                            .build()
                            .also { b_2.a = it }
                    },
                    StringResources_androidKt.stringResource(2131820714, p0, 6),
                    null,
                    0L,
                    p0,
                    0,
                    12
                )
            }
            1 -> {
                if ((p1 and 0xb) == 2 && (p0 as t_2).x()) {
                    p0.L()
                    return
                }
                c2_2.b(
                    a_2.a(),
                    StringResources_androidKt.stringResource(2131820709, p0, 6),
                    null,
                    0L,
                    p0,
                    0,
                    12
                )
            }
            else -> {
                // This branch has no early-return check, so it calls ChartMath.Chart on every
                // invocation.
                ChartMath.Chart(p0, v_2.a0(1))
            }
        }
    }

    companion object {
        @JvmField
        val CloseIconContent: IconContent = IconContent(2, 0)

        @JvmField
        val NavIconContent: IconContent = IconContent(2, 1)
    }
}
