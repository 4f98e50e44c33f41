/*
 * State kept while BabyRepository.syncTrends is suspended: the repository, a TrendsRepository, a
 * DiaryDao, a Child and one pending value. invokeSuspend saves the resumed value and calls
 * syncTrends again.
 */
package app.sync;

import app.database.Child;
import app.diary.DiaryDao;
import app.diary.TrendsRepository;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

/**
 * Continuation state of {@link BabyRepository#syncTrends}.
 */
public final class ResumeProcessTags extends ContinuationImpl {
    public BabyRepository savedRepository;
    public TrendsRepository trends;
    public DiaryDao diaryDao;
    public Object pendingValue;
    public Child child;
    public Object result;
    public int stateBits;
    public final BabyRepository repository;

    public ResumeProcessTags(BabyRepository outer, ContinuationImpl continuation) {
        super(continuation);
        this.repository = outer;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        // flag the continuation as resumed
        this.stateBits |= Integer.MIN_VALUE;
        // syncTrends takes only the continuation, so this object is the sole argument, unlike the
        // other BabyRepository states.
        return repository.syncTrends(this);
    }
}
