/*
 * Holds ButtonLabelContent.instance as one composable lambda, built once at class initialization.
 */
package app.timer.ui;

import androidx.compose.runtime.internal.ComposableLambdaImpl;

public abstract class MenuKeys {
    public static final ComposableLambdaImpl key = new ComposableLambdaImpl(1022570548, false, ButtonLabelContent.instance);
}
