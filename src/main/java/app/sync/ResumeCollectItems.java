/*
 * Carries the paused state of BabyRepository.syncRepository2Records. On resumption it records the
 * incoming value and re-enters that method with a null first argument and itself as the
 * continuation.
 */
package app.sync;

import app.baby.records.RecordRepository2;
import java.util.ArrayList;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

/**
 * Continuation state of {@link BabyRepository#syncRepository2Records}.
 */
public final class ResumeCollectItems extends ContinuationImpl {
    public RecordRepository2 sourceItem;
    public ArrayList collectedItems;
    public ArrayList pendingItems;
    public Object result;
    /**
     * Only the top bit changes on resumption: ORing Integer.MIN_VALUE into a stateBits of 3 gives
     * -2147483645, and the low bits survive.
     */
    public int stateBits;
    public final BabyRepository repository;

    public ResumeCollectItems(BabyRepository outer, ContinuationImpl continuation) {
        super(continuation);
        this.repository = outer;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        // flag the continuation as resumed
        this.stateBits |= Integer.MIN_VALUE;
        return repository.syncRepository2Records(null, this);
    }
}
