package app.backup;


import kotlin.Lazy;

public final class DefaultState {
    /**
     * Built once at class load from DefaultStateFactory.instance and then shared.
     */
    public static final Lazy defaultState = kotlin.LazyKt.lazy(DefaultStateFactory.instance);
}
