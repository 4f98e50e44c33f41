/*
 * A two-argument suspend lambda that asks its captured FocusRequester for focus. invoke builds a
 * fresh copy through create, bound to the given continuation, and runs its body at once with Unit.
 * The body never suspends, so invoke returns Unit directly. create ignores its first argument and
 * keeps only the requester.
 */
package app.timer.ui;

import androidx.compose.ui.focus.FocusRequester;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;

public final class RequestFocusAction extends SuspendLambda implements Function2 {
    public final FocusRequester focusRequester;

    public RequestFocusAction(FocusRequester focusRequester, Continuation continuation) {
        super(2, continuation);
        this.focusRequester = focusRequester;
    }

    @Override
    public final Object invoke(Object p0, Object p1) {
        RequestFocusAction action = (RequestFocusAction) create(p0, (Continuation) p1);
        Unit unit = Unit.INSTANCE;
        action.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Continuation create(Object value, Continuation completion) {
        return new RequestFocusAction(this.focusRequester, completion);
    }

    /**
     * throwOnFailure rethrows when resumed with a failed Result, so focus is requested only on a
     * successful resume.
     */
    @Override
    public final Object invokeSuspend(Object $result) {
        ResultKt.throwOnFailure($result);
        this.focusRequester.requestFocus();
        return Unit.INSTANCE;
    }
}
