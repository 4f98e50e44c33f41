/*
 * Keeps an index, two untyped values and the screen state while CurrentScreenState.syncAll is
 * suspended, together with the resume value and the step label.
 */
package app.sync;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class SyncContinuationE extends ContinuationImpl {
    public int index;
    public Object result;
    public int label;
    public Object value;
    public Object otherValue;
    public CurrentScreenState screenState;
    public final CurrentScreenState owner;

    public SyncContinuationE(CurrentScreenState currentScreenState, ContinuationImpl continuation) {
        super(continuation);
        this.owner = currentScreenState;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // Setting the sign bit of label flags a resumption, by Kotlin coroutine convention.
        this.label |= Integer.MIN_VALUE;
        return this.owner.syncAll(null, this);
    }
}
