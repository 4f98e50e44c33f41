package app.backup;

import kotlin.Lazy;
import kotlin.LazyKt;

public final class DefaultState {
    /**
     * Built once at class load from DefaultStateFactory and then shared.
     */
    public static final Lazy<DefaultState> instance = LazyKt.lazy(DefaultStateFactoryKt.getDefaultStateFactory());
}
