package app.timer.ui;

import androidx.compose.runtime.internal.ComposableLambdaImpl;

/**
 * Four slots alternate filled and outlined content from ButtonLabelContent2. Each is built once at
 * class load.
 */
public abstract class FilterKeys {
    public static final ComposableLambdaImpl key = new ComposableLambdaImpl(-111311184, ButtonLabelContent2.filledButtonFirst, false);
    public static final ComposableLambdaImpl secondKey = new ComposableLambdaImpl(-1585615749, ButtonLabelContent2.outlinedButtonFirst, false);
    public static final ComposableLambdaImpl thirdKey = new ComposableLambdaImpl(413983527, ButtonLabelContent2.filledButtonSecond, false);
    public static final ComposableLambdaImpl fourthKey = new ComposableLambdaImpl(946504242, ButtonLabelContent2.outlinedButtonSecond, false);
}
