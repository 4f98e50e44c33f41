/*
 * Keeps two untyped values and the worker across suspension points of PlistWorker.doWork, together
 * with the resume value and the step label.
 */
package app.sync;

import com.obreno.apps.baby.service.server.PlistWorker;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class WorkerContinuation extends ContinuationImpl {
    public Object result;
    public int label;
    public Object value;
    public Object otherValue;
    public PlistWorker worker;
    public final PlistWorker owner;

    public WorkerContinuation(PlistWorker worker, ContinuationImpl continuation) {
        super(continuation);
        this.owner = worker;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // By Kotlin coroutine convention, the sign bit on label marks a resumption.
        this.label |= Integer.MIN_VALUE;
        return this.owner.doWork(this);
    }
}
