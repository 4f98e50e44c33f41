/*
 * Picks an animation spec from the current and previous interaction, then moves a value handler to
 * a target Dp with it. The static block builds three shared specs once. emitIndication looks at
 * targetInteraction first and falls back to lastInteraction only when no target is given. It then
 * animates through r.d_2.b or passes the value straight to the handler's e method.
 */
package app.animation2;

import androidx.compose.animation.core.CubicBezierEasing;
import androidx.compose.foundation.interaction.DragInteraction;
import androidx.compose.foundation.interaction.FocusInteraction;
import androidx.compose.foundation.interaction.HoverInteraction;
import androidx.compose.foundation.interaction.Interaction;
import androidx.compose.foundation.interaction.PressInteraction;
import androidx.compose.ui.unit.Dp;
import kotlin.Unit;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

public abstract class ButtonTokens {

    public static final r.I0_2 pressSpec;
    public static final r.I0_2 hoverSpec;
    public static final r.I0_2 focusSpec;

    static {
        // pressSpec uses the shared r.C_2.a easing, while hoverSpec and focusSpec share one cubic
        // curve and differ only in their first argument, 150 against 120.
        CubicBezierEasing easing = r.C_2.a;
        pressSpec = new r.I0_2(120, easing, 2);
        hoverSpec = new r.I0_2(150, new CubicBezierEasing(0.4f, 0.0f, 0.6f, 1.0f), 2);
        focusSpec = new r.I0_2(120, new CubicBezierEasing(0.4f, 0.0f, 0.6f, 1.0f), 2);
    }

    public static final Object emitIndication(r.d_2 valueChangeHandler, float targetValue, Interaction lastInteraction, Interaction targetInteraction, ContinuationImpl continuation) {
        r.I0_2 tweenSpec;
        if (targetInteraction != null) {
            // Any of the four entering kinds uses pressSpec; any other non-null target gets a null
            // spec and does not fall back to lastInteraction.
            if ((targetInteraction instanceof PressInteraction.Press) || (targetInteraction instanceof DragInteraction.Start) || (targetInteraction instanceof HoverInteraction.Enter) || (targetInteraction instanceof FocusInteraction.Focus)) {
                tweenSpec = pressSpec;
            } else {
                tweenSpec = null;
            }
        } else if (lastInteraction != null) {
            // With no target, the spec depends on what is being left: a last
            // HoverInteraction.Enter picks focusSpec, and a last press or drag start picks
            // hoverSpec.
            if ((lastInteraction instanceof PressInteraction.Press) || (lastInteraction instanceof DragInteraction.Start)) {
                tweenSpec = hoverSpec;
            } else if (lastInteraction instanceof HoverInteraction.Enter) {
                tweenSpec = focusSpec;
            } else if (lastInteraction instanceof FocusInteraction.Focus) {
                tweenSpec = hoverSpec;
            } else {
                tweenSpec = null;
            }
        } else {
            tweenSpec = null;
        }
        Unit unit = Unit.INSTANCE;
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        // A non-null spec animates and a null spec hands the value to e with no animation. Either
        // call may return COROUTINE_SUSPENDED, which must go back to the caller unchanged;
        // otherwise Unit is returned.
        if (tweenSpec != null) {
            Object objAnimateTo = r.d_2.b(valueChangeHandler, Dp.box_impl(targetValue), tweenSpec, null, null, continuation, 12);
            if (objAnimateTo == coroutineSingletons) {
                return objAnimateTo;
            }
        } else {
            Object objAnimateTo2 = valueChangeHandler.e(Dp.box_impl(targetValue), continuation);
            if (objAnimateTo2 == coroutineSingletons) {
                return objAnimateTo2;
            }
        }
        return unit;
    }

}
