/*
 * A Function2 that captures the arguments of an ImageComposables.PainterImage call for one
 * PainterStateHolder and repeats it with the Composer passed to invoke. Before the call, the
 * stored changed flags get their low bit set and pass through ComposeHelpers.updateChangedFlags.
 * The second invoke argument is ignored, and Unit.INSTANCE is returned.
 */
package app.image;

import androidx.compose.ui.Alignment;
import androidx.compose.ui.Modifier;
import androidx.compose.ui.graphics.ColorFilter;
import androidx.compose.ui.layout.ContentScale;

import base.Unit;

import app.core.ComposeHelpers;
import app.core.Composer;

import functions.Function2;

public final class PainterInvoker implements Function2 {
    public final Modifier modifier;
    public final PainterStateHolder painterState;
    public final String contentDescription;
    public final Alignment alignment;
    public final ContentScale contentScale;
    public final float alpha;
    public final ColorFilter colorFilter;
    /**
     * Flags captured from the original call, reused on every invoke with the low bit added.
     */
    public final int changedFlags;

    public PainterInvoker(final Modifier modifier, final PainterStateHolder painterState, final String contentDescription, final Alignment alignment, final ContentScale contentScale, final float alpha, final ColorFilter colorFilter, final int changedFlags) {
        this.modifier = modifier;
        this.painterState = painterState;
        this.contentDescription = contentDescription;
        this.alignment = alignment;
        this.contentScale = contentScale;
        this.alpha = alpha;
        this.colorFilter = colorFilter;
        this.changedFlags = changedFlags;
    }

    @Override
    public final Object invoke(Object composer, Object obj) {
        Composer composer2 = (Composer) composer;
        int changed = ComposeHelpers.updateChangedFlags(this.changedFlags | 1);
        ImageComposables.PainterImage(this.modifier, this.painterState, this.contentDescription, this.alignment, this.contentScale, this.alpha, this.colorFilter, composer2, changed);
        return Unit.INSTANCE;
    }
}
