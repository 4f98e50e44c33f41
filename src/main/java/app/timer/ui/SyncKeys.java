package app.timer.ui;

import app.compose.ActionSlot;

/**
 * Three slots built once at class load, each with its own content instance.
 */
public abstract class SyncKeys {
    public static final ActionSlot key = new ActionSlot(-654150131, ButtonLabelContent2.textButton, false);
    public static final ActionSlot secondKey = new ActionSlot(-706806296, LabelLambda.emptyLabel, false);
    public static final ActionSlot thirdKey = new ActionSlot(-1396637786, LabelLambda.firstLabel, false);
}
