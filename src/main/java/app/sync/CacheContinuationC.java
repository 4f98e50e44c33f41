/*
 * Carries SyncManager.syncBatch across suspension points. It keeps the batch offset and limit, the
 * context, the manager and a pending value, along with the resume value and the step label.
 */
package app.sync;

import android.content.Context;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class CacheContinuationC extends ContinuationImpl {
    public int offset;
    public int limit;
    public Context context;
    public SyncManager manager;
    public Object value;
    public Object result;
    public int label;
    public final SyncManager owner;

    public CacheContinuationC(SyncManager syncManager, ContinuationImpl continuation) {
        super(continuation);
        this.owner = syncManager;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // Setting the sign bit of label marks a resumption, by Kotlin coroutine convention.
        this.label |= Integer.MIN_VALUE;
        return this.owner.syncBatch(0, 0, null, null, this);
    }
}
