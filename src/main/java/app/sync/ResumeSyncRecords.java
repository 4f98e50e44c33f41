/*
 * Suspension state for BabyRepository.syncAppPurchaseInfo, keeping a repository reference and an
 * AppPurchaseInfo. Resumption saves the incoming value and calls the method again with this
 * object.
 */
package app.sync;

import app.database.AppPurchaseInfo;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

/**
 * Continuation state of {@link BabyRepository#syncAppPurchaseInfo}.
 */
public final class ResumeSyncRecords extends ContinuationImpl {
    public BabyRepository savedRepository;
    public AppPurchaseInfo purchaseInfo;
    public Object result;
    public int stateBits;
    public final BabyRepository repository;

    public ResumeSyncRecords(BabyRepository outer, ContinuationImpl continuation) {
        super(continuation);
        this.repository = outer;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        // flag the continuation as resumed
        this.stateBits |= Integer.MIN_VALUE;
        // The first argument is null on re-entry, so only the continuation carries state back.
        return repository.syncAppPurchaseInfo(null, this);
    }
}
