/*
 * Keeps two composable lambda constants, one per content instance, each under its own key and
 * built once at class load.
 */
package app.timer.ui;

import androidx.compose.runtime.internal.ComposableLambdaImpl;

public abstract class PhotoKeys {
    public static final ComposableLambdaImpl key = new ComposableLambdaImpl(-1472935634, false, StatusColumnContent.instance);
    public static final ComposableLambdaImpl secondKey = new ComposableLambdaImpl(404333261, false, PaddedColumnContent.instance);
}
