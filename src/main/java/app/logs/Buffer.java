package app.logs;

import app.base.Lazy;
import app.base.ResultKt;

import app.db.DbQueryUtil;

public final class Buffer extends DbQueryUtil {
    public static final Lazy secondKey;
    /**
     * Compile-time constant: callers inline the value, so changing it requires recompiling them.
     */
    public static final int DEFAULT_SIZE = 20;
    public boolean dirty;
    public int index;

    static {
        secondKey = ResultKt.lazy(InstanceFactory.SECOND_FACTORY);
    }

    public Buffer(int size) {
        super(size);
    }
}
