/*
 * Bundles several one-argument callbacks into one class: kind picks the behaviour, and each case
 * uses the stored index. Kind 0 throws, kind 1 reads a ChartEntry from a list, and kinds 2 and 3
 * return the index. Kind 4 builds a screen enter/exit transition, and the remaining kinds set a
 * semantics traversal index. Kind 4 builds new instances with kinds 2 and 3 and passes them to
 * slideOut and slideIn, where the other branch passes OffsetLambdas values. Those callbacks return
 * the index unchanged.
 */
package app.sequence

import androidx.compose.ui.semantics.SemanticsPropertyReceiver
import androidx.compose.ui.semantics.setTraversalIndex
import androidx.compose.ui.unit.IntOffset
import app.chart.ChartEntry
import app.motion.Specs
import app.transition.SizingRule
import app.transition.TransitionHost
import app.transition.TransitionPairs
import app.transition.Transitions
import app.ui.OffsetLambdas
import app.ui.ScreenState
import app.ui.SizeLambdas

class IndexLambda(
    val index: Int,
    val kind: Int
) : Function1<Any?, Any?> {

    override fun invoke(value: Any?): Any? = when (kind) {
        // Kind 0 ignores its argument and only reports the index as missing.
        0 -> throw IndexOutOfBoundsException("Sequence doesn't contain element at index $index.")
        1 -> (value as List<*>)[index] as ChartEntry
        2 -> index
        3 -> index
        4 -> {
            // Enter/exit animations depend on the mode of the target screen state.
            val transform =
                if (((value as TransitionHost).targetState() as ScreenState).mode == 1) {
                    // Mode 1 slides in with a spring and fades in, and its exit fades out before
                    // sliding by the kind-2 callback. Other modes slide in by the kind-3 callback
                    // with a short tween.
                    TransitionPairs.together(
                        Transitions.slideIn(OffsetLambdas.slideInOffset, Specs.spring(400.0f, IntOffset(1, 1), 1))
                            .combine(Transitions.fadeIn(Specs.tween(100, 100, null, 4), 2)),
                        Transitions.fadeOut(Specs.tween(100, 0, null, 6), 2)
                            .combine(Transitions.slideOut(IndexLambda(index, 2)))
                    )
                } else {
                    val slideSpec = Specs.tween(0, 50, null, 5)
                    TransitionPairs.together(
                        Transitions.slideIn(IndexLambda(index, 3), slideSpec)
                            .combine(Transitions.fadeIn(Specs.tween(100, 100, null, 4), 2)),
                        Transitions.slideOut(OffsetLambdas.slideOutOffset)
                            .combine(Transitions.fadeOut(Specs.tween(100, 0, null, 6), 2))
                    )
                }
            // Sizing is set on whichever pair was chosen, so both modes share the default size
            // rule.
            transform.sizing = SizingRule(SizeLambdas.defaultSize)
            transform
        }
        5 -> {
            (value as SemanticsPropertyReceiver).setTraversalIndex(index.toFloat())
            Unit
        }
        else -> {
            (value as SemanticsPropertyReceiver).setTraversalIndex(index + 12f)
            Unit
        }
    }
}
