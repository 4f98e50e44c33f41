/*
 * Keeps two fixed three-argument functions as shared companion instances: offsetMeasure, a layout
 * measure block, and phaseTransitionSpec, which returns an animation spec for a given segment.
 * Each branch casts p1 to p3 to the types it expects.
 */
package app.ui

import androidx.compose.ui.layout.Measurable
import androidx.compose.ui.layout.MeasureScope
import androidx.compose.ui.layout.Placeable
import androidx.compose.ui.unit.Constraints
import androidx.compose.ui.unit.offset
import kotlin.jvm.internal.Lambda
import C.*

/**
 * Three-argument function selected by [kind]: 0 measures a child with extra horizontal room and
 * places it shifted left by half of it; 1 picks the animation spec for an input phase change.
 */
class LayoutLambda(arity: Int, @JvmField val kind: Int) : Lambda<Any?>(arity), (Any?, Any?, Any?) -> Any? {
    @Suppress("UNCHECKED_CAST")
    override fun invoke(p1: Any?, p2: Any?, p3: Any?): Any? = when (kind) {
        0 -> {
            val scope = p1 as MeasureScope
            val measurable = p2 as Measurable
            val constraints = p3 as Constraints
            // Example: if A.j_2.a rounds to 8 px, the child is measured with its width bounds
            // widened by 16. If it comes back 116 px wide, the layout is 100 px wide and the child
            // is placed at x = -8, overhanging both sides by 8.
            val padding = scope.roundToPx(A.j_2.a)
            val extraWidth = padding * 2
            val placeable: Placeable = measurable.measure(constraints.offset(extraWidth, 0))
            val height = placeable.height
            scope.layout(
                placeable.width - extraWidth,
                height,
                placementBlock = PlaceableOffsetPlacer(placeable, padding),
            )
        }
        else -> {
            val segment = p1 as r.z0_2<A.N_2>
            val composer = p2 as C.p_2
            val composerImpl = composer as C.t_2
            composerImpl.R(-1154662212)
            val focused = A.N_2.Focused
            val unfocusedEmpty = A.N_2.UnfocusedEmpty
            // The first spec is used when a(Focused, UnfocusedEmpty) is true, the third when
            // a(UnfocusedEmpty, Focused) or a(UnfocusedNotEmpty, UnfocusedEmpty) is, and the
            // second otherwise.
            val spec: Any = if (segment.a(focused, unfocusedEmpty)) {
                r.e_2.l(67, 0, r.C_2.d, 2)
            } else if (!segment.a(unfocusedEmpty, focused) && !segment.a(A.N_2.UnfocusedNotEmpty, unfocusedEmpty)) {
                r.e_2.k(0f, null, 7)
            } else {
                val easing: B6.b_2 = r.C_2.d
                r.I0_2(83, 67, easing)
            }
            composerImpl.p(false)
            spec
        }
    }

    companion object {
        @JvmField
        val offsetMeasure = LayoutLambda(3, 0)

        @JvmField
        val phaseTransitionSpec = LayoutLambda(3, 1)
    }
}
