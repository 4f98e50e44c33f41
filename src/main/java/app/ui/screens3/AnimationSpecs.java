/*
 * Three shared K.d_2 values, each built once from a fixed number, a content singleton and false.
 * scaleSpec uses PreviewContent.EMPTY_CONTENT, sizeSpec uses TextContent.PRIMARY and fadeSpec uses
 * TextContent.SECONDARY.
 */
package app.ui.screens3;

public abstract class AnimationSpecs {

    public static final K.d_2 scaleSpec;
    public static final K.d_2 fadeSpec;
    public static final K.d_2 sizeSpec;

    static {
        PreviewContent emptyContent = PreviewContent.EMPTY_CONTENT;
        scaleSpec = new K.d_2(1217442873, emptyContent, false);
        TextContent primaryContent = TextContent.PRIMARY;
        sizeSpec = new K.d_2(1164786708, primaryContent, false);
        TextContent secondaryContent = TextContent.SECONDARY;
        fadeSpec = new K.d_2(474955218, secondaryContent, false);
    }

}
