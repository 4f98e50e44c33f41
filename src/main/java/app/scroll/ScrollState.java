/*
 * Holds the snapshot state for scroll-driven offset handling. The offset is derived by an
 * OffsetCalculator that is given this instance, so it can read the other fields. The remaining
 * values are independent mutable states that callers update.
 */
package app.scroll;

import androidx.compose.foundation.MutatorMutex;

import app.core.ComposeHelpers;
import app.core.DerivedState;
import app.core.EqualityPolicy;
import app.core.FloatState;
import app.core.MutableState;
import app.core.State;
import app.scheduler.heap.ScrollScope;

public final class ScrollState {
    public final ScrollScope scope;
    public final State sourceState;
    public final DerivedState offset;
    public final MutableState active;

    public final FloatState position;

    public final FloatState distance;

    public final FloatState threshold;

    public final FloatState baseOffset;

    public final MutatorMutex mutex;

    public ScrollState(ScrollScope scrollScope, State sourceState, float baseOffset, float threshold) {
        this.scope = scrollScope;
        this.sourceState = sourceState;
        // The derived state caches the calculator's result instead of recomputing it on every
        // read.
        this.offset = ComposeHelpers.derivedStateOf(new OffsetCalculator(this, 1));
        this.active = ComposeHelpers.mutableStateOf(Boolean.FALSE, EqualityPolicy.INSTANCE);
        // position and distance both start at 0; threshold and baseOffset are seeded from the
        // constructor arguments.
        this.position = ComposeHelpers.mutableFloatStateOf(0.0F);
        this.distance = ComposeHelpers.mutableFloatStateOf(0.0F);
        this.threshold = ComposeHelpers.mutableFloatStateOf(threshold);
        this.baseOffset = ComposeHelpers.mutableFloatStateOf(baseOffset);
        // MutatorMutex lets only one mutation run at a time; starting a new one cancels a running
        // one of equal or lower priority.
        this.mutex = new MutatorMutex();
    }

    public final float getOffset() {
        // Casts to Number, so the calculator must produce a numeric value.
        return ((Number) this.offset.getValue()).floatValue();
    }

    public final boolean isActive() {
        // Starts as false when the object is built.
        return (Boolean) this.active.getValue();
    }
}
