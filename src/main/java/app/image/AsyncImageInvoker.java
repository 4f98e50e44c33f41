/*
 * A Function2 that captures every argument of an ImageComposables.AsyncImage call so the call can
 * be repeated with a Composer supplied later. On invoke it sets the low bit of the stored changed
 * flags and passes them through ComposeHelpers.updateChangedFlags. It then calls AsyncImage with
 * the captured values and the given Composer and returns Unit.INSTANCE.
 */
package app.image;

import androidx.compose.ui.Alignment;
import androidx.compose.ui.Modifier;
import androidx.compose.ui.graphics.ColorFilter;
import androidx.compose.ui.layout.ContentScale;

import base.Unit;

import app.core.ComposeHelpers;
import app.core.Composer;

import functions.Function1;
import functions.Function2;

public final class AsyncImageInvoker implements Function2 {
    public final ImageLoader imageLoader;
    public final String model;
    public final Modifier modifier;
    public final Function1 transform;
    public final ActionDispatcher onStateChanged;
    public final Alignment alignment;
    public final ContentScale contentScale;
    public final float alpha;
    public final ColorFilter colorFilter;
    public final int filterQuality;
    /**
     * Change flags from the original call; invoke reuses them unchanged on every run apart from
     * the added low bit.
     */
    public final int changedFlags;

    public AsyncImageInvoker(final ImageLoader imageLoader, final String model, final Modifier modifier, final Function1 transform, final ActionDispatcher onStateChanged, final Alignment alignment, final ContentScale contentScale, final float alpha, final ColorFilter colorFilter, final int filterQuality, final int changedFlags) {
        this.imageLoader = imageLoader;
        this.model = model;
        this.modifier = modifier;
        this.transform = transform;
        this.onStateChanged = onStateChanged;
        this.alignment = alignment;
        this.contentScale = contentScale;
        this.alpha = alpha;
        this.colorFilter = colorFilter;
        this.filterQuality = filterQuality;
        this.changedFlags = changedFlags;
    }

    @Override
    public final Object invoke(Object composer, Object obj) {
        Composer composer2 = (Composer) composer;
        // The low bit is set on the flags passed on whatever changedFlags held.
        int changed = ComposeHelpers.updateChangedFlags(this.changedFlags | 1);
        // The second invoke argument is not used; only the Composer comes from the caller.
        ImageComposables.AsyncImage(this.imageLoader, this.model, this.modifier, this.transform, this.onStateChanged, this.alignment, this.contentScale, this.alpha, this.colorFilter, this.filterQuality, composer2, changed);
        return Unit.INSTANCE;
    }
}
