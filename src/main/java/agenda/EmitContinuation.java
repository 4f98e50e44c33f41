/*
 * Continuation for a suspended ForecastMapper.emit call: it keeps the mapper, the value it resumes
 * with and a state label, and on resumption it re-enters emit with itself.
 */
package agenda;

import app.billing2.ForecastMapper;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class EmitContinuation extends ContinuationImpl {

    public final ForecastMapper flow;

    public Object result;

    public int label;

    public EmitContinuation(ForecastMapper flow, Continuation $completion) {
        super($completion);
        this.flow = flow;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // Flags the continuation as resumed before re-entering emit
        this.label |= Integer.MIN_VALUE;
        // The value argument is null; the resumed result travels in the result field instead.
        return this.flow.emit(null, this);
    }
}
