/*
 * Swaps caller-supplied painters into image states. A Loading state gets loadingPainter. An Error
 * gets successPainter when its result's target is a SuccessTarget, and errorPainter otherwise.
 * Each swap happens only when that painter is non-null, and any other state, or one whose painter
 * is null, is returned unchanged.
 */
package app.image;

import androidx.compose.ui.graphics.painter.Painter;

import functions.Function1;

import request.SuccessTarget;

public final class ImageStateMapper implements Function1 {
    public final Painter loadingPainter;
    public final Painter successPainter;
    public final Painter errorPainter;

    public ImageStateMapper(Painter loadingPainter, Painter successPainter, Painter errorPainter) {
        this.loadingPainter = loadingPainter;
        this.successPainter = successPainter;
        this.errorPainter = errorPainter;
    }

    @Override
    public final Object invoke(Object p1) {
        PainterState state = (PainterState) p1;
        if (state instanceof Loading) {
            Painter painter = this.loadingPainter;
            Loading loading = (Loading) state;
            if (painter != null) {
                loading = new Loading(painter);
            }
            return loading;
        } else if (!(state instanceof Error)) {
            return state;
        } else {
            Error error = (Error) state;
            PainterState mapped = error;
            if (error.result.target instanceof SuccessTarget) {
                Painter painter2 = this.successPainter;
                if (painter2 != null) {
                    // The new Error keeps the original result, so its target and other details
                    // remain available to later code.
                    return new Error(painter2, error.result);
                }
            } else if (this.errorPainter != null) {
                mapped = new Error(this.errorPainter, error.result);
            }
            return mapped;
        }
    }
}
