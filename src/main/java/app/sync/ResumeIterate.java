/*
 * Suspension state for BabyRepository.syncPending. Unlike the record states, it keeps only a
 * repository reference and an iterator, and invokeSuspend re-enters syncPending with itself.
 */
package app.sync;

import java.util.Iterator;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

/**
 * Continuation state of {@link BabyRepository#syncPending}.
 */
public final class ResumeIterate extends ContinuationImpl {
    public BabyRepository previousRepository;
    /**
     * Raw Iterator, so elements come back as Object and need a cast.
     */
    public Iterator pendingIterator;
    public Object result;
    public int stateBits;
    public final BabyRepository repository;

    public ResumeIterate(BabyRepository outer, ContinuationImpl continuation) {
        super(continuation);
        this.repository = outer;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        // flag the continuation as resumed
        this.stateBits |= Integer.MIN_VALUE;
        return repository.syncPending(null, this);
    }
}
