package app.logs;

import kotlin.Lazy;
import kotlin.LazyKt;

public final class Buffer {
    public static final Lazy secondKey;
    /**
     * Compile-time constant: callers inline the value, so changing it requires recompiling them.
     */
    public static final int DEFAULT_SIZE = 20;
    public boolean dirty;
    public int index;
    /** Whether the App row gives paid access (StatusCollector writes it on each status). */
    public boolean isPremium;

    static {
        secondKey = LazyKt.lazy(InstanceFactory.SECOND_FACTORY);
    }

    public Buffer(int size) {
    }
}
