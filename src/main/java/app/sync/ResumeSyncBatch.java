/*
 * Resume point of BabyRepository.syncDevelopmentalRecords. It keeps a DevelopmentalRecordDao and
 * two lists while suspended and, on resumption, records the incoming value and calls the method
 * again.
 */
package app.sync;

import app.baby.records.DevelopmentalRecordDao;
import java.util.ArrayList;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

/**
 * Continuation state of {@link BabyRepository#syncDevelopmentalRecords}.
 */
public final class ResumeSyncBatch extends ContinuationImpl {
    public DevelopmentalRecordDao sourceItem;
    public ArrayList collectedItems;
    public ArrayList pendingItems;
    /**
     * Overwritten on every resumption with the value invokeSuspend receives.
     */
    public Object result;
    public int stateBits;
    public final BabyRepository repository;

    public ResumeSyncBatch(BabyRepository outer, ContinuationImpl continuation) {
        super(continuation);
        this.repository = outer;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        // flag the continuation as resumed
        this.stateBits |= Integer.MIN_VALUE;
        return repository.syncDevelopmentalRecords(null, this);
    }
}
