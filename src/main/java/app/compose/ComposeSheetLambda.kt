/*
 * Keeps up to five arguments and a flag value so that Compose can call a composable again during
 * recomposition. invoke picks the target by switchId and casts each slot back to that target's
 * parameter type. A mismatch between the slots and switchId fails with a ClassCastException.
 */
package app.compose

import C.v_2
import androidx.compose.runtime.Composer
import androidx.compose.ui.Modifier
import app.model.backup.FieldType
import app.model.input.ChoiceInput
import app.model.input.TextInput
import app.ui.animation.EnterAnimation
import app.ui.animation.ExitAnimation
import app.ui.backup.ChoiceFieldRow
import app.ui.backup.TextFieldRow
import app.ui.navigation.KeyboardSpec
import app.ui.transition.AnimatedSection
import app.ui.transition.AnimationScope
import kotlin.jvm.internal.Lambda

/**
 * Recomposition lambda that calls one of several composables again, chosen by [switchId].
 */
class ComposeSheetLambda(
    @JvmField val first: Any?,
    @JvmField val second: Any?,
    @JvmField val third: Any?,
    @JvmField val fourth: Any?,
    @JvmField val fifth: Any?,
    @JvmField val changed: Int,
    @JvmField val switchId: Int
) : Function2<Composer, Int, Unit>, Lambda<Unit>(2) {

    /**
     * Fixes switchId 3 and stores content first, the order the default AnimatedSection branch
     * reads.
     */
    constructor(
        enter: EnterAnimation,
        modifier: Modifier,
        exit: ExitAnimation,
        scope: AnimationScope,
        content: DispatchLambda,
        changed: Int
    ) : this(content, enter, modifier, exit, scope, changed, 3)

    override fun invoke(
        composer: Composer,
        ignored: Int
    ) {
        // Any switchId other than 0, 1 or 2 reaches AnimatedSection.
        when (switchId) {
            // Here or 1 is applied after v_2.a0, unlike the named composables.
            0 -> (first as DispatchLambda).invoke(second, third, fourth, fifth, composer, v_2.a0(changed) or 1)
            1 -> TextFieldRow(first as TextInput, second as String, third as KeyboardSpec, fourth as FieldType, fifth as Function0<*>, composer, v_2.a0(changed or 1))
            2 -> ChoiceFieldRow(first as ChoiceInput, second as String, third as FieldType, fourth as KeyboardSpec, fifth as Function0<*>, composer, v_2.a0(changed or 1))
            else -> AnimatedSection(second as EnterAnimation, third as Modifier, fourth as ExitAnimation, fifth as AnimationScope, first as DispatchLambda, composer, v_2.a0(changed or 1))
        }
    }
}
