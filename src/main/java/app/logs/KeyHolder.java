/*
 * Exposes a lazily built key, created by InstanceFactory.FIRST_FACTORY on first access.
 */
package app.logs;

import kotlin.Lazy;
import kotlin.LazyKt;

public final class KeyHolder {
    public static final Lazy key;

    static {
        key = LazyKt.lazy(InstanceFactory.FIRST_FACTORY);
    }
}
