/*
 * Paused state of BabyRepository.syncDiagnosisRecords: a DiagnosisRecordDao and two lists are held
 * across suspension, and invokeSuspend resumes by calling the method again.
 */
package app.sync;

import app.baby.records.DiagnosisRecordDao;
import java.util.ArrayList;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

/**
 * Continuation state of {@link BabyRepository#syncDiagnosisRecords}.
 */
public final class ResumeFetchRecords extends ContinuationImpl {
    public DiagnosisRecordDao sourceItem;
    public ArrayList collectedItems;
    public ArrayList pendingItems;
    public Object result;
    public int stateBits;
    /**
     * Set once in the constructor, so each resumption goes back to this repository.
     */
    public final BabyRepository repository;

    public ResumeFetchRecords(BabyRepository outer, ContinuationImpl continuation) {
        super(continuation);
        this.repository = outer;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        // Stored before the call, so the value is already on this object when syncDiagnosisRecords
        // runs.
        this.result = result;
        // flag the continuation as resumed
        this.stateBits |= Integer.MIN_VALUE;
        return repository.syncDiagnosisRecords(null, this);
    }
}
