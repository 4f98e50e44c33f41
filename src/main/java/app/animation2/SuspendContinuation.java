/*
 * A resume point for AppUtils.runSuspending: when resumed it saves the value in result, sets the
 * sign bit of label and calls runSuspending again with two nulls and itself.
 */
package app.animation2;

import app.util.AppUtils;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class SuspendContinuation extends ContinuationImpl {

    public Object result;
    public int label;

    public SuspendContinuation(Continuation continuation) {
        super(continuation);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        this.label |= Integer.MIN_VALUE;
        return AppUtils.runSuspending(null, null, this);
    }
}
