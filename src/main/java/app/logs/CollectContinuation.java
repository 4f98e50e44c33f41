/*
 * Holds the resumption state for LogRepository.loadLogs. invokeSuspend records the value it is
 * resumed with, marks generation, and calls loadLogs again with a null first argument and this
 * object as the continuation.
 */
package app.logs;

import java.util.Collection;

import app.database.RequestKind;

import app.coroutine.impl.Continuation;

public final class CollectContinuation extends Continuation {
    public LogRepository target;
    public RequestKind[] source;
    public Collection results;
    public LogRepository repository;
    public Collection collected;
    public int count;
    public int index;
    public Object result;
    public int generation;
    public final LogRepository this$0;

    public CollectContinuation(LogRepository repository, Continuation continuation) {
        super(continuation);
        this.this$0 = repository;
    }

    @Override
    public final Object invokeSuspend(Object input) {
        this.result = input;
        // OR with Integer.MIN_VALUE sets only the top bit, so the low 31 bits of generation stay
        // as they were.
        this.generation |= Integer.MIN_VALUE;
        return this.this$0.loadLogs(null, this);
    }
}
