/*
 * Saves where BabyRepository.syncImmunizationRecords paused, along with its source DAO and two
 * lists, and resumes it by calling the method again with this object.
 */
package app.sync;

import app.baby.records.ImmunizationRecordDao;
import java.util.ArrayList;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

/**
 * Continuation state of {@link BabyRepository#syncImmunizationRecords}.
 */
public final class ResumeDeleteRecords extends ContinuationImpl {
    public ImmunizationRecordDao sourceItem;
    public ArrayList collectedItems;
    public ArrayList pendingItems;
    public Object result;
    public int stateBits;
    public final BabyRepository repository;

    public ResumeDeleteRecords(BabyRepository outer, ContinuationImpl continuation) {
        // The caller's continuation goes to ContinuationImpl as the completion, which receives the
        // result once the resumed method finishes.
        super(continuation);
        this.repository = outer;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        // flag the continuation as resumed
        this.stateBits |= Integer.MIN_VALUE;
        return repository.syncImmunizationRecords(null, this);
    }
}
