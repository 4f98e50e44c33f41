/*
 * A resume point for DurationTotals.pressSuspend: when resumed it keeps the value in result, sets
 * the sign bit of label and calls pressSuspend again with a null interaction and itself. The
 * interaction field gives it a slot for an Interaction.
 */
package app.animation2;

import androidx.compose.foundation.interaction.Interaction;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class PressContinuation extends ContinuationImpl {

    public DurationTotals owner;
    public final DurationTotals parent;
    public Interaction interaction;
    public Object result;
    public int label;

    public PressContinuation(DurationTotals durationTotals, ContinuationImpl continuation) {
        super(continuation);
        this.parent = durationTotals;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        this.label |= Integer.MIN_VALUE;
        return this.parent.pressSuspend(null, this);
    }
}
