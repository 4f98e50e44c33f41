/*
 * Continuation frame that keeps the dao, child and last result; resuming stores the result, sets
 * the top bit of labelBits and re-enters ChartMath.run with itself.
 */
package app.database;

import app.coroutine.Continuation;
import app.util.ChartMath;

public final class SuspendContinuation extends app.continuation.Continuation {
    public BabyDao dao;
    public Child db;
    public Object result;
    public int labelBits;

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        labelBits |= 0x80000000;
        return ChartMath.run(null, null, this);
    }

    public SuspendContinuation(Continuation completion) {
        super(completion);
    }
}
