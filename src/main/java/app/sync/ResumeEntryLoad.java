/*
 * Suspension state for SyncManager2.runSync, holding many more slots than the repository states,
 * typed only as Object, Collection or Iterator. invokeSuspend stores the resumed value, flags
 * stateBits and calls runSync again with this object.
 */
package app.sync;

import java.util.Collection;
import java.util.Iterator;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

/**
 * Continuation state of {@link SyncManager2#runSync}.
 */
public final class ResumeEntryLoad extends ContinuationImpl {
    public Object pendingKey;
    public Object pendingCount;
    public Object pendingValue;
    public Object pendingState;
    public Collection pendingItems;
    public Object pendingInput;
    public Object pendingOwner;
    public Object pendingSnapshot;
    public Object pendingCursor;
    public Object pendingBatch;
    public Object pendingItem;
    public Iterator pendingIterator;
    public Object result;
    public int stateBits;
    public final SyncManager2 owner;

    /**
     * Unlike the other state classes here, this constructor accepts any Continuation rather than
     * only a ContinuationImpl.
     */
    public ResumeEntryLoad(SyncManager2 outer, Continuation continuation) {
        super(continuation);
        this.owner = outer;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        // flag the continuation as resumed
        this.stateBits |= Integer.MIN_VALUE;
        return owner.runSync(null, this);
    }
}
