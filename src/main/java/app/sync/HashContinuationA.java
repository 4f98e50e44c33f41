/*
 * Keeps the entity type, text and number used by SyncManager2.exportPhoto across suspension, along
 * with the resume value and the step label used to continue the call.
 */
package app.sync;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class HashContinuationA extends ContinuationImpl {
    public Object result;
    public int label;
    public EntityType entityType;
    public String text;
    public Integer number;
    public final SyncManager2 owner;

    public HashContinuationA(SyncManager2 syncManager2, ContinuationImpl continuation) {
        super(continuation);
        this.owner = syncManager2;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // By Kotlin coroutine convention, the sign bit on label marks a resumption.
        this.label |= Integer.MIN_VALUE;
        return this.owner.exportPhoto(null, null, null, null, this);
    }
}
