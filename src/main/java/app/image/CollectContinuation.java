/*
 * Continuation state for a suspended ForecastMapper.emit call. invokeSuspend stores the resumed
 * value in result, sets the sign bit of label, and re-enters collector.emit with a null value and
 * this continuation.
 */
package app.image;

import app.billing2.ForecastMapper;

import continuation.Continuation;

import suspending.ContinuationImpl;

public final class CollectContinuation extends ContinuationImpl {
    public Object result;
    public int label;
    public final ForecastMapper collector;

    public CollectContinuation(ForecastMapper forecastMapper, Continuation continuation) {
        super(continuation);
        this.collector = forecastMapper;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // Marks the continuation as being resumed.
        this.label |= Integer.MIN_VALUE;
        return this.collector.emit(null, this);
    }
}
