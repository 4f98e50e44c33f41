/*
 * Flow that, when collected, passes its source flows to R5.c_2.a together with an ArrayFactory and
 * a ValueEmitter whose arguments depend on index. If that call returns the coroutine suspension
 * marker, collect passes it on; otherwise collect returns Unit.
 */
package app.backup;

import app.baby.viewmodel.ArrayFactory;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;

import kotlinx.coroutines.flow.Flow;
import kotlinx.coroutines.flow.FlowCollector;

public final class DispatchFlow implements Flow {
    public DispatchFlow(Flow[] flows, int i) {
        this.index = i;
        this.flows = flows;
    }

    // The index selects which array factory and transform combine the source flows.
    @Override
    public final Object collect(FlowCollector collector, Continuation continuation) {
        // Index 0 uses ArrayFactory with 2 and index 1 uses 3. Every other value, negative ones
        // included, falls to the default, which uses 4. ValueEmitter's second argument follows the
        // same choice of 0, 1 or 2.
        switch (this.index) {
            case 0:
                Flow[] sources = this.flows;
                Object ops = R5.c_2.a(new ArrayFactory(sources, 2), new ValueEmitter(3, 0, null), collector, continuation, sources);
                return ops == CoroutineSingletons.COROUTINE_SUSPENDED ? ops : Unit.INSTANCE;
            case 1:
                Flow[] sources2 = this.flows;
                Object ops2 = R5.c_2.a(new ArrayFactory(sources2, 3), new ValueEmitter(3, 1, null), collector, continuation, sources2);
                return ops2 == CoroutineSingletons.COROUTINE_SUSPENDED ? ops2 : Unit.INSTANCE;
            default:
                Flow[] sources3 = this.flows;
                Object ops3 = R5.c_2.a(new ArrayFactory(sources3, 4), new ValueEmitter(3, 2, null), collector, continuation, sources3);
                return ops3 == CoroutineSingletons.COROUTINE_SUSPENDED ? ops3 : Unit.INSTANCE;
        }
    }

    public final Flow[] flows;
    public final int index;
}
