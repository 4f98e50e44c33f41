/*
 * Holds a suspended ForecastMapper.emit call: the mapper, the resume value and a label;
 * invokeSuspend stores the value, sets the label's sign bit and calls emit again with itself as
 * continuation.
 */
package agenda;

import app.billing2.ForecastMapper;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class EmitContinuationAlt extends ContinuationImpl {

    public final ForecastMapper flow;

    public Object result;

    public int label;

    public EmitContinuationAlt(ForecastMapper flow, Continuation $completion) {
        super($completion);
        this.flow = flow;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // Flags the continuation as resumed before re-entering emit
        this.label |= Integer.MIN_VALUE;
        return this.flow.emit(null, this);
    }
}
