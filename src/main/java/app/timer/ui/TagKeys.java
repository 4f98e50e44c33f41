package app.timer.ui;

import androidx.compose.runtime.internal.ComposableLambdaImpl;

/**
 * Three slots, one from OutlinedButtonContent2 and two from LabelLambda, built at class load.
 */
public abstract class TagKeys {
    public static final ComposableLambdaImpl key = new ComposableLambdaImpl(1896762183, OutlinedButtonContent2.instance, false);
    public static final ComposableLambdaImpl secondKey = new ComposableLambdaImpl(-2075852764, LabelLambda.secondLabel, false);
    public static final ComposableLambdaImpl thirdKey = new ComposableLambdaImpl(779235674, LabelLambda.thirdLabel, false);
}
