/*
 * Holds two composable bodies, chosen by kind, that share one string MutableState. Kind 0 builds a
 * StateCallback over that state, keeps it in the composition and passes it with a fixed
 * ComposableSingletons lambda to S_2.c. Every other kind passes the current string to F4_2.b. Each
 * branch first checks the changed flags, so an unchanged call on a skipping composer does no work.
 */
package app.alarm.ui

import androidx.compose.runtime.Composer
import androidx.compose.runtime.MutableState
import app.callbacks.StateCallback
import kotlin.jvm.internal.Lambda
import app.scope.F4_2
import app.scope.S_2

class ContentSlot(
    val valueState: MutableState<String>,
    val kind: Int,
) : Lambda<Unit>(2),
    Function2<Composer, Int, Unit> {
    override fun invoke(
        p0: Composer,
        p1: Int,
    ) {
        when (kind) {
            0 -> {
                // The bits under mask 0xb equal 2 only when no parameter changed. If the composer
                // is also skipping, the branch jumps to the group end instead of emitting again.
                if ((p1 and 0xb) != 2 || !p0.skipping) {
                    p0.startReplaceableGroup(-937367959)
                    val remember = this.valueState
                    val changed = p0.changed(remember)
                    // The click action is remembered until the state object changes.
                    var action = p0.rememberedValue()
                    // Composer.Empty marks a slot that was never filled, so the first composition
                    // also creates the callback.
                    if (changed || action === Composer.Empty) {
                        action = StateCallback(remember, 2)
                        p0.updateRememberedValue(action)
                    }
                    val onClick = action as Function0<*>
                    p0.endReplaceableGroup()
                    S_2.c(onClick, null, false, null, null, null, ComposableSingletons.lambda, p0, 805306368, 510)
                    return
                }
                p0.skipToGroupEnd()
            }

            else -> {
                // This branch tests mask 3 instead of 0xb, with the same skip rule.
                if ((p1 and 3) != 2 || !p0.skipping) {
                    val valueState = this.valueState
                    // Blank means empty or whitespace only, so a value such as "  " emits nothing.
                    if (!valueState.value.isBlank()) {
                        F4_2.b(
                            valueState.value,
                            null,
                            0L,
                            0L,
                            null,
                            0L,
                            null,
                            0L,
                            0,
                            false,
                            0,
                            0,
                            null,
                            null,
                            p0,
                            0,
                            0,
                            131070,
                        )
                    }
                    return
                }
                p0.skipToGroupEnd()
            }
        }
    }
}
