/*
 * One two-argument composable lambda that dispatches on kind to one of several screens, keeping
 * its inputs in the untyped fields first, second, flag and third. Each secondary constructor fixes
 * kind and places its named arguments in the slots its target call reads, and invoke casts them
 * back. Kinds 3 to 6 all take a Modifier, an option value, a Boolean and a selection callback. The
 * color constructor sets kind 7, which falls to the else branch. If a kind is paired with the
 * wrong field types, the cast fails when invoke runs.
 */
package app.alarm.ui

import androidx.compose.ui.Modifier
import app.appointment.AppointmentQuestionUiState
import app.appointment2.DetailCard
import app.baby.feeding.DiaperConsistency
import app.baby.feeding.DiaperRash
import app.baby.feeding.DiaperType
import app.baby.feeding.StoolTexture
import app.baby.ui.TypeSelectorViewModel
import app.ui.detail.PaletteScreen
import app.ui2.EditorCallbacks
import app.ui2.thumbnailRow
import kotlin.jvm.internal.Lambda
import C.*

/** Composable lambda shared by several content slots; [kind] selects what is rendered. */
class ScreenContentLambda2(
    val first: Any?, val second: Any?, val flag: Boolean, val third: Any?, changed: Int, val kind: Int
) : Lambda<Unit>(2), Function2<C.p_2?, Int, Unit> {

    /** Content for an [AppointmentQuestionUiState] with two callbacks. */
    constructor(
        entityKey: AppointmentQuestionUiState,
        visible: Boolean,
        anchorRef: Function0<Unit>,
        onDismiss: Function0<Unit>,
        changed: Int
    ) : this(entityKey, anchorRef, visible, onDismiss, changed, 1)

    /** Thumbnail row for a list of images. */
    constructor(
        imageUrls: List<Any?>,
        namespace: Boolean,
        viewModel: EditorCallbacks,
        onTap: EditorCallbacks,
        changed: Int
    ) : this(viewModel, imageUrls, namespace, onTap, changed, 2)

    /** Content provided with the color of [colors]. */
    constructor(
        colors: app.scope.L4_2,
        source: o.i_2,
        item: y.r_2,
        enabled: Boolean
    ) : this(colors, source, enabled, item, 0, 7)

    override fun invoke(composer: C.p_2?, changed: Int) {
        // Kind 0 has no secondary constructor, so callers use the primary one with the view model,
        // destinations list, showAction flag and nav controller in order. Any kind above 6 takes
        // the else branch, which skips the content on a matching changed value and otherwise
        // renders it with the stored color.
        when (kind) {
            0 -> { val changed = C.v_2.a0(4545)
                NavigationUi.showDestinations(first as TypeSelectorViewModel, second as List<Any?>, flag,
                    third as androidx.navigation.NavHostController, composer, changed) }
            1 -> { val changed = C.v_2.a0(9)
                // The kind-1 constructor stores anchorRef in second and onDismiss in third, and
                // renderCard receives them in that order after visible.
                DetailCard.renderCard(first as AppointmentQuestionUiState, flag,
                    second as Function0<Unit>, third as Function0<Unit>, composer, changed) }
            2 -> { val changed = C.v_2.a0(9)
                // The kind-2 constructor puts viewModel in first and imageUrls in second, so the
                // list is read from second here.
                thumbnailRow(second as List<Any?>, flag,
                    first as EditorCallbacks, third as EditorCallbacks, composer, changed) }
            3 -> { val changed = C.v_2.a0(1)
                // For kinds 3 to 6, first is the Modifier, second is the option value, flag is the
                // selected state, and third is the callback.
                PaletteScreen.IntensityOption(first as Modifier,
                    second as DiaperConsistency, flag,
                    third as Function1<Any?, Unit>, composer, changed) }
            4 -> { val changed = C.v_2.a0(49)
                PaletteScreen.FinishOption(first as Modifier,
                    second as DiaperType, flag,
                    third as Function1<Any?, Unit>, composer, changed) }
            5 -> { val changed = C.v_2.a0(1)
                PaletteScreen.LevelOption(first as Modifier,
                    second as DiaperRash, flag,
                    third as Function1<Any?, Unit>, composer, changed) }
            6 -> { val changed = C.v_2.a0(1)
                PaletteScreen.TextureOption(first as Modifier,
                    second as StoolTexture, flag,
                    third as Function1<Any?, Unit>, composer, changed) }
            else -> if ((changed and 0x3) == 0x2 && (composer as C.t_2).x()) composer.L()
            else C.v_2.a(y.s0_2.a.b((first as app.scope.L4_2).f),
                K.e_2.d(1992872400, composer,
                    app.scope.T4(second as o.i_2, third as y.r_2, flag)), composer, 56) }
    }
}
