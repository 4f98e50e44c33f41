/*
 * Composition helpers for image loading. rememberImagePainter returns an ImageRequest argument as
 * it is. Otherwise it builds one from the current Android Context and the data, caching it in the
 * composition until either changes. The class also exposes fixed zero constraints and a shared
 * default Placeholder.
 */
package app.image;

import android.content.Context;

import androidx.compose.ui.platform.AndroidCompositionLocals_androidKt;
import androidx.compose.ui.unit.Constraints;

import app.core.Composer;
import app.core.ComposerEmpty;
import app.core.ComposerImpl;

import imagesize.Placeholder;
import imagesize.Size2;

import request.ImageRequest;
import request.ImageRequestBuilder;

public abstract class ImagePainterUtils {
    public static final long ZeroConstraints = Constraints.Companion.fixed_JhjzzOo(0, 0);
    public static final Placeholder defaultPlaceholder;

    static {
        // Forces Size2 to be initialised before the placeholder.
        Size2 size2 = Size2.ZERO;
        defaultPlaceholder = new Placeholder();
    }

    public static final ImageRequest rememberImagePainter(Object data, Composer composer) {
        ComposerImpl composerImpl = (ComposerImpl) composer;
        // Each exit must close the groups it opened: the early return ends this one, and the main
        // path ends the inner group and then this one, keeping the composer balanced.
        composerImpl.startReplaceableGroup(1087186730);
        if (data instanceof ImageRequest) {
            ImageRequest request = (ImageRequest) data;
            composerImpl.endGroup(false);
            return request;
        }
        Context context = (Context) composerImpl.consume(AndroidCompositionLocals_androidKt.getLocalContext());
        composerImpl.startReplaceableGroup(-1245195153);
        boolean changed = composerImpl.changed(context) | composerImpl.changed(data);
        Object value = composerImpl.rememberedValue();
        // Rebuilds when the context or data changed, or on first composition when nothing has been
        // remembered yet.
        if (changed || value == ComposerEmpty.EMPTY) {
            ImageRequestBuilder builder = new ImageRequestBuilder(context);
            builder.data = data;
            value = builder.build();
            composerImpl.updateRememberedValue(value);
        }
        ImageRequest imageRequest = (ImageRequest) value;
        composerImpl.endGroup(false);
        composerImpl.endGroup(false);
        return imageRequest;
    }
}
