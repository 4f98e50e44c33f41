/*
 * A resume point for A.q_2.emit: when resumed it stores the value in result, sets the sign bit of
 * label and calls emit again with a null value and itself.
 */
package app.animation2;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class EmitContinuation extends ContinuationImpl {

    public A.q_2 owner;
    public final A.q_2 parent;
    public Object value;
    public Object result;
    public int label;

    public EmitContinuation(A.q_2 collector, Continuation continuation) {
        super(continuation);
        this.parent = collector;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        this.label |= Integer.MIN_VALUE;
        return this.parent.emit(null, this);
    }
}
