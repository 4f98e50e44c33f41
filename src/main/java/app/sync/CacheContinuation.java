/*
 * Saves a context, a manager and a pending value while SyncManager.endSync is suspended, together
 * with the resume value and the step label needed to continue it.
 */
package app.sync;

import android.content.Context;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class CacheContinuation extends ContinuationImpl {
    public Context context;
    public SyncManager manager;
    public Object value;
    public Object result;
    public int label;
    public final SyncManager owner;

    public CacheContinuation(SyncManager syncManager, ContinuationImpl continuation) {
        super(continuation);
        this.owner = syncManager;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // The sign bit on label flags a resumption, following the Kotlin coroutine convention.
        this.label |= Integer.MIN_VALUE;
        return this.owner.endSync(null, null, this);
    }
}
