/*
 * Keeps a scroll position in observable Compose state and tells registered listeners about each
 * change. The scrolling itself (raw deltas, the in-progress flag and scroll sessions) is forwarded
 * to a ScrollableState built from a ScrollDeltaFunction that is given this object. updatePosition
 * reads the old position, writes the new one, then hands both to every listener in the set.
 * previousPosition is created alongside position, but in this class it is only read.
 */
package app.scroll2;

import androidx.compose.foundation.MutatePriority;
import androidx.compose.foundation.gestures.ScrollableState;
import androidx.compose.foundation.gestures.ScrollableStateKt;

import java.util.Iterator;
import java.util.LinkedHashSet;

import app.core.ComposeHelpers;
import app.core.EmptyMarker;
import app.core.FloatState;

import app.coroutine.Continuation;

import app.scope.ScrollDeltaFunction;

import app.functions.Function2;

import app.base.Unit;

import app.coroutine.intrinsics.CoroutineSingletons;

import app.position.PositionListener;

public final class ScrollPositionState implements ScrollableState {
    public final ScrollableState delegate;
    public final LinkedHashSet listeners;
    public final FloatState position;
    public final FloatState previousPosition;
    public boolean isDirty;

    public ScrollPositionState() {
        Float initialValue = 0.0f;
        EmptyMarker policy = EmptyMarker.POLICY;
        this.position = ComposeHelpers.createState(initialValue, policy);
        this.previousPosition = ComposeHelpers.createState(initialValue, policy);
        this.listeners = new LinkedHashSet();
        // The delta function is given this instance, so deltas dispatched through delegate reach
        // code that can see this object's state.
        this.delegate = ScrollableStateKt.ScrollableState(
                new ScrollDeltaFunction(2, this));
    }

    public final float getPreviousPosition() {
        return ((Number) this.previousPosition.getValue()).floatValue();
    }

    public final float getPosition() {
        return ((Number) this.position.getValue()).floatValue();
    }

    public final void updatePosition(float newPosition) {
        // The old value is read before the write so listeners get both values. For example, with
        // position 10, updatePosition(25) calls onChanged(10, 25); reading after setValue would
        // pass 25 twice.
        float previousPosition = getPosition();
        this.position.setValue(newPosition);

        // A LinkedHashSet iterates in insertion order, and a listener added twice is held and
        // called only once.
        Iterator iterator = this.listeners.iterator();
        while (iterator.hasNext()) {
            ((PositionListener) iterator.next()).onChanged(previousPosition, newPosition);
        }
    }

    @Override
    public final float dispatchRawDelta(float delta) {
        float consumed = this.delegate.dispatchRawDelta(delta);
        return consumed;
    }

    @Override
    public final boolean isScrollInProgress() {
        return this.delegate.isScrollInProgress();
    }

    @Override
    public final Object scroll(MutatePriority mutatePriority, Function2 function2, Continuation continuation) {
        Object result = this.delegate.scroll(mutatePriority, function2, continuation);
        // The suspension marker is passed through so the caller suspends; any other completed
        // result is replaced with Unit.
        return result == CoroutineSingletons.COROUTINE_SUSPENDED ? result : Unit.INSTANCE;
    }
}
