package app.logs;

import app.base.Lazy;
import app.base.ResultKt;

public final class KeyHolder {
    public static final Lazy key;

    static {
        // Wraps FIRST_FACTORY in a Lazy, assigned once during class initialization.
        key = ResultKt.lazy(InstanceFactory.FIRST_FACTORY);
    }
}
