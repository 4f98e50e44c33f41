/*
 * Continuation for BabyRepository.syncRepositoryRecords that keeps a RecordRepository and two
 * lists during suspension, and re-enters the method with itself after saving the resumed value.
 */
package app.sync;

import app.baby.records.RecordRepository;
import java.util.ArrayList;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

/**
 * Continuation state of {@link BabyRepository#syncRepositoryRecords}.
 */
public final class ResumeUploadRecords extends ContinuationImpl {
    public RecordRepository sourceItem;
    public ArrayList collectedItems;
    public ArrayList pendingItems;
    public Object result;
    /**
     * Bit 31 marks resumption: 7 becomes -2147483641 once Integer.MIN_VALUE is ORed in.
     */
    public int stateBits;
    public final BabyRepository repository;

    public ResumeUploadRecords(BabyRepository outer, ContinuationImpl continuation) {
        super(continuation);
        this.repository = outer;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        // flag the continuation as resumed
        this.stateBits |= Integer.MIN_VALUE;
        return repository.syncRepositoryRecords(null, this);
    }
}
