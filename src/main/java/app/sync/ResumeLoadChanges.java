/*
 * Keeps the state of BabyRepository.syncDiaries across suspension, holding a DiaryDao and two
 * untyped lists, and resumes by re-invoking syncDiaries with this object.
 */
package app.sync;

import app.diary.DiaryDao;
import java.util.ArrayList;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

/**
 * Continuation state of {@link BabyRepository#syncDiaries}.
 */
public final class ResumeLoadChanges extends ContinuationImpl {
    public DiaryDao sourceItem;
    /**
     * Raw ArrayList, so element types are not checked at compile time when items are added or
     * read.
     */
    public ArrayList collectedItems;
    public ArrayList pendingItems;
    public Object result;
    public int stateBits;
    public final BabyRepository repository;

    public ResumeLoadChanges(BabyRepository outer, ContinuationImpl continuation) {
        super(continuation);
        this.repository = outer;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        // flag the continuation as resumed
        this.stateBits |= Integer.MIN_VALUE;
        return repository.syncDiaries(null, this);
    }
}
