package app.database;

import app.common.AxisModel;

/**
 * Each constant has a fixed code, so reordering the constants leaves MALE at 0 and FEMALE at 1.
 */
public enum Gender {
    MALE(0),
    FEMALE(1);

    public static final AxisModel codeLookup = new AxisModel(22);
    public final int code;

    Gender(int i) {
        this.code = i;
    }
}
