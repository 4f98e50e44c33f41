/*
 * Wraps the four ColoredBadgeItem instances and ItemRowContent.instance as composable lambda
 * constants, each with a distinct fixed int key and the tracked flag set to false. All five are
 * created once, when the class initializes, and reused afterwards.
 */
package app.timer.ui;

import androidx.compose.runtime.internal.ComposableLambdaImpl;

public abstract class NavigationKeys {
    public static final ComposableLambdaImpl key = new ComposableLambdaImpl(1729104124, false, ColoredBadgeItemA.instance);
    public static final ComposableLambdaImpl secondKey = new ComposableLambdaImpl(1887408997, false, ColoredBadgeItemB.instance);
    public static final ComposableLambdaImpl thirdKey = new ComposableLambdaImpl(230402756, false, ColoredBadgeItemC.instance);
    public static final ComposableLambdaImpl fourthKey = new ComposableLambdaImpl(-1426603485, false, ColoredBadgeItemD.instance);
    public static final ComposableLambdaImpl fifthKey = new ComposableLambdaImpl(1211357570, false, ItemRowContent.instance);
}
