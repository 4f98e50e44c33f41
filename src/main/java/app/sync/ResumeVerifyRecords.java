/*
 * Suspended state of BabyRepository.syncPumpingRecords, holding a PumpingRecordStore and two
 * lists. On resumption it stores the incoming value and calls syncPumpingRecords again.
 */
package app.sync;

import app.baby.feeding.PumpingRecordStore;
import java.util.ArrayList;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

/**
 * Continuation state of {@link BabyRepository#syncPumpingRecords}.
 */
public final class ResumeVerifyRecords extends ContinuationImpl {
    public PumpingRecordStore sourceItem;
    public ArrayList collectedItems;
    public ArrayList pendingItems;
    /**
     * Overwritten with the latest value each time invokeSuspend runs.
     */
    public Object result;
    public int stateBits;
    /**
     * Set once in the constructor, so resumption always returns to this repository.
     */
    public final BabyRepository repository;

    public ResumeVerifyRecords(BabyRepository outer, ContinuationImpl continuation) {
        super(continuation);
        this.repository = outer;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        // flag the continuation as resumed
        this.stateBits |= Integer.MIN_VALUE;
        return repository.syncPumpingRecords(null, this);
    }
}
