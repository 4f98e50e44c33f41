package app.timer.ui;

import app.compose.ActionSlot;

/**
 * Three slots, one from OutlinedButtonContent2 and two from LabelLambda, built at class load.
 */
public abstract class TagKeys {
    public static final ActionSlot key = new ActionSlot(1896762183, OutlinedButtonContent2.instance, false);
    public static final ActionSlot secondKey = new ActionSlot(-2075852764, LabelLambda.secondLabel, false);
    public static final ActionSlot thirdKey = new ActionSlot(779235674, LabelLambda.thirdLabel, false);
}
