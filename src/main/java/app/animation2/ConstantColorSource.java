/*
 * A color producer that returns the packed color given to its constructor on every call, with no
 * lookups.
 */
package app.animation2;

import androidx.compose.ui.graphics.ColorProducer;

public final class ConstantColorSource implements ColorProducer {

    public final long color;

    public ConstantColorSource(long color) {
        this.color = color;
    }

    @Override
    public final long invoke_0d7_KjU() {
        return this.color;
    }
}
