/*
 * State of BabyRepository.syncChildren while suspended: a child list, an iterator, the current
 * child and a repository reference, carried back by re-entering syncChildren with this object.
 */
package app.sync;

import app.database.Child;
import java.util.Iterator;
import java.util.List;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

/**
 * Continuation state of {@link BabyRepository#syncChildren}.
 */
public final class ResumeSyncLoop extends ContinuationImpl {
    public BabyRepository savedRepository;
    public List children;
    public Iterator childIterator;
    public Child currentChild;
    public Object result;
    public int stateBits;
    /**
     * Final and set once, so every resumption reaches the same repository.
     */
    public final BabyRepository repository;

    public ResumeSyncLoop(BabyRepository outer, ContinuationImpl continuation) {
        super(continuation);
        this.repository = outer;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        // flag the continuation as resumed
        this.stateBits |= Integer.MIN_VALUE;
        return repository.syncChildren(null, this);
    }
}
