/*
 * Packs the arguments of one of two composable calls into a single two-argument function object,
 * so that the call can be made later with a composer. The constructor that takes onClick stores
 * kind 1 together with button arguments. The constructor that takes texts stores kind 0, seven
 * strings and a nullable number, and it reuses the same untyped fields. invoke reads kind, casts
 * each field back to the type its constructor stored, and forwards everything with the caller's
 * composer to DetailItems.DetailCard or app.scope.S_2.b.
 */
package app.alarm.ui

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Shape
import kotlin.jvm.internal.Lambda
import C.*

class ButtonLambda : Lambda<Unit>, (C.p_2, Int) -> Unit {
    // Selects the branch in invoke. The text constructor sets 0 and the onClick constructor sets
    // 1; no other value is ever assigned.
    @JvmField val kind: Int
    // Holds onClick for kind 1 and the first text for kind 0. The other untyped fields are shared
    // the same way, so their names only describe the kind 1 contents.
    @JvmField val content: Any?
    @JvmField val interaction: Any?
    @JvmField val enabled: Boolean
    @JvmField val modifier: Any?
    @JvmField val shape: Any?
    @JvmField val colors: Any?
    @JvmField val border: Any?
    @JvmField val padding: Any?
    @JvmField val changed: Int
    // flags goes unchanged into the last argument of either target call, while changed has its
    // lowest bit set in invoke first.
    @JvmField val flags: Int

    constructor(
        onClick: () -> Unit,
        modifier: Modifier,
        enabled: Boolean,
        shape: Shape,
        colors: app.scope.I_2,
        border: BorderStroke?,
        padding: PaddingValues,
        interaction: K.d_2,
        changed: Int,
        flags: Int
    ) : super(2) {
        this.kind = 1
        this.content = onClick
        this.modifier = modifier
        this.enabled = enabled
        this.shape = shape
        this.colors = colors
        this.border = border
        this.padding = padding
        this.interaction = interaction
        this.changed = changed
        this.flags = flags
    }

    // For kind 0, the strings are stored in fields named for button parts, for example thirdText
    // in shape and sixthText in padding. invoke reads them back in the same order.
    constructor(
        firstText: String,
        number: Int?,
        secondText: String,
        thirdText: String,
        fourthText: String,
        fifthText: String,
        sixthText: String,
        enabled: Boolean,
        changed: Int,
        flags: Int
    ) : super(2) {
        this.kind = 0
        this.content = firstText
        this.interaction = number
        this.modifier = secondText
        this.shape = thirdText
        this.colors = fourthText
        this.border = fifthText
        this.padding = sixthText
        this.enabled = enabled
        this.changed = changed
        this.flags = flags
    }

    override fun invoke(composer: C.p_2, composerChanged: Int) {
        when (kind) {
            0 -> {
                // Sets bit 0 of the stored changed before passing it through C.v_2.a0, so a stored
                // 6 becomes 7. The incoming composerChanged is not used in either branch.
                val localBitFlag = C.v_2.a0(changed or 1)
                DetailItems.DetailCard(
                    content as String,
                    interaction as Int?,
                    modifier as String,
                    shape as String,
                    colors as String,
                    border as String,
                    padding as String,
                    enabled,
                    composer,
                    localBitFlag,
                    flags
                )
            }
            else -> {
                // These casts match because only the onClick constructor sets kind 1, and it
                // stores exactly these types. Any kind other than 0 lands in this branch.
                val localBitFlag2 = C.v_2.a0(changed or 1)
                app.scope.S_2.b(
                    content as () -> Unit,
                    modifier as Modifier,
                    enabled,
                    shape as Shape,
                    colors as app.scope.I_2,
                    border as BorderStroke?,
                    padding as PaddingValues,
                    interaction as K.d_2,
                    composer,
                    localBitFlag2,
                    flags
                )
            }
        }
    }
}
