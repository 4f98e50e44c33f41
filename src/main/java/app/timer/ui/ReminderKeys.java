/*
 * Wraps ButtonIconContent.instance as one composable lambda, created once and shared.
 */
package app.timer.ui;

import androidx.compose.runtime.internal.ComposableLambdaImpl;

public abstract class ReminderKeys {
    public static final ComposableLambdaImpl key = new ComposableLambdaImpl(-1677407555, false, ButtonIconContent.instance);
}
