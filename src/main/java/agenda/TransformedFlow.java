/*
 * Flow that forwards an upstream flow through a ForecastMapper: collect wraps the downstream
 * collector with the owner view model and a mode-dependent code, then collects the upstream into
 * that wrapper.
 */
package agenda;

import app.billing2.ForecastMapper;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlinx.coroutines.flow.Flow;
import kotlinx.coroutines.flow.FlowCollector;

public final class TransformedFlow implements Flow<java.util.List<Object>> {

    public final kotlinx.coroutines.flow.Flow upstream;

    public final HealthTrackerViewModel2 owner;

    /**
     * 0 selects code 9 for the mapper; any other value selects 10.
     */
    public final int mode;

    public TransformedFlow(kotlinx.coroutines.flow.Flow upstream, HealthTrackerViewModel2 owner, int mode) {
        this.mode = mode;
        this.upstream = upstream;
        this.owner = owner;

    }

    @Override
    public final Object collect(FlowCollector collector, Continuation $completion) {
        switch (mode) {
            case 0: {
                ForecastMapper mapper = new ForecastMapper(collector, owner, 9);
                Object result = upstream.collect(mapper, $completion);
                // A suspended upstream passes COROUTINE_SUSPENDED through so the caller suspends
                // too; any finished result becomes Unit.
                return result != CoroutineSingletons.COROUTINE_SUSPENDED ? Unit.INSTANCE : result;
            }
            default: {
                ForecastMapper mapper = new ForecastMapper(collector, owner, 10);
                Object result = upstream.collect(mapper, $completion);
                return result != CoroutineSingletons.COROUTINE_SUSPENDED ? Unit.INSTANCE : result;
            }
        }
    }
}
