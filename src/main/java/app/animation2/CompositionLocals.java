/*
 * Holds two shared locals, content color and text style, each built once from its own
 * StateInitializer factory.
 */
package app.animation2;

public abstract class CompositionLocals {

    public static final C.u1_2 LocalContentColor;
    public static final C.J_2 LocalTextStyle;

    static {
        LocalContentColor = new C.u1_2(StateInitializer.CONTENT_COLOR_FACTORY);
        LocalTextStyle = new C.J_2(StateInitializer.TEXT_STYLE_FACTORY);
    }

}
