/*
 * A two-argument suspend lambda whose body only calls requestFocus on the FocusRequester it
 * captured. Each invoke makes a new instance via create, tied to the passed continuation, and
 * drives invokeSuspend with Unit right away. Because the body has no suspension point, Unit comes
 * straight back, and the first argument given to create is unused.
 */
package app.timer.ui;

import androidx.compose.ui.focus.FocusRequester;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;

public final class RequestFocusContinuation extends SuspendLambda implements Function2 {
    public final FocusRequester focusRequester;

    public RequestFocusContinuation(FocusRequester focusRequester, Continuation continuation) {
        super(2, continuation);
        this.focusRequester = focusRequester;
    }

    @Override
    public final Object invoke(Object p0, Object p1) {
        RequestFocusContinuation continuation = (RequestFocusContinuation) create(p0, (Continuation) p1);
        Unit unit = Unit.INSTANCE;
        continuation.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Continuation create(Object value, Continuation completion) {
        return new RequestFocusContinuation(this.focusRequester, completion);
    }

    /**
     * A failed Result passed on resume is rethrown here before any focus request is made.
     */
    @Override
    public final Object invokeSuspend(Object $result) {
        ResultKt.throwOnFailure($result);
        this.focusRequester.requestFocus();
        return Unit.INSTANCE;
    }
}
