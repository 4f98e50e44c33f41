/*
 * Holds one K.d_2, built once at class load around JoinHelpItemContent.INSTANCE.
 */
package app.backup;

public abstract class SecondaryTextStyles {
    public final static K.d_2 style;

    static {
        style = new K.d_2(-1692506800, JoinHelpItemContent.INSTANCE, false);
    }
}
