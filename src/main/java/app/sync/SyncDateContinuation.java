/*
 * Carries a date and its string form across suspension points of CurrentScreenState.syncDate,
 * together with the resume value and the step label.
 */
package app.sync;

import java.time.LocalDateTime;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class SyncDateContinuation extends ContinuationImpl {
    public LocalDateTime date;
    public Object result;
    public int label;
    public String dateString;
    public final CurrentScreenState owner;

    public SyncDateContinuation(CurrentScreenState currentScreenState, ContinuationImpl continuation) {
        super(continuation);
        this.owner = currentScreenState;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // Setting the sign bit of label marks a resumption, per the Kotlin coroutine convention.
        this.label |= Integer.MIN_VALUE;
        return this.owner.syncDate(null, this);
    }
}
