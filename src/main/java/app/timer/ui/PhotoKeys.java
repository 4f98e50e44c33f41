package app.timer.ui;

import app.compose.ActionSlot;

/**
 * Two slots created once at class load and shared by all uses.
 */
public abstract class PhotoKeys {
    public static final ActionSlot key = new ActionSlot(-1472935634, StatusColumnContent.instance, false);
    public static final ActionSlot secondKey = new ActionSlot(404333261, PaddedColumnContent.instance, false);
}
