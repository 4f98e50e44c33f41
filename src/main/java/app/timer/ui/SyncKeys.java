package app.timer.ui;

import androidx.compose.runtime.internal.ComposableLambdaImpl;

/**
 * Three slots built once at class load, each with its own content instance.
 */
public abstract class SyncKeys {
    public static final ComposableLambdaImpl key = new ComposableLambdaImpl(-654150131, ButtonLabelContent2.textButton, false);
    public static final ComposableLambdaImpl secondKey = new ComposableLambdaImpl(-706806296, LabelLambda.emptyLabel, false);
    public static final ComposableLambdaImpl thirdKey = new ComposableLambdaImpl(-1396637786, LabelLambda.firstLabel, false);
}
