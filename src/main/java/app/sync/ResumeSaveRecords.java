/*
 * Suspension state for BabyRepository.syncDiaperRecords, with a DiaperRecordDao and two lists kept
 * between steps; resumption stores the value and re-enters the method.
 */
package app.sync;

import app.baby.feeding.DiaperRecordDao;
import java.util.ArrayList;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

/**
 * Continuation state of {@link BabyRepository#syncDiaperRecords}.
 */
public final class ResumeSaveRecords extends ContinuationImpl {
    public DiaperRecordDao sourceItem;
    public ArrayList collectedItems;
    public ArrayList pendingItems;
    public Object result;
    public int stateBits;
    public final BabyRepository repository;

    /**
     * ContinuationImpl receives the caller's continuation as the completion, the one handed the
     * final result.
     */
    public ResumeSaveRecords(BabyRepository outer, ContinuationImpl continuation) {
        super(continuation);
        this.repository = outer;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        // flag the continuation as resumed
        this.stateBits |= Integer.MIN_VALUE;
        return repository.syncDiaperRecords(null, this);
    }
}
