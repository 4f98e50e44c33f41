/*
 * Holds one composable content lambda, wrapped once at class initialization and then shared.
 */
package app.timer.ui;

import androidx.compose.runtime.internal.ComposableLambdaImpl;

public abstract class DialogKeys {
    public static final ComposableLambdaImpl key = new ComposableLambdaImpl(-506580384, false, OutlinedButtonIconRow.instance);
}
