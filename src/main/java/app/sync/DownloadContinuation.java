/*
 * Preserves DownloadWorker.doWork between suspension points. It holds a url, a name, a path, a
 * count and two untyped values, together with the resume value and the step label the coroutine
 * needs to go on.
 */
package app.sync;

import com.obreno.apps.baby.service.server.DownloadWorker;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class DownloadContinuation extends ContinuationImpl {
    public Object result;
    public int label;
    public Object value;
    public Object otherValue;
    public String url;
    public String name;
    public String path;
    public int count;
    public final DownloadWorker owner;

    public DownloadContinuation(DownloadWorker downloadWorker, ContinuationImpl continuation) {
        super(continuation);
        this.owner = downloadWorker;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // The sign bit on label flags a resumption, following the Kotlin coroutine convention.
        this.label |= Integer.MIN_VALUE;
        return this.owner.doWork(this);
    }
}
