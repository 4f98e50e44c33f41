package app.timer.ui;

import app.compose.ActionSlot;

public abstract class MenuKeys {
    /**
     * Single shared slot, created once at class load and never replaced.
     */
    public static final ActionSlot key = new ActionSlot(1022570548, ButtonLabelContent.instance, false);
}
