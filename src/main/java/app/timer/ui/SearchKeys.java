package app.timer.ui;

import app.compose.ActionSlot;

public abstract class SearchKeys {
    /**
     * Built once when the class loads and shared by every use.
     */
    public static final ActionSlot key = new ActionSlot(1221788045, OutlinedButtonContent.Instance, false);
}
