/*
 * Supplies composable content for several sheets and panels from one three-argument function,
 * choosing the body by the branch value fixed at construction. Branches 0, 1 and 3 wrap the stored
 * state holder, sheet state and view model in a SheetAction with a branch-specific final argument,
 * and pass it with the navigation controller to the home, actions or extras sheet. Branch 2 reads
 * the current values of two state holders and renders OverviewPanel. Any other branch value stores
 * values through the composer and then invokes the callbacks object.
 */
package app.appointment2

import C.q0_2

import androidx.navigation.NavHostController as J_2

import S5.e_2

import actions.ActionsViewModel
import actionsui.ActionsSheet

import extras.ExtrasViewModel
import extrasui.ExtrasSheet

import home.HomeViewModel

import overview.OverviewState
import overview.OverviewViewModel
import overviewui.OverviewCallback
import overviewui.OverviewPanel

import sheet.SheetAction

import summary.SummaryState

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.lazy.LazyItemScope

import kotlin.jvm.internal.Lambda

import app.scope.M3_2
import C.*

class ContentLambda(
    val owner: Any?,
    val stateHolder: Any?,
    val sheetState: Any?,
    val callbacks: Any?,
    val branch: Int
) : Lambda<Any?>(3), Function3<Any?, Any?, Any?, Any?> {
    // Fixes branch to 2, so objects built this way always take the overview panel path and
    // callbacks must be an OverviewViewModel.
    constructor(
        stateHolder: q0_2,
        sheetState: q0_2,
        owner: J_2,
        callbacks: OverviewViewModel
    ) : this(owner, stateHolder, sheetState, callbacks, 2)

    // Every argument is untyped and cast inside the chosen branch, so fields of the wrong type for
    // a branch fail with ClassCastException when the function runs, not when it is built.
    override fun invoke(receiver: Any?, composerArg: Any?, flags: Any?): Any? = when (branch) {
        3 -> {
            val scope = receiver as ColumnScope
            val composer = composerArg as C.p_2
            // Skip when no parameter changed and the composer allows skipping
            val changed = ((flags as Number).toInt() and 0x51) == 0x10
            if (changed && (composer as C.t_2).x()) composer.L() else {
                // The final argument 12 is what separates this SheetAction from the ones built
                // with 6 in branch 1 and 3 in branch 0.
                val callback = SheetAction(
                    stateHolder as e_2, sheetState as M3_2, callbacks as ExtrasViewModel, 12
                )

                ExtrasSheet.Content(owner as J_2, callback, composer, 8)
            }

            Unit
        }

        2 -> {
            val scope = receiver as LazyItemScope
            val composer = composerArg as C.p_2
            val changed = ((flags as Number).toInt() and 0x51) == 0x10
            if (changed && (composer as C.t_2).x()) composer.L() else {
                // Both holders are read on every run that is not skipped, so the panel gets their
                // current values, not values captured at construction.
                val state = (stateHolder as q0_2).value as OverviewState
                val outwardState = (sheetState as q0_2).value as SummaryState
                val navController = owner as J_2
                val navAction = Q0.r_2(navController, 19)
                val onClick = OverviewCallback(callbacks as OverviewViewModel, 1)

                OverviewPanel.Content(
                    state,
                    outwardState,
                    navAction,
                    onClick,
                    composer,
                    8
                )
            }

            Unit
        }

        1 -> {
            val scope = receiver as ColumnScope
            val composer = composerArg as C.p_2
            val changed = ((flags as Number).toInt() and 0x51) == 0x10
            if (changed && (composer as C.t_2).x()) composer.L() else {
                val callback = SheetAction(
                    stateHolder as e_2, sheetState as M3_2, callbacks as ActionsViewModel, 6
                )

                ActionsSheet.Content(owner as J_2, callback, composer, 8)
            }

            Unit
        }

        0 -> {
            val scope = receiver as ColumnScope
            val composer = composerArg as C.p_2
            val changed = ((flags as Number).toInt() and 0x51) == 0x10
            if (changed && (composer as C.t_2).x()) composer.L() else {
                val callback = SheetAction(
                    stateHolder as e_2, sheetState as M3_2, callbacks as HomeViewModel, 3
                )

                HomeScreens.SheetContent(owner as J_2, callback, composer, 8)
            }

            Unit
        }

        else -> {
            val scope = receiver as q.E_2
            val composer = composerArg as C.t_2
            val flagsValue = (flags as Number).toInt()
            // Record whether the scope changed unless the caller already knows
            val changed =
                if ((flagsValue and 6) == 0) {
                    // When neither bit of 6 is set, bit 8 picks whether f or h is asked about the
                    // scope, and a true answer adds 4, otherwise 2; flags 0 with a true answer
                    // give 4.
                    flagsValue or (if (if ((flagsValue and 8) == 0) composer.f(scope) else composer.h(scope)) 4 else 2)
                } else {
                    flagsValue
                }
            // Only 18 passes after masking with 0x13: for example 0x12 masks to 18 and may skip,
            // while 0x14 masks to 0x10 and the body runs.
            if ((changed and 0x13) == 18 && composer.x()) {
                composer.L()
            } else {
                val ownerState = owner as M.u_2
                val remember = composer.f(ownerState) or
                        composer.h(stateHolder) or
                        composer.h(sheetState as q.t_2)
                val empty = C.o_2.a
                var onDispose = composer.G()
                // A new A.c_2 is built from the current owner, stateHolder and sheetState and
                // given to b0 when any of the three checks returned true or G returned the empty
                // marker.
                if (remember || onDispose === empty) {
                    onDispose = A.c_2(ownerState, stateHolder, sheetState, 21)
                    composer.b0(onDispose)
                }
                @Suppress("UNCHECKED_CAST")
                val effect = onDispose as Function1<Any?, Any?>
                C.v_2.c(scope, effect, composer);
                sheetState.d.i(stateHolder, (scope as q.F_2).a)

                var mutable = composer.G()
                // No input check forces a new q.m_2 here; one is made only when G returns the
                // empty marker, and it is then passed to the callbacks.
                if (mutable === empty) {
                    mutable = q.m_2()
                    composer.b0(mutable)
                }

                (callbacks as K.d_2).invoke(mutable as q.m_2, stateHolder, composer, 0);
            }

            Unit
        }
    }
}
