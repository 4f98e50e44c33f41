/*
 * Holds the resumption state for ScrollAnimationHandler.animateBy. invokeSuspend stores the
 * resumed result, sets the top bit of label, and calls animateBy again with null arguments and
 * this continuation.
 */
package app.scroll2;

import app.coroutine.impl.Continuation;

public final class LoadContinuation extends Continuation {
    public ScrollAnimationHandler holder;
    public ScrollPositionState state;
    public Object result;
    public int label;
    public final ScrollAnimationHandler this$0;

    public LoadContinuation(ScrollAnimationHandler scrollAnimationHandler, Continuation continuation) {
        super(continuation);
        this.this$0 = scrollAnimationHandler;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        this.label |= Integer.MIN_VALUE;
        return this.this$0.animateBy(null, null, this);
    }
}
