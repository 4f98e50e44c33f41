/*
 * Holds the values for resuming AlertRecorder.record: invokeSuspend stores the incoming value in
 * result, flags state, and calls owner.record with two null arguments and itself, returning what
 * record returns.
 */
package app.database;

public final class RepositoryContinuation extends v5.c_2 {
    public AlertRecorder repository;
    public final AlertRecorder owner;
    public BabyDao holder;
    public LogEntry source;
    public Object result;
    public int state;

    public RepositoryContinuation(AlertRecorder repository, v5.c_2 continuation) {
        super(continuation);
        this.owner = repository;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // Sign bit marks a resumed call
        this.state |= Integer.MIN_VALUE;
        return this.owner.record(null, null, this);
    }
}
