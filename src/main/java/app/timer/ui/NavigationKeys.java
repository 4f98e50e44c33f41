package app.timer.ui;

import app.compose.ActionSlot;

/**
 * Five slots built once at class load. Each pairs its own fixed int with a separate content
 * instance.
 */
public abstract class NavigationKeys {
    public static final ActionSlot key = new ActionSlot(1729104124, ColoredBadgeItemA.instance, false);
    public static final ActionSlot secondKey = new ActionSlot(1887408997, ColoredBadgeItemB.instance, false);
    public static final ActionSlot thirdKey = new ActionSlot(230402756, ColoredBadgeItemC.instance, false);
    public static final ActionSlot fourthKey = new ActionSlot(-1426603485, ColoredBadgeItemD.instance, false);
    public static final ActionSlot fifthKey = new ActionSlot(1211357570, ItemRowContent.instance, false);
}
