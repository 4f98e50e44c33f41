/*
 * Keeps the suspended state of BabyRepository.syncFeedings and restarts that method. invokeSuspend
 * stores the value it is resumed with, sets a flag bit in stateBits, then calls syncFeedings again
 * with this object as its continuation.
 */
package app.sync;

import app.baby.feeding.FeedingDao;
import java.util.ArrayList;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

/**
 * Continuation state of {@link BabyRepository#syncFeedings}.
 */
public final class ResumeApplyChanges extends ContinuationImpl {
    public FeedingDao sourceItem;
    public ArrayList collectedItems;
    public ArrayList pendingItems;
    public Object result;
    public int stateBits;
    /**
     * Final, so each resumption returns to the same repository that created this state.
     */
    public final BabyRepository repository;

    public ResumeApplyChanges(BabyRepository outer, ContinuationImpl continuation) {
        super(continuation);
        this.repository = outer;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        // flag the continuation as resumed
        this.stateBits |= Integer.MIN_VALUE;
        return repository.syncFeedings(null, this);
    }
}
