/*
 * Continuation object for BabyRepository.syncGrowthRecords. It holds a GrowthRecordDao and two
 * lists while the method is suspended and, when resumed, saves the incoming value and calls the
 * method again.
 */
package app.sync;

import app.baby.records.GrowthRecordDao;
import java.util.ArrayList;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

/**
 * Continuation state of {@link BabyRepository#syncGrowthRecords}.
 */
public final class ResumeMergeRecords extends ContinuationImpl {
    public GrowthRecordDao sourceItem;
    public ArrayList collectedItems;
    public ArrayList pendingItems;
    public Object result;
    /**
     * Its top bit is set on each resumption: a value of 1 becomes -2147483647 after ORing with
     * Integer.MIN_VALUE.
     */
    public int stateBits;
    public final BabyRepository repository;

    public ResumeMergeRecords(BabyRepository outer, ContinuationImpl continuation) {
        super(continuation);
        this.repository = outer;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        // flag the continuation as resumed
        this.stateBits |= Integer.MIN_VALUE;
        return repository.syncGrowthRecords(null, this);
    }
}
