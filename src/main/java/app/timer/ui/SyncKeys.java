/*
 * Three composable lambda constants, one from ButtonLabelContent2 and two from LabelLambda, each
 * under its own fixed key. They are built once at class initialization and shared.
 */
package app.timer.ui;

import androidx.compose.runtime.internal.ComposableLambdaImpl;

public abstract class SyncKeys {
    public static final ComposableLambdaImpl key = new ComposableLambdaImpl(-654150131, false, ButtonLabelContent2.textButton);
    public static final ComposableLambdaImpl secondKey = new ComposableLambdaImpl(-706806296, false, LabelLambda.emptyLabel);
    public static final ComposableLambdaImpl thirdKey = new ComposableLambdaImpl(-1396637786, false, LabelLambda.firstLabel);
}
