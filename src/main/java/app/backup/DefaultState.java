package app.backup;

import p5.a_2;

import p5.p_2;

public final class DefaultState {
    /**
     * Built once at class load from DefaultStateFactory.instance and then shared.
     */
    public static final p_2 defaultState = a_2.e(DefaultStateFactory.instance);
}
