/*
 * A resume point for AnchoredDragState.anchorTo: owner and parent hold the state, and result and
 * label are filled in each time it is resumed.
 */
package app.animation2;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class AnchorContinuation extends ContinuationImpl {

    public AnchoredDragState owner;
    public final AnchoredDragState parent;
    public Object result;
    public int label;

    public AnchorContinuation(AnchoredDragState anchoredDragState, Continuation continuation) {
        super(continuation);
        this.parent = anchoredDragState;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // Sets the sign bit of label, then calls anchorTo again with two null arguments and this
        // object as the continuation.
        this.label |= Integer.MIN_VALUE;
        return this.parent.anchorTo(null, null, this);
    }
}
