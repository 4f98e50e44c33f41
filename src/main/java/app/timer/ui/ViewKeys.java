/*
 * Wraps ButtonIconLambda.instance and UpperCaseButtonLabel.instance as two composable lambda
 * constants, each with its own key and built once at class initialization.
 */
package app.timer.ui;

import androidx.compose.runtime.internal.ComposableLambdaImpl;

public abstract class ViewKeys {
    public static final ComposableLambdaImpl key = new ComposableLambdaImpl(445084897, false, ButtonIconLambda.instance);
    public static final ComposableLambdaImpl secondKey = new ComposableLambdaImpl(-752951363, false, UpperCaseButtonLabel.instance);
}
