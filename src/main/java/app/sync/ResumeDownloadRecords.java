/*
 * Suspension state for BabyRepository.syncDaoRecords: its fields keep a RecordDao and two lists
 * between steps, and invokeSuspend stores the resumed value before re-entering the method.
 */
package app.sync;

import app.baby.feeding.RecordDao;
import java.util.ArrayList;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

/**
 * Continuation state of {@link BabyRepository#syncDaoRecords}.
 */
public final class ResumeDownloadRecords extends ContinuationImpl {
    public RecordDao sourceItem;
    public ArrayList collectedItems;
    public ArrayList pendingItems;
    public Object result;
    public int stateBits;
    public final BabyRepository repository;

    public ResumeDownloadRecords(BabyRepository outer, ContinuationImpl continuation) {
        super(continuation);
        this.repository = outer;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        // flag the continuation as resumed
        this.stateBits |= Integer.MIN_VALUE;
        // Re-entry passes null as the first argument, so only this object travels back into
        // syncDaoRecords.
        return repository.syncDaoRecords(null, this);
    }
}
