/*
 * Carries the state of SyncTask.buildBatchSyncPayload across suspension points: a map, a counter
 * and the task, with the resume value and the step label.
 */
package app.sync;

import app.sync3.SyncTask;
import java.util.HashMap;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class BackupContinuationB extends ContinuationImpl {
    public HashMap map;
    public int count;
    public Object result;
    public int label;
    public SyncTask task;
    public final SyncTask owner;

    public BackupContinuationB(SyncTask taskInstance, ContinuationImpl continuation) {
        super(continuation);
        this.owner = taskInstance;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // Under the Kotlin coroutine convention, the sign bit on label flags a resumption rather
        // than a first call.
        this.label |= Integer.MIN_VALUE;
        return this.owner.buildBatchSyncPayload(null, this);
    }
}
