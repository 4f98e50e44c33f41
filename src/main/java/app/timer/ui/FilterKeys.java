/*
 * Wraps four ButtonLabelContent2 lambdas in ComposableLambdaImpl constants, each with its own
 * fixed int key and the tracked flag set to false. They are built once when the class initializes
 * and shared by every caller.
 */
package app.timer.ui;

import androidx.compose.runtime.internal.ComposableLambdaImpl;

public abstract class FilterKeys {
    public static final ComposableLambdaImpl key = new ComposableLambdaImpl(-111311184, false, ButtonLabelContent2.filledButtonFirst);
    public static final ComposableLambdaImpl secondKey = new ComposableLambdaImpl(-1585615749, false, ButtonLabelContent2.outlinedButtonFirst);
    public static final ComposableLambdaImpl thirdKey = new ComposableLambdaImpl(413983527, false, ButtonLabelContent2.filledButtonSecond);
    public static final ComposableLambdaImpl fourthKey = new ComposableLambdaImpl(946504242, false, ButtonLabelContent2.outlinedButtonSecond);
}
