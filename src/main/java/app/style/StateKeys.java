package app.style;

import androidx.compose.runtime.internal.ComposableLambdaImpl;

/**
 * Three fixed ComposableLambdaImpl keys built once at class load, each paired with a shared button content
 * instance.
 */
public abstract class StateKeys {
    public static final ComposableLambdaImpl primaryKey;

    public static final ComposableLambdaImpl secondaryKey;

    public static final ComposableLambdaImpl tertiaryKey;

    static {
        primaryKey = new ComposableLambdaImpl(-2056141441, false, ActionButtonContent.INSTANCE);
        secondaryKey = new ComposableLambdaImpl(1694581541, false, SecondaryButtonContent.INSTANCE);
        tertiaryKey = new ComposableLambdaImpl(243520413, false, TextButtonContent.INSTANCE);
    }
}
