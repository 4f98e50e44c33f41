/*
 * Collector that ignores every emitted value and returns Unit at once without suspending; the
 * shared instance has no state.
 */
package app.backup;

import kotlin.Unit;

import kotlin.coroutines.Continuation;

import kotlinx.coroutines.flow.FlowCollector;

public final class UnitCollector implements FlowCollector {
    public static final UnitCollector instance = new UnitCollector();

    @Override
    public final Object emit(Object value, Continuation cont) {
        return Unit.INSTANCE;
    }
}
