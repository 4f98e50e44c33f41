/*
 * Three composable lambda constants, one from OutlinedButtonContent2 and two from LabelLambda,
 * each with a separate fixed key. They are created once, when the class initializes.
 */
package app.timer.ui;

import androidx.compose.runtime.internal.ComposableLambdaImpl;

public abstract class TagKeys {
    public static final ComposableLambdaImpl key = new ComposableLambdaImpl(1896762183, false, OutlinedButtonContent2.instance);
    public static final ComposableLambdaImpl secondKey = new ComposableLambdaImpl(-2075852764, false, LabelLambda.secondLabel);
    public static final ComposableLambdaImpl thirdKey = new ComposableLambdaImpl(779235674, false, LabelLambda.thirdLabel);
}
