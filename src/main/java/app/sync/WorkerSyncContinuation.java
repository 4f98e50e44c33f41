/*
 * Keeps the intent, a success flag, a server error code and the worker while
 * PlistWorker.finishSync is suspended, along with the resume value and the step label.
 */
package app.sync;

import android.content.Intent;
import com.obreno.apps.baby.service.server.PlistWorker;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class WorkerSyncContinuation extends ContinuationImpl {
    public Object result;
    public int label;
    public Intent intent;
    public boolean success;
    public ServerErrorCode errorCode;
    public PlistWorker worker;
    public final PlistWorker owner;

    public WorkerSyncContinuation(PlistWorker worker, ContinuationImpl continuation) {
        super(continuation);
        this.owner = worker;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // By Kotlin coroutine convention, the sign bit on label marks a resumption, and finishSync
        // is re-entered with false and null for its other arguments.
        this.label |= Integer.MIN_VALUE;
        return this.owner.finishSync(false, null, this);
    }
}
