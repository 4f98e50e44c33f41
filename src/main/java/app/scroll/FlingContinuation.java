/*
 * Continuation object for a suspending onPreFling call on FlingOwner. It stores the resumed result
 * and the state label, then calls back into the owner.
 */
package app.scroll;

import app.coroutine.Continuation;
import app.suspending.ContinuationImpl;

public final class FlingContinuation extends ContinuationImpl {
    /**
     * The value the coroutine was resumed with, which the owner reads after re-entry.
     */
    public Object result;

    public int label;

    public final FlingOwner owner;

    public FlingContinuation(FlingOwner flingOwner, Continuation completion) {
        super(completion);
        this.owner = flingOwner;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // Marks the continuation as resumed before re-entering the suspending call.
        this.label |= Integer.MIN_VALUE;
        // Passes 0L and this continuation, so the owner can recognise its own frame from the
        // flagged label and resume where it left off.
        return this.owner.onPreFling_QWom1Mo(0L, this);
    }
}
