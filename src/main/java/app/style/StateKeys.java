package app.style;

import app.compose.ActionSlot;

/**
 * Three fixed ActionSlot keys built once at class load, each paired with a shared button content
 * instance.
 */
public abstract class StateKeys {
    public static final ActionSlot primaryKey;

    public static final ActionSlot secondaryKey;

    public static final ActionSlot tertiaryKey;

    static {
        primaryKey = new ActionSlot(-2056141441, ActionButtonContent.INSTANCE, false);
        secondaryKey = new ActionSlot(1694581541, SecondaryButtonContent.INSTANCE, false);
        tertiaryKey = new ActionSlot(243520413, TextButtonContent.INSTANCE, false);
    }
}
