/*
 * Base type for image load states; subclasses supply the Painter to draw through getPainter.
 */
package app.image;

import androidx.compose.ui.graphics.painter.Painter;

public abstract class PainterState {
    public abstract Painter getPainter();
}
