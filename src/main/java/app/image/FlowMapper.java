/*
 * Adapts a MutableStateFlow into a Flow. collect wraps the downstream collector in a
 * ForecastMapper, built with 1 when kind is 0 and with 2 otherwise, and collects the state flow
 * through it. It returns COROUTINE_SUSPENDED whatever the inner collect returned.
 */
package app.image;

import app.billing2.ForecastMapper;

import continuation.Continuation;

import flow.Flow;
import flow.FlowCollector;
import flow.MutableStateFlow;

import intrinsics.CoroutineSingletons;

public final class FlowMapper implements Flow {
    public final int kind;
    public final MutableStateFlow stateFlow;

    public FlowMapper(MutableStateFlow stateFlow, int kind) {
        this.kind = kind;
        this.stateFlow = stateFlow;
    }

    @Override
    public final Object collect(FlowCollector flowCollector, Continuation continuation) {
        switch (this.kind) {
            case 0:
                this.stateFlow.collect(new ForecastMapper(flowCollector, 1), continuation);
                return CoroutineSingletons.COROUTINE_SUSPENDED;
            default:
                this.stateFlow.collect(new ForecastMapper(flowCollector, 2), continuation);
                return CoroutineSingletons.COROUTINE_SUSPENDED;
        }
    }
}
