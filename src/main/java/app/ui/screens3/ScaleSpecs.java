/*
 * Two shared K.d_2 values built once: scaleInSpec around ScaleInContent and scaleOutSpec around
 * ScaleOutContent, each with its own number and false.
 */
package app.ui.screens3;

public abstract class ScaleSpecs {

    public static final K.d_2 scaleInSpec;
    public static final K.d_2 scaleOutSpec;

    static {
        ScaleInContent scaleInContent = ScaleInContent.INSTANCE;
        scaleInSpec = new K.d_2(780447528, scaleInContent, false);
        ScaleOutContent scaleOutContent = ScaleOutContent.INSTANCE;
        scaleOutSpec = new K.d_2(1663822596, scaleOutContent, false);
    }

}
