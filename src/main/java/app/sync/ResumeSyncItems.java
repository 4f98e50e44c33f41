/*
 * Carries BabyRepository.syncActivityRecords across suspension, keeping an ActivityRecordDao and
 * two lists, and resumes it through invokeSuspend with a null first argument.
 */
package app.sync;

import app.baby.feeding.ActivityRecordDao;
import java.util.ArrayList;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

/**
 * Continuation state of {@link BabyRepository#syncActivityRecords}.
 */
public final class ResumeSyncItems extends ContinuationImpl {
    public ActivityRecordDao sourceItem;
    public ArrayList collectedItems;
    public ArrayList pendingItems;
    public Object result;
    /**
     * Only its top bit is touched on resumption: ORing Integer.MIN_VALUE into 5 gives -2147483643.
     */
    public int stateBits;
    public final BabyRepository repository;

    public ResumeSyncItems(BabyRepository outer, ContinuationImpl continuation) {
        super(continuation);
        this.repository = outer;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        // flag the continuation as resumed
        this.stateBits |= Integer.MIN_VALUE;
        return repository.syncActivityRecords(null, this);
    }
}
