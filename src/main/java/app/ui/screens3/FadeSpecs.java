/*
 * One shared K.d_2, fadeInSpec, built once around the OutlinedButtonContent singleton.
 */
package app.ui.screens3;

public abstract class FadeSpecs {

    public static final K.d_2 fadeInSpec;

    static {
        OutlinedButtonContent outlinedButtonContent = OutlinedButtonContent.INSTANCE;
        fadeInSpec = new K.d_2(514551619, outlinedButtonContent, false);
    }

}
