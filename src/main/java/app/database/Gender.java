package app.database;

import app.common.AxisModel;

/**
 * Each constant has a fixed code, so reordering the constants leaves MALE at 0 and FEMALE at 1.
 */
public enum Gender {
    MALE(0),
    FEMALE(1);

    public static final AxisModel codeLookup = new AxisModel(22);
    public final int value;

    Gender(int i) {
        this.value = i;
    }

    /** The Gender stored as value; anything other than 1 reads as MALE, the default. */
    public static Gender fromValue(Integer value) {
        return value != null && value == FEMALE.value ? FEMALE : MALE;
    }
}
