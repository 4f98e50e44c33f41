package app.timer.ui;

import app.compose.ActionSlot;

/**
 * Built once when the class loads; every caller shares this slot.
 */
public abstract class ReminderKeys {
    public static final ActionSlot key = new ActionSlot(-1677407555, ButtonIconContent.instance, false);
}
