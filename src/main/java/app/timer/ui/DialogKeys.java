package app.timer.ui;

import app.compose.ActionSlot;

public abstract class DialogKeys {
    /**
     * Created once at class load; the final field keeps one shared instance.
     */
    public static final ActionSlot key = new ActionSlot(-506580384, OutlinedButtonIconRow.instance, false);
}
