package app.timer.ui;

import app.compose.ActionSlot;

/**
 * Four slots alternate filled and outlined content from ButtonLabelContent2. Each is built once at
 * class load.
 */
public abstract class FilterKeys {
    public static final ActionSlot key = new ActionSlot(-111311184, ButtonLabelContent2.filledButtonFirst, false);
    public static final ActionSlot secondKey = new ActionSlot(-1585615749, ButtonLabelContent2.outlinedButtonFirst, false);
    public static final ActionSlot thirdKey = new ActionSlot(413983527, ButtonLabelContent2.filledButtonSecond, false);
    public static final ActionSlot fourthKey = new ActionSlot(946504242, ButtonLabelContent2.outlinedButtonSecond, false);
}
