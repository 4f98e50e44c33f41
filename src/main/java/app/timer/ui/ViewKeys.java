package app.timer.ui;

import app.compose.ActionSlot;

/**
 * Two slots created once at class load and shared by every use.
 */
public abstract class ViewKeys {
    public static final ActionSlot key = new ActionSlot(445084897, ButtonIconLambda.instance, false);
    public static final ActionSlot secondKey = new ActionSlot(-752951363, UpperCaseButtonLabel.instance, false);
}
