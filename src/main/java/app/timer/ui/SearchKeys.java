/*
 * Wraps OutlinedButtonContent.Instance as one composable lambda, created once and shared.
 */
package app.timer.ui;

import androidx.compose.runtime.internal.ComposableLambdaImpl;

public abstract class SearchKeys {
    public static final ComposableLambdaImpl key = new ComposableLambdaImpl(1221788045, false, OutlinedButtonContent.Instance);
}
