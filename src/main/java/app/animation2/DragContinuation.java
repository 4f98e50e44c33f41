/*
 * A resume point for DurationTotals.dragSuspend: when resumed it stores the value in result, sets
 * the sign bit of label and calls dragSuspend again with itself as the continuation.
 */
package app.animation2;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class DragContinuation extends ContinuationImpl {

    public DurationTotals owner;
    public final DurationTotals parent;
    public Object result;
    public int label;

    public DragContinuation(DurationTotals durationTotals, ContinuationImpl continuation) {
        super(continuation);
        this.parent = durationTotals;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        this.label |= Integer.MIN_VALUE;
        return this.parent.dragSuspend(this);
    }
}
